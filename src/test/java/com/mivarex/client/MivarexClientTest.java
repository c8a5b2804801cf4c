/*
 * Checks the client helpers from the outside: the filter that tells which URIs must not be cached,
 * the list of exceptions to it, compressing a versioned value tree into an OptVersion and back,
 * and the map wrapper that does this on put and get. JUnit makes a new instance for each test, so
 * every test gets its own engine and its own root list. The exception list, however, is a static
 * field shared by all tests. Any test that adds exceptions must remove them again, or later tests
 * see them.
 */
package com.mivarex.client;

import static com.mivarex.client.example.Example.tree;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import altavo.v01.OptVersion;

import com.mivarex.client.example.MemoryAsyncMap;
import com.ononedb.nextweb.OnedbNextwebEngine;

import de.mxro.async.map.AsyncMap;

import delight.async.AsyncCommon;
import delight.async.Operation;
import delight.async.callbacks.ValueCallback;
import delight.async.jre.Async;
import delight.functional.Function;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.List;

import nx.core.utils.lighttree.ValueNode;
import nx.sync.nodes.v01.VersionedNode;

import one.engine.nx.nodes.v01.OneValueData;

import org.junit.Test;

public class MivarexClientTest {

    /**
     * Version URIs are built as KEY + "/v1" and KEY + "/v2", and child URIs below KEY show up in
     * relative form once compressed.
     */
    private static final String KEY = "http://example.com/id:1/concat";

    private final OnedbNextwebEngine engine = new OnedbNextwebEngine();
    /**
     * This is the engine's live list, so a root added here after the filter exists still changes
     * the filter's answers.
     */
    private final List<String> roots = engine.localServers().getLocalServerRoots();
    private final Function<String, Boolean> notToBeCached = MivarexClient.createFilterForNodesNotToBeCached(engine);
    /**
     * This refers to the same static object in every test, which is why each test undoes its own
     * additions.
     */
    private final LocalServerClientPersistenceExceptions exceptions = MivarexClient.localClientPersistenceExceptions;

    @Test
    public void filterMarksUrisUnderALocalServerRootOverHttpOrHttps() {
        roots.add("localhost:8080");
        // Only http and https URIs whose host part matches a listed root count. The same root
        // under ftp, or another host under http, gives false.
        assertTrue(notToBeCached.apply("http://localhost:8080/node"));
        assertTrue(notToBeCached.apply("https://localhost:8080/node"));
        assertFalse(notToBeCached.apply("ftp://localhost:8080/node"));
        assertFalse(notToBeCached.apply("http://example.com/node"));
    }

    @Test
    public void filterReadsRootsAndExceptionsOnEveryCallAndExceptionsWin() {
        final String uri = "http://localhost:8080/shared/node";
        // The filter already exists before the root is added, so this first false and the true
        // after it show that the roots are read on each call, not copied when the filter is built.
        assertFalse(notToBeCached.apply(uri));
        roots.add("localhost:8080");
        assertTrue(notToBeCached.apply(uri));
        exceptions.addException("/shared/");
        // The root is still listed, yet the matching exception turns the answer back to false, so
        // exceptions take priority over roots.
        assertFalse(notToBeCached.apply(uri));
        exceptions.removeException("/shared/");
        assertTrue(notToBeCached.apply(uri));
        roots.remove("localhost:8080");
        assertFalse(notToBeCached.apply(uri));
    }

    @Test
    public void exceptionsAreHandedOutAsCopies() {
        exceptions.addException("a");
        // The copy keeps only what was present when it was taken, and later lists keep insertion
        // order.
        final List<String> copy = exceptions.getExceptions();
        exceptions.addException("b");
        assertEquals(Arrays.asList("a"), copy);
        assertEquals(Arrays.asList("a", "b"), exceptions.getExceptions());
        exceptions.removeException("a");
        exceptions.removeException("b");
        // This holds only if every other test has removed the exceptions it added.
        assertTrue(exceptions.getExceptions().isEmpty());
    }

    @Test
    public void compressesAValueNodeAndBack() {
        // The tree is at version 2 (KEY + "/v2") with previous version KEY + "/v1". It has two
        // children below KEY and one child elsewhere.
        final ValueNode<VersionedNode> tree = tree(KEY, "hello", KEY + "/v1", KEY + "/id:1", KEY + "/a./b", "http://other.com/x");
        final OptVersion optVersion = (OptVersion) MivarexClient.compressForSerialization(KEY, tree);
        assertEquals("hello", optVersion.value);
        assertEquals(2, optVersion.versionNumber);
        assertEquals(KEY + "/v2", optVersion.versionUri);
        assertEquals(KEY + "/v1", optVersion.previousVersionUri);
        // Children below KEY lose the "KEY/" prefix and get "./" instead, so KEY + "/a./b" becomes
        // "./a./b". The URI on another host stays absolute.
        assertEquals(Arrays.asList("./id:1", "./a./b", "http://other.com/x"), optVersion.children);
        // Equality here compares the value, its URI, the version data and each child reference, so
        // the round trip must rebuild all of them.
        assertEquals(tree, MivarexClient.decompressAfterSerialization(KEY, optVersion));
    }

