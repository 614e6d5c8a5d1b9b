/*
 * Carries one change: its type and the resource before and after. The fields are set only by the
 * constructor, which checks nothing; ResourceRuntimeManager passes null as old for ADDED and null
 * as new for REMOVED.
 */
package com.peldelia.cap.management.resource;

/**
 * 资源变更事件
 * 
 */
public class ResourceChangeEvent implements IResourceChangeEvent {

	private int changeType;

	private IManagedResource oldValue;

	private IManagedResource newValue;

	/**
	 * @param changeType 变更类型
	 * @param oldValue 变更前的资源
	 * @param newValue 变更后的资源
	 */
	public ResourceChangeEvent(int changeType, IManagedResource oldValue, IManagedResource newValue) {
		this.changeType = changeType;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	public int getChangeType() {
		return changeType;
	}

	public IManagedResource getOldValue() {
		return oldValue;
	}

	public IManagedResource getNewValue() {
		return newValue;
	}
}
