/*
 * Reverses CompressForSerialization: a stored OptVersion is rebuilt into a tree whose root carries
 * the string value and version data, with one child per listed URI; any other value is returned as
 * is. The compressor's assertion relies on this rebuild being equal to the value it compressed.
 */
package com.mivarex.client.internal.compression;

import delight.functional.Function;

import nx.core.Nx;
import nx.core.nodes.v01.Reference;
import nx.core.statements.v01.LeaveUnchangedStatement;
import nx.core.utils.lighttree.ValueNode;
import nx.persistence.statements.v01.ManagedLeaveUnchangedStatement;
import nx.sync.nodes.v01.VersionedNode;
import nx.versions.nodes.v01.ChainedVersionData;
import nx.versions.nodes.v01.UndefinedVersionData;

import one.engine.nx.nodes.v01.OneValueData;

import altavo.v01.OptVersion;

public class DecompressForSerialization implements Function<KeyValueContext<String, Object>, Object> {

    /**
     * Returns a decompressed representation of the the given value.
     *  
     */
    @Override
    public Object apply(KeyValueContext<String, Object> ctx) {
        final Object originalValue = ctx.value;
        
        if (originalValue instanceof OptVersion) {
            final OptVersion optVersion = (OptVersion) originalValue;
            
            final OneValueData<String> oneValueData = new OneValueData<String>();
            oneValueData.value = optVersion.value;
            // OptVersion does not store the node URI; the map key supplies it.
            oneValueData.uri = ctx.key;
            
            final ManagedLeaveUnchangedStatement leaveUnchaged = new ManagedLeaveUnchangedStatement(new LeaveUnchangedStatement(), oneValueData);
            
            final Reference<ChainedVersionData> previousVersion;
            
            // With no previousVersionUri the version chain ends here and the previous reference is
            // null.
            if (optVersion.previousVersionUri != null) {
                previousVersion = Nx.reference(optVersion.previousVersionUri);
            } else {
                previousVersion = null;
            }
            
            final  ValueNode<VersionedNode> root = new ValueNode<VersionedNode> ( 
                new VersionedNode(oneValueData, 
                    new  ChainedVersionData(leaveUnchaged, leaveUnchaged, optVersion.versionNumber, previousVersion, optVersion.versionUri)
                )
            );
            
            for (final String childRaw : optVersion.children) {
                final String child;
                if (childRaw.startsWith("./")) {
                    child = ctx.key + "/" + childRaw.substring("./".length());
                } else {
                    child = childRaw;
                }
                
                // Each child is only a reference to its URI with undefined version data, matching
                // the only child shape the compressor accepts.
                root.addChild(
                    new ValueNode<VersionedNode>(
                        new VersionedNode(Nx.reference(child),
                            new UndefinedVersionData(Nx.reference(child))
                    )));
            }
            
            return root;
        }
        
        return originalValue;
    }
 
    
}
