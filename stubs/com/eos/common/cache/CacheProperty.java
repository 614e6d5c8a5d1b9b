/*
 * Stand-in for the platform's cache settings: the cache name and other named settings. There is
 * no cluster here, so a clustered property describes a local cache as well.
 */
package com.eos.common.cache;

import java.util.HashMap;
import java.util.Map;

public class CacheProperty {

	private final String name;

	private final Map<String, String> otherProperties = new HashMap<String, String>();

	private CacheProperty(String name) {
		this.name = name;
	}

	public static CacheProperty newLocalCacheProperty(String name) {
		return new CacheProperty(name);
	}

	public static CacheProperty newClusteredCacheProperty(String name, String clusterConfig) {
		return new CacheProperty(name);
	}

	public String getName() {
		return name;
	}

	public void setOtherProperties(String key, String value) {
		otherProperties.put(key, value);
	}
}
