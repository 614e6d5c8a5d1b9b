/*
 * Describes one field of an entity: the property name used in code, the database column name,
 * type, length and precision, whether it may be null or is part of the key, whether it is
 * persisted, and how it is shown. It is a plain holder with no checks. The boolean accessors are
 * named getNullAble and getPrimaryKey rather than isX.
 */
package com.peldelia.cap.spi.dataset.model;

/**
 * 实体字段
 *
 */
public class Field {

	/** 主键 */
	private String id;
	/** 属性名 */
	private String name;
	/** 描述 */
	private String description;
	/** 字段名，采用下划线方式，例如PAY_ACCT_ID */
	private String columnName;
	/** 字段类型 */
	private String columnType;
	/** 长度 */
	private int length;
	/** 精度 */
	private int precision;
	/** 是否可为空 */
	private boolean nullAble;
	/** 是否主键 */
	private boolean primaryKey;
	/** 持久类型，可选值为P,N */
	private String persistType;
	/** 显示类型 */
	private String eosShowType;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getColumnType() {
		return columnType;
	}

	public void setColumnType(String columnType) {
		this.columnType = columnType;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	/**
	 * Stays 0 when never set, like length, because int fields start at zero.
	 */
	public int getPrecision() {
		return precision;
	}

	public void setPrecision(int precision) {
		this.precision = precision;
	}

	public boolean getNullAble() {
		return nullAble;
	}

	public void setNullAble(boolean nullAble) {
		this.nullAble = nullAble;
	}

	/**
	 * True even for a field of a query entity, such as OrderView's first field, which is also
	 * stored with persist type N.
	 */
	public boolean getPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(boolean primaryKey) {
		this.primaryKey = primaryKey;
	}

	public String getPersistType() {
		return persistType;
	}

	/**
	 * Only P or N are described; a foreign-key column such as Order's CUSTOMER_ID field is loaded
	 * with P.
	 */
	public void setPersistType(String persistType) {
		this.persistType = persistType;
	}

	public String getEosShowType() {
		return eosShowType;
	}

	public void setEosShowType(String eosShowType) {
		this.eosShowType = eosShowType;
	}
}
