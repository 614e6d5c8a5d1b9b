/*
 * Stand-in for the platform's domain manager: the current server's group name comes from the
 * system property "cap.server.group", blank by default (a server outside any cluster).
 */
package com.eos.internal.system.domain;

public class DomainManager {

	private static final DomainManager INSTANCE = new DomainManager();

	public static DomainManager getInstance() {
		return INSTANCE;
	}

	public Server getCurrentServer() {
		return new Server(System.getProperty("cap.server.group", ""));
	}

	public static class Server {

		private final String groupName;

		Server(String groupName) {
			this.groupName = groupName;
		}

		public String getGroupName() {
			return groupName;
		}
	}
}
