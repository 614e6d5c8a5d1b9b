/*
 * Stand-in for the platform's DAS data source: the name of a data source of the user
 * configuration.
 */
package com.eos.spring;

public class DASDataSource {

	private String dataSourceName;

	public String getDataSourceName() {
		return dataSourceName;
	}

	public void setDataSourceName(String dataSourceName) {
		this.dataSourceName = dataSourceName;
	}
}
