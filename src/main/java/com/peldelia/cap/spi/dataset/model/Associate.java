/*
 * Models one link between two entities of a diagram. It holds the link type, optional table names,
 * the source and destination entity names and ids, and optional column pairs held as
 * AssociateField items. Beside plain accessors it derives the Java property name each side uses
 * for the other on first read, caching it in destIdInSrc or srcIdInDest. A value given through the
 * setter wins over the derived one.
 */
package com.peldelia.cap.spi.dataset.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 关联
 *
 */
public class Associate {

	/** 一对多关联 */
	public static final String ASSOCIATE_TYPE_1N = "1N";
	/** 一对一关联 */
	public static final String ASSOCIATE_TYPE_11 = "11";
	/** 多对一关联 */
	public static final String ASSOCIATE_TYPE_N1 = "N1";
	/** 被一对多关联 */
	public static final String ASSOCIATE_TYPE_B1N = "B1N";
	
	/** 主键 */
	private String id;
	
	/** 关联类型，可选值为1N,N1,11,B1N */
	private String associateType;
	
	/** 源实体表名，可选 */
	private String srcTableName;
	/** 目标实体表名，可选 */
	private String destTableName;
	
	/** 源实体SName */
	private String srcEntityName;
	/** 目标实体SName */
	private String destEntityName;
	
	/** 源实体字段Id */
	private String srcId;
	/** 目标实体字段Id */
	private String destId;
	
	/** 描述 */
	private String description;
	/** 字段关联，可选，可以有多个 */
	private List<AssociateField> associateFields;
	
	/**
	 * Creates the list lazily so callers can add to it without a null check; a null passed to the
	 * setter is replaced by a fresh empty list on the next read.
	 */
	public List<AssociateField> getAssociateFields() {
		if(associateFields == null){
			associateFields = new ArrayList<AssociateField>();
		}
		return associateFields;
	}

	public void setAssociateFields(List<AssociateField> associates) {
		this.associateFields = associates;
	}

	public String getAssociateType() {
		return associateType;
	}

	public void setAssociateType(String associateType) {
		this.associateType = associateType;
	}

	public String getDestEntityName() {
		return destEntityName;
	}

	public void setDestEntityName(String destEntityName) {
		this.destEntityName = destEntityName;
	}

	public String getSrcEntityName() {
		return srcEntityName;
	}

	public void setSrcEntityName(String srcEntityName) {
		this.srcEntityName = srcEntityName;
	}

	public String getDestTableName() {
		return destTableName;
	}

	public void setDestTableName(String destTableName) {
		this.destTableName = destTableName;
	}

	public String getSrcTableName() {
		return srcTableName;
	}

	public void setSrcTableName(String srcTableName) {
		this.srcTableName = srcTableName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDestId() {
		return destId;
	}

	public void setDestId(String destId) {
		this.destId = destId;
	}

	public String getSrcId() {
		return srcId;
	}

	public void setSrcId(String srcId) {
		this.srcId = srcId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	// 目标实体字段在源实体中的名称
	private String destIdInSrc = null;
	
	/**
	 * 目标实体字段在源实体中的名称。
	 * @return
	 */
	public String getDestIdInSrc(){
		// A non-blank cached or set value is returned as is, so later changes to destEntityName or
		// associateType do not alter it until the setter is called again.
		if(destIdInSrc != null && destIdInSrc.trim().length() > 0){
			return destIdInSrc;
		}
		// getEntitySName throws on a blank name, so the current null or blank value is returned
		// here instead of deriving one.
		if(destEntityName == null || destEntityName.trim().length() <= 0){
			return destIdInSrc;
		}
		// One-to-many and its reverse name the property as a plural. E.g. destEntityName
		// "ns.OrderItem" gives "OrderItem" then "OrderItems", which capitalizeFully lowercases to
		// "Orderitems", giving "orderitems"; the other types give "orderitem".
		if (ASSOCIATE_TYPE_1N.equals(associateType) || ASSOCIATE_TYPE_B1N.equals(associateType)) {
			destIdInSrc = ERDiagramHelper.columnNameToFieldName(ERDiagramHelper.getEntitySName(destEntityName) + "s");
		} else {
			destIdInSrc = ERDiagramHelper.columnNameToFieldName(ERDiagramHelper.getEntitySName(destEntityName));
		}
		return destIdInSrc;
	}
	
	/**
	 * 设置目标实体字段在源实体中的名称。
	 * @param destIdInSrc
	 */
	public void setDestIdInSrc(String destIdInSrc){
		this.destIdInSrc = destIdInSrc;
	}
	
	// 源实体字段在目标实体中的名称
	private String srcIdInDest = null;
	
	/**
	 * 源实体字段在目标实体中的名称。
	 * @return
	 */
	public String getSrcIdInDest(){
		if(srcIdInDest != null && srcIdInDest.trim().length() > 0){
			return srcIdInDest;
		}
		if(srcEntityName == null || srcEntityName.trim().length() <= 0){
			return srcIdInDest;
		}
		// Same derivation as getDestIdInSrc but always singular, e.g. "ns.Account" becomes
		// "account".
		srcIdInDest = ERDiagramHelper.columnNameToFieldName(ERDiagramHelper.getEntitySName(srcEntityName));
		return srcIdInDest;
	}
	
	/**
	 * 设置源实体字段在目标实体中的名称。
	 * @param srcIdInDest
	 */
	public void setSrcIdInDest(String srcIdInDest){
		this.srcIdInDest = srcIdInDest;
	}
}
