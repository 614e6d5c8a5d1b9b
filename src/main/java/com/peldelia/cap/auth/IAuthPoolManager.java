package com.peldelia.cap.auth;

import com.peldelia.cap.party.Party;

import java.util.List;

/**
 * @Description 资源授权容器的管理接口
 */
public interface IAuthPoolManager {
	
	/**
	 * 根据party,获取资源池
	 * 
	 * @param party
	 * @return
	 */
	public List<AuthResource> getAuthResourceList(Party party);
	
	/**
	 * 通过party,资源类型,资源id获取资源状态
	 * 
	 * @param party
	 * @param resourceType
	 * @param resourceId
	 * @return
	 */
	public String getAuthResourceState(Party party,String resourceType,String resourceId);
	
	/**
	 * 更新资源池
	 * 
	 * @param party
	 * @param authResourceList
	 */
	public void addAuthResourceList(Party party,List<AuthResource> authResourceList);
	
	/**
	 * 删除资源池
	 * 
	 * @param party
	 */
	public void deleteAuthResourceList(Party party);
	
	/**
	 * Removes one resource from the party's pool, whereas deleteAuthResourceList drops the party's
	 * whole pool.
	 */
	public void deleteAuthResource(Party party,AuthResource resource);
	
	/**
	 * 更新资源池中的资源
	 * 
	 * @param party
	 * @param resource
	 */
	public void addOrUpdateAuthResource(Party party,AuthResource resource);
}
