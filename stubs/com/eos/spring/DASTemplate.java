/*
 * Stand-in for the platform's DAS operation template: bound to one data source.
 */
package com.eos.spring;

public class DASTemplate {

	private final DASDataSource dataSource;

	public DASTemplate(DASDataSource dataSource) {
		this.dataSource = dataSource;
	}

	public DASDataSource getDataSource() {
		return dataSource;
	}
}
