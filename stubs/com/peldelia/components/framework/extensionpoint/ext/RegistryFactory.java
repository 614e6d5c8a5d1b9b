/*
 * Stand-in for the platform's registry factory: the one extension registry, filled from the
 * declaration file when it is first asked for (see DefaultExtensionPointConfigManager).
 */
package com.peldelia.components.framework.extensionpoint.ext;

import com.peldelia.components.framework.extensionpoint.impl.registry.ExtensionRegistry;

public class RegistryFactory {

	public static ExtensionRegistry getRegistry() {
		return DefaultExtensionPointConfigManager.INSTANCE.getRegistry();
	}
}
