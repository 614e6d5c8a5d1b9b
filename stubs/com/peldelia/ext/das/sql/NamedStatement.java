/*
 * Part of the stand-in for the platform's named-SQL engine: one statement of a named-SQL file.
 * Each #name# in its text becomes a PreparedStatement parameter bound to the entry "name" of a map
 * parameter, or, when the parameter is not a map, to the parameter itself. Rows come back as maps
 * keyed by the column labels that the SQL gives (quote an alias to keep its case).
 */
package com.peldelia.ext.das.sql;

import com.peldelia.das.sql.impl.ibatis.sqlmap.client.extensions.ParameterSetter;
import com.peldelia.das.sql.impl.ibatis.sqlmap.client.extensions.ResultGetter;
import com.peldelia.das.sql.impl.ibatis.sqlmap.client.extensions.TypeHandlerCallback;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class NamedStatement {

	private static final Pattern PARAMETER = Pattern.compile("#([^#\\s]+)#");

	private final String id;

	/**
	 * The text with a '?' for each #name#.
	 */
	private final String sql;

	private final List<String> parameterNames = new ArrayList<String>();

	private final Map<String, TypeHandlerCallback> parameterHandlers = new HashMap<String, TypeHandlerCallback>();

	private final Map<String, TypeHandlerCallback> resultHandlers = new HashMap<String, TypeHandlerCallback>();

	NamedStatement(Element element) throws ReflectiveOperationException {
		this.id = element.getAttribute("id");
		Matcher matcher = PARAMETER.matcher(element.getElementsByTagName("sql").item(0).getTextContent().trim());
		StringBuffer text = new StringBuffer();
		while (matcher.find()) {
			parameterNames.add(matcher.group(1));
			matcher.appendReplacement(text, "?");
		}
		matcher.appendTail(text);
		this.sql = text.toString();
		readHandlers(element, "parameter", "name", parameterHandlers);
		readHandlers(element, "result", "column", resultHandlers);
	}

	public String getId() {
		return id;
	}

	/**
	 * Runs an INSERT, UPDATE or DELETE; returns the update count.
	 */
	public int execute(Connection conn, Object parameter) throws SQLException {
		try (PreparedStatement ps = prepare(conn, parameter)) {
			return ps.executeUpdate();
		}
	}

	/**
	 * Runs a query; returns one map per row.
	 */
	public List<Map<String, Object>> query(Connection conn, Object parameter) throws SQLException {
		try (PreparedStatement ps = prepare(conn, parameter); ResultSet rs = ps.executeQuery()) {
			ResultSetMetaData meta = rs.getMetaData();
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			while (rs.next()) {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				for (int i = 1; i <= meta.getColumnCount(); i++) {
					String column = meta.getColumnLabel(i);
					TypeHandlerCallback handler = resultHandlers.get(column);
					row.put(column, handler == null ? rs.getObject(i) : handler.getResult(new Getter(rs, column, i)));
				}
				rows.add(row);
			}
			return rows;
		}
	}

	private PreparedStatement prepare(Connection conn, Object parameter) throws SQLException {
		PreparedStatement ps = conn.prepareStatement(sql);
		try {
			for (int i = 0; i < parameterNames.size(); i++) {
				String name = parameterNames.get(i);
				Object value = parameter instanceof Map ? ((Map<?, ?>) parameter).get(name) : parameter;
				TypeHandlerCallback handler = parameterHandlers.get(name);
				if (value == null) {
					ps.setNull(i + 1, Types.NULL);
				} else if (handler != null) {
					handler.setParameter(new Setter(ps, i + 1), value);
				} else if (value.getClass() == java.util.Date.class) {
					ps.setTimestamp(i + 1, new Timestamp(((java.util.Date) value).getTime()));
				} else {
					ps.setObject(i + 1, value);
				}
			}
			return ps;
		} catch (SQLException | RuntimeException e) {
			ps.close();
			throw e;
		}
	}

	private static void readHandlers(Element element, String tag, String keyAttribute,
			Map<String, TypeHandlerCallback> handlers) throws ReflectiveOperationException {
		NodeList nodes = element.getElementsByTagName(tag);
		for (int i = 0; i < nodes.getLength(); i++) {
			Element handler = (Element) nodes.item(i);
			Class<?> type = Class.forName(handler.getAttribute("handler"), true,
					Thread.currentThread().getContextClassLoader());
			handlers.put(handler.getAttribute(keyAttribute),
					(TypeHandlerCallback) type.getDeclaredConstructor().newInstance());
		}
	}

	private static class Setter implements ParameterSetter {

		private final PreparedStatement ps;

		private final int index;

		Setter(PreparedStatement ps, int index) {
			this.ps = ps;
			this.index = index;
		}

		public PreparedStatement getPreparedStatement() {
			return ps;
		}

		public void setBytes(byte[] bytes) throws SQLException {
			ps.setBytes(index, bytes);
		}

		public void setBinaryStream(InputStream in, int length) throws SQLException {
			ps.setBinaryStream(index, in, length);
		}
	}

	private static class Getter implements ResultGetter {

		private final ResultSet rs;

		private final String column;

		private final int index;

		Getter(ResultSet rs, String column, int index) {
			this.rs = rs;
			this.column = column;
			this.index = index;
		}

		public ResultSet getResultSet() {
			return rs;
		}

		public String getColumnName() {
			return column;
		}

		public int getColumnIndex() {
			return index;
		}
	}
}
