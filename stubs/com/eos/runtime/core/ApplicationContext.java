/*
 * Stand-in for the platform's application context: the application's name comes from the system
 * property "cap.app.name".
 */
package com.eos.runtime.core;

public class ApplicationContext {

	private static final ApplicationContext INSTANCE = new ApplicationContext();

	public static ApplicationContext getInstance() {
		return INSTANCE;
	}

	public String getAppName() {
		return System.getProperty("cap.app.name", "default");
	}
}
