/*
 * Stand-in for the studio's query entity node.
 */
package com.peldelia.studio.entity.core.model;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

public class SPEntityNode extends EntityElement {

	private final EList<SPEntitySqlView> spEntitySqlView = new BasicEList<SPEntitySqlView>();

	public SPEntityNode() {
		super(EntityType.SP_ENTITY_LITERAL);
	}

	public EList<SPEntitySqlView> getSpEntitySqlView() {
		return spEntitySqlView;
	}
}
