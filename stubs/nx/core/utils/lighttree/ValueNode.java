// Stand-in for the remote data engine's light tree node that holds a value, which no registry serves.
// Compares by value and children.
package nx.core.utils.lighttree;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ValueNode<V> implements TreeNode<V> {

    private final V value;
    private final List<TreeNode<V>> children = new ArrayList<TreeNode<V>>();

    public ValueNode(final V value) {
        this.value = value;
    }

    public void addChild(final TreeNode<V> child) {
        children.add(child);
    }

    @Override
    public V getValue() {
        return value;
    }

    @Override
    public List<TreeNode<V>> getChildren() {
        return children;
    }

    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof ValueNode)) {
            return false;
        }
        final ValueNode<?> other = (ValueNode<?>) o;
        return Objects.equals(value, other.value) && children.equals(other.children);
    }

    @Override
    public int hashCode() {
        return Objects.hash(value, children);
    }

}
