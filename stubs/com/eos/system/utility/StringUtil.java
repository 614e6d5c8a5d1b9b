/*
 * Stand-in for the platform's string utility.
 */
package com.eos.system.utility;

public class StringUtil {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
