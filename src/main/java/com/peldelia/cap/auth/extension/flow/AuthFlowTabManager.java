/*
 * A singleton that collects tab page definitions from the cap_authflow_tabpage extension point.
 * Both load methods turn configuration elements into AuthTabPage objects. These are kept in a
 * static set sorted by order, and getAuthTabPages copies that set into a static list on demand.
 * All state is static, and every public instance method is synchronized on the single instance.
 */
package com.peldelia.cap.auth.extension.flow;

import com.eos.runtime.core.TraceLoggerFactory;
import com.eos.system.logging.Logger;
import com.peldelia.components.framework.extensionpoint.IConfigurationElement;
import com.peldelia.components.framework.extensionpoint.IExtension;
import com.peldelia.components.framework.extensionpoint.IExtensionPoint;
import com.peldelia.components.framework.extensionpoint.ext.RegistryFactory;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class AuthFlowTabManager {
	
	public static String POINT_NAME = "cap_authflow_tabpage";
	private Logger logger = TraceLoggerFactory.getLogger(AuthFlowTabManager.class);
	private static List<AuthTabPage> tabPages = new ArrayList<AuthTabPage>();
	private static AuthFlowTabManager INSTANCE = new AuthFlowTabManager();
	/**
	 * Pages compare only by order, so a page whose order equals one already in the set is not
	 * added. For example, orders 2, 1, 2 keep two pages, listed as 1 then 2.
	 */
	private static Set<AuthTabPage> tabSets = new TreeSet<AuthTabPage>(new Comparator<AuthTabPage>() {
		@Override
		public int compare(AuthTabPage tab1, AuthTabPage tab2) {
			if (tab1.getOrder() > tab2.getOrder()) {
				return 1;
			} else if (tab1.getOrder() < tab2.getOrder()) {
				return -1;
			} else {
				return 0;
			}
		}
		
	});
	
	private AuthFlowTabManager() {
	}
	
	public static AuthFlowTabManager getInstance() {
		return INSTANCE;
	}
	
	/**
	 * A full reload: it clears both collections, then feeds each extension's elements to
	 * load(elements), whose pages accumulate in the set.
	 */
	public synchronized void load() {
		tabPages.clear();
		tabSets.clear();
		IExtensionPoint extensionPoint = RegistryFactory.getRegistry().getExtensionPoint(POINT_NAME);
		if (extensionPoint == null) {
			return;
		}
		IExtension[] extensions = extensionPoint.getExtensions();
		for (IExtension extension : extensions) {
			IConfigurationElement[] elements = extension.getConfigurationElements();
			load(elements);
		}
	}
	
	public synchronized void load(IConfigurationElement[] elements) {
		// Only the list is cleared here. The set keeps pages from earlier calls, so the next
		// getAuthTabPages rebuilds the list from the combined set.
		tabPages.clear();
		AuthTabPage tabPage;
		int order = 0;
		for (IConfigurationElement element : elements) {
			try {
				tabPage = new AuthTabPage();
				tabPage.setId(element.getAttribute("id"));
				tabPage.setName(element.getAttribute("name"));
				tabPage.setUrl(element.getAttribute("url"));
				// A missing or non-numeric order throws here; the catch logs it and the element is
				// skipped.
				order = Integer.parseInt(element.getAttribute("order"));
				tabPage.setOrder(order);
				tabSets.add(tabPage);
			} catch (Exception e) {
				logger.error(e);
			}
		}
	}
	
	/**
	 * The sorted set is copied while the list is empty, which every load leaves it, and the shared
	 * list itself is returned.
	 */
	public synchronized List<AuthTabPage> getAuthTabPages() {
		if (tabPages.size() < 1) {
			tabPages.addAll(tabSets);
		}
		return tabPages;
	}
}
