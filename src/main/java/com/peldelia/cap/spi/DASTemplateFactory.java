/*
 * Builds and caches one DASTemplate for the system data source and one for the user data source.
 * Each data source name is resolved through DataSourceNameProviderFactory on first request.
 */
package com.peldelia.cap.spi;

import com.eos.spring.DASDataSource;
import com.eos.spring.DASTemplate;

/****************************************************************************
 * DAS操作模板工厂
 ****************************************************************************/
public class DASTemplateFactory {

	private static DASTemplate dasTemplateUserInst = null;
	private static DASTemplate dasTemplateSystemInst = null;

	public static DASTemplate getSystemDASTemplate() {
		if (dasTemplateSystemInst != null) {
			return dasTemplateSystemInst;
		}
		// The name is read only on first use, so a provider set after this point does not change
		// the cached template.
		String dataSourceName = DataSourceNameProviderFactory.getDataSourceNameProvider().getSystemDataSourceName();
		dasTemplateSystemInst = newDASTemplate(dataSourceName);
		return dasTemplateSystemInst;
	}

	public static DASTemplate getUserDASTemplate() {
		if (dasTemplateUserInst != null) {
			return dasTemplateUserInst;
		}
		String dataSourceName = DataSourceNameProviderFactory.getDataSourceNameProvider().getUserDataSourceName();
		dasTemplateUserInst = newDASTemplate(dataSourceName);
		return dasTemplateUserInst;
	}

	/**
	 * Each call wraps the name in a new DASDataSource; reuse comes only from the two caching
	 * getters.
	 */
	private static DASTemplate newDASTemplate(String datasourceName) {
		DASDataSource dataSource = new DASDataSource();
		dataSource.setDataSourceName(datasourceName);
		return new DASTemplate(dataSource);
	}

}
