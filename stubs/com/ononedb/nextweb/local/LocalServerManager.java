// Plain stand-in for the remote data engine's local server manager, which no registry serves.
package com.ononedb.nextweb.local;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocalServerManager {

    private final List<String> localServerRoots = new CopyOnWriteArrayList<String>();

    /**
     * The live list: roots added to or removed from it count for every later reader.
     */
    public List<String> getLocalServerRoots() {
        return localServerRoots;
    }

}
