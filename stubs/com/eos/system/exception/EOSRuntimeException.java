/*
 * Stand-in for the platform's runtime exception: an error code or message key, with its
 * arguments, a resource bundle name and a cause.
 */
package com.eos.system.exception;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class EOSRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final String errorCode;

	public EOSRuntimeException(String errorCode, Object[] args, Throwable cause) {
		super(format(errorCode, null, args), cause);
		this.errorCode = errorCode;
	}

	public EOSRuntimeException(String errorCode, Object[] args) {
		this(errorCode, args, null);
	}

	public EOSRuntimeException(String messageKey, String resourceName, Object[] args) {
		super(format(messageKey, resourceName, args));
		this.errorCode = messageKey;
	}

	public EOSRuntimeException(String messageKey, String resourceName) {
		this(messageKey, resourceName, null);
	}

	public EOSRuntimeException(String errorCode, Throwable cause) {
		this(errorCode, (Object[]) null, cause);
	}

	public EOSRuntimeException(String errorCode) {
		this(errorCode, (Object[]) null, (Throwable) null);
	}

	public String getErrorCode() {
		return errorCode;
	}

	/**
	 * The message of the key in the named bundle when there is one, else the key itself; the
	 * arguments fill its placeholders.
	 */
	private static String format(String key, String resourceName, Object[] args) {
		String pattern = key;
		if (resourceName != null && key != null) {
			try {
				pattern = ResourceBundle.getBundle(resourceName).getString(key);
			} catch (MissingResourceException e) {
				pattern = key;
			}
		}
		return (args == null || pattern == null) ? pattern : MessageFormat.format(pattern, args);
	}
}
