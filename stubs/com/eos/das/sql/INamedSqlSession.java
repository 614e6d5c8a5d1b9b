/*
 * Stand-in for the platform's named-SQL session: runs the named statements on one connection.
 */
package com.eos.das.sql;

import java.util.List;
import java.util.Map;

public interface INamedSqlSession {

	/**
	 * Runs an INSERT, UPDATE or DELETE statement; returns the update count.
	 */
	Integer execute(String id, Object parameter);

	/**
	 * Runs a query; returns the rows as maps keyed by column label.
	 */
	List<Map<String, Object>> queryForList(String id, Object parameter);

	void close();
}
