// Stand-in for the remote data engine's statement that leaves a node unchanged, which no registry
// serves. It holds nothing, so all of them are equal.
package nx.core.statements.v01;

public class LeaveUnchangedStatement {

    @Override
    public boolean equals(final Object o) {
        return o instanceof LeaveUnchangedStatement;
    }

    @Override
    public int hashCode() {
        return LeaveUnchangedStatement.class.hashCode();
    }

}
