package com.peldelia.cap.impl.dataset.service.loader;

import com.peldelia.cap.impl.dataset.compile.StudioModel2CapModel;
import com.peldelia.cap.spi.dataset.model.ERDiagram;
import com.peldelia.ext.runtime.resource.model.IModelResource;

/**
 * Parses a dataset resource through StudioModel2CapModel, using a namespace derived from the
 * resource URI.
 */
public class StudioDatasetModelLoader extends AbstractDatasetModelLoader {

	protected ERDiagram load(IModelResource resource) throws Throwable {
		String uriToUse = resource.getURI().replace('/', '.').replace('\\', '.');
		// For example, URI a/b/c.dataset becomes a.b.c.dataset and then the namespace a.b.c. A URI
		// with no dot or separator gives -1 here, and the thrown exception is logged by the base
		// loader.
		String namespace = uriToUse.substring(0, uriToUse.lastIndexOf("."));
		logger.info("Will parse dataset '" + resource.getPath() + "' using namespace '" + namespace + "'.");
		return new StudioModel2CapModel(namespace, resource.getPath()).getCapDiagram();
	}

}
