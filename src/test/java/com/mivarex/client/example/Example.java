/*
 * Runs each job of the client once and prints what comes back: the not-to-be-cached filter,
 * compressing a tree, the compressing map, the per-id connections and the per-id caches. The tree
 * helper is also what the client tests use to build their input. main adds to the static exception
 * list, and that change stays for the rest of the program.
 */
package com.mivarex.client.example;

import altavo.v01.OptVersion;

import com.mivarex.client.MivarexClient;
import com.mivarex.client.PersistenceConnectionDb;
import com.mivarex.client.jre.CacheDb;
import com.mivarex.client.jre.MivarexClientJre;
import com.ononedb.nextweb.OnedbNextwebEngine;

import de.mxro.async.map.AsyncMap;

import delight.async.Operation;
import delight.async.callbacks.ValueCallback;
import delight.async.jre.Async;
import delight.functional.Function;

import nx.core.Nx;
import nx.core.statements.v01.LeaveUnchangedStatement;
import nx.core.utils.lighttree.ValueNode;
import nx.persistence.statements.v01.ManagedLeaveUnchangedStatement;
import nx.sync.nodes.v01.VersionedNode;
import nx.versions.nodes.v01.ChainedVersionData;
import nx.versions.nodes.v01.UndefinedVersionData;

import one.engine.nx.nodes.v01.OneValueData;

/**
 * Runs each job of the library once and prints what it returns.
 */
public class Example {

    /**
     * A value node at version 2 (version 1 when there is no previous version), with a child node for
     * each child URI.
     */
    public static ValueNode<VersionedNode> tree(final String key, final String value, final String previousVersionUri,
            final String... childUris) {
        // The value data carries the key as its URI. The same statement, wrapping this data,
        // serves as both statement and reverse statement of the version.
        final OneValueData<String> data = new OneValueData<String>();
        data.value = value;
        data.uri = key;
        final ManagedLeaveUnchangedStatement unchanged = new ManagedLeaveUnchangedStatement(new LeaveUnchangedStatement(), data);
        // Without a previous URI the version is number 1 at key + "/v1" with no previous
        // reference. Otherwise it is number 2 at key + "/v2" pointing back to the given URI. For
        // example, tree(KEY, "hello", KEY + "/v1") gives version 2 at KEY + "/v2".
        final ChainedVersionData version = previousVersionUri == null
                ? new ChainedVersionData(unchanged, unchanged, 1, null, key + "/v1")
                : new ChainedVersionData(unchanged, unchanged, 2, Nx.<ChainedVersionData>reference(previousVersionUri), key + "/v2");
        final ValueNode<VersionedNode> tree = new ValueNode<VersionedNode>(new VersionedNode(data, version));
        // Each child is only a reference to its URI, with undefined version data for that same
        // reference, so two such children are equal exactly when their URIs are.
        for (final String childUri : childUris) {
            tree.addChild(new ValueNode<VersionedNode>(
                    new VersionedNode(Nx.reference(childUri), new UndefinedVersionData(Nx.reference(childUri)))));
        }
        return tree;
    }

    public static void main(final String[] args) {
        // Jobs 1 and 2: which URIs are not to be cached.
        final OnedbNextwebEngine engine = new OnedbNextwebEngine();
        // The root and the exception are added before the filter is built, though the filter would
        // also see them if they were added later.
        engine.localServers().getLocalServerRoots().add("localhost:8080");
        MivarexClient.localClientPersistenceExceptions.addException("localhost:8080/shared");
        final Function<String, Boolean> notToBeCached = MivarexClient.createFilterForNodesNotToBeCached(engine);
        // The three URIs are one under the local root, one under the root and below the listed
        // exception, and one on a host that is not a local root.
        for (final String uri : new String[] { "http://localhost:8080/a", "https://localhost:8080/shared/b", "http://example.com/c" }) {
            System.out.println("not to be cached " + uri + ": " + notToBeCached.apply(uri));
        }
        System.out.println("exceptions: " + MivarexClient.localClientPersistenceExceptions.getExceptions());

        // Job 3: one value compressed to OptVersion and back.
        final String key = "http://example.com/id:1/concat";
        final ValueNode<VersionedNode> tree = tree(key, "hello", key + "/v1", key + "/id:1", "http://other.com/x");
        // The cast holds because a tree of this shape compresses to an OptVersion.
        final OptVersion optVersion = (OptVersion) MivarexClient.compressForSerialization(key, tree);
        System.out.println("compressed: value " + optVersion.value + ", version " + optVersion.versionNumber + " "
                + optVersion.versionUri + ", previous " + optVersion.previousVersionUri + ", children " + optVersion.children);
        System.out.println("decompressed equals the tree: " + tree.equals(MivarexClient.decompressAfterSerialization(key, optVersion)));

        // Job 4: a map that compresses on put and decompresses on get.
        final MemoryAsyncMap local = new MemoryAsyncMap();
        final AsyncMap<String, Object> compressing = MivarexClient.compressResolvedNodes(local);
        compressing.putSync(key, tree);
        // The wrapped map holds the compressed object, not the tree, so this prints OptVersion.
        System.out.println("the wrapped map stores: " + local.getSync(key).getClass().getSimpleName());
        final Object read = Async.waitFor(new Operation<Object>() {
            @Override
            public void apply(final ValueCallback<Object> callback) {
                compressing.get(key, callback);
            }
        });
        System.out.println("get equals the tree: " + tree.equals(read) + ", getSync equals the tree: " + tree.equals(compressing.getSync(key)));

        // Job 5: one map per connection id.
        final PersistenceConnectionDb connections = new PersistenceConnectionDb(new Function<String, AsyncMap<String, Object>>() {
            @Override
            public AsyncMap<String, Object> apply(final String connectionId) {
                System.out.println("factory makes a map for " + connectionId);
                return new MemoryAsyncMap();
            }
        });
        // The cast holds because this factory only ever makes MemoryAsyncMap instances.
        final MemoryAsyncMap first = (MemoryAsyncMap) connections.assertConnection("db1");
        System.out.println("same map for db1 again: " + (first == connections.assertConnection("db1")));
        connections.closeAll();
        // closeAll both stops the map and forgets it, so the next request makes a new one through
        // the factory.
        System.out.println("db1 stopped by closeAll: " + first.stopped + ", a fresh map after it: " + (first != connections.assertConnection("db1")));

        // Job 6: caches per id.
        final CacheDb caches = MivarexClientJre.createCacheDb();
        System.out.println("same cache for a: " + (caches.getCache("a") == caches.getCache("a"))
                + ", another for b: " + (caches.getCache("a") != caches.getCache("b")));
    }

}
