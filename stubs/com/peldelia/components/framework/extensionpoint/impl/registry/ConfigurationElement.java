/*
 * Stand-in for the platform's configuration element implementation: an element name and its
 * attributes, as the declaration file or a caller gives them.
 */
package com.peldelia.components.framework.extensionpoint.impl.registry;

import com.peldelia.components.framework.extensionpoint.IConfigurationElement;

import java.util.LinkedHashMap;
import java.util.Map;

public class ConfigurationElement implements IConfigurationElement {

	private final String name;

	private final Map<String, String> attributes;

	public ConfigurationElement(String name, Map<String, String> attributes) {
		this.name = name;
		this.attributes = new LinkedHashMap<String, String>(attributes);
	}

	public String getName() {
		return name;
	}

	public String getAttribute(String name) {
		return attributes.get(name);
	}

	/**
	 * The element's name and attributes, e.g. <code>rule-type{type=t1, order=2}</code>.
	 */
	@Override
	public String toString() {
		return name + attributes;
	}
}
