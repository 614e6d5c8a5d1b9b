/*
 * Stand-in for the platform's named-SQL session factory: sessions over a caller's connection,
 * running the statements that SqlMapClientHelper has read.
 */
package com.eos.das.sql;

import com.peldelia.ext.das.sql.NamedStatement;
import com.peldelia.ext.das.sql.SqlMapClientHelper;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public class NamedSqlSessionFactory {

	public static INamedSqlSession createSQLMapSession(Connection conn) {
		return new Session(conn);
	}

	private static class Session implements INamedSqlSession {

		private final Connection conn;

		Session(Connection conn) {
			this.conn = conn;
		}

		public Integer execute(String id, Object parameter) {
			try {
				return statement(id).execute(conn, parameter);
			} catch (SQLException e) {
				throw new RuntimeException("The named SQL '" + id + "' failed.", e);
			}
		}

		public List<Map<String, Object>> queryForList(String id, Object parameter) {
			try {
				return statement(id).query(conn, parameter);
			} catch (SQLException e) {
				throw new RuntimeException("The named SQL '" + id + "' failed.", e);
			}
		}

		/**
		 * Each call closes its own statement, and the connection stays the caller's to close.
		 */
		public void close() {
		}

		private static NamedStatement statement(String id) {
			NamedStatement statement = SqlMapClientHelper.getStatement(id);
			if (statement == null) {
				throw new RuntimeException("No named SQL statement '" + id + "'.");
			}
			return statement;
		}
	}
}
