/*
 * Stand-in for the platform's cache interface: a named map of cached values.
 */
package com.eos.common.cache;

public interface ICache<K, V> {

	V get(K key);

	V put(K key, V value);

	V remove(K key);
}
