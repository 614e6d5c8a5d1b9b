package com.peldelia.cap.impl.auth.rule;

import static org.junit.jupiter.api.Assertions.*;

import com.eos.common.connection.ConnectionHelper;
import com.peldelia.cap.management.resource.TestResource;
import com.peldelia.cap.management.resource.manager.ResourceRuntimeManager;
import com.peldelia.cap.spi.auth.rule.RuleResourcePrivilege;
import com.peldelia.cap.spi.auth.rule.RuleService;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

class RuleResourcePrivilegeResourceChangeListenerTest {

	private static final String[][] KEYS = { { "m1", "menu" }, { "m11", "menu" }, { "f2", "function" },
			{ "f1", "function" } };

	/** Privileges of resources that leave the managed tree are deleted. */
	@Test
	void deletesPrivilegesOfResourcesLeavingTheTree() throws Exception {
		RuleService rules = RuleService.INSTANCE;
		// The first privilege call brings up the privilege manager, which adds the listener.
		for (int i = 0; i < KEYS.length; i++) {
			RuleResourcePrivilege privilege = new RuleResourcePrivilege();
			privilege.setId("p" + i);
			privilege.setTenantId("default");
			privilege.setRuleId("r1");
			privilege.setResourceId(KEYS[i][0]);
			privilege.setResourceType(KEYS[i][1]);
			privilege.setState("1");
			rules.addPrivilege(privilege);
		}
		ResourceRuntimeManager manager = ResourceRuntimeManager.getInstance();
		manager.registerManagedResource(tree(true));
		assertCounts(1, 1, 1, 1);

		// Registered again without f1: only f1 has left the tree.
		manager.registerManagedResource(tree(false));
		assertCounts(1, 1, 1, 0);

		manager.unRegisterManagedResource("m1", "menu");
		assertCounts(0, 0, 0, 0);
		try (Connection conn = ConnectionHelper.getConnection("default");
				ResultSet rs = conn.createStatement().executeQuery("SELECT COUNT(*) FROM CAP_RULE_AUTH")) {
			rs.next();
			assertEquals(0, rs.getInt(1));
		}
	}

	private static TestResource tree(boolean withF1) {
		TestResource m11 = new TestResource("m11", "menu", new TestResource("f2", "function"));
		return withF1 ? new TestResource("m1", "menu", m11, new TestResource("f1", "function"))
				: new TestResource("m1", "menu", m11);
	}

	/**
	 * Privileges per key; an empty cache bucket is read again from the database, so a zero means
	 * none is left there either.
	 */
	private static void assertCounts(int... expected) {
		RuleResourcePrivilege[][] found = RuleService.INSTANCE.listPrivilegesByResourceKey(KEYS);
		int[] counts = new int[found.length];
		for (int i = 0; i < found.length; i++) {
			counts[i] = found[i].length;
		}
		assertArrayEquals(expected, counts);
	}
}
