/*
 * Stand-in for the platform's extension registry: extensions kept by extension point id, and the
 * platform's call that adds an extension at run time and tells the registry change listeners.
 */
package com.peldelia.components.framework.extensionpoint.impl.registry;

import com.peldelia.components.framework.extensionpoint.IExtension;
import com.peldelia.components.framework.extensionpoint.IExtensionPoint;
import com.peldelia.components.framework.extensionpoint.internal.IExtensionDelta;
import com.peldelia.components.framework.extensionpoint.internal.IRegistryChangeEvent;
import com.peldelia.components.framework.extensionpoint.internal.IRegistryChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ExtensionRegistry {

	private final Map<String, List<IExtension>> points = new HashMap<String, List<IExtension>>();

	private final List<IRegistryChangeListener> listeners = new CopyOnWriteArrayList<IRegistryChangeListener>();

	/**
	 * Declares an extension point that has no extensions yet; one already known is kept.
	 */
	public synchronized void addExtensionPoint(String pointId) {
		points.computeIfAbsent(pointId, id -> new ArrayList<IExtension>());
	}

	/**
	 * @return the point with the extensions it holds at each call, or null for a point that is
	 *         neither declared nor named by an extension.
	 */
	public synchronized IExtensionPoint getExtensionPoint(String pointId) {
		List<IExtension> extensions = points.get(pointId);
		if (extensions == null) {
			return null;
		}
		return () -> {
			synchronized (this) {
				return extensions.toArray(new IExtension[extensions.size()]);
			}
		};
	}

	public void addRegistryChangeListener(IRegistryChangeListener listener) {
		listeners.add(listener);
	}

	/**
	 * Adds an extension under its point (declaring the point if needed), then tells each listener
	 * through an event whose one delta holds the extension.
	 */
	public void addExtension(IExtension extension) {
		synchronized (this) {
			points.computeIfAbsent(extension.getExtensionPointSimpleIdentifier(), id -> new ArrayList<IExtension>())
					.add(extension);
		}
		IExtensionDelta delta = () -> extension;
		IRegistryChangeEvent event = () -> new IExtensionDelta[] { delta };
		for (IRegistryChangeListener listener : listeners) {
			listener.registryChanged(event);
		}
	}
}
