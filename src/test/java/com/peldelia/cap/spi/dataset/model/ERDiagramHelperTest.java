/*
 * Exercises the static name functions of ERDiagramHelper: joining and splitting dotted entity
 * names and namespaces, and converting between upper snake-case column or table names and
 * camel-case field or entity names.
 */
package com.peldelia.cap.spi.dataset.model;

import static com.peldelia.cap.spi.dataset.model.ERDiagramHelper.*;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class ERDiagramHelperTest {

	@Test
	void qualifiedAndShortNames() {
		assertEquals("com.a.Order", getEntityQName("com.a", "Order"));
		// A blank namespace gives the short name alone.
		assertEquals("Order", getEntityQName(" ", "Order"));
		// A short name that already holds a dot is refused, not qualified a second time.
		RuntimeException e = assertThrows(RuntimeException.class, () -> getEntityQName("com.a", "x.Order"));
		assertEquals("The entity short name 'x.Order' must not contain a dot.", e.getMessage());
		assertEquals("Order", getEntitySName("com.a.Order"));
		assertEquals("Order", getEntitySName("Order"));
		assertEquals("com.a", getEntityNamespace("com.a.Order"));
		assertEquals("", getEntityNamespace("Order"));
		// Only the second and third arguments show in the result; the first, "app", is left out.
		assertEquals("mod.ds", getNamespace("app", "mod", "ds"));
		assertArrayEquals(new String[] { "com.a", "b" }, splitNamespace("com.a.b"));
		// Unlike getEntityNamespace, which gives "" for a dotless name, splitNamespace gives null
		// as its first part.
		assertArrayEquals(new String[] { null, "b" }, splitNamespace("b"));
		e = assertThrows(RuntimeException.class, () -> getEntitySName(" "));
		assertEquals("The argument 'qname' must not be blank.", e.getMessage());
	}

	@Test
	void columnFieldTableAndEntityNames() {
		assertEquals("orderItemId", columnNameToFieldName("ORDER_ITEM_ID"));
		assertEquals("ORDER_ITEM_ID", fieldNameToColumnName("orderItemId"));
		assertEquals("ObjectType", tableNameToEntityName("OBJECT_TYPE"));
		assertEquals("OBJECT_TYPE", entityNameToTableName("ObjectType"));
	}
}
