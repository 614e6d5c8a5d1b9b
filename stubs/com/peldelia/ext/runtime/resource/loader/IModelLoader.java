/*
 * Stand-in for the platform's model loader contract: the platform hands each loader the
 * resources of its kind that were added, modified or removed.
 */
package com.peldelia.ext.runtime.resource.loader;

import com.peldelia.ext.runtime.resource.model.IResourceCollection;

public interface IModelLoader {

	void load(IResourceCollection resources);

	boolean isSupportLazyLoading();
}
