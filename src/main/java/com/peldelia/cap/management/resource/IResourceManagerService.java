package com.peldelia.cap.management.resource;

import com.peldelia.cap.IOrderable;

import java.util.List;

/**
 * 受管资源管理服务
 * 
 */
public interface IResourceManagerService extends IOrderable {

  /**
   * 注册 受管资源对象
   * 
   * @param res 受管资源对象
   * @see com.peldelia.cap.management.resource.IManagedResource
   */
  public void registerManagedResource(IManagedResource res);

  /**
   * 卸载 受管资源对象
   * 
   * @param resourceId 资源Id
   * @param resourceType 资源类型
   * @return 返回卸载的受管资源对象
   */
  public IManagedResource unRegisterManagedResource(String resourceId, String resourceType);

  /**
   * 根据唯一的资源id及其资源类型 返回受管管理对象
   * 
   * @param resourceIds 资源路径对应的id值数组
   * @param resourceTypes 资源id对应的类型值数组<br>
   *          注意：resourceIds 、resourceTypes必须是方法的参数而且二者的唯一性能确定唯一的资源对象
   * @return 返回唯一的资源id关联的受管资源对象
   */
  public IManagedResource getManagedResource(String[] resourceIds, String[] resourceTypes);

  /**
   * 根据资源类型 返回注册的顶层的受管资源对象s,由于资源可能是层级更级的，
   * 用户需要根据其中的资源对象拓展能力，获取其子类的受管资源对象
   * 
   * @param resType 资源类型
   * @return 返回资源类型对应的受管管理对象列表
   */
  public List<IManagedResource> getRootManagedResourceListByType(String resType);

  /**
   * 根据 资源id 和类型路径数组，返回路径对应的资源对象，其父子级别清晰。 但是建议根据reourceIds[i]与resourceType来得到受管对象，能更快的获取资源对象。
   * 
   * @param resourceIds 资源路径对应的id值数组
   * @param resourceTypes 资源id对应的类型值数组<br>
   *          注意：resourceIds [] 、resourceTypes[] 必须是方法的参数而且数组长度的 行成唯一参数路径
   * @return 返回资源路径所对应的资源列表
   * @see #getManagedResource(String[], String[])
   */
  public List<IManagedResource> getChildrenManagedResourceList(String[] resourceIds, String[] resourceTypes);

  /**
   * 根据 资源id 和类型路径数组，返回路径对应的资源对象，其父子级别清晰。 但是建议根据reourceIds[i]与resourceType来得到受管对象，能更快的获取资源对象。
   * 
   * @param resourceIds 资源路径对应的id值数组
   * @param resourceTypes 资源id对应的类型值数组<br>
   *          注意：resourceIds 、resourceTypes 必须是方法的参数而且数组长度的 行成唯一参数路径
   * @return 返回资源路径所对应的资源列表
   * @see #getManagedResource(String[], String[])
   */
  public List<IManagedResource> getChildrenManagedResourceOfTypeList(String[] resourceIds, String[] resourceTypes);

  /**
   * 根据资源id及其资源类型 返回该资源的层级路径
   * 
   * @param resourceId 资源Id
   * @param resourceType 资源类型
   * @return 返回资源的层级路径
   */
  public String[] getManagedResourceXpath(String resourceId, String resourceType);
}
