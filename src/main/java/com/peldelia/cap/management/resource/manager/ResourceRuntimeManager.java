/*
 * Holds the registered top-level resources in one shared singleton, keyed as type#id in
 * registration order, with every map access synchronized on rootMap. Register and unregister
 * change the map under that lock, then notify the listeners on the calling thread after the lock
 * is released. Path lookups begin at a top-level resource and go down through getChildren, where a
 * null child list counts as empty. getManagedResourceXpath works the other way: it searches every
 * tree depth-first and returns the ids from the root down to the match.
 */
package com.peldelia.cap.management.resource.manager;

import com.eos.system.exception.EOSRuntimeException;
import com.peldelia.cap.management.resource.ExceptionCodes;
import com.peldelia.cap.management.resource.IManagedResource;
import com.peldelia.cap.management.resource.IResourceChangeEvent;
import com.peldelia.cap.management.resource.IResourceChangeListener;
import com.peldelia.cap.management.resource.IResourceChangeProvider;
import com.peldelia.cap.management.resource.IResourceManagerService;
import com.peldelia.cap.management.resource.ResourceChangeEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.lang.StringUtils;

/**
 * 受管资源运行时管理器：保存注册的顶层资源（连同其子资源树），并把注册、卸载通知给资源变更监听器。
 * 
 */
public class ResourceRuntimeManager implements IResourceManagerService, IResourceChangeProvider {

	/**
	 * Created eagerly; the private constructor leaves getInstance as the only way to reach it.
	 */
	private static final ResourceRuntimeManager INSTANCE = new ResourceRuntimeManager();

	// type#id --> 顶层资源，按注册顺序
	private final Map<String, IManagedResource> rootMap = new LinkedHashMap<String, IManagedResource>();

	/**
	 * fireResourceChange iterates a snapshot of this list, so listeners added or removed during a
	 * notification do not disturb it. Adding the same listener twice makes it called twice.
	 */
	private final List<IResourceChangeListener> listeners = new CopyOnWriteArrayList<IResourceChangeListener>();

	private ResourceRuntimeManager() {
	}

	/**
	 * 返回唯一实例
	 * 
	 * @return 资源运行时管理器
	 */
	public static ResourceRuntimeManager getInstance() {
		return INSTANCE;
	}

	/**
	 * 注册顶层资源；已有相同id和类型的资源时替换它并触发更新事件，否则触发新增事件。
	 */
	public void registerManagedResource(IManagedResource res) {
		// isBlank rejects null, empty and whitespace-only ids and types, so every stored root has
		// a usable id and type.
		if (res == null || StringUtils.isBlank(res.getResourceID()) || StringUtils.isBlank(res.getResourceType())) {
			throw new EOSRuntimeException(ExceptionCodes.REGISTER_RESOURCE_ERROR);
		}
		IManagedResource old;
		synchronized (rootMap) {
			// For example, id "orders" and type "menu" give the key "menu#orders". A replacement
			// keeps the key's original position, because LinkedHashMap does not reorder keys that
			// are put again.
			old = rootMap.put(keyOf(res.getResourceID(), res.getResourceType()), res);
		}
		if (old == null) {
			fireResourceChange(new ResourceChangeEvent(IResourceChangeEvent.ADDED, null, res));
		} else {
			fireResourceChange(new ResourceChangeEvent(IResourceChangeEvent.UPDATED, old, res));
		}
	}

	/**
	 * 卸载顶层资源并触发卸载事件；未注册时返回null，不触发事件。
	 */
	public IManagedResource unRegisterManagedResource(String resourceId, String resourceType) {
		// The id is checked first, so when both are blank the id error code is the one thrown.
		if (StringUtils.isBlank(resourceId)) {
			throw new EOSRuntimeException(ExceptionCodes.UNREGISTER_RESOURCE_ERROR_ID_NULL);
		}
		if (StringUtils.isBlank(resourceType)) {
			throw new EOSRuntimeException(ExceptionCodes.UNREGISTER_RESOURCE_ERROR_TYPE_NULL);
		}
		IManagedResource old;
		synchronized (rootMap) {
			old = rootMap.remove(keyOf(resourceId, resourceType));
		}
		// When nothing was registered under the key, no event fires and the caller gets null.
		if (old != null) {
			fireResourceChange(new ResourceChangeEvent(IResourceChangeEvent.REMOVED, old, null));
		}
		return old;
	}

