/*
 * Stand-in for the platform's MBean naming: one object name per type, application, contribution
 * and MBean name.
 */
package com.eos.system.management;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

public class ObjectNameFactory {

	public static final String DOMAIN = "platform";

	public static ObjectName buildObjectName(String type, String appName, String contributionName, String mbeanName) {
		try {
			return new ObjectName(DOMAIN + ":type=" + ObjectName.quote(type) + ",app=" + ObjectName.quote(appName)
					+ ",contribution=" + ObjectName.quote(contributionName) + ",name=" + ObjectName.quote(mbeanName));
		} catch (MalformedObjectNameException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
