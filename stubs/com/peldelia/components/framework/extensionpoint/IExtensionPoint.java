/*
 * Stand-in for the platform's extension point: the extensions that the registry holds for it.
 */
package com.peldelia.components.framework.extensionpoint;

public interface IExtensionPoint {

	IExtension[] getExtensions();
}
