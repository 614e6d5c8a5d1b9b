/*
 * Stand-in for the platform's system settings: the server work dir comes from the system property
 * "cap.server.workdir", else the temp dir.
 */
package com.peldelia.ext.system.embedded;

public class EmbeddedSystemCache {

	private static final EmbeddedSystemCache INSTANCE = new EmbeddedSystemCache();

	public static EmbeddedSystemCache getInstance() {
		return INSTANCE;
	}

	public String getServerWorkDir() {
		return System.getProperty("cap.server.workdir", System.getProperty("java.io.tmpdir"));
	}
}
