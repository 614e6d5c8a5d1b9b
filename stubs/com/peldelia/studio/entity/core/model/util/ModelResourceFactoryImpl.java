/*
 * Stand-in for the studio's resource factory of .dataset files: makes the resource that reads one
 * (ModelResourceImpl).
 */
package com.peldelia.studio.entity.core.model.util;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceFactoryImpl;

public class ModelResourceFactoryImpl extends ResourceFactoryImpl {

	@Override
	public Resource createResource(URI uri) {
		return new ModelResourceImpl(uri);
	}
}
