/*
 * Converts a studio data-set diagram, loaded from a .dataset file or passed in, into an ERDiagram
 * in which each entity node becomes an Entity with its fields and outgoing associations. All the
 * work runs in the constructor through convert, so getCapDiagram returns the finished result. The
 * namespace is set on the diagram and on every entity, and it qualifies association source names.
 * The static block registers a resource factory for the dataset extension, which loading by file
 * path needs.
 */
package com.peldelia.cap.impl.dataset.compile;

import com.peldelia.cap.spi.dataset.model.Associate;
import com.peldelia.cap.spi.dataset.model.AssociateField;
import com.peldelia.cap.spi.dataset.model.ERDiagram;
import com.peldelia.cap.spi.dataset.model.ERDiagramHelper;
import com.peldelia.cap.spi.dataset.model.Entity;
import com.peldelia.cap.spi.dataset.model.Field;
import com.peldelia.studio.entity.core.model.AssociationElement;
import com.peldelia.studio.entity.core.model.ColumnProperty;
import com.peldelia.studio.entity.core.model.DataSetDiagram;
import com.peldelia.studio.entity.core.model.EntPojoProperty;
import com.peldelia.studio.entity.core.model.EntityElement;
import com.peldelia.studio.entity.core.model.EntityType;
import com.peldelia.studio.entity.core.model.FKAssociationField;
import com.peldelia.studio.entity.core.model.PEntityNode;
import com.peldelia.studio.entity.core.model.SPEntityNode;
import com.peldelia.studio.entity.core.model.SPEntitySqlView;
import com.peldelia.studio.entity.core.model.util.ModelResourceFactoryImpl;

import java.io.File;
import java.net.MalformedURLException;
import java.util.Date;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;

public class StudioModel2CapModel {

	private DataSetDiagram studioDiagram;
	private ERDiagram capDiagram;
	private String namespace;

	static {
		// The registration goes into the global EMF registry, so it applies to every ResourceSet
		// in the JVM that loads a .dataset file.
		ModelResourceFactoryImpl resourceFactoryImpl = new ModelResourceFactoryImpl();
		Resource.Factory.Registry reg = Resource.Factory.Registry.INSTANCE;
		reg.getExtensionToFactoryMap().put("dataset", resourceFactoryImpl);
	}

	private static DataSetDiagram getStudioDiagram(String filepath) {
		ResourceSet resSet = new ResourceSetImpl();
		try {
			// The path becomes a file URL so that EMF picks the factory by its extension; only the
			// first root object is read, and it must be a DataSetDiagram or the cast throws
			// ClassCastException.
			Resource res = resSet.getResource(URI.createURI(new File(filepath).toURL().toExternalForm()), true);
			return (DataSetDiagram) res.getContents().get(0);
		} catch (MalformedURLException e) {
			throw new RuntimeException(e);
		}
	}

	public StudioModel2CapModel(String namespace, String filepath) {
		this(namespace, getStudioDiagram(filepath));
		// capDiagram already exists here because the delegated constructor has run convert; only
		// diagrams loaded from a file get a path.
		this.capDiagram.setPath(filepath);
	}

	public StudioModel2CapModel(String namespace, DataSetDiagram studioDiagram) {
		this.studioDiagram = studioDiagram;
		this.namespace = namespace;
		convert();
	}

	public ERDiagram getCapDiagram() {
		return this.capDiagram;
	}

	private void convert() {
		this.capDiagram = new ERDiagram();
		this.capDiagram.setNameSpace(this.namespace);
		this.capDiagram.setCreateTime(new Date());
		this.capDiagram.setFileType(2);
		this.capDiagram.setLabelName(this.studioDiagram.getDisplayName());
		this.capDiagram.setDescription(this.studioDiagram.getDisplayName());
		this.capDiagram.setCreateUser(this.studioDiagram.getAuthor());

		EList studioEntEltList = this.studioDiagram.getNodes();
		Entity capEnt;
		for (int i = 0; i < studioEntEltList.size(); ++i) {
			Object elementObj = studioEntEltList.get(i);
			// Nodes that are not EntityElement instances are skipped.
			if (elementObj instanceof EntityElement) {
				EntityElement studioEntElt = (EntityElement) elementObj;
				capEnt = convert2Entity(studioEntElt);

				if (capEnt != null) {
					this.capDiagram.getEntities().add(capEnt);
				}
			}
		}
	}

