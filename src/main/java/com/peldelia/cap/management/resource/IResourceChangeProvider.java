package com.peldelia.cap.management.resource;

/**
 * 资源变更提供器
 * 
 */
public interface IResourceChangeProvider {

  /**
   * 添加资源变更监听器
   * 
   * @param listener 资源变更监听器
   */
  void addResourceChangeListener(IResourceChangeListener listener);

  /**
   * 移除资源变更监听器
   * 
   * @param listener 资源变更监听器
   */
  void removeResourceChangeListener(IResourceChangeListener listener);

  /**
   * 触发资源变更事件
   * 
   * @param event 资源变更事件
   */
  void fireResourceChange(final IResourceChangeEvent event);
}
