/*
 * Stand-in for the platform's result getter of the named-SQL engine: one column of the current
 * row of a result set.
 */
package com.peldelia.das.sql.impl.ibatis.sqlmap.client.extensions;

import java.sql.ResultSet;

public interface ResultGetter {

	ResultSet getResultSet();

	String getColumnName();

	int getColumnIndex();
}
