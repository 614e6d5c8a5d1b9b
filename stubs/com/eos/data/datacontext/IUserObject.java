/*
 * Stand-in for the platform's user object: the attributes of the user logged in.
 */
package com.eos.data.datacontext;

public interface IUserObject {

	Object get(String key);
}
