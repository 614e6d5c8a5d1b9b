/*
 * Supplies the two data source names that DASTemplateFactory uses to build its system and user
 * templates.
 */
package com.peldelia.cap.spi;

/****************************************************************************
 * Data-Source名称的提供接口类
 ****************************************************************************/
public interface IDataSourceNameProvider {

	public String getSystemDataSourceName();

	public String getUserDataSourceName();

}
