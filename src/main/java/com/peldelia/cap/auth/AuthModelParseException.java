/*
 * A subtype of EOSRuntimeException whose six constructors pass their arguments unchanged to the
 * matching super constructor. It adds no state or behaviour of its own beyond the serialization
 * version, so message resolution from an error code or a message key and resource name happens in
 * the parent.
 */
package com.peldelia.cap.auth;

import com.eos.system.exception.EOSRuntimeException;

public class AuthModelParseException extends EOSRuntimeException {
	private static final long serialVersionUID = -5948536046636384874L;
	public AuthModelParseException(String errorCode, Object[] args,
			Throwable cause) {
		super(errorCode, args, cause);
	}

	public AuthModelParseException(String errorCode, Object[] args) {
		super(errorCode, args);
	}

	public AuthModelParseException(String messageKey, String resourceName,
			Object[] args) {
		super(messageKey, resourceName, args);
	}

	public AuthModelParseException(String messageKey, String resourceName) {
		super(messageKey, resourceName);
	}

	public AuthModelParseException(String errorCode, Throwable cause) {
		super(errorCode, cause);
	}

	public AuthModelParseException(String errorCode) {
		super(errorCode);
	}

}
