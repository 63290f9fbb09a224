/*
 * Maps a pair of keys to a value with an outer ConcurrentHashMap that holds one inner
 * ConcurrentHashMap for each first key. get returns null when either level has no entry. put
 * silently drops a call when any argument is null and creates the inner map on first use.
 */
package com.d.a.util;

import java.util.concurrent.ConcurrentHashMap;

public class NestedMap<K1, K2, V>  {
	
	private ConcurrentHashMap<K1, ConcurrentHashMap<K2, V>> map = new ConcurrentHashMap<K1, ConcurrentHashMap<K2, V>>();
	
	public NestedMap() {}
	
	public V get(K1 key1, K2 key2) {
		ConcurrentHashMap<K2, V> map2 = map.get(key1);
		if (map2 == null) {
			return null;
		} else {
			return map2.get(key2);
		}
	}
	
	public void put(K1 key1, K2 key2, V value) {
		if (key1 == null || key2 == null || value == null) {
			return;
		}
		ConcurrentHashMap<K2, V> map2 = null;
		// This branch adds to an inner map that already exists; a new first key goes through
		// putIfAbsent below.
		if (map.containsKey(key1)) {
			map2 = map.get(key1);
			if (map2 != null) {
				map2.put(key2, value);
			} else {
				map2 = new ConcurrentHashMap<K2, V>();
				map2.put(key2, value);
				map.put(key1, map2);
			}
		} else {
			map2 = new ConcurrentHashMap<K2, V>();
			map2.put(key2, value);
			// Another thread may have put an inner map under key1 meanwhile; the entry joins it.
			ConcurrentHashMap<K2, V> existing = map.putIfAbsent(key1, map2);
			if (existing != null) {
				existing.put(key2, value);
			}
		}
	}

}
