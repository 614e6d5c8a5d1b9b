/*
 * Shared string constants; as interface fields they are implicitly static and final.
 */
package com.peldelia.cap.auth;

public interface IConstants {
	public String ROLE_LIST = "roleList";
	
	public String SPLIET = ",";
	
	public String AUTH_MODULE = "Auth";
	
	public String AUTH_SERVICE_GROUP = "Service";
	
	public String AUTH_AUTHMANAGERSERVICE_CONFIG = "AuthManagerService";

}