	private Entity convert2Entity(EntityElement entityElt) {
		Entity capEnt = new Entity();
		capEnt.setName(entityElt.getName());
		capEnt.setLabel(entityElt.getDisplayName());
		capEnt.setDescription(entityElt.getDisplayName());
		capEnt.setId(entityElt.getId());
		capEnt.setNameSpace(this.namespace);

		// Entity types map to codes: PENTITY becomes "P" with its table, NP_ENTITY becomes "N",
		// SP_ENTITY becomes "Q" with SQL and view, and any other type is cast to PEntityNode to
		// read a table.
		if (EntityType.PENTITY_LITERAL.equals(entityElt.getEntType())) {
			capEnt.setEntityType("P");
			capEnt.setTableName(((PEntityNode) entityElt).getTable());
		} else if (EntityType.NP_ENTITY_LITERAL.equals(entityElt.getEntType())) {
			capEnt.setEntityType("N");
		} else if (EntityType.SP_ENTITY_LITERAL.equals(entityElt.getEntType())) {
			capEnt.setEntityType("Q");

			SPEntityNode spentityElt = (SPEntityNode) entityElt;
			// Only the first SQL view is used; an empty list throws IndexOutOfBoundsException.
			SPEntitySqlView querysql = (SPEntitySqlView) spentityElt.getSpEntitySqlView().get(0);

			// An empty SQL or view string leaves the entity's value unset instead of setting an
			// empty string.
			if ((querysql.getSql() != null) && (querysql.getSql().length() > 0)) {
				capEnt.setQuerysql(querysql.getSql());
			}
			if ((querysql.getView() != null) && (querysql.getView().length() > 0))
				capEnt.setQueryView(querysql.getView());
		} else {
			capEnt.setTableName(((PEntityNode) entityElt).getTable());
		}

		Field capField;
		EList studioColPrtyList = entityElt.getColumnProperty();
		for (int i = 0; i < studioColPrtyList.size(); ++i) {
			ColumnProperty studioColPrty = (ColumnProperty) studioColPrtyList.get(i);
			capField = convert2Field(studioColPrty, entityElt, capEnt);
			capEnt.getFields().add(capField);
		}

		Associate capAss;
		// Only source connections are read, so an association is listed only on the entity at its
		// source end.
		EList studioAssEltList = entityElt.getSourceConnections();
		for (int i = 0; i < studioAssEltList.size(); ++i) {
			AssociationElement studioAssElt = (AssociationElement) studioAssEltList.get(i);
			capAss = convert2Associate(studioAssElt, entityElt, capEnt);
			capEnt.getAssociates().add(capAss);
		}

		return capEnt;
	}

	private Field convert2Field(ColumnProperty studioColPrty, EntityElement studioEntElt, Entity capEnt) {
		Field capField = new Field();
		capField.setName(studioColPrty.getName());
		capField.setId(studioColPrty.getId());
		capField.setDescription(studioColPrty.getDisplayName());
		capField.setColumnName(studioColPrty.getColumnName());
		capField.setNullAble(studioColPrty.isNullAble());
		// A query id also counts as a primary key.
		capField.setPrimaryKey(studioColPrty.isPK() || studioColPrty.isQueryId());
		capField.setColumnType(studioColPrty.getColumnType());
		capField.setLength(studioColPrty.getLength());
		// The stored precision is the length minus the studio precision: length 10 and precision 2
		// give 8.
		capField.setPrecision(studioColPrty.getLength() - studioColPrty.getPrecision());

		String persistType = "N";
		if (studioColPrty.isPersistent()) {
			persistType = "P";
		}

		// without its own column type, a foreign-key column takes the type of the column it refers to
		AssociationElement studioAssElt = studioColPrty.getAssociation();
		if ((studioAssElt != null) && ((capField.getColumnType() == null) || (capField.getColumnType().length() == 0))) {
			// If this entity is the source end, the type comes from the target property of the
			// pair whose source property is this column; otherwise it comes from the source
			// property of the pair whose target property is this column. A later matching pair
			// overwrites an earlier one.
			boolean isSrc = studioAssElt.getSourceNode() == studioEntElt;

			List studioFKAssFieldList = studioAssElt.getFKAssociationField();
			FKAssociationField studioFKAssField;
			for (int i = 0; i < studioFKAssFieldList.size(); ++i) {
				studioFKAssField = (FKAssociationField) studioFKAssFieldList.get(i);

				if ((isSrc) && (studioFKAssField.getSrcProperty() == studioColPrty)) {
					capField.setColumnType(studioFKAssField.getTgtProperty().getColumnType());
				} else {
					if ((isSrc) || (studioFKAssField.getTgtProperty() != studioColPrty))
						continue;
					capField.setColumnType(studioFKAssField.getSrcProperty().getColumnType());
				}
			}
		}

		capField.setPersistType(persistType);
		capField.setEosShowType(studioColPrty.getShowType());
		return capField;
	}

