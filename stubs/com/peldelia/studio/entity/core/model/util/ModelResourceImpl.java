/*
 * Stand-in for the studio's resource of a .dataset file: reads a plain XML file with the JDK's DOM
 * parser into one DataSetDiagram, its only content.
 *
 * <diagram displayName="Orders" author="tom">
 *   <entity id="e1" type="persistent" name="Order" displayName="Order" table="T_ORDER">
 *     <column id="c1" name="id" displayName="Id" columnName="ID" columnType="BIGINT" length="19"
 *             precision="0" nullable="false" pk="true" queryId="false" persistent="true"
 *             showType="Long" association="a1"/>
 *     <pojo name="customer" refId="com.x.orders.Customer" association="a1"/>
 *   </entity>
 *   <entity id="e2" type="non-persistent" name="Note"/>
 *   <entity id="e3" type="query" name="OrderView"><sqlView sql="select ..." view="V_ORDER"/></entity>
 *   <association id="a1" type="2" description="..." source="e1" target="e2">
 *     <fk source="c1" target="c5"/>
 *   </association>
 * </diagram>
 *
 * Entity types: persistent (with table), non-persistent, query (with sqlView children). Association
 * types: 1 one to one, 2 many to one, 3 one to many, 6 the many side of a one to many. Absent
 * attributes read as null, absent numbers as 0; nullable and persistent are true and pk and
 * queryId false unless given. association, source and target name elements of the file by id;
 * they are resolved once the whole file is read. A malformed file fails with an IOException.
 */
package com.peldelia.studio.entity.core.model.util;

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

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ModelResourceImpl extends ResourceImpl {

	/** The elements of the file by id. */
	private final Map<String, Object> ids = new HashMap<String, Object>();

	/** The references by id, set once the whole file is read. */
	private final List<Runnable> links = new ArrayList<Runnable>();

	public ModelResourceImpl(URI uri) {
		super(uri);
	}

	@Override
	protected void doLoad(InputStream inputStream, Map<?, ?> options) throws IOException {
		ids.clear();
		links.clear();
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inputStream)
					.getDocumentElement();
			DataSetDiagram diagram = new DataSetDiagram();
			diagram.setDisplayName(attr(root, "displayName"));
			diagram.setAuthor(attr(root, "author"));
			for (Element e : children(root, "entity")) {
				diagram.getNodes().add(readEntity(e));
			}
			for (Element e : children(root, "association")) {
				readAssociation(e);
			}
			for (Runnable link : links) {
				link.run();
			}
			getContents().add(diagram);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("Cannot read the dataset " + getURI() + ": " + e.getMessage(), e);
		}
	}

	private EntityElement readEntity(Element e) {
		String type = attr(e, "type");
		EntityElement entity;
		if ("persistent".equals(type)) {
			PEntityNode node = new PEntityNode();
			node.setTable(attr(e, "table"));
			entity = node;
		} else if ("non-persistent".equals(type)) {
			entity = new EntityElement(EntityType.NP_ENTITY_LITERAL);
		} else if ("query".equals(type)) {
			SPEntityNode node = new SPEntityNode();
			for (Element v : children(e, "sqlView")) {
				SPEntitySqlView view = new SPEntitySqlView();
				view.setSql(attr(v, "sql"));
				view.setView(attr(v, "view"));
				node.getSpEntitySqlView().add(view);
			}
			entity = node;
		} else {
			throw new IllegalArgumentException("unknown entity type '" + type + "'");
		}
		entity.setId(register(e, entity));
		entity.setName(attr(e, "name"));
		entity.setDisplayName(attr(e, "displayName"));
		for (Element c : children(e, "column")) {
			ColumnProperty column = new ColumnProperty();
			column.setId(register(c, column));
			column.setName(attr(c, "name"));
			column.setDisplayName(attr(c, "displayName"));
			column.setColumnName(attr(c, "columnName"));
			column.setColumnType(attr(c, "columnType"));
			column.setLength(number(c, "length"));
			column.setPrecision(number(c, "precision"));
			column.setNullAble(!"false".equals(attr(c, "nullable")));
			column.setPK("true".equals(attr(c, "pk")));
			column.setQueryId("true".equals(attr(c, "queryId")));
			column.setPersistent(!"false".equals(attr(c, "persistent")));
			column.setShowType(attr(c, "showType"));
			links.add(() -> column.setAssociation(ref(c, "association", AssociationElement.class)));
			entity.getColumnProperty().add(column);
		}
		for (Element p : children(e, "pojo")) {
			EntPojoProperty pojo = new EntPojoProperty();
			pojo.setName(attr(p, "name"));
			pojo.setRefId(attr(p, "refId"));
			links.add(() -> pojo.setAssociation(ref(p, "association", AssociationElement.class)));
			entity.getEntPojoProperty().add(pojo);
		}
		return entity;
	}

	private void readAssociation(Element e) {
		AssociationElement association = new AssociationElement();
		register(e, association);
		association.setAssociationType(number(e, "type"));
		association.setDescription(attr(e, "description"));
		links.add(() -> {
			association.setSourceNode(ref(e, "source", EntityElement.class));
			association.setTargetNode(ref(e, "target", EntityElement.class));
			if (association.getSourceNode() != null) {
				association.getSourceNode().getSourceConnections().add(association);
			}
			for (Element fk : children(e, "fk")) {
				association.getFKAssociationField().add(new FKAssociationField(
						ref(fk, "source", ColumnProperty.class), ref(fk, "target", ColumnProperty.class)));
			}
		});
	}

	/**
	 * Files the element's object under its id, if it has one, and returns the id.
	 */
	private String register(Element e, Object object) {
		String id = attr(e, "id");
		if (id != null && ids.put(id, object) != null) {
			throw new IllegalArgumentException("duplicated id '" + id + "'");
		}
		return id;
	}

	/**
	 * The object of the id that the attribute names; null when the attribute is absent.
	 */
	private <T> T ref(Element e, String name, Class<T> type) {
		String id = attr(e, name);
		if (id == null) {
			return null;
		}
		Object object = ids.get(id);
		if (!type.isInstance(object)) {
			throw new IllegalArgumentException("no " + type.getSimpleName() + " of id '" + id + "'");
		}
		return type.cast(object);
	}

	private static String attr(Element e, String name) {
		return e.hasAttribute(name) ? e.getAttribute(name) : null;
	}

	private static int number(Element e, String name) {
		String value = attr(e, name);
		return value == null ? 0 : Integer.parseInt(value.trim());
	}

	private static List<Element> children(Element parent, String name) {
		List<Element> ret = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && name.equals(n.getNodeName())) {
				ret.add((Element) n);
			}
		}
		return ret;
	}
}
