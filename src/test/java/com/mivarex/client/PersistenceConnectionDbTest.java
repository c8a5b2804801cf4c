/*
 * Checks that PersistenceConnectionDb keeps one map per connection id, made by the factory it is
 * given. It also checks that closeAll stops those maps and forgets them, and that a null from the
 * factory is not kept. Each factory call is recorded in asked, so the tests can count how often a
 * map was made.
 */
package com.mivarex.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.mivarex.client.example.MemoryAsyncMap;

import de.mxro.async.map.AsyncMap;

import delight.functional.Function;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class PersistenceConnectionDbTest {

    /**
     * Each factory call appends the id it was given, in call order.
     */
    private final List<String> asked = new ArrayList<String>();

    /** Counts what it is asked for; the first answer for "missing" is null. */
    private final PersistenceConnectionDb connections = new PersistenceConnectionDb(new Function<String, AsyncMap<String, Object>>() {
        @Override
        public AsyncMap<String, Object> apply(final String connectionId) {
            asked.add(connectionId);
            // asked.size() is 1 only on the first call of a test, so the null comes back only when
            // "missing" is the first id asked for.
            return connectionId.equals("missing") && asked.size() == 1 ? null : new MemoryAsyncMap();
        }
    });

    @Test
    public void handsOutOneMapPerIdAndClosesAll() {
        final MemoryAsyncMap a = (MemoryAsyncMap) connections.assertConnection("a");
        final MemoryAsyncMap b = (MemoryAsyncMap) connections.assertConnection("b");
        assertSame(a, connections.assertConnection("a"));
        assertNotSame(a, b);
        // The second request for "a" is served from the stored map, so the factory ran once per
        // id.
        assertEquals(Arrays.asList("a", "b"), asked);

        connections.closeAll();
        assertTrue(a.stopped && b.stopped);
        // closeAll stopped both maps and also dropped them, so asking for "a" again calls the
        // factory a third time and gets a new map.
        assertNotSame(a, connections.assertConnection("a"));
        assertEquals(Arrays.asList("a", "b", "a"), asked);
    }

    @Test
    public void nullFromTheFactoryIsAskedAgain() {
        assertNull(connections.assertConnection("missing"));
        // The null was not stored, so this second request calls the factory again. The map it
        // returns is then kept, which leaves two factory calls in total.
        final AsyncMap<String, Object> map = connections.assertConnection("missing");
        assertSame(map, connections.assertConnection("missing"));
        assertEquals(2, asked.size());
    }

}
