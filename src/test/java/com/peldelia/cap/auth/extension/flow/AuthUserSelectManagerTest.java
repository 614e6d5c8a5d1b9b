/*
 * Tests that AuthUserSelectManager loads user selects sorted by order, skips one whose order is
 * not a number, and looks selects up by their value field. Selects added to the registry after
 * loading show up both in the list and in the lookup by value.
 */
package com.peldelia.cap.auth.extension.flow;

import static org.junit.jupiter.api.Assertions.*;

import com.peldelia.cap.auth.extension.Loader;
import com.peldelia.components.framework.extensionpoint.ext.RegistryFactory;
import com.peldelia.components.framework.extensionpoint.impl.registry.ConfigurationElement;
import com.peldelia.components.framework.extensionpoint.impl.registry.Extension;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/** User selects from the declarations in src/test/resources/extensions.xml and added at run time. */
class AuthUserSelectManagerTest {

	@Test
	void userSelectsAreLoadedByOrderAndFollowTheRegistry() {
		AuthUserSelectManager users = AuthUserSelectManager.getInstance();
		// Constructed before load so that later registry additions reach the manager; the instance
		// is not kept.
		new Loader();
		users.load();
		// "ux" has order "x" and is skipped
		assertEquals(List.of("u1", "u2"), ids(users.getAuthUserSelects()));
		// The lookup goes by value, not by id: v2 finds the select u2 with its action.
		assertEquals("/u2.do", users.getAuthUserByValue("v2").getAction());
		// A value with no loaded select gives null rather than an exception.
		assertNull(users.getAuthUserByValue("vx"));

		RegistryFactory.getRegistry().addExtension(new Extension("new-user", AuthUserSelectManager.POINT_NAME,
				new ConfigurationElement("user-select", Map.of("id", "u0", "name", "User 0", "value", "v0", "order", "0"))));
		assertEquals(List.of("u0", "u1", "u2"), ids(users.getAuthUserSelects()));
		// The value lookup follows registry additions too, so v0 resolves to the new u0 without
		// another load call.
		assertEquals("u0", users.getAuthUserByValue("v0").getId());
	}

	private static List<String> ids(List<AuthUserSelect> selects) {
		return selects.stream().map(AuthUserSelect::getId).collect(Collectors.toList());
	}
}
