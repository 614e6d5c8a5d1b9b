/*
 * Tests that AuthFlowTabManager loads tab pages from the registry sorted by order and skips a
 * declaration whose order is not a number. It also checks that pages added to the registry after
 * loading appear in the list.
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

/** Tab pages, declared and added at run time through Loader's listener. */
class AuthFlowTabManagerTest {

	@Test
	void tabPagesAreLoadedAndFollowTheRegistry() {
		AuthFlowTabManager tabs = AuthFlowTabManager.getInstance();
		// Made only for its side effect of hooking the listener to the registry; the object itself
		// is not kept.
		new Loader();
		// "tx" has order "x" and is skipped
		tabs.load();
		assertEquals(List.of("t1", "t2"), ids(tabs.getAuthTabPages()));

		// Orders 0 and 3 have to land before and after t1 and t2, so the result shows the pages
		// were merged by order rather than appended.
		RegistryFactory.getRegistry().addExtension(new Extension("new-tab", AuthFlowTabManager.POINT_NAME,
				new ConfigurationElement("tab-page", Map.of("id", "t0", "name", "Tab 0", "url", "/t0.jsp", "order", "0")),
				new ConfigurationElement("tab-page", Map.of("id", "t3", "name", "Tab 3", "url", "/t3.jsp", "order", "3"))));
		// No load call comes before this check: the listener alone brought the new pages in.
		assertEquals(List.of("t0", "t1", "t2", "t3"), ids(tabs.getAuthTabPages()));
	}

	private static List<String> ids(List<AuthTabPage> pages) {
		return pages.stream().map(AuthTabPage::getId).collect(Collectors.toList());
	}
}
