/*
 * Stand-in for the studio's foreign-key column pair of an association.
 */
package com.peldelia.studio.entity.core.model;

public class FKAssociationField {

	private final ColumnProperty srcProperty;

	private final ColumnProperty tgtProperty;

	public FKAssociationField(ColumnProperty srcProperty, ColumnProperty tgtProperty) {
		this.srcProperty = srcProperty;
		this.tgtProperty = tgtProperty;
	}

	public ColumnProperty getSrcProperty() {
		return srcProperty;
	}

	public ColumnProperty getTgtProperty() {
		return tgtProperty;
	}
}
