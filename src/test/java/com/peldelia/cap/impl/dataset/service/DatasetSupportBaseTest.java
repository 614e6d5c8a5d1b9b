/*
 * Tests DatasetSupportBase against the orders dataset, which StudioModel2CapModel compiles and
 * which is added once, before all tests, to the shared ERDiagramRepository. The tests cover
 * finding a diagram and its entities by qualified or short name, and the flattened property list
 * that descends through associations, with and without a filter. They also cover the entity type
 * EntityInfo derives, including the messages for an unknown entity and an illegal type.
 */
package com.peldelia.cap.impl.dataset.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.peldelia.cap.impl.dataset.compile.StudioModel2CapModel;
import com.peldelia.cap.spi.dataset.model.ERDiagramRepository;
import com.peldelia.cap.spi.dataset.model.Entity;
import com.peldelia.cap.spi.dataset.service.EntityInfo;
import com.peldelia.cap.spi.dataset.service.PropertyInfo;

import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DatasetSupportBaseTest {

	private static final String NS = "com.shop.orders";

	private final DatasetSupportBase support = new DatasetSupportBase();

	@BeforeAll
	static void addOrders() throws Exception {
		// The classpath URL is turned into a file system path because the compiler takes a path
		// string.
		String path = Path.of(DatasetSupportBaseTest.class.getResource("/dataset/orders.dataset").toURI()).toString();
		// The repository is a single shared instance, so this diagram stays visible to every later
		// test in the same JVM.
		ERDiagramRepository.INSTANCE.addERDiagram(new StudioModel2CapModel(NS, path).getCapDiagram());
	}

	private static List<String> names(List<PropertyInfo> properties) {
		return properties.stream().map(PropertyInfo::getHierarchialName).collect(Collectors.toList());
	}

	@Test
	void datasetAndEntities() {
		assertEquals(NS, support.getDataset(NS).getNameSpace());
		// The qualified name works here, and the short name Customer works in getEntity below;
		// both are resolved within NS.
		assertTrue(support.entityIsExist(NS, "com.shop.orders.Order"));
		assertFalse(support.entityIsExist(NS, "Nobody"));
		assertEquals("T_CUSTOMER", support.getEntity(NS, "Customer").getTableName());
	}

	@Test
	void propertiesThroughAssociations() {
		// FK columns of N1 associations are left out; Customer is entered once more by its self N1 association
		List<PropertyInfo> all = support.listProperties(NS, "Order", null);
		// Descent stops after Customer appears a second time: customer.referrer.referrer and the
		// 1N properties customer.orders and customer.referrer.orders are listed but not opened.
		assertEquals(List.of("id", "amount", "customer", "customer.id", "customer.name", "customer.orders",
				"customer.referrer", "customer.referrer.id", "customer.referrer.name", "customer.referrer.orders",
				"customer.referrer.referrer"), names(all));
		// Index 2 is customer and index 4 is customer.name in the list above.
		PropertyInfo customer = all.get(2);
		PropertyInfo name = all.get(4);
		assertEquals(List.of(true, "com.shop.orders.Customer", PropertyInfo.ASSOCIATIONTYPE_UN1),
				List.of(customer.isAssocationProperty(), customer.getTypeName(), customer.getAssociationType()));
		// One association step gives level 1, and the container is the associated entity's
		// qualified name, not Order's.
		assertEquals(List.of(1, "com.shop.orders.Customer", "Name", false),
				List.of(name.getHierarchialLevel(), name.getContainerQName(), name.getDisplayName(), name.isAssocationProperty()));

		// The predicate is applied to each property; keeping plain properties at level 0 leaves
		// only Order's own id and amount.
		assertEquals(List.of("id", "amount"), names(support.listProperties(NS, "Order",
				p -> !p.isAssocationProperty() && p.getHierarchialLevel() == 0)));
		// The message names the entity by its qualified name, built from NS and the short name
		// given.
		RuntimeException e = assertThrows(RuntimeException.class, () -> support.listProperties(NS, "Nobody", null));
		assertEquals("No entity named 'com.shop.orders.Nobody' was found.", e.getMessage());
	}

	@Test
	void entityInfoOfEachType() {
		assertEquals(EntityInfo.ENTITY_TYPE_P, new EntityInfo(support.getEntity(NS, "Order")).getEntityType());
		assertEquals(EntityInfo.ENTITY_TYPE_Q, new EntityInfo(support.getEntity(NS, "OrderView")).getEntityType());
		Entity link = new Entity();
		link.setNameSpace(NS);
		link.setName("Link");
		link.setEntityType("R");
		// R is checked on an entity built by hand, with namespace and name only, so EntityInfo
		// needs no fields or table for it.
		assertEquals(EntityInfo.ENTITY_TYPE_R, new EntityInfo(link).getEntityType());
		link.setEntityType("N");
		// The illegal type is rejected when the EntityInfo is constructed, not when its type is
		// first read.
		RuntimeException e = assertThrows(RuntimeException.class, () -> new EntityInfo(link));
		assertEquals("'com.shop.orders.Link' has the illegal type 'N'.", e.getMessage());
	}
}
