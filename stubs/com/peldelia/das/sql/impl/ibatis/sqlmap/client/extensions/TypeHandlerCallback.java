/*
 * Stand-in for the platform's type-handler callback of the named-SQL engine: a class that a
 * named statement names to bind one parameter or to read one result column.
 */
package com.peldelia.das.sql.impl.ibatis.sqlmap.client.extensions;

import java.sql.SQLException;

public interface TypeHandlerCallback {

	void setParameter(ParameterSetter setter, Object parameter) throws SQLException;

	Object getResult(ResultGetter getter) throws SQLException;

	Object valueOf(String s);
}
