package com.peldelia.cap.management.resource;

import java.util.List;

/**
 * 父资源接口
 * 
 */
public interface IParent {
	/**
	 * 判断父资源是否含有子资源
	 * 
	 * @return 如果返回值是true表示父资源含有子资源，否则不含有子资源
	 */
	boolean hasChildren();

	/**
	 * 返回父资源的所有子资源
	 * 
	 * @return 返回值是父资源的所有子资源的列表
	 */
	List<IManagedResource> getChildren();

	/**
	 * 返回指定类型的子资源
	 * 
	 * @param type 子资源类型
	 * @return 返回指定类型的子资源列表
	 */
	List<IManagedResource> getChildrenOfType(String type);

}
