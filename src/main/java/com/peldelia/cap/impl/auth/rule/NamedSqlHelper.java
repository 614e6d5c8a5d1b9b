package com.peldelia.cap.impl.auth.rule;

import com.eos.common.connection.ConnectionHelper;
import com.eos.das.sql.INamedSqlSession;
import com.eos.das.sql.NamedSqlSessionFactory;
import com.eos.runtime.core.TraceLoggerFactory;
import com.eos.system.logging.Logger;
import com.peldelia.ext.das.common.fileloader.DASFileCacher;
import com.peldelia.ext.das.sql.SqlMapClientHelper;
import com.peldelia.ext.system.embedded.EmbeddedSystemCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.util.List;

public class NamedSqlHelper {

  private static final Logger logger =
      TraceLoggerFactory.getLogger(NamedSqlHelper.class);

  private static final String NAMED_SQL_FILENAME = "rule.auth.namedsql";

  /**
   * Static Initializer of <code>NamedSqlHelper</code> class.
   * 
   */
  static {
    // The named SQL file is copied and registered once, when the class is first loaded, before any
    // statement here can run.
    loadNamedSql();
  }

  /**
   * Execute an INSERT, UPDATE, or DELETE statement.
   * 
   * @param dsName datasource name
   * @param nameSqlId named sql statement id
   * @param parameterObject parameter object
   * @return Returns the number of rows effected.
   */
  public static int executeNamedSql(String dsName, String nameSqlId, Object parameterObject) {
    Connection conn = null;
    INamedSqlSession session = null;

    try {
      conn = getConnection(dsName);
      session = NamedSqlSessionFactory.createSQLMapSession(conn);
      Integer count = session.execute(nameSqlId, parameterObject);
      // A null count from the session is reported as zero affected rows.
      return (count == null) ? 0 : count.intValue();
    }
    finally {
      // The session and connection are closed on every path, including when the statement throws.
      closeConnection(session, conn);
    }
  }

  /**
   * Executes a named query.
   * 
   * @param dsName datasource name
   * @param nameSqlId named sql statement id
   * @param parameterObject parameter object
   * @return Returns the result rows as an array
   */
  public static Object[] queryByNamedSql(String dsName, String nameSqlId, Object parameterObject) {
    Connection conn = null;
    INamedSqlSession session = null;

    try {
      conn = getConnection(dsName);
      session = NamedSqlSessionFactory.createSQLMapSession(conn);

      List<?> list = session.queryForList(nameSqlId, parameterObject);
      return list.toArray();
    }
    finally {
      closeConnection(session, conn);
    }
  }

  /**
   * Gets DAS connection with datasource name.
   * 
   * @return Returns the Connection.
   */
  private static Connection getConnection(String datasourceName) {
    return ConnectionHelper.getConnection(datasourceName);
  }

  /**
   * Closes session and connection.
   * 
   * @param session
   * @param conn
   */
  private static void closeConnection(INamedSqlSession session, Connection conn) {
    // The session is closed before its connection, and close failures are swallowed so they never
    // hide the statement's own result or exception.
    if (session != null) {
      try {
        session.close();
      }
      catch (Throwable e) {
      }
    }

    if (conn != null) {
      try {
        conn.close();
      }
      catch (Throwable e) {
      }
    }
  }

  /*
   * Copies the named sql resource to a temp file and registers it with the DAS file cache.
   */
  private static void loadNamedSql() {

    // The copy goes to the server work dir under temp/namedsql/rule.auth.namedsql.
    String workDir = EmbeddedSystemCache.getInstance().getServerWorkDir();
    File tempDir = new File(workDir + File.separator + "temp" + File.separator + "namedsql");
    String tempSqlFile = tempDir.getAbsolutePath() + File.separator + NAMED_SQL_FILENAME;
    InputStream in = null;

    try {
      tempDir.mkdirs();
      in = NamedSqlHelper.class.getResourceAsStream(NAMED_SQL_FILENAME);
      writeToFile(in, tempSqlFile);
    }
    catch (Throwable e) {
      // A failed copy is only logged; the file is still registered and the client refreshed below,
      // using whatever file exists.
      logger.error("Failed to generate temp namedsql file of "
          + "rule.auth error." + e.toString());
    }
    finally {

      if (in != null) {
        try {
          in.close();
        }
        catch (Throwable e) {
        }
      }
    }

    // The SQL map client is refreshed after registration so the named statements become visible to
    // new sessions.
    DASFileCacher.putFile(new File(tempSqlFile), 2);
    SqlMapClientHelper.refreshClient();
  }

  /**
   * Write InputStream to file.
   * 
   * @param in stream to read
   * @param filename file to write
   * @throws Throwable any error while reading or writing
   */
  private static void writeToFile(InputStream in, String filename) throws Throwable {
    FileOutputStream out = null;

    try {
      out = new FileOutputStream(filename);
      byte[] buf = new byte[4096];
      int cnt = 0;

      // Copies in 4096-byte chunks until read signals end of stream.
      while ((cnt = in.read(buf)) > 0) {
        out.write(buf, 0, cnt);
      }

      out.flush();
    }
    catch (Throwable e) {
      throw e;
    }
    finally {

      try {
        out.close();
      }
      catch (IOException e) {
      }
    }
  }

}
