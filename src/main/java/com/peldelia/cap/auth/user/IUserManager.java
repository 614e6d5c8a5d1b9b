package com.peldelia.cap.auth.user;

import com.peldelia.cap.mbean.user.User;

/**
 * Maintain applications' user. Specify user id to find user entity, there are 3 types users: visitor, echo user
 * and application user. User type is relative to application. For example, a visitor is a echo user in application
 * A; a visitor perhaps specify user entity A in application A. So, a user entity can be in the follow situation:
 * 1, visitor, its id is "visitor".2, echo user, its id as echo-{session_identifier}. 3, application user, its id
 * is user's account in application. 
 *
 */
public interface IUserManager {

  /**
   * Determines whether a user id is an application user's id.
   * 
   * @param userId user id in application
   * @return If id is an application user's id then true else false.
   */
  boolean isAppUser(String userId);

  /**
   * Gets application user. The invoker must guarantee the user id is the id of an application user.
   * 
   * @param userId user id in application
   * @return user
   */
  User getAppUser(String userId);

  /**
   * Creates a new application user. The invoker must guarantee the user passed as an application user.
   * 
   * @param user a user to create
   * @return true if it create successfully
   */
  boolean createAppUser(User user);

  /**
   * Update an existing of application user's information. User can update his password if there exists a
   * password policy. The invoker must guarantee the user passed as an application user and the app user id is
   * his account in application.
   * 
   * @param appUserId user id in application
   * @param user user entity
   * @return true if it update successfully
   */
  boolean updateAppUser(String appUserId, User user);

  /**
   * Delete an existing of application user and all his relative data are deleted. If system components also use
   * user table to store some user data that is related with application, they must provide an interface which
   * will be called by this method to clear related data to maintain data integrity. The type of this user id
   * will be decided by the query way of each identity provider.
   * 
   * @param appUserId The user id that will be deleted. If it is an application user, then it is the account in
   * application
   * @return If delete successfully then true else false
   */
  boolean deleteAppUser(String appUserId);

  /**
   * Delete user authorization data. The invoker must guarantee the user passed as an application
   * user.
   * 
   * @param userId User id
   * @return If it delete successfully then true else false.
   */
  boolean deleteUserAuth(String userId);

}
