package com.peldelia.cap.auth;

/**
 * A resource in a party's resource pool (see IAuthPoolManager). Its members are left to the
 * implementations of that contract.
 */
public class AuthResource {

}
