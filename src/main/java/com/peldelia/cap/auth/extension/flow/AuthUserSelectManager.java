/*
 * A singleton registry of user-select options from the cap_authflow_userselect extension point.
 * Loading builds AuthUserSelect objects into a static set sorted by order and a static map keyed
 * by each element's value attribute. getAuthUserSelects copies the set into a static list on
 * demand, while getAuthUserByValue reads the map. All instance methods are synchronized on the
 * single instance.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class AuthUserSelectManager {
	
	public static String POINT_NAME = "cap_authflow_userselect";
	
	private Logger logger = TraceLoggerFactory.getLogger(AuthUserSelectManager.class);
	private static List<AuthUserSelect> userSelects = new ArrayList<AuthUserSelect>();
	private static Map<String, AuthUserSelect> userSelMap = new HashMap<String, AuthUserSelect>();
	private static AuthUserSelectManager INSTANCE = new AuthUserSelectManager();
	/**
	 * Equal orders count as duplicates, so the set drops a later option whose order is already
	 * present.
	 */
	private static Set<AuthUserSelect> userSets = new TreeSet<AuthUserSelect>(new Comparator<AuthUserSelect>() {
		
		@Override
		public int compare(AuthUserSelect user1, AuthUserSelect user2) {
			if (user1.getOrder() > user2.getOrder()) {
				return 1;
			} else if (user1.getOrder() < user2.getOrder()) {
				return -1;
			} else {
				return 0;
			}
		}
		
	});
	
	private AuthUserSelectManager() {
	}
	
	public static AuthUserSelectManager getInstance() {
		return INSTANCE;
	}
	
	/**
	 * Only this method clears all three collections before reading every extension of the point.
	 */
	public synchronized void load() {
		userSelects.clear();
		userSelMap.clear();
		userSets.clear();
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
		// Only the list is cleared here. The set and map keep entries from earlier calls until the
		// no-argument load runs.
		userSelects.clear();
		AuthUserSelect userSelect;
		int order = 0;
		String value = "";
		for (IConfigurationElement element : elements) {
			try {
				userSelect = new AuthUserSelect();
				userSelect.setId(element.getAttribute("id"));
				userSelect.setName(element.getAttribute("name"));
				value = element.getAttribute("value");
				userSelect.setValue(value);
				// A missing or non-numeric order throws here, so that element reaches neither the
				// set nor the map.
				order = Integer.parseInt(element.getAttribute("order"));
				userSelect.setOrder(order);
				userSelect.setAction(element.getAttribute("action"));
				userSets.add(userSelect);
				// The map entry is stored even when the set rejected the option for a repeated
				// order. A repeated value replaces the earlier entry; for example, two options
				// with value "a" leave only the second one in the map.
				userSelMap.put(value, userSelect);
			} catch (Exception e) {
				logger.error(e);
			}
		}
	}
	
	/**
	 * The set is copied while the list is empty, which every load leaves it.
	 */
	public synchronized List<AuthUserSelect> getAuthUserSelects() {
		if (userSelects.size() < 1) {
			userSelects.addAll(userSets);
		}
		return userSelects;
	}
	
	/**
	 * Returns null when no loaded option has this value.
	 */
	public synchronized AuthUserSelect getAuthUserByValue(String value) {
		return userSelMap.get(value);
	}
}
