/*
 * Stand-in for the platform's extension implementation: an extension of one extension point with
 * its configuration elements.
 */
package com.peldelia.components.framework.extensionpoint.impl.registry;

import com.peldelia.components.framework.extensionpoint.IConfigurationElement;
import com.peldelia.components.framework.extensionpoint.IExtension;

public class Extension implements IExtension {

	private final String id;

	private final String pointId;

	private final IConfigurationElement[] elements;

	public Extension(String id, String pointId, IConfigurationElement... elements) {
		this.id = id;
		this.pointId = pointId;
		this.elements = elements.clone();
	}

	public IConfigurationElement[] getConfigurationElements() {
		return elements.clone();
	}

	public String getExtensionPointSimpleIdentifier() {
		return pointId;
	}

	@Override
	public String toString() {
		return id + "@" + pointId;
	}
}
