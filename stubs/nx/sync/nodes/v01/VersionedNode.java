// Stand-in for the remote data engine's versioned node, which no registry serves: a node together with
// its version data. Compares by value.
package nx.sync.nodes.v01;

import java.util.Objects;

import nx.versions.nodes.v01.ChainedVersionData;

public class VersionedNode {

    private final Object node;
    private final ChainedVersionData version;

    public VersionedNode(final Object node, final ChainedVersionData version) {
        this.node = node;
        this.version = version;
    }

    public Object getNode() {
        return node;
    }

    public ChainedVersionData getVersion() {
        return version;
    }

    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof VersionedNode)) {
            return false;
        }
        final VersionedNode other = (VersionedNode) o;
        return Objects.equals(node, other.node) && Objects.equals(version, other.version);
    }

    @Override
    public int hashCode() {
        return Objects.hash(node, version);
    }

}
