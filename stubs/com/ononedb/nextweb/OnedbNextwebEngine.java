// Plain stand-in for the remote data engine, which no registry serves: it only holds the manager of
// local server roots that the not-to-be-cached filter reads.
package com.ononedb.nextweb;

import com.ononedb.nextweb.local.LocalServerManager;

public class OnedbNextwebEngine {

    private final LocalServerManager localServers = new LocalServerManager();

    public LocalServerManager localServers() {
        return localServers;
    }

}
