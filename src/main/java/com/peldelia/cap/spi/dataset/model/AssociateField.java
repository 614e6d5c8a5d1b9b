/*
 * Holds one column pairing inside an association: the source column and the destination column it
 * matches, both in underscore form such as PAY_ACCT_ID, with plain accessors only.
 */
package com.peldelia.cap.spi.dataset.model;

/**
 * 字段级别的关联
 *
 */
public class AssociateField {

	/** 源实体字段名，采用下划线方式，例如PAY_ACCT_ID */
	private String srcColumnName;
	/** 目标实体字段名，采用下划线方式，例如PAY_ACCT_ID */
	private String destColumnName;
	
	public String getDestColumnName() {
		return destColumnName;
	}
	
	public void setDestColumnName(String destFieldName) {
		this.destColumnName = destFieldName;
	}
	
	public String getSrcColumnName() {
		return srcColumnName;
	}
	
	public void setSrcColumnName(String srcFieldName) {
		this.srcColumnName = srcFieldName;
	}
	
	
}
