/*
 * Part of the stand-in for the platform's transactions: a local JDBC transaction per thread.
 * Between begin and commit/rollback, each data source name gets one connection (auto-commit off),
 * handed out wrapped so that the callers' close() leaves it open; commit or rollback ends it on
 * every connection and closes them.
 */
package com.eos.common.transaction;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

public class ThreadTransactionManager implements ITransactionManager {

	public static final ThreadTransactionManager INSTANCE = new ThreadTransactionManager();

	/**
	 * The open transaction's real connections by data source name; no entry when none is open.
	 */
	private final ThreadLocal<Map<String, Connection>> current = new ThreadLocal<Map<String, Connection>>();

	private ThreadTransactionManager() {
	}

	public void begin() {
		if (current.get() != null) {
			throw new IllegalStateException("A transaction is already open on this thread.");
		}
		current.set(new LinkedHashMap<String, Connection>());
	}

	public void commit() {
		if (current.get() == null) {
			throw new IllegalStateException("No transaction is open on this thread.");
		}
		end(true);
	}

	/**
	 * Does nothing when no transaction is open, e.g. after a failed begin or commit.
	 */
	public void rollback() {
		end(false);
	}

	/**
	 * The transaction's connection of that data source, opened by <code>opener</code> on first
	 * use; outside a transaction, a new connection from <code>opener</code>.
	 */
	public Connection getConnection(String name, Supplier<Connection> opener) {
		Map<String, Connection> connections = current.get();
		if (connections == null) {
			return opener.get();
		}
		Connection conn = connections.get(name);
		if (conn == null) {
			conn = opener.get();
			try {
				conn.setAutoCommit(false);
			} catch (SQLException e) {
				close(conn);
				throw new RuntimeException(e);
			}
			connections.put(name, conn);
		}
		return keepOpen(conn);
	}

	private void end(boolean commit) {
		Map<String, Connection> connections = current.get();
		if (connections == null) {
			return;
		}
		current.remove();
		SQLException failure = null;
		for (Connection conn : connections.values()) {
			try {
				if (commit) {
					conn.commit();
				} else {
					conn.rollback();
				}
			} catch (SQLException e) {
				failure = e;
			} finally {
				close(conn);
			}
		}
		if (failure != null) {
			throw new RuntimeException("Failed to end the transaction.", failure);
		}
	}

	private static void close(Connection conn) {
		try {
			conn.close();
		} catch (SQLException e) {
			// nothing more to do with it
		}
	}

	/**
	 * A view of the connection whose close() does nothing.
	 */
	private static Connection keepOpen(Connection conn) {
		return (Connection) Proxy.newProxyInstance(ThreadTransactionManager.class.getClassLoader(),
				new Class<?>[] { Connection.class }, (proxy, method, args) -> {
					if ("close".equals(method.getName()) && method.getParameterCount() == 0) {
						return null;
					}
					try {
						return method.invoke(conn, args);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
				});
	}
}
