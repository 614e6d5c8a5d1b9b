/*
 * Stand-in for the platform's registry change listener, told of each extension added at run time.
 */
package com.peldelia.components.framework.extensionpoint.internal;

public interface IRegistryChangeListener {

	void registryChanged(IRegistryChangeEvent event);
}
