// Stand-in for the remote data engine's light tree node, which no registry serves: a value with
// child nodes.
package nx.core.utils.lighttree;

import java.util.List;

public interface TreeNode<V> {

    public V getValue();

    public List<TreeNode<V>> getChildren();

}
