package com.peldelia.cap.impl.dataset.service;

/**
 * Holds a per-thread notifying flag: a never-set or cleared flag reads as false, and
 * unsetNotifying clears it.
 */
public class NotifyState {

	private static final ThreadLocal<Boolean> notifying = new ThreadLocal<Boolean>();

	public static void setNotifying() {
		notifying.set(true);
	}
	
	public static boolean isNotifying() {
		Boolean b = notifying.get();
		return b==null?false:b;
	}
	
	public static void unsetNotifying() {
		notifying.set(null);
	}
}
