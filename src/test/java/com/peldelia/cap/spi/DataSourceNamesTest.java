/*
 * Checks the data source names the templates and DAO supports carry under the test configuration,
 * and that SystemDASDaoSupport shares the factory's system template. It also checks that
 * DefaultDataSourceNameProvider falls back to "default" when its configured names are blank.
 */
package com.peldelia.cap.spi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.peldelia.cap.impl.DefaultDataSourceNameProvider;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataSourceNamesTest {

	@Test
	void templatesAndDaosCarryTheConfiguredNames() {
		assertEquals("sysDS", new SystemDASDaoSupport().getDASTemplate().getDataSource().getDataSourceName());
		assertEquals("userDS", new UserDASDaoSupport().getDASTemplate().getDataSource().getDataSourceName());
		// assertSame: the DAO support must hold the very template object the factory returns.
		assertSame(DASTemplateFactory.getSystemDASTemplate(), new SystemDASDaoSupport().getDASTemplate());
	}

	@Test
	void blankNamesFallBackToDefault(@TempDir Path dir) throws Exception {
		Path config = dir.resolve("config.xml");
		// The System value is a single space and no User value is given; both names must come out
		// as "default".
		Files.writeString(config, "<application-config><module name=\"Cap\"><group name=\"DataSouceName\">"
				+ "<configValue key=\"System\"> </configValue></group></module></application-config>");
		// The property points the provider at this file while it is built; the old value is put
		// back afterwards.
		String old = System.setProperty("cap.user.config", config.toString());
		try {
			DefaultDataSourceNameProvider provider = new DefaultDataSourceNameProvider();
			assertEquals("default", provider.getSystemDataSourceName());
			assertEquals("default", provider.getUserDataSourceName());
		} finally {
			System.setProperty("cap.user.config", old);
		}
	}
}
