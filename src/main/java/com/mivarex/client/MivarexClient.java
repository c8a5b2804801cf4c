/*
 * Builds the pieces the client uses for local storage: a predicate over node URIs, judged against
 * the engine's local server roots and a shared exception list, and map wrappers that compress
 * values on the way into a store and decompress them on the way out. The exception list is a
 * mutable static that the predicate reads on every call.
 */
package com.mivarex.client;

import com.mivarex.client.internal.compression.CompressForSerialization;
import com.mivarex.client.internal.compression.DecompressForSerialization;
import com.mivarex.client.internal.compression.KeyValueContext;
import com.mivarex.client.internal.compression.ValueAndContextFilterMap;
import com.ononedb.nextweb.OnedbNextwebEngine;
import com.ononedb.nextweb.local.LocalServerManager;

import de.mxro.async.map.AsyncMap;

import delight.functional.Function;

import java.util.List;

public class MivarexClient {
    
    /**
     * Exceptions which local client should nevertheless persist in local servers
     */
    public static LocalServerClientPersistenceExceptions localClientPersistenceExceptions  = new LocalServerClientPersistenceExceptions ();
    
	public static final Function<String, Boolean> createFilterForNodesNotToBeCached (final OnedbNextwebEngine engine){
        Function<String, Boolean> nonCacheFilter = new Function<String, Boolean> () {
            @Override
            public Boolean apply(final String uriToTest) {
                // Roots and exceptions are fetched on each call, so changes made after the filter
                // is built take effect immediately.
                final LocalServerManager localServerManager = engine.localServers();
                final List<String> serverRoots = localServerManager.getLocalServerRoots();
                
                final List<String> exceptions = localClientPersistenceExceptions.getExceptions();
                
                for (final String e : exceptions) {
                    if (uriToTest.contains(e)) {
                        return false;
                    }
                }
                
                for (final String domain : serverRoots) { 
                    if (uriToTest.startsWith("http://"+domain) ||
                        uriToTest.startsWith("https://"+domain)) {
                        return true;
                    }
                }
                return false;
            }
        };
        return nonCacheFilter;
	}
	
    /**
     * Puts pass through CompressForSerialization and reads through DecompressForSerialization,
     * each given the entry's key.
     */
    public static final AsyncMap<String, Object> compressResolvedNodes(final AsyncMap<String, Object> local) {
        return new ValueAndContextFilterMap<>(new CompressForSerialization(), new DecompressForSerialization(), local);
    }
    
    public static final Object compressForSerialization(final String key, final Object value) {
        return new CompressForSerialization().apply(new KeyValueContext<String, Object>(key, value));
    }
    
    public static final Object decompressAfterSerialization(final String key, final Object value) {
        return new DecompressForSerialization().apply(new KeyValueContext<String, Object>(key, value));
    }
	
}
