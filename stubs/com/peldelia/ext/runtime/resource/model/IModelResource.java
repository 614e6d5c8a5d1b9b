/*
 * Stand-in for the platform's model resource: a file of a contribution.
 */
package com.peldelia.ext.runtime.resource.model;

import java.net.URL;

public interface IModelResource {

	/** The path of the file. */
	String getPath();

	/** The URI of the file relative to the contribution root, such as "com/x/orders.dataset". */
	String getURI();

	URL getURL();
}
