/*
 * Stand-in for the studio's SQL view of a query entity.
 */
package com.peldelia.studio.entity.core.model;

public class SPEntitySqlView {

	private String sql;

	private String view;

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}

	public String getView() {
		return view;
	}

	public void setView(String view) {
		this.view = view;
	}
}
