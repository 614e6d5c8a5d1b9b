/*
 * Exercises ResourceRuntimeManager: it registers two menu trees, looks resources up by paths of
 * ids and types, replaces a root by registering a tree with the same id and type, and unregisters
 * roots. It also checks the change events a listener receives for each of these steps, and that
 * none arrive once the listener is removed.
 */
package com.peldelia.cap.management.resource.manager;

import static org.junit.jupiter.api.Assertions.*;

import com.eos.system.exception.EOSRuntimeException;
import com.peldelia.cap.management.resource.ExceptionCodes;
import com.peldelia.cap.management.resource.IManagedResource;
import com.peldelia.cap.management.resource.IResourceChangeEvent;
import com.peldelia.cap.management.resource.IResourceChangeListener;
import com.peldelia.cap.management.resource.TestResource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class ResourceRuntimeManagerTest {

	private final ResourceRuntimeManager manager = ResourceRuntimeManager.getInstance();

	/**
	 * Varargs helper that writes id and type path arrays inline.
	 */
	private static String[] a(String... s) {
		return s;
	}

	/** Two trees registered, looked up, replaced and unregistered; listeners see each change. */
	@Test
	void registersLooksUpAndTellsListeners() {
		List<IResourceChangeEvent> events = new ArrayList<IResourceChangeEvent>();
		// The method reference collects every delivered event in arrival order.
		IResourceChangeListener listener = events::add;
		manager.addResourceChangeListener(listener);

		TestResource f2 = new TestResource("f2", "function");
		TestResource m11 = new TestResource("m11", "menu", f2);
		TestResource f1 = new TestResource("f1", "function");
		TestResource m1 = new TestResource("m1", "menu", m11, f1);
		TestResource m2 = new TestResource("m2", "menu");
		manager.registerManagedResource(m1);
		manager.registerManagedResource(m2);

		assertSame(f2, manager.getManagedResource(a("m1", "m11", "f2"), a("menu", "menu", "function")));
		// A path must name every level: f2 sits under m11, not directly under m1, so this lookup
		// misses.
		assertNull(manager.getManagedResource(a("m1", "f2"), a("menu", "function")));
		assertEquals(Arrays.asList(m1, m2), manager.getRootManagedResourceListByType("menu"));
		assertEquals(Arrays.asList(m11, f1), manager.getChildrenManagedResourceList(a("m1"), a("menu")));
		assertEquals(Arrays.asList(m11), manager.getChildrenManagedResourceOfTypeList(a("m1"), a("menu")));
		assertArrayEquals(a("m1", "m11", "f2"), manager.getManagedResourceXpath("f2", "function"));
		// The xpath lookup needs both id and type to match; f2 was registered as a function, so
		// asking for it as a menu finds nothing.
		assertNull(manager.getManagedResourceXpath("f2", "menu"));

		// The same id and type again replaces the tree.
		TestResource m1b = new TestResource("m1", "menu", new TestResource("f1", "function"));
		manager.registerManagedResource(m1b);
		// The old m11 branch is gone after the replacement, since m1b has only f1 as child.
		assertNull(manager.getManagedResource(a("m1", "m11"), a("menu", "menu")));

		assertSame(m1b, manager.unRegisterManagedResource("m1", "menu"));
		// A second unregister of the same root finds nothing and returns null.
		assertNull(manager.unRegisterManagedResource("m1", "menu"));
		assertEquals(Arrays.asList(m2), manager.getRootManagedResourceListByType("menu"));

		// Two registrations, one replacement and one unregister give four events. Type 1 comes
		// with the first registrations (no old value), 3 with the replacement (old m1, new m1b)
		// and 2 with the unregister (old m1b, no new value).
		assertEquals(4, events.size());
		assertEvent(events.get(0), 1, null, m1);
		assertEvent(events.get(1), 1, null, m2);
		assertEvent(events.get(2), 3, m1, m1b);
		assertEvent(events.get(3), 2, m1b, null);

		manager.removeResourceChangeListener(listener);
		manager.unRegisterManagedResource("m2", "menu");
		// With the listener removed, unregistering m2 adds no event.
		assertEquals(4, events.size());
	}

	@Test
	void unregisterNeedsIdAndType() {
		// An id of a single space counts as missing and is rejected with its own error code, as is
		// a null type.
		EOSRuntimeException e = assertThrows(EOSRuntimeException.class, () -> manager.unRegisterManagedResource(" ", "menu"));
		assertEquals(ExceptionCodes.UNREGISTER_RESOURCE_ERROR_ID_NULL, e.getErrorCode());
		e = assertThrows(EOSRuntimeException.class, () -> manager.unRegisterManagedResource("m1", null));
		assertEquals(ExceptionCodes.UNREGISTER_RESOURCE_ERROR_TYPE_NULL, e.getErrorCode());
	}

	/**
	 * Old and new values are compared by identity, so the exact registered objects must come
	 * through in the event.
	 */
	private static void assertEvent(IResourceChangeEvent event, int type, IManagedResource oldValue,
			IManagedResource newValue) {
		assertEquals(type, event.getChangeType());
		assertSame(oldValue, event.getOldValue());
		assertSame(newValue, event.getNewValue());
	}
}
