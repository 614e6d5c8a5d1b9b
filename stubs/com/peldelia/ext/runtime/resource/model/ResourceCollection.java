/*
 * Stand-in for the platform's resource collection: the files of a contribution that were added,
 * modified or removed, as the platform hands them to a model loader.
 */
package com.peldelia.ext.runtime.resource.model;

public class ResourceCollection implements IResourceCollection {

	private final IModelResource[] added;

	private final IModelResource[] modified;

	private final IModelResource[] removed;

	public ResourceCollection(IModelResource[] added, IModelResource[] modified, IModelResource[] removed) {
		this.added = added;
		this.modified = modified;
		this.removed = removed;
	}

	public IModelResource[] addedModel() {
		return added;
	}

	public IModelResource[] modifiedModel() {
		return modified;
	}

	public IModelResource[] removedModel() {
		return removed;
	}
}
