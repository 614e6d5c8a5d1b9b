/*
 * Builds one diagram with an Order entity that holds a primary-key field and an N1 association,
 * then checks that saving to XML and loading back, from a String or a Reader, and
 * ERDiagramHelper.clone each give a separate object with the same values. The same checks run for
 * a whole diagram and for a single entity alone.
 */
package com.peldelia.cap.spi.dataset.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

class ERDiagramXMLTest {

	/**
	 * Compares name, type, the first field and the first association pair with the values set in
	 * the test as one list, so a failure shows all ten at once; the copy must be a different
	 * object from the original.
	 */
	private static void assertOrder(Entity copy, Entity entity) {
		assertNotSame(entity, copy);
		Field field = copy.getFields().get(0);
		AssociateField pair = copy.getAssociates().get(0).getAssociateFields().get(0);
		assertEquals(List.of("Order", "P", "id", "ID", 19, true, "N1", "com.a.Customer", "CUSTOMER_ID", "ID"),
				List.of(copy.getName(), copy.getEntityType(), field.getName(), field.getColumnName(), field.getLength(),
						field.getPrimaryKey(), copy.getAssociates().get(0).getAssociateType(),
						copy.getAssociates().get(0).getDestEntityName(), pair.getSrcColumnName(), pair.getDestColumnName()));
	}

	@Test
	void diagramAndEntityToXmlAndBack() {
		Field field = new Field();
		field.setName("id");
		field.setColumnName("ID");
		field.setLength(19);
		field.setPrimaryKey(true);
		AssociateField pair = new AssociateField();
		pair.setSrcColumnName("CUSTOMER_ID");
		pair.setDestColumnName("ID");
		Associate associate = new Associate();
		associate.setAssociateType("N1");
		associate.setDestEntityName("com.a.Customer");
		associate.getAssociateFields().add(pair);
		Entity entity = new Entity();
		entity.setName("Order");
		entity.setEntityType("P");
		entity.getFields().add(field);
		entity.getAssociates().add(associate);
		ERDiagram diagram = new ERDiagram();
		diagram.setNameSpace("com.a");
		// A fixed Date of 1000 ms keeps the createTime comparison exact across the round trip.
		diagram.setCreateTime(new Date(1000));
		diagram.getEntities().add(entity);

		String xml = ERDiagramXML.INSTANCE.saveDiagram(diagram);
		// The saved XML must hold an eRDiagram element whose first child is nameSpace; the whole
		// XML is the failure message.
		assertTrue(xml.contains("<eRDiagram><nameSpace>com.a</nameSpace>"), xml);
		// The copy loaded from a String, the one loaded from a Reader, and the clone all pass
		// through the same checks.
		for (ERDiagram copy : List.of(ERDiagramXML.INSTANCE.loadDiagram(xml),
				ERDiagramXML.INSTANCE.loadDiagram(new StringReader(xml)), ERDiagramHelper.clone(diagram))) {
			assertNotSame(diagram, copy);
			assertEquals(List.of("com.a", new Date(1000)), List.of(copy.getNameSpace(), copy.getCreateTime()));
			assertOrder(copy.getEntities().get(0), entity);
		}
		// An entity saved alone must load back from a String or a Reader and match its clone in
		// the same way.
		String entityXml = ERDiagramXML.INSTANCE.saveEntity(entity);
		assertOrder(ERDiagramXML.INSTANCE.loadEntity(entityXml), entity);
		assertOrder(ERDiagramXML.INSTANCE.loadEntity(new StringReader(entityXml)), entity);
		assertOrder(ERDiagramHelper.clone(entity), entity);
	}
}
