/*
 * Checks that a ColumnType set from the list "VARCHAR,,CHAR" reports VARCHAR as its type, accepts
 * each listed type in any letter case, and refuses an unlisted or empty name.
 */
package com.peldelia.cap.spi.dataset.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ColumnTypeTest {

	@Test
	void compatibleWithEachTypeOfTheList() {
		ColumnType type = new ColumnType();
		type.setColumnType("VARCHAR,,CHAR");
		assertEquals("VARCHAR", type.getColumnType());
		assertTrue(type.isCompatibled("VARCHAR"));
		assertTrue(type.isCompatibled("char"));
		assertFalse(type.isCompatibled("CLOB"));
		assertFalse(type.isCompatibled(""));
	}
}
