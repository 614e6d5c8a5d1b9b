/*
 * Drives StudioDatasetModelLoader through dataset files that are added, modified and removed in a
 * temporary directory, and checks the shared ERDiagramRepository after each load. A file that
 * fails to parse is logged at SEVERE and leaves no diagram, while the other files in the same
 * batch still load. A modified file replaces its whole diagram. A removal is not applied while
 * NotifyState is set, and is applied once it is cleared.
 */
package com.peldelia.cap.impl.dataset.service.loader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.peldelia.cap.impl.dataset.service.NotifyState;
import com.peldelia.cap.spi.dataset.model.Associate;
import com.peldelia.cap.spi.dataset.model.ERDiagram;
import com.peldelia.cap.spi.dataset.model.ERDiagramRepository;
import com.peldelia.cap.spi.dataset.model.Entity;
import com.peldelia.cap.spi.dataset.model.Field;
import com.peldelia.ext.runtime.resource.model.IModelResource;
import com.peldelia.ext.runtime.resource.model.ModelResource;
import com.peldelia.ext.runtime.resource.model.ResourceCollection;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StudioDatasetModelLoaderTest {

	/**
	 * The empty group for the ResourceCollection slots a step does not use; it can be shared
	 * because it is never filled.
	 */
	private static final IModelResource[] NONE = {};

	@TempDir
	Path dir;

	private final ERDiagramRepository repo = ERDiagramRepository.INSTANCE;

	/**
	 * Copies into the temporary directory so the test can overwrite files freely; the URI, not the
	 * file, gives the namespace, so com/shop/orders.dataset becomes com.shop.orders.
	 */
	private ModelResource copy(String file, String uri) throws Exception {
		Path target = dir.resolve(file);
		Files.copy(Path.of(getClass().getResource("/dataset/" + file).toURI()), target);
		return new ModelResource(target.toFile(), uri);
	}

	@Test
	void datasetFilesAddedModifiedAndRemoved() throws Exception {
		StudioDatasetModelLoader loader = new StudioDatasetModelLoader();
		ModelResource orders = copy("orders.dataset", "com/shop/orders.dataset");
		ModelResource notes = copy("notes.dataset", "com/shop/notes.dataset");
		// Truncated XML, so parsing this file has to fail.
		Path brokenFile = Files.writeString(dir.resolve("broken.dataset"), "<diagram><entity id=");
		ModelResource broken = new ModelResource(brokenFile.toFile(), "com/shop/broken.dataset");
		List<LogRecord> errors = new ArrayList<>();
		// Counts SEVERE records on the loader's logger, one for each file that could not be
		// loaded.
		Logger.getLogger(StudioDatasetModelLoader.class.getName()).addHandler(new Handler() {
			public void publish(LogRecord r) {
				if (r.getLevel() == Level.SEVERE) {
					errors.add(r);
				}
			}
			public void flush() {
			}
			public void close() {
			}
		});

		// The unreadable file comes first in the batch, so the check below shows that its failure
		// does not stop orders and notes from loading.
		loader.load(new ResourceCollection(new IModelResource[] { broken, orders, notes }, NONE, NONE));
		assertEquals(1, errors.size());
		assertNull(repo.getERDiagram("com.shop.broken"));
		ERDiagram diagram = repo.getERDiagram("com.shop.orders");
		// The diagram's path is the copied file's path from the resource, not the classpath
		// original.
		assertEquals(List.of("Orders", "tester", 2, orders.getPath()), List.of(diagram.getLabelName(),
				diagram.getCreateUser(), diagram.getFileType(), diagram.getPath()));
		Entity order = repo.getEntity("com.shop.orders.Order");
		// Fields keep the order of the file: index 1 is amount and index 2 is the column that
		// holds the key of the associated customer.
		Field amount = order.getFields().get(1);
		Field customerId = order.getFields().get(2);
		assertEquals(List.of("P", "T_ORDER", 8, "BIGINT", "P"), List.of(order.getEntityType(), order.getTableName(),
				amount.getPrecision(), customerId.getColumnType(), customerId.getPersistType()));
		Associate n1 = order.getAssociates().get(0);
		// The N1 side sits on Order and leads to Customer from CUSTOMER_ID to ID; Customer carries
		// the matching 1N association checked next.
		assertEquals(List.of("N1", "com.shop.orders.Order", "com.shop.orders.Customer", "customer", "T_ORDER",
				"T_CUSTOMER", "CUSTOMER_ID", "ID"), List.of(n1.getAssociateType(), n1.getSrcEntityName(),
				n1.getDestEntityName(), n1.getDestIdInSrc(), n1.getSrcTableName(), n1.getDestTableName(),
				n1.getAssociateFields().get(0).getSrcColumnName(), n1.getAssociateFields().get(0).getDestColumnName()));
		assertEquals("1N", repo.getEntity("com.shop.orders.Customer").getAssociates().get(0).getAssociateType());
		Entity view = repo.getEntity("com.shop.orders.OrderView");
		Field orderId = view.getFields().get(0);
		// A query entity keeps both its SQL and its view, and even its key field has persist type
		// N.
		assertEquals(List.of("Q", "select * from T_ORDER", "V_ORDER", true, "N"), List.of(view.getEntityType(),
				view.getQuerysql(), view.getQueryView(), orderId.getPrimaryKey(), orderId.getPersistType()));
		assertEquals("N", repo.getEntity("com.shop.notes.Note").getEntityType());

		// the broken file, fixed, arrives as modified
		Files.copy(Path.of(notes.getPath()), brokenFile, StandardCopyOption.REPLACE_EXISTING);
		// Only the modified slot is filled; no new error is logged, and the notes content now
		// appears under the namespace from this file's URI, com.shop.broken.
		loader.load(new ResourceCollection(NONE, new IModelResource[] { broken }, NONE));
		assertEquals(1, errors.size());
		assertNotNull(repo.getEntity("com.shop.broken.Note"));

		// the orders file now holds the notes: its diagram is replaced
		Files.copy(Path.of(notes.getPath()), Path.of(orders.getPath()), StandardCopyOption.REPLACE_EXISTING);
		loader.load(new ResourceCollection(NONE, new IModelResource[] { orders }, NONE));
		// The old entities are dropped rather than merged: Order is gone and Note now sits under
		// com.shop.orders.
		assertNull(repo.getEntity("com.shop.orders.Order"));
		assertNotNull(repo.getEntity("com.shop.orders.Note"));

		ResourceCollection notesRemoved = new ResourceCollection(NONE, NONE, new IModelResource[] { notes });
		// While notifying is set, the removal is not applied, so the notes diagram is still there
		// afterwards.
		NotifyState.setNotifying();
		loader.load(notesRemoved);
		NotifyState.unsetNotifying();
		assertNotNull(repo.getERDiagram("com.shop.notes"));
		// The same removal, loaded after notifying is cleared, deletes the diagram and its
		// entities from the repository.
		loader.load(notesRemoved);
		assertNull(repo.getERDiagram("com.shop.notes"));
		assertNull(repo.getEntity("com.shop.notes.Note"));
	}
}
