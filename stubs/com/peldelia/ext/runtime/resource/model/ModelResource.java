/*
 * Stand-in for the platform's model resource: a file of a contribution and its URI relative to the
 * contribution root.
 */
package com.peldelia.ext.runtime.resource.model;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class ModelResource implements IModelResource {

	private final File file;

	private final String uri;

	public ModelResource(File file, String uri) {
		this.file = file;
		this.uri = uri;
	}

	public String getPath() {
		return file.getPath();
	}

	public String getURI() {
		return uri;
	}

	public URL getURL() {
		try {
			return file.toURI().toURL();
		} catch (MalformedURLException e) {
			throw new IllegalStateException(e);
		}
	}
}
