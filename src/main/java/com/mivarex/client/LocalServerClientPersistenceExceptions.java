/*
 * Keeps a lock-guarded list of domain strings that callers add and remove, and hands out copies of
 * it. Adding the same domain twice stores two entries, and each removal drops only one of them.
 */
package com.mivarex.client;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class LocalServerClientPersistenceExceptions {

    private final List<String> doPersist = new LinkedList<String>();
    
    public final void addException (final String domain) {
        synchronized (doPersist) {
            doPersist.add(domain);
        }
    }
    
    public final void removeException (final String domain) {
        synchronized (doPersist) {
            assert doPersist.contains(domain);
            doPersist.remove(domain);
            assert !doPersist.contains(domain);
        }
    }
    
    private static final List<String> NO_EXCEPTIONS = new ArrayList<String> (0);
    
    /**
     * Returns the shared empty list when nothing is registered, otherwise a snapshot copy, so
     * callers iterate without the lock while others change the list.
     */
    public final List<String> getExceptions () {
        synchronized (doPersist) {
            if (doPersist.size() == 0) {
                return NO_EXCEPTIONS;
            }

            return new ArrayList<String>(doPersist);
        }
    }
	
}
