/*
 * Deletes the privileges of resources that disappear, reacting to resource change events. For a
 * removal it gathers the removed resource and all of its descendants; for an update it gathers the
 * old tree, drops every node still in the new tree and keeps the rest. The gathered {resourceId,
 * resourceType} pairs go to RuleService in one call. Any error is logged rather than thrown back
 * to the code that fired the event.
 */
package com.peldelia.cap.impl.auth.rule;

import com.eos.runtime.core.TraceLoggerFactory;
import com.eos.system.logging.Logger;
import com.peldelia.cap.management.resource.IManagedResource;
import com.peldelia.cap.management.resource.IResourceChangeEvent;
import com.peldelia.cap.management.resource.IResourceChangeListener;
import com.peldelia.cap.spi.auth.rule.RuleService;

import java.util.ArrayList;
import java.util.List;

public class RuleResourcePrivilegeResourceChangeListener implements IResourceChangeListener {

	private static final Logger logger = TraceLoggerFactory
			.getLogger(RuleResourcePrivilegeResourceChangeListener.class);

	@Override
	public void resourceChanged(IResourceChangeEvent resourceChangeEvent) {
		try {
			// Change types other than REMOVED and UPDATED fall through and do nothing.
			int changeType = resourceChangeEvent.getChangeType();

			if (IResourceChangeEvent.REMOVED == changeType) {
				List<String[]> resourceKeys = new ArrayList<String[]>();

				IManagedResource managedResource = resourceChangeEvent.getOldValue();
				List<IManagedResource> managedResourceList = new ArrayList<IManagedResource>();
				collectResources(managedResource, managedResourceList);

				for (IManagedResource childManagedResource : managedResourceList) {
					String resourceID = childManagedResource.getResourceID();
					String resourceType = childManagedResource.getResourceType();

					String[] resourceKey = new String[] { resourceID, resourceType };
					resourceKeys.add(resourceKey);
				}
				// Pairs are ordered id then type, the reverse of the manager's "type#id" key; a
				// removal always sends at least the root resource.
				RuleService.INSTANCE.deletePrivilegeByResourceKey(resourceKeys.toArray(new String[resourceKeys.size()][]));

			} else if (IResourceChangeEvent.UPDATED == changeType) {
				List<String[]> resourceKeys = new ArrayList<String[]>();
				IManagedResource oldManagedResource = resourceChangeEvent.getOldValue();
				IManagedResource newManagedResource = resourceChangeEvent.getNewValue();

				List<IManagedResource> oldManagedResourceList = new ArrayList<IManagedResource>();
				collectResources(oldManagedResource, oldManagedResourceList);
				List<IManagedResource> newManagedResourceList = new ArrayList<IManagedResource>();
				collectResources(newManagedResource, newManagedResourceList);

				// remove the resources that still exist, leaving only the deleted ones
				for (IManagedResource newChildResource : newManagedResourceList) {
					// List.remove matches by equals and drops one matching old node per new node,
					// so a resource counts as kept only when its objects compare equal.
					oldManagedResourceList.remove(newChildResource);
				}

				for (IManagedResource deleteResource : oldManagedResourceList) {
					String resourceID = deleteResource.getResourceID();
					String resourceType = deleteResource.getResourceType();

					String[] resourceKey = new String[] { resourceID, resourceType };
					resourceKeys.add(resourceKey);
				}
				// When nothing was dropped, an empty array is still passed on.
				RuleService.INSTANCE.deletePrivilegeByResourceKey(resourceKeys.toArray(new String[resourceKeys.size()][]));
			}
		} catch (Throwable e) {
			// Throwable includes Errors and the NullPointerException a null old or new value would
			// cause in collectResources.
			logger.error(e);
		}

	}

	/**
	 * Depth-first, parent before children; a null children list marks a leaf. Example: root A with
	 * children B, which has child C, and D gives [A, B, C, D].
	 */
	private void collectResources(IManagedResource managedResource, List<IManagedResource> managedResourceList) {
		managedResourceList.add(managedResource);

		List<IManagedResource> childrenManagedResource = managedResource.getChildren();
		if (childrenManagedResource != null) {
			for (IManagedResource childManagedResource : childrenManagedResource) {
				collectResources(childManagedResource, managedResourceList);
			}
		}
	}
}
