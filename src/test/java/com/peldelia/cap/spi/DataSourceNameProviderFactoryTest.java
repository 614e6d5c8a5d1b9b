/*
 * Installs a provider with custom names, then checks that the system template behind
 * SystemDASDaoSupport and the user template from DASTemplateFactory carry those names.
 */
package com.peldelia.cap.spi;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class DataSourceNameProviderFactoryTest {

	@Test
	void providerSetBeforeFirstUseIsUsed() {
		DataSourceNameProviderFactory.setDataSourceNameProvider(new IDataSourceNameProvider() {
			public String getSystemDataSourceName() {
				return "mySys";
			}

			public String getUserDataSourceName() {
				return "myUser";
			}
		});
		assertEquals("mySys", new SystemDASDaoSupport().getDASTemplate().getDataSource().getDataSourceName());
		assertEquals("myUser", DASTemplateFactory.getUserDASTemplate().getDataSource().getDataSourceName());
	}
}
