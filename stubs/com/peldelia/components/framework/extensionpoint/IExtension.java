/*
 * Stand-in for the platform's extension: the configuration elements that one extension declares
 * for an extension point.
 */
package com.peldelia.components.framework.extensionpoint;

public interface IExtension {

	IConfigurationElement[] getConfigurationElements();

	/**
	 * @return the id of the extension point this extension belongs to.
	 */
	String getExtensionPointSimpleIdentifier();
}
