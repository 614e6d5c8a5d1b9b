/*
 * Stand-in for the platform's extension delta: one extension that changed in the registry.
 */
package com.peldelia.components.framework.extensionpoint.internal;

import com.peldelia.components.framework.extensionpoint.IExtension;

public interface IExtensionDelta {

	IExtension getExtension();
}
