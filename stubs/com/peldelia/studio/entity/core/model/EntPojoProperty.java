/*
 * Stand-in for the studio's pojo property: the name under which an entity holds the entity at the
 * other end of one of its associations.
 */
package com.peldelia.studio.entity.core.model;

public class EntPojoProperty {

	private String name;

	/** The qualified name of the entity referred to. */
	private String refId;

	private AssociationElement association;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRefId() {
		return refId;
	}

	public void setRefId(String refId) {
		this.refId = refId;
	}

	public AssociationElement getAssociation() {
		return association;
	}

	public void setAssociation(AssociationElement association) {
		this.association = association;
	}
}
