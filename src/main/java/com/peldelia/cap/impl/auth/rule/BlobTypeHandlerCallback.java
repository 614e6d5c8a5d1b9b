/*
 * Converts between BLOB columns and byte arrays for the SQL map layer. getResult reads a column's
 * binary stream fully into a byte array, choosing the column by name when the getter has a
 * non-blank name and by index otherwise. setParameter turns a non-null parameter into bytes and
 * binds them either directly or as a stream, depending on the database behind the statement's
 * connection.
 */
package com.peldelia.cap.impl.auth.rule;

import com.peldelia.das.sql.impl.ibatis.sqlmap.client.extensions.ParameterSetter;
import com.peldelia.das.sql.impl.ibatis.sqlmap.client.extensions.ResultGetter;
import com.peldelia.das.sql.impl.ibatis.sqlmap.client.extensions.TypeHandlerCallback;
import com.peldelia.ext.das.common.ConnectionHelper;
import com.peldelia.ext.data.common.BasicTypeHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Type handler that reads and writes BLOB columns as byte arrays.
 */
public class BlobTypeHandlerCallback implements TypeHandlerCallback {

  @Override
  public Object getResult(ResultGetter getter) throws SQLException {
    String colName = getter.getColumnName();
    InputStream is = null;
    if (!StringUtils.isBlank(colName)) {
      is = getter.getResultSet().getBinaryStream(colName);
    } else {
      int colIdx = getter.getColumnIndex();
      is = getter.getResultSet().getBinaryStream(colIdx);
    }

    // A null stream, as for a SQL NULL column, leaves the result null.
    byte[] returnValue = null;
    try {
      if (null != is) {
        returnValue = IOUtils.toByteArray(is);
        is.close();
      }
    } catch (IOException e) {
      // The IOException is wrapped unchecked because this method may only declare SQLException.
      throw new RuntimeException(e);
    }
    return returnValue;
  }

  @Override
  public void setParameter(ParameterSetter setter, Object parameter) throws SQLException {
    // A null parameter binds nothing here.
    if (null != parameter) {
      byte[] bytes = BasicTypeHelper.toBytes(parameter);
      // DB2 takes the bytes directly; other databases get a binary stream.
      if (ConnectionHelper.isDB2Connection(setter.getPreparedStatement().getConnection())) {
        setter.setBytes(bytes);
      } else {
        ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
        // The stream length is the byte array length, so a 10-byte value binds a stream of length
        // 10.
        setter.setBinaryStream(bis, bytes.length);
      }
    }
  }

  @Override
  public Object valueOf(String s) {
    return s;
  }

}
