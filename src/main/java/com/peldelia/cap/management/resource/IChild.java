package com.peldelia.cap.management.resource;

/**
 * 子资源
 * 
 */
public interface IChild {

  /**
   * 得到父资源
   * 
   * @return 返回父资源
   */
  IManagedResource getParent();

}
