/*
 * Stand-in for the platform's SQL map client: reads the named statements of the files registered
 * with DASFileCacher. A named-SQL file is plain XML:
 *
 * <namedsql>
 *   <statement id="get_item">
 *     <sql>SELECT ITEM_ID AS "itemId", DATA AS "data" FROM ITEM WHERE ITEM_ID = #itemId#</sql>
 *     <parameter name="data" handler="a.TypeHandlerCallbackClass"/>   (optional)
 *     <result column="data" handler="a.TypeHandlerCallbackClass"/>    (optional)
 *   </statement>
 * </namedsql>
 *
 * See NamedStatement for how #name# binds and how rows are keyed.
 */
package com.peldelia.ext.das.sql;

import com.eos.runtime.core.TraceLoggerFactory;
import com.eos.system.logging.Logger;
import com.peldelia.ext.das.common.fileloader.DASFileCacher;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SqlMapClientHelper {

	private static final Logger logger = TraceLoggerFactory.getLogger(SqlMapClientHelper.class);

	private static volatile Map<String, NamedStatement> statements = new HashMap<String, NamedStatement>();

	/**
	 * Reads every registered file anew. A file that does not exist is skipped and logged; a
	 * statement id given twice keeps the later statement.
	 */
	public static synchronized void refreshClient() {
		Map<String, NamedStatement> read = new HashMap<String, NamedStatement>();
		for (File file : DASFileCacher.getFiles()) {
			if (!file.isFile()) {
				logger.error("The named SQL file " + file + " does not exist.");
				continue;
			}
			try {
				NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
						.getDocumentElement().getElementsByTagName("statement");
				for (int i = 0; i < nodes.getLength(); i++) {
					NamedStatement statement = new NamedStatement((Element) nodes.item(i));
					read.put(statement.getId(), statement);
				}
			} catch (Exception e) {
				throw new RuntimeException("Cannot read the named SQL file " + file + ".", e);
			}
		}
		statements = read;
	}

	/**
	 * The statement of that id, null when no file read holds it.
	 */
	public static NamedStatement getStatement(String id) {
		return statements.get(id);
	}
}
