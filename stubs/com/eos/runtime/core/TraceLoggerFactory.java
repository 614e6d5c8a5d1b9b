/*
 * Stand-in for the platform's logger factory: one Logger per class, over java.util.logging.
 */
package com.eos.runtime.core;

import com.eos.system.logging.Logger;

public class TraceLoggerFactory {

	public static Logger getLogger(Class<?> clazz) {
		return new Logger(clazz.getName());
	}
}
