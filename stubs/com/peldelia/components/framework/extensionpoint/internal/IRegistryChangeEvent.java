/*
 * Stand-in for the platform's registry change event: the extensions that one change brought.
 */
package com.peldelia.components.framework.extensionpoint.internal;

public interface IRegistryChangeEvent {

	IExtensionDelta[] getExtensionDeltas();
}
