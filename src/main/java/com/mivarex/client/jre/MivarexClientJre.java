/*
 * Each call yields a new CacheDb whose caches are not shared with others.
 */
package com.mivarex.client.jre;

public class MivarexClientJre {
	public static CacheDb createCacheDb() { return new CacheDb(); }
}
