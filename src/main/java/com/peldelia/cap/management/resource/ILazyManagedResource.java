package com.peldelia.cap.management.resource;

/**
 * 懒加载资源
 * 
 */
public interface ILazyManagedResource extends IManagedResource {

  /**
   * 返回资源最后一次修改的时间戳
   * 
   * @return 返回资源最后修改时间戳
   */
  public long getLastModified();
}
