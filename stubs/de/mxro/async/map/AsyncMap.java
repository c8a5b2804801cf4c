// Stand-in for the outside async map library's AsyncMap, which no registry serves: only the methods
// that ValueAndContextFilterMap implements. Callers hand in their own maps.
package de.mxro.async.map;

import de.mxro.async.map.operations.MapOperation;

import delight.async.callbacks.SimpleCallback;
import delight.async.callbacks.ValueCallback;

public interface AsyncMap<K, V> {

    public void put(K key, V value, SimpleCallback callback);

    public void putSync(K key, V value);

    public void get(K key, ValueCallback<V> callback);

    public V getSync(K key);

    public void remove(K key, SimpleCallback callback);

    public void removeSync(K key);

    public void start(SimpleCallback callback);

    public void stop(SimpleCallback callback);

    public void commit(SimpleCallback callback);

    public void performOperation(MapOperation operation);

}
