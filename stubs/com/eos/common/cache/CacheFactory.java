/*
 * Stand-in for the platform's cache factory: named caches local to this JVM, each over a
 * ConcurrentHashMap.
 */
package com.eos.common.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CacheFactory {

	private static final CacheFactory INSTANCE = new CacheFactory();

	private final Map<String, LocalCache<?, ?>> caches = new ConcurrentHashMap<String, LocalCache<?, ?>>();

	public static CacheFactory getInstance() {
		return INSTANCE;
	}

	/**
	 * The cache of that name, null when none was created.
	 */
	@SuppressWarnings("unchecked")
	public <K, V> ICache<K, V> findCache(String name) {
		return (ICache<K, V>) caches.get(name);
	}

	/**
	 * Creates the cache that the property names; an existing cache of that name is returned as is.
	 */
	@SuppressWarnings("unchecked")
	public <K, V> ICache<K, V> createCache(CacheProperty property) {
		return (ICache<K, V>) caches.computeIfAbsent(property.getName(), name -> new LocalCache<K, V>());
	}

	/**
	 * Empties the cache of that name and forgets it.
	 */
	public void destroyCache(String name) {
		LocalCache<?, ?> cache = caches.remove(name);
		if (cache != null) {
			cache.map.clear();
		}
	}

	private static class LocalCache<K, V> implements ICache<K, V> {

		private final Map<K, V> map = new ConcurrentHashMap<K, V>();

		public V get(K key) {
			return map.get(key);
		}

		public V put(K key, V value) {
			return map.put(key, value);
		}

		public V remove(K key) {
			return map.remove(key);
		}
	}
}
