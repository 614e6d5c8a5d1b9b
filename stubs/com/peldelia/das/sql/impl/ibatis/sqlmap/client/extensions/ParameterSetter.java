/*
 * Stand-in for the platform's parameter setter of the named-SQL engine: binds one parameter of
 * a prepared statement.
 */
package com.peldelia.das.sql.impl.ibatis.sqlmap.client.extensions;

import java.io.InputStream;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public interface ParameterSetter {

	PreparedStatement getPreparedStatement();

	void setBytes(byte[] bytes) throws SQLException;

	void setBinaryStream(InputStream in, int length) throws SQLException;
}