    @Test
    public void firstVersionComesBackWithoutPreviousVersion() {
        // With no previous URI the helper builds version 1 at KEY + "/v1", so the compressed form
        // carries a null previous URI and decompressing must give back a null reference.
        final ValueNode<VersionedNode> tree = tree(KEY, "hello", null);
        final OptVersion optVersion = (OptVersion) MivarexClient.compressForSerialization(KEY, tree);
        assertNull(optVersion.previousVersionUri);
        final ValueNode<?> back = (ValueNode<?>) MivarexClient.decompressAfterSerialization(KEY, optVersion);
        assertNull(((VersionedNode) back.getValue()).getVersion().getPreviousVersion());
        assertEquals(tree, back);
    }

    @Test
    public void anythingElsePassesThroughUnchanged() {
        final ValueNode<VersionedNode> tree = tree(KEY, "hello", null, KEY + "/id:1");
        // This child holds a bare value with no version data rather than a reference with
        // undefined version data, so the tree no longer has the shape that compresses.
        tree.addChild(new ValueNode<VersionedNode>(new VersionedNode(new OneValueData<String>(), null)));
        assertSame(tree, MivarexClient.compressForSerialization(KEY, tree));
        // Decompressing something other than an OptVersion hands back the very same object, as
        // does compressing a plain String.
        assertSame(tree, MivarexClient.decompressAfterSerialization(KEY, tree));
        assertSame(KEY, MivarexClient.compressForSerialization(KEY, KEY));
    }

    @Test
    public void optVersionSurvivesJavaSerialization() throws Exception {
        final ValueNode<VersionedNode> tree = tree(KEY, "hello", KEY + "/v1", KEY + "/id:1");
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            // Writing with ObjectOutputStream only succeeds if OptVersion and everything it holds,
            // including the children list, is Serializable.
            out.writeObject(MivarexClient.compressForSerialization(KEY, tree));
        }
        final Object read = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(tree, MivarexClient.decompressAfterSerialization(KEY, read));
    }

    @Test
    public void compressingMapStoresOptVersionAndHandsBackTheTree() {
        final ValueNode<VersionedNode> tree = tree(KEY, "hello", KEY + "/v1", KEY + "/id:1");
        final MemoryAsyncMap local = new MemoryAsyncMap();
        final AsyncMap<String, Object> map = MivarexClient.compressResolvedNodes(local);
        // MemoryAsyncMap finishes every call before it returns, so the put is complete before the
        // next line reads the wrapped map.
        map.put(KEY, tree, AsyncCommon.doNothing());
        // The wrapped map holds the compressed form, while both get and getSync on the wrapper
        // give back an equal tree.
        assertTrue(local.getSync(KEY) instanceof OptVersion);
        assertEquals(tree, get(map));
        assertEquals(tree, map.getSync(KEY));
        map.removeSync(KEY);
        assertNull(map.getSync(KEY));
        // stop is passed through to the wrapped map, which marks it stopped.
        map.stop(AsyncCommon.doNothing());
        assertTrue(local.stopped);
    }

    @Test
    public void failingGetReachesTheCaller() {
        final RuntimeException failure = new RuntimeException("unreachable");
        final AsyncMap<String, Object> map = MivarexClient.compressResolvedNodes(new MemoryAsyncMap() {
            @Override
            public void get(final String key, final ValueCallback<Object> callback) {
                // The failure goes to the callback instead of a value, and the wrapper must hand
                // it on unchanged.
                callback.onFailure(failure);
            }
        });
        try {
            get(map);
            fail();
        } catch (final RuntimeException e) {
            // waitFor rethrows the failure wrapped in a RuntimeException, so the check is on the
            // cause rather than on the exception itself.
            assertSame(failure, e.getCause());
        }
    }

    /**
     * Blocks until the wrapper's get calls back, with 1000 as the limit given to waitFor. It
     * returns the value, or throws if the callback reports a failure.
     */
    private static Object get(final AsyncMap<String, Object> map) {
        return Async.waitFor(1000, new Operation<Object>() {
            @Override
            public void apply(final ValueCallback<Object> callback) {
                map.get(KEY, callback);
            }
        });
    }

}
