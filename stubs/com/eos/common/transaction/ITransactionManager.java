/*
 * Stand-in for the platform's transaction manager interface.
 */
package com.eos.common.transaction;

public interface ITransactionManager {

	void begin();

	void commit();

	void rollback();
}
