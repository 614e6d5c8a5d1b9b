package com.peldelia.cap.mbean.user;

import java.io.Serializable;

/**
 * SSO用户。
 * 
 * Crosses the JMX connection of UserManagerMBean, so it is serializable; its id property is
 * UserManagerMBean.CAP_SSO_USER_ENTITY_USERID_PROPERTY.
 */
public class User implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;

	private String userName;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	@Override
	public String toString() {
		return "User[userId=" + userId + ", userName=" + userName + "]";
	}
}
