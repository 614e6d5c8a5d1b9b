/*
 * Applies a resource collection's added, modified and removed model files to the shared
 * ERDiagramRepository, using the subclass's load(resource) to parse each file into an ERDiagram.
 * path_namespace_map remembers which namespace each path produced, so later updates and removals
 * delete the right diagram. The whole call does nothing while NotifyState marks the current thread
 * as notifying. A failure on one added or updated resource is logged and does not stop the rest.
 */
package com.peldelia.cap.impl.dataset.service.loader;

import com.eos.runtime.core.TraceLoggerFactory;
import com.eos.system.logging.Logger;
import com.peldelia.cap.impl.dataset.service.NotifyState;
import com.peldelia.cap.spi.dataset.model.ERDiagram;
import com.peldelia.cap.spi.dataset.model.ERDiagramRepository;
import com.peldelia.ext.runtime.resource.loader.IModelLoader;
import com.peldelia.ext.runtime.resource.model.IModelResource;
import com.peldelia.ext.runtime.resource.model.IResourceCollection;

import java.util.HashMap;
import java.util.Map;

abstract public class AbstractDatasetModelLoader implements IModelLoader {
	
	protected Logger logger = TraceLoggerFactory.getLogger(this.getClass());
	
	public boolean isSupportLazyLoading() {
		return false;
	}

	/**
	 * A path gets an entry only after its diagram was added successfully.
	 */
	private Map<String, String> path_namespace_map = new HashMap<String, String>();
	
	public void load(IResourceCollection modelResources) {
		// Skips every change while this thread is flagged as notifying in NotifyState.
		if (NotifyState.isNotifying()) {
			return;
		}
		IModelResource[] addedResources = modelResources.addedModel();
		IModelResource[] updatedResources = modelResources.modifiedModel();
		IModelResource[] removedResources = modelResources.removedModel();

		for (IModelResource resource : addedResources) {
			try {
				long start = System.currentTimeMillis();
				// If parsing throws, nothing is added to the repository and no path is recorded.
				ERDiagram diagram = load(resource);
				ERDiagramRepository.INSTANCE.addERDiagram(diagram);
				path_namespace_map.put(resource.getPath(), diagram.getNameSpace());
				long end = System.currentTimeMillis();
				if (logger.isInfoEnabled()) {
					logger.info("Loaded resource: " + resource.getURL() + ". Time: " + (end-start));
				}
			} catch (Throwable e) {
				if (logger.isErrorEnabled()) {
					logger.error("Loading resource: " + resource.getURL() + " error. ", e);
				}
			}
		}
		for (IModelResource resource : updatedResources) {
			try {
				long start = System.currentTimeMillis();
				// Parsing comes first, so a parse failure leaves the old diagram in place. The old
				// namespace, if the path had one, is deleted before adding, which also covers a file
				// whose namespace changed.
				ERDiagram diagram = load(resource);
				String oldNamespace = path_namespace_map.remove(resource.getPath());
				if (oldNamespace != null) {
					ERDiagramRepository.INSTANCE.deleteERDiagram(oldNamespace);
				}
				ERDiagramRepository.INSTANCE.addERDiagram(diagram);
				path_namespace_map.put(resource.getPath(), diagram.getNameSpace());
				long end = System.currentTimeMillis();
				if (logger.isInfoEnabled()) {
					logger.info("Updated resource: " + resource.getURL() + ". Time: " + (end-start));
				}
			} catch (Throwable e) {
				if (logger.isErrorEnabled()) {
					logger.error("Updating resource: " + resource.getURL() + " error. ", e);
				}
			}
		}
		// Removing a path that never loaded successfully finds no namespace and is ignored.
		for (IModelResource resource : removedResources) {
			String namespace = path_namespace_map.remove(resource.getPath());
			if (namespace != null) {
				ERDiagramRepository.INSTANCE.deleteERDiagram(namespace);
				if (logger.isTraceEnabled()) {
					logger.trace("Removed resource: " + resource.getURL());
				}
			}
		}
	}

	/**
	 * Parses one resource into a diagram; any Throwable is caught and logged by the loops above.
	 */
	abstract protected ERDiagram load(IModelResource resource) throws Throwable;
}
