/*
 * Stand-in for the platform's transaction manager factory: one manager whose transactions belong
 * to the calling thread (see ThreadTransactionManager).
 */
package com.eos.common.transaction;

public class TransactionManagerFactory {

	public static ITransactionManager getTransactionManager() {
		return ThreadTransactionManager.INSTANCE;
	}
}
