// Stand-in for the remote data engine's version data of a node whose version is not known, which no
// registry serves. Compares by the node it stands for.
package nx.versions.nodes.v01;

import java.util.Objects;

import nx.core.nodes.v01.Reference;

public class UndefinedVersionData extends ChainedVersionData {

    private final Reference<?> node;

    public UndefinedVersionData(final Reference<?> node) {
        // No version number, previous version or version URI is known.
        super(null, null, -1, null, null);
        this.node = node;
    }

    @Override
    public boolean equals(final Object o) {
        return super.equals(o) && Objects.equals(node, ((UndefinedVersionData) o).node);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(node);
    }

}
