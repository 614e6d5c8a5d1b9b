/*
 * Wraps one property of an entity: a plain Field, an Associate link to another entity, or both,
 * together with the entity that holds it and its dotted hierarchical name. The constructor checks
 * its arguments, maps the associate type to an association constant and the field's persist type
 * to a property type, and counts the dots in the name to get the nesting level. Most getters
 * answer from the associate when there is no field, and from the field otherwise.
 */
package com.peldelia.cap.spi.dataset.service;

import com.peldelia.cap.impl.dataset.ExceptionMessage;
import com.peldelia.cap.spi.dataset.model.Associate;
import com.peldelia.cap.spi.dataset.model.ERDiagramHelper;
import com.peldelia.cap.spi.dataset.model.Entity;
import com.peldelia.cap.spi.dataset.model.Field;

import org.apache.commons.lang.StringUtils;

/**
 * eos中实体属性类的封装类.
 */
public class PropertyInfo {
	public static final int ASSOCIATIONTYPE_NONE = 0;
	public static final int ASSOCIATIONTYPE_U1N = 1;
	public static final int ASSOCIATIONTYPE_UN1 = 2;
	public static final int ASSOCIATIONTYPE_U11 = 4;
	/**
	 * The codes are plain distinct values that are compared whole, so their order does not matter.
	 */
	public static final int ASSOCIATIONTYPE_B1N = 3;

	private int associationType = ASSOCIATIONTYPE_NONE;

	private Field field;

	private Entity container;

	private Associate associate;

	private String hierarchialName;// 全名
	private int hierarchialLevel = 0;

	public static final int PROPERTY_TYPE_P = 1;
	public static final int PROPERTY_TYPE_N = 2;

	private int propertyType = PROPERTY_TYPE_P;

	/**
	 * 空的构造方法.
	 */
	public PropertyInfo() {
	}

	/**
	 * PropertyInfo.
	 */
	public PropertyInfo(String hierarchialName, Field field, Associate associate, Entity container) {
		if (container == null) {
			throw new RuntimeException(ExceptionMessage.NULL_ARG.fmt("container"));
		}
		if (field == null && associate == null) {
			throw new RuntimeException(ExceptionMessage.NULL_ARG.fmt("field && associate"));
		}
		if (StringUtils.isBlank(hierarchialName)) {
			throw new RuntimeException(ExceptionMessage.NULL_ARG.fmt("hierarchialName"));
		}
		this.hierarchialName = hierarchialName;
		this.field = field;
		this.container = container;
		this.associate = associate;

		// An associate type outside the four known ones leaves associationType at
		// ASSOCIATIONTYPE_NONE.
		if (associate != null) {
			if (Associate.ASSOCIATE_TYPE_11.equals(associate.getAssociateType())) {
				this.associationType = ASSOCIATIONTYPE_U11;
			} else if (Associate.ASSOCIATE_TYPE_1N.equals(associate.getAssociateType())) {
				this.associationType = ASSOCIATIONTYPE_U1N;
			} else if (Associate.ASSOCIATE_TYPE_N1.equals(associate.getAssociateType())) {
				this.associationType = ASSOCIATIONTYPE_UN1;
			} else if (Associate.ASSOCIATE_TYPE_B1N.equals(associate.getAssociateType())) {
				this.associationType = ASSOCIATIONTYPE_B1N;
			}
		}
		// With no field, propertyType keeps its default PROPERTY_TYPE_P. Any persist type other
		// than "P" or "N", including null, throws.
		if (field != null) {
			if ("P".equals(field.getPersistType())) {
				this.propertyType = PROPERTY_TYPE_P;
			} else if ("N".equals(field.getPersistType())) {
				this.propertyType = PROPERTY_TYPE_N;
			} else {
				throw new RuntimeException(ExceptionMessage.ILLEGAL_ENTITY_TYPE
						.fmt(hierarchialName, field.getPersistType()));
			}
		}

		// 层级数等于全名中'.'的个数
		int startIdx = 0;
		// indexOf returns -1 when there are no more dots, so adding 1 gives 0 and ends the loop.
		// For "a.b.c" the dots at 1 and 3 raise the level to 2, then the search from 4 stops it.
		while ((startIdx = hierarchialName.indexOf('.', startIdx) + 1) > 0) {// NOSONAR
			hierarchialLevel++;
		}
	}

	public int getPropertyType() {
		return propertyType;
	}

	public boolean isAssocationProperty() {
		// When both field and associate are set, the property counts as a field property, and the
		// getters below read the field.
		return associate != null && field == null;
	}

	public String getHierarchialName() {
		return hierarchialName;
	}

	public String getHierarchialName2() {
		// For example, "a.b.c" becomes "a/b/c".
		return hierarchialName.replace('.', '/');
	}

	public int getHierarchialLevel() {
		return hierarchialLevel;
	}

	public String getTypeName() {
		if (isAssocationProperty()) {
			return associate.getDestEntityName();
		}
		return field.getEosShowType();
	}

	public String getName() {
		if (isAssocationProperty()) {
			return associate.getDestIdInSrc();
		}
		return field.getName();
	}

	public String getDisplayName() {
		if (isAssocationProperty()) {
			return associate.getDescription();
		}
		return field.getDescription();
	}

	public String getContainerQName() {
		return ERDiagramHelper.getEntityQName(container.getNameSpace(), container.getName());
	}

	public int getAssociationType() {
		return associationType;
	}

	public boolean isAssocationUsingManyColumns() {
		if (associate != null) {
			// An associate whose link uses more than one column returns true, even when a field is
			// also present.
			return associate.getAssociateFields().size() > 1;
		}
		return false;
	}

	public int getLength() {
		if (this.isAssocationProperty()) {
			// An association property has no column length or precision, so -1 is returned for
			// both.
			return -1;
		}
		return field.getLength();
	}

	public int getPrecision() {
		if (this.isAssocationProperty()) {
			return -1;
		}

		return field.getPrecision();
	}

	public boolean isNullable() {
		if (isAssocationProperty()) {
			return true;// 关联属性被认为是可以为空的
		}
		return field.getNullAble();
	}

	public boolean isPrimaryKey() {
		if (isAssocationProperty()) {
			return false;// 关联属性被认为是非主键的
		}
		return field.getPrimaryKey();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("hierarchialName: " + getHierarchialName());
		sb.append(", hierarchialLevel: " + getHierarchialLevel());
		sb.append(", name: " + getName());
		// Prints the raw association code, for example 4 for a one-to-one link.
		sb.append(", relationType: " + associationType);
		sb.append(", associationWithMany: " + isAssocationUsingManyColumns());
		sb.append(", primaryKey: " + isPrimaryKey());
		return sb.toString();
	}

}
