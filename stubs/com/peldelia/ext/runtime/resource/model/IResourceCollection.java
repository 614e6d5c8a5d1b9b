/*
 * Stand-in for the platform's resource collection: what changed in a contribution.
 */
package com.peldelia.ext.runtime.resource.model;

public interface IResourceCollection {

	IModelResource[] addedModel();

	IModelResource[] modifiedModel();

	IModelResource[] removedModel();
}
