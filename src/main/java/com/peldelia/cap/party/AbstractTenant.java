/*
 * Reports whichever tenant ID TenantManager holds as current when called; nothing is stored.
 */
package com.peldelia.cap.party;

import com.peldelia.cap.TenantManager;

/**
   用于多租户环境下那些共享数据的多租户信息管理的对象基类
 */
public abstract class AbstractTenant implements ITenant {
    public String getTenantID() {
        return TenantManager.getCurrentTenantID();
    }
}
