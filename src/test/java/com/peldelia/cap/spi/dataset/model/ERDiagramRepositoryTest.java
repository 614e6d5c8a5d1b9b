/*
 * Tests the shared ERDiagramRepository singleton, where diagrams are registered by namespace and
 * their entities are looked up by qualified name. An entity of type P is found by getEntity, one
 * of type R is not. Because the singleton keeps its registrations from one test to the next, each
 * test uses namespaces of its own (com.a and com.b, or com.c).
 */
package com.peldelia.cap.spi.dataset.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.junit.jupiter.api.Test;

class ERDiagramRepositoryTest {

	private final ERDiagramRepository repo = ERDiagramRepository.INSTANCE;

	/** Entities whose names start with "R" get type R, the others P. */
	static ERDiagram diagram(String namespace, String... entityNames) {
		ERDiagram diagram = new ERDiagram();
		diagram.setNameSpace(namespace);
		for (String name : entityNames) {
			Entity entity = new Entity();
			entity.setName(name);
			entity.setEntityType(name.startsWith("R") ? "R" : "P");
			diagram.getEntities().add(entity);
		}
		return diagram;
	}

	@Test
	void addListGetAndDelete() {
		ERDiagram a = diagram("com.a", "Order", "Rel");
		ERDiagram b = diagram("com.b", "Order");
		repo.addERDiagram(a);
		repo.addERDiagram(b);
		assertSame(a.getEntities().get(0), repo.getEntity("com.a.Order"));
		assertEquals("com.a", repo.getEntity("com.a", "Order").getNameSpace());
		// "Rel" starts with R, so it has type R and getEntity does not find it.
		assertNull(repo.getEntity("com.a.Rel"));

		// A second diagram under a namespace already taken is refused; the first diagram stays and
		// none of the new entities are added.
		RuntimeException e = assertThrows(RuntimeException.class, () -> repo.addERDiagram(diagram("com.a", "Other")));
		assertEquals("A dataset of namespace 'com.a' is already registered.", e.getMessage());
		assertSame(a, repo.getERDiagram("com.a"));
		assertNull(repo.getEntity("com.a.Other"));

		assertEquals(List.of(b), repo.listERDiagrams(d -> d.getNameSpace().endsWith("b")));
		// A null filter lists every registered diagram, here a and b.
		assertEquals(2, repo.listERDiagrams(null).size());
		// Deleting returns the removed diagram and drops its entities from the lookup, while the
		// entities of b stay.
		assertSame(a, repo.deleteERDiagram("com.a"));
		assertNull(repo.getERDiagram("com.a"));
		assertNull(repo.getEntity("com.a.Order"));
		assertSame(b.getEntities().get(0), repo.getEntity("com.b.Order"));
	}

	@Test
	void twoEntitiesOfOneNameRollTheDiagramBack() {
		// The second Item fails the registration, and the checks below show that nothing of com.c
		// remains, neither the diagram nor the first Item.
		RuntimeException e = assertThrows(RuntimeException.class, () -> repo.addERDiagram(diagram("com.c", "Item", "Item")));
		assertEquals("An entity named 'com.c.Item' is already registered.", e.getMessage());
		assertNull(repo.getERDiagram("com.c"));
		assertNull(repo.getEntity("com.c.Item"));
	}
}
