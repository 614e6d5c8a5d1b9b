package com.peldelia.cap.management.resource;

/**
 * 受管资源
 * 
 */
public interface IManagedResource extends IParent, IChild {

	/**
	 * 返回资源Id
	 * 
	 * @return 资源Id
	 */
	String getResourceID();

	/**
	 * 返回资源类型
	 * 
	 * @return 资源类型
	 */
	String getResourceType();
}
