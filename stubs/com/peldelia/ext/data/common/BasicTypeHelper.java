/*
 * Stand-in for the platform's basic type conversions: a value as bytes.
 */
package com.peldelia.ext.data.common;

import java.nio.charset.StandardCharsets;

public class BasicTypeHelper {

	/**
	 * A byte array as it is, a string as its UTF-8 bytes.
	 */
	public static byte[] toBytes(Object value) {
		if (value instanceof byte[]) {
			return (byte[]) value;
		}
		if (value instanceof String) {
			return ((String) value).getBytes(StandardCharsets.UTF_8);
		}
		throw new IllegalArgumentException("Cannot convert " + value.getClass().getName() + " to bytes.");
	}
}
