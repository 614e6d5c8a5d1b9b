/*
 * Wraps an ER-model entity. The constructor rejects a null entity and turns its string type code
 * "P", "Q" or "R" into one of the int constants below, or throws. The getters read straight
 * through to the wrapped entity, and the qualified name is built from its namespace and name.
 */
package com.peldelia.cap.spi.dataset.service;

import com.peldelia.cap.impl.dataset.ExceptionMessage;
import com.peldelia.cap.spi.dataset.model.ERDiagramHelper;
import com.peldelia.cap.spi.dataset.model.Entity;

/** eos实体类的封装类. */
public class EntityInfo {
	/** 实体对象. */
	private Entity entity;
	/**
	 * Int codes for the entity's "P", "Q" and "R" type strings, set once by the constructor and
	 * returned by getEntityType.
	 */
	public static final int ENTITY_TYPE_P = 1;
	public static final int ENTITY_TYPE_Q = 2;
	public static final int ENTITY_TYPE_R = 3;
	/** 类型. */
	private int entityType;
	/** 空的构造方法. */
	public EntityInfo() {
	}

	/**
	 * 构造方法.
	 */
	public EntityInfo(Entity entity) {
		if (entity == null) {
			throw new RuntimeException(ExceptionMessage.NULL_ARG.fmt("entity"));
		}
		this.entity = entity;
		// The comparison is written as "P".equals(...) so a null type code falls through to the
		// else branch. That branch throws with the entity's qualified name and the unknown code.
		if ("P".equals(entity.getEntityType())) {
			entityType = ENTITY_TYPE_P;
		} else if ("Q".equals(entity.getEntityType())) {
			entityType = ENTITY_TYPE_Q;
		} else if ("R".equals(entity.getEntityType())) {
			entityType = ENTITY_TYPE_R;
		} else {
			String qname = ERDiagramHelper.getEntityQName(entity.getNameSpace(), entity.getName());
			throw new RuntimeException(ExceptionMessage.ILLEGAL_ENTITY_TYPE.fmt(qname,
					entity.getEntityType()));
		}
	}

	/**
	 * getLabel.
	 */
	public String getDisplayName() {
		return entity.getLabel();
	}

	/**
	 * getName.
	 */
	public String getName() {
		return entity.getName();
	}

	/**
	 * getNameSpace.
	 */
	public String getNamespace() {
		return entity.getNameSpace();
	}

	/**
	 * getQName.
	 */
	public String getQName() {
		return ERDiagramHelper.getEntityQName(entity.getNameSpace(), entity.getName());
	}

	/**
	 * getEntityType.
	 */
	public int getEntityType() {
		return entityType;
	}
}
