/*
 * Holds an error code string as an implicitly static final interface constant.
 */
package com.peldelia.cap.auth;

public interface ExceptionCodes {
	
	public String AUTH_FILE_NOT_EXIST = "CAP_04130000";

}
