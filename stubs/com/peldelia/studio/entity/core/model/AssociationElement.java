/*
 * Stand-in for the studio's association between two entity nodes. The type code is 1 (one to
 * one), 2 (many to one), 3 (one to many) or 6 (the many side of a one to many).
 */
package com.peldelia.studio.entity.core.model;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

public class AssociationElement {

	private int associationType;

	private String description;

	private EntityElement sourceNode;

	private EntityElement targetNode;

	private final EList<FKAssociationField> fkAssociationField = new BasicEList<FKAssociationField>();

	public int getAssociationType() {
		return associationType;
	}

	public void setAssociationType(int associationType) {
		this.associationType = associationType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public EntityElement getSourceNode() {
		return sourceNode;
	}

	public void setSourceNode(EntityElement sourceNode) {
		this.sourceNode = sourceNode;
	}

	public EntityElement getTargetNode() {
		return targetNode;
	}

	public void setTargetNode(EntityElement targetNode) {
		this.targetNode = targetNode;
	}

	public EList<FKAssociationField> getFKAssociationField() {
		return fkAssociationField;
	}
}
