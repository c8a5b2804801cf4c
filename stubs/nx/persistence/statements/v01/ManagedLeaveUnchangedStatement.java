// Stand-in for the remote data engine's persisted leave-unchanged statement, which no registry serves.
// Compares by value.
package nx.persistence.statements.v01;

import java.util.Objects;

import nx.core.statements.v01.LeaveUnchangedStatement;

public class ManagedLeaveUnchangedStatement {

    private final LeaveUnchangedStatement statement;
    private final Object node;

    public ManagedLeaveUnchangedStatement(final LeaveUnchangedStatement statement, final Object node) {
        this.statement = statement;
        this.node = node;
    }

    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof ManagedLeaveUnchangedStatement)) {
            return false;
        }
        final ManagedLeaveUnchangedStatement other = (ManagedLeaveUnchangedStatement) o;
        return Objects.equals(statement, other.statement) && Objects.equals(node, other.node);
    }

    @Override
    public int hashCode() {
        return Objects.hash(statement, node);
    }

}
