/*
 * Runs one create, read, update and delete sequence against the user-manager MBean that
 * UserManagerMBeanFactory returns, in two setups. In the first, the user MBean is registered in
 * the platform MBean server. In the second, it lives in a separate MBean server served over an RMI
 * JMX connector, and a config file gives the remote host, port and application name. The
 * cap.user.config property points at that file only during the call.
 */
package com.peldelia.cap.mbean.user;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.peldelia.cap.sso.UserManageMBean;

import java.lang.management.ManagementFactory;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.registry.LocateRegistry;

import javax.management.MBeanServer;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UserManagerMBeanFactoryTest {

	@Test
	void localServer() throws Exception {
		UserManageMBean.register(ManagementFactory.getPlatformMBeanServer(), "test-app");
		exercise(UserManagerMBeanFactory.getUserManagerMBean());
	}

	@Test
	void remoteServer(@TempDir Path dir) throws Exception {
		// RMI stubs then advertise the loopback address, so the client connects locally.
		System.setProperty("java.rmi.server.hostname", "127.0.0.1");
		int port;
		// Port 0 lets the OS pick a free port; the socket is closed again so the RMI registry can
		// bind it.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		LocateRegistry.createRegistry(port);
		// A fresh MBean server, distinct from the platform one; its MBean is registered under
		// another application name.
		MBeanServer ssoServer = javax.management.MBeanServerFactory.newMBeanServer();
		UserManageMBean.register(ssoServer, "sso-app");
		JMXConnectorServer connector = JMXConnectorServerFactory.newJMXConnectorServer(
				new JMXServiceURL("service:jmx:rmi:///jndi/rmi://127.0.0.1:" + port + "/jmxrmi"), null, ssoServer);
		connector.start();
		Path config = dir.resolve("config.xml");
		Files.writeString(config, "<application-config><module name=\"Party\"><group name=\"SSO\">"
				+ "<configValue key=\"RemoteIp\">127.0.0.1</configValue><configValue key=\"RemotePort\">" + port
				+ "</configValue><configValue key=\"AppName\">sso-app</configValue></group></module></application-config>");
		// setProperty returns the previous value, which the finally block puts back.
		String old = System.setProperty("cap.user.config", config.toString());
		try {
			exercise(UserManagerMBeanFactory.getUserManagerMBean());
		} finally {
			System.setProperty("cap.user.config", old);
			connector.stop();
		}
	}

	private static void exercise(UserManagerMBean mbean) {
		// The sequence starts by expecting u1 not to exist in the server being tested.
		assertFalse(mbean.isSSOUser("u1"));
		assertTrue(mbean.createSSOUser(user("u1", "Ann")));
		assertTrue(mbean.createSSOUser(user("u2", "Bob")));
		assertEquals("Ann", mbean.getSSOUser("u1").getUserName());
		assertTrue(mbean.updateSSOUser("u1", user("u1", "Anna")));
		assertEquals("Anna", mbean.getSSOUser("u1").getUserName());
		// Deleting u2 must leave u1 in place, as the last two lookups check.
		assertTrue(mbean.deleteSSOUser("u2"));
		assertFalse(mbean.isSSOUser("u2"));
		assertTrue(mbean.isSSOUser("u1"));
	}

	private static User user(String id, String name) {
		User user = new User();
		user.setUserId(id);
		user.setUserName(name);
		return user;
	}
}
