/*
 * Checks that a cache db gives the same cache for repeated requests with the same id, and separate
 * caches for different ids.
 */
package com.mivarex.client.jre;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class CacheDbTest {

    @Test
    public void handsOutOneCachePerIdAndDb() {
        final CacheDb caches = MivarexClientJre.createCacheDb();
        assertSame(caches.getCache("a"), caches.getCache("a"));
        assertNotSame(caches.getCache("a"), caches.getCache("b"));
        // Two dbs made by separate createCacheDb calls do not share caches, even for the same id.
        assertNotSame(caches.getCache("a"), MivarexClientJre.createCacheDb().getCache("a"));
    }

}
