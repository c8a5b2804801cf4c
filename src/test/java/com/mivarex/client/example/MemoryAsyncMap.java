/*
 * Every callback runs on the caller's thread before the method returns, so callers can read
 * results on the next line. Each async method simply calls its sync twin and then reports success.
 */
package com.mivarex.client.example;

import de.mxro.async.map.AsyncMap;
import de.mxro.async.map.operations.MapOperation;

import delight.async.callbacks.SimpleCallback;
import delight.async.callbacks.ValueCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A plain in-memory map of the kind a caller hands to the library. Every call completes at once.
 */
public class MemoryAsyncMap implements AsyncMap<String, Object> {

    /**
     * ConcurrentHashMap rejects null keys and values, so putting a null value or using a null key
     * throws NullPointerException.
     */
    private final Map<String, Object> values = new ConcurrentHashMap<String, Object>();

    /**
     * Set by stop, and read by tests to see whether a wrapper passed stop through. It is volatile
     * so a reader on another thread sees the change.
     */
    public volatile boolean stopped;

    @Override
    public void put(final String key, final Object value, final SimpleCallback callback) {
        putSync(key, value);
        callback.onSuccess();
    }

    @Override
    public void putSync(final String key, final Object value) {
        values.put(key, value);
    }

    @Override
    public void get(final String key, final ValueCallback<Object> callback) {
        // A key that is absent gives onSuccess(null), not a failure.
        callback.onSuccess(getSync(key));
    }

    @Override
    public Object getSync(final String key) {
        return values.get(key);
    }

    @Override
    public void remove(final String key, final SimpleCallback callback) {
        removeSync(key);
        callback.onSuccess();
    }

    @Override
    public void removeSync(final String key) {
        values.remove(key);
    }

    @Override
    public void start(final SimpleCallback callback) {
        // Nothing needs opening or flushing, so start and commit only report success.
        callback.onSuccess();
    }

    @Override
    public void stop(final SimpleCallback callback) {
        stopped = true;
        callback.onSuccess();
    }

    @Override
    public void commit(final SimpleCallback callback) {
        callback.onSuccess();
    }

    @Override
    public void performOperation(final MapOperation operation) {
        // Any operation handed in fails at once.
        throw new UnsupportedOperationException("An in-memory map knows no operations.");
    }

}
