package com.mivarex.client.internal.compression;

import delight.functional.Function;

import java.util.ArrayList;
import java.util.List;

import nx.core.nodes.v01.Reference;
import nx.core.utils.lighttree.TreeNode;
import nx.core.utils.lighttree.ValueNode;
import nx.sync.nodes.v01.VersionedNode;

import one.engine.nx.nodes.v01.OneValueData;

import altavo.v01.OptVersion;

/**
 * This class implements functionality to change the representation of certain
 * data which is about to be persisted, or has been persisted, in local-storage.
 * The compressed does have the same logic representation as the original value.
 * 
 * Specifically the compression does:
 * <ul>
 * <li> For nodes which simply follow a specific format ("value-node" in a tree-structure only containing other "value-nodes"),
 * the URIs of the child nodes do not contain the root URI of the parent.
 * For example for the key "http://example.com/id:1/concat" all child nodes are named "http://example.com/id:1/concat/id:1", 
 * "http://example.com/id:1/concat/id:2", etc..
 * Compression will apply to all nodes which follow the following logic, and replace "http://example.com/id:1/concat/" through "./" in
 *   such cases.
 * </ul>
 *
 */
public class CompressForSerialization implements Function<KeyValueContext<String, Object>, Object> {

    /**
     * Returns a compressed representation of the the given value.
     */
    @Override
    public Object apply(final KeyValueContext<String, Object> ctx) {
        // Only one shape is rewritten: a TreeNode holding a VersionedNode over OneValueData with a
        // String value, where every child is a ValueNode holding a VersionedNode over a Reference.
        // Anything else comes back as the same object.
        final Object originalValue = ctx.value;
        
        if (originalValue instanceof TreeNode) {
            final TreeNode treeNode = (TreeNode) originalValue;
            
            final Object value = treeNode.getValue();
            if (value instanceof VersionedNode) {
                final VersionedNode versionedNode = (VersionedNode) value;
                if (versionedNode.getNode() instanceof OneValueData) {
                    final OneValueData oneValueData = (OneValueData) versionedNode.getNode();
                    
                    if (oneValueData.value instanceof String) {
                        final String stringValue = (String) oneValueData.value;
                        
                        final OptVersion optVersion = new OptVersion();
                        optVersion.value = stringValue;
                        optVersion.versionNumber = versionedNode.getVersion().getVersionNumber();
                        optVersion.versionUri = versionedNode.getVersion().getURI();

                        // This stays null for a first version, and decompression turns null back
                        // into a missing previous reference.
                        if (versionedNode.getVersion().getPreviousVersion() != null) {
                            optVersion.previousVersionUri = versionedNode.getVersion().getPreviousVersion().getURI();
                        }

                        final List<String> children = new ArrayList<String> (treeNode.getChildren().size());

                        for (Object child : treeNode.getChildren()) {
                            if (!(child instanceof ValueNode<?>)) {
                                // A single non-matching child drops the partly built OptVersion
                                // and returns the original.
                                return originalValue;
                            }

                            final ValueNode<?> childNode = (ValueNode<?>) child;
                            if (!(childNode.getValue() instanceof VersionedNode)) {
                                return originalValue;
                            }

                            final VersionedNode versionedChildNode = (VersionedNode) childNode.getValue();

                            if (!(versionedChildNode.getNode() instanceof Reference)) {
                                return originalValue;
                            }
                            
                            final String rawChildUri = ((Reference<?>) versionedChildNode.getNode()).getURI();
                            final String childUri;
                            
                            if (rawChildUri.startsWith(ctx.key + "/")) {
                                childUri = rawChildUri.replace(ctx.key + "/", "./");
                            } else {
                                childUri = rawChildUri;
                            }
                            
                            // Only the child URI is kept. The child's version data is not stored.
                            children.add(childUri);
                        }
                        
                        // This must stay the exact inverse of DecompressForSerialization. The
                        // assertion below checks a round trip through equals, but only when run
                        // with -ea. A node without children stores an empty list, never null.
                        optVersion.children = children;
                        
                        // VERIFY IN ASSERT MODE
                        assert (new DecompressForSerialization().apply(new KeyValueContext<String, Object>(ctx.key, optVersion)).equals(ctx.value)): "Compressed version for optimized local persistence not valid.";
                        
                        return optVersion;
                    }
                }

            }            
        }

        return originalValue;
    }

}
