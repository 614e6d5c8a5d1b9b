/*
 * Stand-in for the studio's entity node: a non-persistent entity, and the base of the persistent
 * and query ones.
 */
package com.peldelia.studio.entity.core.model;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

public class EntityElement {

	private final EntityType entType;

	private String id;

	private String name;

	private String displayName;

	private final EList<ColumnProperty> columnProperty = new BasicEList<ColumnProperty>();

	private final EList<EntPojoProperty> entPojoProperty = new BasicEList<EntPojoProperty>();

	/** The associations whose source is this entity. */
	private final EList<AssociationElement> sourceConnections = new BasicEList<AssociationElement>();

	public EntityElement(EntityType entType) {
		this.entType = entType;
	}

	public EntityType getEntType() {
		return entType;
	}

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

	public EList<ColumnProperty> getColumnProperty() {
		return columnProperty;
	}

	public EList<EntPojoProperty> getEntPojoProperty() {
		return entPojoProperty;
	}

	public EList<AssociationElement> getSourceConnections() {
		return sourceConnections;
	}
}
