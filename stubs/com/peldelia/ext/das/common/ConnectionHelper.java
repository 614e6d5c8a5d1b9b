/*
 * Stand-in for the platform's database helper: tells a DB2 connection by its metadata.
 */
package com.peldelia.ext.das.common;

import java.sql.Connection;
import java.sql.SQLException;

public class ConnectionHelper {

	public static boolean isDB2Connection(Connection conn) throws SQLException {
		String product = conn.getMetaData().getDatabaseProductName();
		return product != null && product.toUpperCase().startsWith("DB2");
	}
}
