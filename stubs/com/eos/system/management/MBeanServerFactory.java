/*
 * Stand-in for the platform's MBean server factory: the JVM's platform MBean server, or the
 * server behind a JMX remote (RMI) connector at ip:port.
 */
package com.eos.system.management;

import java.io.IOException;
import java.lang.management.ManagementFactory;

import javax.management.MBeanServer;
import javax.management.MBeanServerConnection;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;

public class MBeanServerFactory {

	public static MBeanServer getMBeanServer() {
		return ManagementFactory.getPlatformMBeanServer();
	}

	public static MBeanServerConnection getMBeanServer(String ip, int port) {
		try {
			JMXServiceURL url = new JMXServiceURL("service:jmx:rmi:///jndi/rmi://" + ip + ":" + port + "/jmxrmi");
			return JMXConnectorFactory.connect(url).getMBeanServerConnection();
		} catch (IOException e) {
			throw new RuntimeException("Cannot connect to the MBean server at " + ip + ":" + port, e);
		}
	}
}
