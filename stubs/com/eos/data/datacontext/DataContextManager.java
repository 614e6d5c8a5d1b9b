/*
 * Stand-in for the platform's data contexts: one per thread, holding the user object that the
 * host binds at login.
 */
package com.eos.data.datacontext;

public class DataContextManager {

	private static final ThreadLocal<DataContextManager> CURRENT = ThreadLocal.withInitial(DataContextManager::new);

	private final MUODataContext muoDataContext = new MUODataContext();

	public static DataContextManager current() {
		return CURRENT.get();
	}

	public MUODataContext getMUODataContext() {
		return muoDataContext;
	}

	/**
	 * The context of the user logged in on this thread.
	 */
	public static class MUODataContext {

		private IUserObject userObject;

		public IUserObject getUserObject() {
			return userObject;
		}

		public void setUserObject(IUserObject userObject) {
			this.userObject = userObject;
		}
	}
}
