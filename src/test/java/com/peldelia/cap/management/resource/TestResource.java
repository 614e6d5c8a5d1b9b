/*
 * A test tree node: the constructor records the given children and sets each child's parent to the
 * new node. Trees are therefore built bottom-up, passing finished children to their parent's
 * constructor. Equality and hashing both go by type and id, so two separately built nodes with the
 * same pair compare equal.
 */
package com.peldelia.cap.management.resource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The tests' managed resource: a node of a tree, equal to another when id and type are.
 */
public class TestResource implements IManagedResource {

	private final String id;
	private final String type;
	private final List<IManagedResource> children;
	private IManagedResource parent;

	public TestResource(String id, String type, TestResource... children) {
		this.id = id;
		this.type = type;
		this.children = new ArrayList<IManagedResource>(Arrays.asList(children));
		for (TestResource child : children) {
			child.parent = this;
		}
	}

	public String getResourceID() {
		return id;
	}

	public String getResourceType() {
		return type;
	}

	public IManagedResource getParent() {
		return parent;
	}

	public boolean hasChildren() {
		return !children.isEmpty();
	}

	public List<IManagedResource> getChildren() {
		return children;
	}

	public List<IManagedResource> getChildrenOfType(String type) {
		List<IManagedResource> result = new ArrayList<IManagedResource>();
		for (IManagedResource child : children) {
			if (child.getResourceType().equals(type)) {
				result.add(child);
			}
		}
		return result;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof IManagedResource && id.equals(((IManagedResource) o).getResourceID())
				&& type.equals(((IManagedResource) o).getResourceType());
	}

	@Override
	public int hashCode() {
		// Joining type and id with '#' keeps the hash in step with equals, which compares the same
		// two fields.
		return (type + "#" + id).hashCode();
	}
}