	/**
	 * 从id和类型与路径首项相同的顶层资源起，逐级在子资源中找路径的下一项；找不到时返回null。
	 */
	public IManagedResource getManagedResource(String[] resourceIds, String[] resourceTypes) {
		// resourceTypes must be at least as long as resourceIds, or indexing throws. An empty
		// resourceIds skips the loop and returns null. For example, ids {"a","b"} and types
		// {"app","menu"} look up root "app#a", then its child with id "b" and type "menu".
		IManagedResource current = null;
		for (int i = 0; i < resourceIds.length; i++) {
			if (i == 0) {
				synchronized (rootMap) {
					current = rootMap.get(keyOf(resourceIds[0], resourceTypes[0]));
				}
			} else {
				current = findChild(current, resourceIds[i], resourceTypes[i]);
			}
			if (current == null) {
				return null;
			}
		}
		return current;
	}

	public List<IManagedResource> getRootManagedResourceListByType(String resType) {
		List<IManagedResource> result = new ArrayList<IManagedResource>();
		synchronized (rootMap) {
			for (IManagedResource root : rootMap.values()) {
				// Roots always have a non-blank type, so this cannot hit a null type; a null
				// resType matches nothing. The result is a new list, but its elements are the
				// registered resources themselves.
				if (root.getResourceType().equals(resType)) {
					result.add(root);
				}
			}
		}
		return result;
	}

	/**
	 * 返回路径所指资源的子资源；资源不存在或没有子资源时返回空列表。
	 */
	public List<IManagedResource> getChildrenManagedResourceList(String[] resourceIds, String[] resourceTypes) {
		IManagedResource res = getManagedResource(resourceIds, resourceTypes);
		List<IManagedResource> children = res == null ? null : res.getChildren();
		// No copy is made here: when children exist, the list that getChildren returned is handed
		// back as is.
		return children == null ? new ArrayList<IManagedResource>() : children;
	}

	/**
	 * 返回路径所指资源中与其类型相同的子资源；资源不存在或没有这样的子资源时返回空列表。
	 */
	public List<IManagedResource> getChildrenManagedResourceOfTypeList(String[] resourceIds, String[] resourceTypes) {
		IManagedResource res = getManagedResource(resourceIds, resourceTypes);
		List<IManagedResource> children = res == null ? null : res.getChildrenOfType(res.getResourceType());
		return children == null ? new ArrayList<IManagedResource>() : children;
	}

	/**
	 * 在已注册的资源树中查找资源，返回从顶层资源到它的id路径；找不到时返回null。
	 */
	public String[] getManagedResourceXpath(String resourceId, String resourceType) {
		List<IManagedResource> roots;
		synchronized (rootMap) {
			// The roots are copied under the lock and searched without it, so a registration
			// during the search is not seen.
			roots = new ArrayList<IManagedResource>(rootMap.values());
		}
		LinkedList<String> path = new LinkedList<String>();
		// Roots are tried in registration order and the first match wins. For a root a (app) with
		// child b (menu) holding c (menu), a search for c/menu returns {"a","b","c"}.
		for (IManagedResource root : roots) {
			if (findPath(root, resourceId, resourceType, path)) {
				return path.toArray(new String[path.size()]);
			}
		}
		return null;
	}

	public void addResourceChangeListener(IResourceChangeListener listener) {
		listeners.add(listener);
	}

	public void removeResourceChangeListener(IResourceChangeListener listener) {
		listeners.remove(listener);
	}

	public void fireResourceChange(final IResourceChangeEvent event) {
		// Listeners run in the order they were added. An exception from one skips the rest and
		// reaches the caller after the map has already changed.
		for (IResourceChangeListener listener : listeners) {
			listener.resourceChanged(event);
		}
	}

	/**
	 * 先序查找：找到时path为从res到目标资源的id路径。
	 */
	private boolean findPath(IManagedResource res, String resourceId, String resourceType, LinkedList<String> path) {
		// The id is added before the test and removed on the way back, so path always runs from
		// the root to the resource being examined.
		path.addLast(res.getResourceID());
		if (res.getResourceID().equals(resourceId) && res.getResourceType().equals(resourceType)) {
			return true;
		}
		for (IManagedResource child : childrenOf(res)) {
			if (findPath(child, resourceId, resourceType, path)) {
				return true;
			}
		}
		path.removeLast();
		return false;
	}

	private IManagedResource findChild(IManagedResource parent, String resourceId, String resourceType) {
		for (IManagedResource child : childrenOf(parent)) {
			if (child.getResourceID().equals(resourceId) && child.getResourceType().equals(resourceType)) {
				return child;
			}
		}
		return null;
	}

	private List<IManagedResource> childrenOf(IManagedResource res) {
		List<IManagedResource> children = res.getChildren();
		return children == null ? Collections.<IManagedResource> emptyList() : children;
	}

	private String keyOf(String resourceId, String resourceType) {
		// The type comes first, joined to the id by "#".
		return resourceType + "#" + resourceId;
	}
}
