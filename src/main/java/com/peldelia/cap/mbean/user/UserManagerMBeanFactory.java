/*
 * Builds a JMX proxy for the user-management MBean, picking a remote or local MBean server from
 * the SSO group of the Party configuration. If RemoteIp is set, the port and app name are read
 * from the same group and a remote connection is opened. Otherwise the local server and the
 * running application's own name are used. The app name, contribution name and MBean name then
 * form the object name the proxy calls through.
 */
package com.peldelia.cap.mbean.user;

import com.eos.common.config.ConfigurationFactory;
import com.eos.runtime.core.ApplicationContext;
import com.eos.system.management.MBeanServerAccessor;
import com.eos.system.management.MBeanServerFactory;
import com.eos.system.management.ObjectNameFactory;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

/**
 * 用户管理的MBean的工厂类。
 * 
 */
public class UserManagerMBeanFactory {

	private static final String PARTY_MODULE = "Party"; //参与者配置文件名称

	private static final String PARTY_SSO_GROUP = "SSO"; //参与者配置文件中SSO的GROUP名称

	private static final String PARTY_SSO_REMOTE_IP_CONFIG = "RemoteIp";

	private static final String PARTY_SSO_REMOTE_PORT_CONFIG = "RemotePort";

	private static final String PARTY_SSO_APPNAME_CONFIG = "AppName";

	private static final String CONTRIBUTION_NAME = "com.peldelia.cap.sso"; //Contribution名称 

	private static final String MBEAN_NAME = "UserManageMBean"; //MBean的名称

	/**
	 * 获取UserManageMBean。
	 * 
	 * @return
	 */
	public static UserManagerMBean getUserManagerMBean() {
		String remoteIp = ConfigurationFactory.getUserConfiguration()
				.getConfigValue(PARTY_MODULE, PARTY_SSO_GROUP,
						PARTY_SSO_REMOTE_IP_CONFIG);
		MBeanServerConnection mbeanServerConn = null;
		String appName = null;
		// An IP made only of whitespace counts as unset, so the local branch is taken.
		if (remoteIp != null && remoteIp.trim().length() != 0) {
			String portStr = ConfigurationFactory.getUserConfiguration()
					.getConfigValue(PARTY_MODULE, PARTY_SSO_GROUP,
							PARTY_SSO_REMOTE_PORT_CONFIG);
			// Integer.parseInt throws NumberFormatException if RemotePort is missing or not a
			// number, so getUserManagerMBean fails instead of falling back to the local server.
			int remotePort = Integer.parseInt(portStr);
			appName = ConfigurationFactory.getUserConfiguration()
					.getConfigValue(PARTY_MODULE, PARTY_SSO_GROUP,
							PARTY_SSO_APPNAME_CONFIG);
			mbeanServerConn = MBeanServerFactory.getMBeanServer(remoteIp,
					remotePort);
		} else {
			mbeanServerConn = MBeanServerFactory.getMBeanServer();
			appName = ApplicationContext.getInstance().getAppName();
		}
		ObjectName objectName = ObjectNameFactory.buildObjectName("other",
				appName, CONTRIBUTION_NAME, MBEAN_NAME);
		return (UserManagerMBean) MBeanServerAccessor.newProxyInstance(
				mbeanServerConn, objectName, UserManagerMBean.class);
	}
}
