package com.peldelia.cap.management.resource;

/**
 * 资源变更监听器
 * 
 */
public interface IResourceChangeListener {

  /**
   * 监听资源的改变
   * 
   * @param event 资源改变的事件
   */
  void resourceChanged(IResourceChangeEvent event);
}
