/*
 * Stand-in for the studio's entity types.
 */
package com.peldelia.studio.entity.core.model;

public enum EntityType {
	/** persistent, with a table */
	PENTITY_LITERAL,
	/** non-persistent */
	NP_ENTITY_LITERAL,
	/** query, with SQL views */
	SP_ENTITY_LITERAL
}
