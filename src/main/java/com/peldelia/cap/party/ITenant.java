package com.peldelia.cap.party;

/**
   用于多租户环境下那些共享数据的多租户信息管理的对象接口
 */
public interface ITenant {
    /**
      得到租户实例的ID
     */
    String getTenantID();
}
