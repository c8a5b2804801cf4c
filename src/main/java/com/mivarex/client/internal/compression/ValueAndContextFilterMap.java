/*
 * Wraps another asynchronous map so every stored value first passes through one function and every
 * read value through another, each also given the entry's key. Removal, lifecycle calls and map
 * operations go straight to the wrapped map without filtering.
 */
package com.mivarex.client.internal.compression;

import de.mxro.async.map.AsyncMap;
import de.mxro.async.map.operations.MapOperation;

import delight.async.callbacks.SimpleCallback;
import delight.async.callbacks.ValueCallback;
import delight.functional.Function;

public class ValueAndContextFilterMap<K, V> implements AsyncMap<K, V> {

    private final AsyncMap<K, V> decorated;
    
    /**
     * Applied to the key and incoming value before a put; its result is what the wrapped map
     * stores.
     */
    private final Function<KeyValueContext<K, V>, V> beforeFilter;
    /**
     * Applied to the key and the value read from the wrapped map; its result is what the caller
     * receives.
     */
    private final Function<KeyValueContext<K, V>, V> afterFilter;
    
    @Override
    public void put(K key, V value, SimpleCallback callback) {
        final KeyValueContext<K, V> ctx = new KeyValueContext<K, V>(key, value);
        decorated.put(key, beforeFilter.apply(ctx), callback);
    }

    @Override
    public void putSync(K key, V value) {
        final KeyValueContext<K, V> ctx = new KeyValueContext<K, V>(key, value);
        decorated.putSync(key, beforeFilter.apply(ctx));
    }

    @Override
    public void get(K key, ValueCallback<V> callback) {
        // Failures are forwarded untouched; only a successful read is filtered.
        decorated.get(key, new ValueCallback<V>() {

            @Override
            public void onFailure(final Throwable t) {
                callback.onFailure(t);
            }

            @Override
            public void onSuccess(V value) {
                final KeyValueContext<K, V> ctx = new KeyValueContext<K, V>(key, value);
                
                callback.onSuccess(afterFilter.apply(ctx)); 
            }});
    }

    @Override
    public void remove(K key, SimpleCallback callback) {
        decorated.remove(key, callback);        
    }

    @Override
    public V getSync(K key) {
        // Whatever the wrapped map returns, even null, goes through afterFilter;
        // DecompressForSerialization hands a null back unchanged.
        final V value = decorated.getSync(key);
        final KeyValueContext<K, V> ctx = new KeyValueContext<K, V>(key, value);
        
        return afterFilter.apply(ctx);
    }

    @Override
    public void removeSync(K key) {
        decorated.removeSync(key);
    }

    @Override
    public void start(SimpleCallback callback) {
        decorated.start(callback);
    }

    @Override
    public void stop(SimpleCallback callback) {
        decorated.stop(callback);
    }

    @Override
    public void commit(SimpleCallback callback) {
        decorated.commit(callback);
    }

    @Override
    public void performOperation(MapOperation operation) {
        // Operations bypass both filters, so they see stored values in their filtered form.
        decorated.performOperation(operation);
    }

    public ValueAndContextFilterMap(final Function<KeyValueContext<K,V>, V> beforeFilter, final Function<KeyValueContext<K,V>, V> afterFilter, final AsyncMap<K, V> decorated) {
        this.decorated = decorated;
        this.beforeFilter = beforeFilter;
        this.afterFilter = afterFilter;
    }

}
