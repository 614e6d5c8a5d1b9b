/*
 * Stand-in for the studio's persistent entity node.
 */
package com.peldelia.studio.entity.core.model;

public class PEntityNode extends EntityElement {

	private String table;

	public PEntityNode() {
		super(EntityType.PENTITY_LITERAL);
	}

	public String getTable() {
		return table;
	}

	public void setTable(String table) {
		this.table = table;
	}
}
