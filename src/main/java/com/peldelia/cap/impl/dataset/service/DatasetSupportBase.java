/*
 * Looks up ER diagrams and entities in the shared ERDiagramRepository singleton, and turns an
 * entity's fields and associations into a flat list of PropertyInfo entries with dotted
 * hierarchical names. The public listProperties finds the root entity, and the private recursive
 * overload then walks its associates depth first. Every level appends to one shared result list
 * and one shared list of visited entity names, so each entity is expanded at most once, plus one
 * extra N-1 self-join. The optional filter is applied only after the whole walk.
 */
package com.peldelia.cap.impl.dataset.service;

import com.peldelia.cap.impl.dataset.ExceptionMessage;
import com.peldelia.cap.spi.dataset.model.Associate;
import com.peldelia.cap.spi.dataset.model.AssociateField;
import com.peldelia.cap.spi.dataset.model.ERDiagram;
import com.peldelia.cap.spi.dataset.model.ERDiagramHelper;
import com.peldelia.cap.spi.dataset.model.ERDiagramRepository;
import com.peldelia.cap.spi.dataset.model.Entity;
import com.peldelia.cap.spi.dataset.model.Field;
import com.peldelia.cap.spi.dataset.service.IPropertyInfoFilter;
import com.peldelia.cap.spi.dataset.service.PropertyInfo;

import java.util.ArrayList;
import java.util.List;

public class DatasetSupportBase {

	public DatasetSupportBase() {
		
	}
	
	public ERDiagram getDataset(String namespace) {
		return ERDiagramRepository.INSTANCE.getERDiagram(namespace);
	}

	public boolean entityIsExist(String namespace, String entityName) {
		return ERDiagramRepository.INSTANCE.getEntity(namespace, ERDiagramHelper.getEntitySName(entityName)) != null;
	}

	public Entity getEntity(String namespace, String entityName) {
		return ERDiagramRepository.INSTANCE.getEntity(namespace, ERDiagramHelper.getEntitySName(entityName));
	}

	/**
	 * The root entity is looked up with the raw entityName and throws a RuntimeException when
	 * missing. A null filter returns the full list; otherwise the accepted entries keep their walk
	 * order.
	 */
	public List<PropertyInfo> listProperties(String namespace, String entityName, IPropertyInfoFilter filter) {
		String entityContainmentName = null;
		Associate entityContainmentAss = null;

		List<String> traversedEntityNames = new ArrayList<String>();
		List<PropertyInfo> allProperties = new ArrayList<PropertyInfo>();

		Entity entity = ERDiagramRepository.INSTANCE.getEntity(namespace,entityName);
		if (entity == null) {
			throw new RuntimeException(ExceptionMessage.NOT_FOUND_ENTITY.fmt(ERDiagramHelper.getEntityQName(namespace, entityName)));
		}

		listProperties(entityContainmentName, entityContainmentAss, entity, traversedEntityNames, allProperties);

		if (filter == null) {
			return allProperties;
		}

		List<PropertyInfo> ret = new ArrayList<PropertyInfo>();
		for (PropertyInfo info : allProperties) {
			if (filter.accept(info)) {
				ret.add(info);
			}
		}

		return ret;
	}

	/**
	 * True only for an N-1 association whose destination entity name equals its source entity
	 * name.
	 */
	private boolean isSelfAssociation(Associate association) {
		if (association.getAssociateType().equals(Associate.ASSOCIATE_TYPE_N1) && association.getDestEntityName().equals(association.getSrcEntityName())) {
			return true;
		}
		return false;
	}

	/**
	 * The prefix is null at the root, so top-level names are bare field names; each level below is
	 * prefixed with the association names that led to it.
	 */
	private void listProperties(String parentHierarchialName, Associate entityAssociation, Entity entity, List<String> traversedEntityNames, List<PropertyInfo> properties) {
		String entityQName = ERDiagramHelper.getEntityQName(entity.getNameSpace(), entity.getName());

		// 已遍历过的实体仅允许再经由一次N-1自关联进入
		if (traversedEntityNames.contains(entityQName)) {
			// For example, with an N-1 self association manager on Emp, the walk adds name and
			// manager, re-enters Emp once to add manager.name and manager.manager, then stops at
			// the third level because the marker exists. The visited list is shared across
			// branches, so an entity reached again through a different association only gets its
			// association entry.
			if (!isSelfAssociation(entityAssociation) || traversedEntityNames.contains(entityQName + "$self_n1")) {
				return;
			}
			traversedEntityNames.add(entityQName + "$self_n1");
		} else {
			traversedEntityNames.add(entityQName);
		}

		// Collects the source columns of every N-1 association, so the raw foreign-key fields are
		// left out below. The association entry added later stands for those columns.
		List<String> fieldColumnNamesToAssociate = new ArrayList<String>();
		List<Associate> associates = entity.getAssociates();
		if (associates != null) {
			for (Associate associate : associates) {
				// 仅考虑N-1的外键关联
				if (!associate.getAssociateType().equals(Associate.ASSOCIATE_TYPE_N1)) {
					continue;
				}
				List<AssociateField> associateFields = associate.getAssociateFields();
				for (AssociateField associateField : associateFields) {
					fieldColumnNamesToAssociate.add(associateField.getSrcColumnName());
				}
			}
		}

		List<Field> fields = entity.getFields();
		for (Field field : fields) {
			String fieldColumnName = field.getColumnName();

			// 如果和N-1的关联字段名相同，则实体自身的关联字段不单独处理
			if (fieldColumnNamesToAssociate.contains(fieldColumnName)) {
				continue;
			}

			String hierarchialName = (parentHierarchialName == null ? field.getName() : parentHierarchialName + "." + field.getName());
			properties.add(new PropertyInfo(hierarchialName, field, entityAssociation, entity));
		}

		// 处理外关联字段
		for (int i = 0; associates != null && i < associates.size(); i++) {
			Associate associate = associates.get(i);

			String entityNameToUse = associate.getDestEntityName();
			String associatePropertyName = associate.getDestIdInSrc();

			String hierarchialName = (parentHierarchialName == null ? associatePropertyName : parentHierarchialName + "." + associatePropertyName);
			properties.add(new PropertyInfo(hierarchialName, null, associate, entity));

			// The destination is looked up by name alone. If it is missing, the exception aborts
			// the whole listing, including entries already gathered.
			Entity entityToUse = ERDiagramRepository.INSTANCE.getEntity(entityNameToUse);
			if (entityToUse == null) {
				throw new RuntimeException(ExceptionMessage.NOT_FOUND_ENTITY.fmt(entityNameToUse));
			}
			String parentHierarchialNameToUse = (parentHierarchialName == null ? associatePropertyName : parentHierarchialName + "." + associatePropertyName);
			listProperties(parentHierarchialNameToUse, associate, entityToUse, traversedEntityNames, properties);
		}
	}

}
