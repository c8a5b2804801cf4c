/*
 * Returns one map per cache id, creating it on first request and reusing it afterwards.
 */
package com.mivarex.client.jre;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class CacheDb {
	/**
	 * Weak keys let entries drop once their key string is otherwise unreachable.
	 */
	private final Map<String, Object> createMap() { return Collections.synchronizedMap(new WeakHashMap<String, Object>(100)); }
	public Map<String, Object> getCache(String cacheId) {
		// Locking makes lookup and insert atomic, so concurrent first requests share one map.
		synchronized (caches) {
			Map<String, Object> cache = caches.get(cacheId);
			if (cache != null) return cache;
			cache = createMap();
			caches.put(cacheId, cache);
			return cache;
		}
	}
	private final Map<String, Map<String, Object>> caches = new HashMap<String, Map<String, Object>>(1);
}
