/*
 * A model loader whose only work happens when the class is initialized. It then registers an
 * AuthModelListener with the extension registry, so later registry changes reach the flow
 * managers. load does nothing, and lazy loading is reported as unsupported.
 */
package com.peldelia.cap.auth.extension;

import com.peldelia.components.framework.extensionpoint.ext.DefaultExtensionPointConfigManager;
import com.peldelia.components.framework.extensionpoint.ext.RegistryFactory;
import com.peldelia.components.framework.extensionpoint.impl.registry.ExtensionRegistry;
import com.peldelia.ext.runtime.resource.loader.IModelLoader;
import com.peldelia.ext.runtime.resource.model.IResourceCollection;

public class Loader implements  IModelLoader{
	
	static {
		//当调用该实例方法时触发DefaultExtensionPointConfigManager的类初始化
		DefaultExtensionPointConfigManager.INSTANCE.toString();
		// The cast requires the registry to be an ExtensionRegistry, because the listener is added
		// through that type.
		ExtensionRegistry extensionRegistry = (ExtensionRegistry) (RegistryFactory
				.getRegistry());
		extensionRegistry.addRegistryChangeListener(new AuthModelListener());
	}

	public void load(IResourceCollection modelResources) {
	}

	public boolean isSupportLazyLoading() {
		return false;
	}

}
