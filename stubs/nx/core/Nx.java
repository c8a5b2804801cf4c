// Stand-in for the remote data engine's Nx entry point, which no registry serves: only the reference
// factory.
package nx.core;

import nx.core.nodes.v01.Reference;

public class Nx {

    public static <T> Reference<T> reference(final String uri) {
        return new Reference<T>(uri);
    }

}
