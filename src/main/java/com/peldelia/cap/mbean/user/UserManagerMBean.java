package com.peldelia.cap.mbean.user;

import java.util.List;

/**
 * The factory wraps this interface in a proxy over an MBean server connection, so each call here
 * becomes an operation on the named MBean.
 */
public interface UserManagerMBean {
	static final String CAP_SSO_USER_ENTITY_USERID_PROPERTY = "userId";

	/**
	 * 创建用户。
	 * 
	 * @param user
	 */
	boolean createSSOUser(User user);

	/**
	 * 批量创建用户。
	 * 
	 * @param users
	 */
	boolean createSSOUserBatch(List<User> users);

	/**
	 * 删除指定用户。
	 * 
	 * @param userId
	 *            指定的用户标识
	 */
	boolean deleteSSOUser(String userId);

	/**
	 * 判断指定用户是否存在。
	 * 
	 * @param userId
	 * @return
	 */
	boolean isSSOUser(String userId);

	/**
	 * 修改指定用户属性。
	 * 
	 * @param userId
	 * @param user
	 * @return
	 */
	boolean updateSSOUser(String userId, User user);

	/**
	 * 获取用户属性。
	 * 
	 * @param userId
	 * @return
	 */
	User getSSOUser(String userId);
}
