/*
 * Checks that TenantManager.getCurrentTenantID and AbstractTenant.getTenantID read the tenant from
 * the user object bound to the current data context. When no such user object is set, or its
 * TENANT_ID is empty, both return "default".
 */
package com.peldelia.cap;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.eos.data.datacontext.DataContextManager;
import com.peldelia.cap.party.AbstractTenant;

import java.util.Map;

import org.junit.jupiter.api.Test;

class TenantManagerTest {

	@Test
	void tenantOfTheUserBoundToTheThread() {
		AbstractTenant tenant = new AbstractTenant() {
		};
		assertEquals("default", TenantManager.getCurrentTenantID());

		// Map.get, passed as a method reference, acts as the user object, so its lookup of
		// TENANT_ID yields "t1".
		DataContextManager.current().getMUODataContext().setUserObject(Map.of("TENANT_ID", "t1")::get);
		assertEquals("t1", TenantManager.getCurrentTenantID());
		assertEquals("t1", tenant.getTenantID());

		// An empty tenant ID counts as unset, so the tenant falls back to "default".
		DataContextManager.current().getMUODataContext().setUserObject(Map.of("TENANT_ID", "")::get);
		assertEquals("default", tenant.getTenantID());
	}
}
