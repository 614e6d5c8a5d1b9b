/*
 * Stand-in for the platform's extension configuration element: one child element of an
 * extension in the declaration file, with its name and attributes.
 */
package com.peldelia.components.framework.extensionpoint;

public interface IConfigurationElement {

	String getName();

	/**
	 * @return the attribute's value, or null when the element has no such attribute.
	 */
	String getAttribute(String name);
}
