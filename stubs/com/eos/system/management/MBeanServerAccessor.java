/*
 * Stand-in for the platform's MBean access: a proxy that turns each call of the interface into
 * an operation on the named MBean.
 */
package com.eos.system.management;

import javax.management.JMX;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

public class MBeanServerAccessor {

	public static Object newProxyInstance(MBeanServerConnection connection, ObjectName objectName, Class<?> interfaceClass) {
		return JMX.newMBeanProxy(connection, objectName, interfaceClass);
	}
}
