/*
 * Holds one asynchronous map per connection id, created on first request by the injected factory
 * and reused afterwards, and shuts them all down together. Access to the id-to-map table is
 * synchronised on the table itself, so creation and closing never interleave.
 */
package com.mivarex.client;

import de.mxro.async.map.AsyncMap;

import delight.async.AsyncCommon;
import delight.async.Operation;
import delight.async.callbacks.ValueCallback;
import delight.functional.Function;
import delight.functional.Success;
import delight.promise.Promise;
import delight.promise.jre.Promises;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersistenceConnectionDb {
    
    @SuppressWarnings("PMD.LooseCoupling")
    private final Map<String, AsyncMap<String, Object>> connections = new HashMap<String, AsyncMap<String, Object>> ();
    
    private final Function<String, AsyncMap<String, Object>> connectionFactory;

    public AsyncMap<String, Object> assertConnection (final String connectionId) {
        synchronized (connections) {
            final AsyncMap<String, Object> connection = connections.get(connectionId);
            if (connection != null) {
                return connection;
            }
            
            // The factory runs while the lock is held, so concurrent callers for the same id share
            // one instance and callers for other ids wait until creation finishes.
            final AsyncMap<String, Object> newConnection = connectionFactory.apply(connectionId);
            connections.put(connectionId, newConnection);
            return newConnection;
        }
    }
    
    public void closeAll () {
        synchronized (connections) {
            final List<Promise<Success>> promises = new ArrayList<Promise<Success>> (); 
            
            for (Map.Entry<String, AsyncMap<String, Object>> e : connections.entrySet()) {
                final AsyncMap<String, Object> connection = e.getValue();
                // Each connection gets a promise whose operation calls stop, with the simple stop
                // callback adapted to the promise's value callback.
                final Promise<Success> promise = Promises.create(new Operation<Success>() {

                    @Override
                    public void apply(ValueCallback<Success> callback) {
                       connection.stop(AsyncCommon.asSimpleCallback(callback));
                    }});
                promises.add(promise);
            }
            
            Promises.parallel(promises);
            // Clearing the table means a later assertConnection for any id builds a new connection
            // through the factory.
            connections.clear();
        }
    }
    
    public PersistenceConnectionDb (final Function<String, AsyncMap<String, Object>> connectionFactory) {
        this.connectionFactory = connectionFactory;
    }
    
}
