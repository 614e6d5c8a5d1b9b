/*
 * Holds the process-wide data source name provider and falls back to DefaultDataSourceNameProvider
 * when none was set.
 */
package com.peldelia.cap.spi;

import com.peldelia.cap.impl.DefaultDataSourceNameProvider;

/****************************************************************************
 * Data-Source名称的工厂方法类
 ****************************************************************************/
public class DataSourceNameProviderFactory {

	private static IDataSourceNameProvider dataSourceNameProvider = null;

	/**
	 * Call this before the first DASTemplateFactory getter, because templates already cached keep
	 * the earlier names; passing null restores the default on the next get.
	 */
	public static void setDataSourceNameProvider(IDataSourceNameProvider _dataSourceNameProvider) {
		dataSourceNameProvider = _dataSourceNameProvider;
	}

	public static IDataSourceNameProvider getDataSourceNameProvider() {
		if (dataSourceNameProvider == null) {
			dataSourceNameProvider = new DefaultDataSourceNameProvider();
		}
		return dataSourceNameProvider;
	}

}
