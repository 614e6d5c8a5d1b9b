/*
 * Reads the system and user datasource names from the user configuration, both under group "Cap"
 * and key "DataSouceName" with sub-keys "System" and "User", and returns "default" whenever the
 * configured value is null or blank.
 */
package com.peldelia.cap.impl;

import com.eos.common.config.ConfigurationFactory;
import com.peldelia.cap.spi.IDataSourceNameProvider;

/**
 * Fetch datasource name from configuration.
 */
public class DefaultDataSourceNameProvider implements IDataSourceNameProvider {

  /*
   * (non-Javadoc)
   * @see com.peldelia.cap.spi.IDataSourceNameProvider#getSystemDataSourceName()
   */
  @Override
  public String getSystemDataSourceName() {
    String dataSourceName = ConfigurationFactory.getUserConfiguration()
        .getConfigValue("Cap", "DataSouceName", "System");
    // A value made only of whitespace trims to length zero, so "  " also falls back to "default".
    if (dataSourceName == null || dataSourceName.trim().length() == 0) {
      dataSourceName = "default";
    }
    return dataSourceName;
  }

  /*
   * (non-Javadoc)
   * @see com.peldelia.cap.spi.IDataSourceNameProvider#getUserDataSourceName()
   */
  @Override
  public String getUserDataSourceName() {
    String dataSourceName = ConfigurationFactory.getUserConfiguration()
        .getConfigValue("Cap", "DataSouceName", "User");
    if (dataSourceName == null || dataSourceName.trim().length() == 0) {
      dataSourceName = "default";
    }
    return dataSourceName;
  }

}
