// Stand-in for the remote data engine's version data, which no registry serves: one version in a chain
// that points back to the previous one. Compares by value.
package nx.versions.nodes.v01;

import java.util.Objects;

import nx.core.nodes.v01.Reference;

public class ChainedVersionData {

    private final Object statement;
    private final Object reverseStatement;
    private final int versionNumber;
    private final Reference<ChainedVersionData> previousVersion;
    private final String uri;

    public ChainedVersionData(final Object statement, final Object reverseStatement, final int versionNumber,
            final Reference<ChainedVersionData> previousVersion, final String uri) {
        this.statement = statement;
        this.reverseStatement = reverseStatement;
        this.versionNumber = versionNumber;
        this.previousVersion = previousVersion;
        this.uri = uri;
    }

    public int getVersionNumber() {
        return versionNumber;
    }

    /**
     * Null for a first version.
     */
    public Reference<ChainedVersionData> getPreviousVersion() {
        return previousVersion;
    }

    public String getURI() {
        return uri;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        final ChainedVersionData other = (ChainedVersionData) o;
        return Objects.equals(statement, other.statement) && Objects.equals(reverseStatement, other.reverseStatement)
                && versionNumber == other.versionNumber && Objects.equals(previousVersion, other.previousVersion)
                && Objects.equals(uri, other.uri);
    }

    @Override
    public int hashCode() {
        return Objects.hash(statement, reverseStatement, versionNumber, previousVersion, uri);
    }

}
