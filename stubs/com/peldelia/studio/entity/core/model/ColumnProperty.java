/*
 * Stand-in for the studio's column property of an entity node.
 */
package com.peldelia.studio.entity.core.model;

public class ColumnProperty {

	private String id;

	private String name;

	private String displayName;

	private String columnName;

	private String columnType;

	private int length;

	private int precision;

	private boolean nullAble;

	private boolean pK;

	private boolean queryId;

	private boolean persistent;

	private String showType;

	/** The association this column is a foreign key of, if any. */
	private AssociationElement association;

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

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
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

	public int getPrecision() {
		return precision;
	}

	public void setPrecision(int precision) {
		this.precision = precision;
	}

	public boolean isNullAble() {
		return nullAble;
	}

	public void setNullAble(boolean nullAble) {
		this.nullAble = nullAble;
	}

	public boolean isPK() {
		return pK;
	}

	public void setPK(boolean pK) {
		this.pK = pK;
	}

	public boolean isQueryId() {
		return queryId;
	}

	public void setQueryId(boolean queryId) {
		this.queryId = queryId;
	}

	public boolean isPersistent() {
		return persistent;
	}

	public void setPersistent(boolean persistent) {
		this.persistent = persistent;
	}

	public String getShowType() {
		return showType;
	}

	public void setShowType(String showType) {
		this.showType = showType;
	}

	public AssociationElement getAssociation() {
		return association;
	}

	public void setAssociation(AssociationElement association) {
		this.association = association;
	}
}
