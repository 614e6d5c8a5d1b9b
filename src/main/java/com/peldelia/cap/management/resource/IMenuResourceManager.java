package com.peldelia.cap.management.resource;

/**
 * 菜单资源服务
 * 
 */
public interface IMenuResourceManager {
	/**
	 * 根据菜单ID返回菜单资源的URI
	 * 如 Dataset资源数实体可以对应URI可能是/dataset/xxx.xxx?get
	 * 
	 * @param menuId	菜单ID
	 * @return	菜单资源对应的URI
	 */
	String getResourceURI(String menuId);

	/**
	 * 判断给定角色是否可以访问
	 * 
	 * @param roles	角色数组
	 * @return	可以访问时返回true
	 */
	boolean canAccess(String[] roles);
}
