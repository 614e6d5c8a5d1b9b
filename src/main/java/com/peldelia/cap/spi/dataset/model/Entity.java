/*
 * Describes one entity of a diagram: its name, label, namespace and type, and how its data is
 * reached, through a table, a query SQL or a query view, along with its fields and its
 * associations. Both lists are created on first read and are never returned as null. Other code
 * reads the type code; for example, ERDiagram.listNotREntities filters out "R".
 */
package com.peldelia.cap.spi.dataset.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 实体
 *
 */
public class Entity {

	/** 主键 */
	private String id;
	/** 实体SName */
	private String name;
	/** 显示名 */
	private String label;
	/** 描述 */
	private String description;
	/** 命名空间 */
	private String nameSpace;
	/** 实体类型，可选值为P(持久),N(非持久),Q(查询),R */
	private String entityType;
	/** 表名 */
	private String tableName;
	/** 查询实体的SQL */
	private String querysql;
	/** 查询实体的视图 */
	private String queryView;
	/** 字段 */
	private List<Field> fields;
	/** 关联 */
	private List<Associate> associates;

	public List<Field> getFields() {
		// A null list is replaced on read, so callers can add fields to the returned list
		// directly, even after setFields(null).
		if(fields == null){
			fields = new ArrayList<Field>();
		}
		return fields;
	}

	public void setFields(List<Field> fields) {
		this.fields = fields;
	}

	public List<Associate> getAssociates() {
		// The same lazy creation as for fields: additions to the returned list are kept on the
		// entity.
		if(associates == null){
			associates = new ArrayList<Associate>();
		}
		return associates;
	}

	public void setAssociates(List<Associate> associates) {
		this.associates = associates;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * The short name only; the repository and EntityInfo name an entity by namespace, a dot and
	 * this name, for example com.shop.orders plus Order.
	 */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getNameSpace() {
		return nameSpace;
	}

	public void setNameSpace(String nameSpace) {
		this.nameSpace = nameSpace;
	}

	public String getEntityType() {
		return entityType;
	}

	/**
	 * Any string is accepted here; EntityInfo later accepts P, Q and R but throws for N, as
	 * DatasetSupportBaseTest shows.
	 */
	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getQuerysql() {
		return querysql;
	}

	public void setQuerysql(String querysql) {
		this.querysql = querysql;
	}

	public String getQueryView() {
		return queryView;
	}

	public void setQueryView(String queryView) {
		this.queryView = queryView;
	}
}
