/*
 * Stand-in for the platform's connection helper: a JDBC connection to the data source of a name.
 * The user configuration holds each data source's settings, in module "DataSource", group = the
 * data source name, keys "Url", "User" and "Password":
 *
 * <module name="DataSource">
 *   <group name="default">
 *     <configValue key="Url">jdbc:h2:mem:cap;DB_CLOSE_DELAY=-1</configValue>
 *     <configValue key="User">sa</configValue>
 *     <configValue key="Password"></configValue>
 *   </group>
 * </module>
 *
 * While a transaction of TransactionManagerFactory is open on the thread, the transaction's
 * connection is given instead.
 */
package com.eos.common.connection;

import com.eos.common.config.ConfigurationFactory;
import com.eos.common.transaction.ThreadTransactionManager;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.apache.commons.lang.StringUtils;

public class ConnectionHelper {

	private static final String MODULE = "DataSource";

	public static Connection getConnection(String name) {
		return ThreadTransactionManager.INSTANCE.getConnection(name, () -> open(name));
	}

	/**
	 * A new connection of its own, outside any transaction.
	 */
	private static Connection open(String name) {
		ConfigurationFactory.UserConfiguration config = ConfigurationFactory.getUserConfiguration();
		String url = config.getConfigValue(MODULE, name, "Url");
		if (StringUtils.isBlank(url)) {
			throw new RuntimeException("No data source named '" + name + "' in the user configuration.");
		}
		try {
			return DriverManager.getConnection(url, StringUtils.defaultString(config.getConfigValue(MODULE, name, "User")),
					StringUtils.defaultString(config.getConfigValue(MODULE, name, "Password")));
		} catch (SQLException e) {
			throw new RuntimeException("Cannot connect to the data source '" + name + "'.", e);
		}
	}
}
