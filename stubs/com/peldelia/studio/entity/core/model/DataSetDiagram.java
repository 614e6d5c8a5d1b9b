/*
 * Stand-in for the studio's dataset diagram, the root object of a .dataset file.
 */
package com.peldelia.studio.entity.core.model;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public class DataSetDiagram extends MinimalEObjectImpl.Container {

	private String displayName;

	private String author;

	private final EList<EntityElement> nodes = new BasicEList<EntityElement>();

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public EList<EntityElement> getNodes() {
		return nodes;
	}
}