	private Associate convert2Associate(AssociationElement studioAssElt, EntityElement studioEntElt, Entity capEnt) {
		Associate capAss = new Associate();
		String associateType = null;

		// Only codes 1, 2, 3 and 6 are mapped; any other code leaves the associate type null.
		switch (studioAssElt.getAssociationType()) {
		case 1:
			associateType = Associate.ASSOCIATE_TYPE_11;
			break;
		case 2:
			associateType = Associate.ASSOCIATE_TYPE_N1;
			break;
		case 3:
			associateType = Associate.ASSOCIATE_TYPE_1N;
			break;
		case 6:
			associateType = Associate.ASSOCIATE_TYPE_B1N;
			break;
		default:
			break;
		}

		capAss.setAssociateType(associateType);
		capAss.setDescription(studioAssElt.getDescription());

		EList pojoPrtyList = studioEntElt.getEntPojoProperty();
		for (int i = 0; i < pojoPrtyList.size(); ++i) {
			EntPojoProperty pojoPrty = (EntPojoProperty) pojoPrtyList.get(i);
			// The pojo property bound to this association supplies the destination: its refId
			// serves as both name and id, and its own name becomes destIdInSrc. If several
			// properties match, the last one wins; if none matches, these stay unset.
			if (pojoPrty.getAssociation() == studioAssElt) {
				String destEntityQName = pojoPrty.getRefId();
				capAss.setDestEntityName(destEntityQName);
				capAss.setDestId(destEntityQName);

				capAss.setDestIdInSrc(pojoPrty.getName());
			}
		}

		// The source name is qualified with the namespace, while the destination keeps the refId
		// exactly as stored.
		capAss.setSrcEntityName(
				ERDiagramHelper.getEntityQName(this.namespace, studioAssElt.getSourceNode().getName()));
		capAss.setSrcId(capAss.getSrcEntityName());

		// Table names are set only for ends that are PEntityNode instances.
		if (studioAssElt.getSourceNode() instanceof PEntityNode) {
			capAss.setSrcTableName(((PEntityNode) studioAssElt.getSourceNode()).getTable());
		}

		if (studioAssElt.getTargetNode() instanceof PEntityNode) {
			capAss.setDestTableName(((PEntityNode) studioAssElt.getTargetNode()).getTable());
		}

		List studioFKAssFieldList = studioAssElt.getFKAssociationField();
		FKAssociationField studioFKAssField;
		// Adds one AssociateField per foreign-key pair, in list order, holding the source and
		// target column names.
		for (int i = 0; i < studioFKAssFieldList.size(); ++i) {
			studioFKAssField = (FKAssociationField) studioFKAssFieldList.get(i);

			AssociateField capAssField = new AssociateField();
			capAssField.setSrcColumnName(studioFKAssField.getSrcProperty().getColumnName());
			capAssField.setDestColumnName(studioFKAssField.getTgtProperty().getColumnName());

			capAss.getAssociateFields().add(capAssField);
		}
		return capAss;
	}
}
