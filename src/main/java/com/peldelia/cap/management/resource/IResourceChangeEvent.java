package com.peldelia.cap.management.resource;

/**
 * 资源变更事件
 * 
 */
public interface IResourceChangeEvent {

	/** 资源新增 */
	int ADDED = 1;

	/** 资源卸载 */
	int REMOVED = 2;

	/** 资源更新 */
	int UPDATED = 3;

	/**
	 * 返回变更类型
	 * 
	 * @return {@link #ADDED}、{@link #REMOVED}或{@link #UPDATED}
	 */
	int getChangeType();

	/**
	 * 返回变更前的资源，新增时为null
	 * 
	 * @return 变更前的资源
	 */
	IManagedResource getOldValue();

	/**
	 * 返回变更后的资源，卸载时为null
	 * 
	 * @return 变更后的资源
	 */
	IManagedResource getNewValue();
}
