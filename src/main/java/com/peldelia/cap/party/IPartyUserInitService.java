/*
 * Declares building an IUserObject for a user ID within a tenant.
 */
package com.peldelia.cap.party;

import com.eos.data.datacontext.IUserObject;

public interface IPartyUserInitService {
/**
       返回对应角色的用户实现
 */
    IUserObject initUserObject(String userID, String tenantID);
}
