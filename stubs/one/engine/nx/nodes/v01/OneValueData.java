// Stand-in for the remote data engine's single-value node, which no registry serves. Compares by value.
package one.engine.nx.nodes.v01;

import java.util.Objects;

public class OneValueData<T> {

    public T value;
    public String uri;

    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof OneValueData)) {
            return false;
        }
        final OneValueData<?> other = (OneValueData<?>) o;
        return Objects.equals(value, other.value) && Objects.equals(uri, other.uri);
    }

    @Override
    public int hashCode() {
        return Objects.hash(value, uri);
    }

}
