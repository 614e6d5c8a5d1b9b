/*
 * Stand-in for the SSO server's user MBean (a sign-in service that is not rebuilt here): the
 * users live in memory, keyed by userId. The host registers it on an MBean server under the name
 * that UserManagerMBeanFactory looks up.
 */
package com.peldelia.cap.sso;

import com.eos.system.management.ObjectNameFactory;
import com.peldelia.cap.mbean.user.User;
import com.peldelia.cap.mbean.user.UserManagerMBean;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.management.JMException;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;

public class UserManageMBean implements UserManagerMBean {

	private final Map<String, User> users = new ConcurrentHashMap<String, User>();

	/**
	 * Registers a new, empty user MBean of the application on the server.
	 */
	public static ObjectName register(MBeanServer server, String appName) throws JMException {
		ObjectName name = ObjectNameFactory.buildObjectName("other", appName, "com.peldelia.cap.sso", "UserManageMBean");
		server.registerMBean(new StandardMBean(new UserManageMBean(), UserManagerMBean.class), name);
		return name;
	}

	public boolean createSSOUser(User user) {
		return users.putIfAbsent(user.getUserId(), user) == null;
	}

	public boolean createSSOUserBatch(List<User> userList) {
		boolean all = true;
		for (User user : userList) {
			all &= createSSOUser(user);
		}
		return all;
	}

	public boolean deleteSSOUser(String userId) {
		return users.remove(userId) != null;
	}

	public boolean isSSOUser(String userId) {
		return users.containsKey(userId);
	}

	public boolean updateSSOUser(String userId, User user) {
		return users.replace(userId, user) != null;
	}

	public User getSSOUser(String userId) {
		return users.get(userId);
	}
}
