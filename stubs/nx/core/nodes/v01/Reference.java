// Stand-in for the remote data engine's node reference, which no registry serves. Compares by URI.
package nx.core.nodes.v01;

import java.util.Objects;

public class Reference<T> {

    private final String uri;

    public Reference(final String uri) {
        this.uri = uri;
    }

    public String getURI() {
        return uri;
    }

    @Override
    public boolean equals(final Object o) {
        return o instanceof Reference && Objects.equals(uri, ((Reference<?>) o).uri);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(uri);
    }

}
