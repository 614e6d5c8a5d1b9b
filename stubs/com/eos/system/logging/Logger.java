/*
 * Stand-in for the platform's logger: hands each call on to java.util.logging.
 */
package com.eos.system.logging;

import java.util.logging.Level;

public class Logger {

	private final java.util.logging.Logger target;

	public Logger(String name) {
		this.target = java.util.logging.Logger.getLogger(name);
	}

	public boolean isTraceEnabled() {
		return target.isLoggable(Level.FINEST);
	}

	public boolean isDebugEnabled() {
		return target.isLoggable(Level.FINE);
	}

	public boolean isInfoEnabled() {
		return target.isLoggable(Level.INFO);
	}

	public boolean isErrorEnabled() {
		return target.isLoggable(Level.SEVERE);
	}

	public void trace(String message) {
		target.finest(message);
	}

	public void debug(String message) {
		target.fine(message);
	}

	public void info(String message) {
		target.info(message);
	}

	public void error(Object message) {
		if (message instanceof Throwable) {
			error(String.valueOf(((Throwable) message).getMessage()), (Throwable) message);
		} else {
			target.severe(String.valueOf(message));
		}
	}

	public void error(String message, Throwable cause) {
		target.log(Level.SEVERE, message, cause);
	}
}
