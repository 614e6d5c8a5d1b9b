package com.peldelia.cap.auth.extension.flow;

import static org.junit.jupiter.api.Assertions.*;

import com.peldelia.cap.auth.extension.Loader;
import com.peldelia.components.framework.extensionpoint.ext.RegistryFactory;
import com.peldelia.components.framework.extensionpoint.impl.registry.ConfigurationElement;
import com.peldelia.components.framework.extensionpoint.impl.registry.Extension;
import com.peldelia.components.framework.extensionpoint.impl.registry.ExtensionRegistry;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/** J4: tab pages, declared and added at run time through Loader's listener. */
class AuthFlowTabManagerTest {

	@Test
	void tabPagesAreLoadedAndFollowTheRegistry() {
		AuthFlowTabManager tabs = AuthFlowTabManager.getInstance();
		new Loader();
		ExtensionRegistry registry = RegistryFactory.getRegistry();
		registry.addExtension(new Extension("new-tab", AuthFlowTabManager.POINT_NAME, new ConfigurationElement(
				"tab-page", Map.of("id", "t3", "name", "Tab 3", "url", "/t3.jsp", "order", "3"))));
		registry.addExtension(new Extension("new-user", AuthUserSelectManager.POINT_NAME, new ConfigurationElement(
				"user-select", Map.of("id", "u3", "name", "User 3", "value", "v3", "order", "3"))));

		// nothing loaded before: only the listener brought these
		assertEquals(List.of("t3"), ids(tabs.getAuthTabPages()));
		assertEquals("u3", AuthUserSelectManager.getInstance().getAuthUserByValue("v3").getId());

		// "tx" has order "x" and is skipped
		tabs.load();
		assertEquals(List.of("t1", "t2", "t3"), ids(tabs.getAuthTabPages()));
	}

	private static List<String> ids(List<AuthTabPage> pages) {
		return pages.stream().map(AuthTabPage::getId).collect(Collectors.toList());
	}
}
