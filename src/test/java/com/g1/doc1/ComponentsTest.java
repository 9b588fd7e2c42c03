/*
 * Exercises several small utilities of the package through their public behaviour: a cache map
 * whose entries expire, a list that toggles check boxes on a mouse press, an object pool that
 * creates, hands out, takes back, expires and destroys objects, typed lookups of servlet
 * parameters, and a task that runs on its own thread. Servlet configuration and request objects
 * come from a dynamic proxy over a plain map, so no container is needed. The timing checks sleep
 * just past the configured lifetimes of 100 ms and one second.
 */
package com.g1.doc1;

import static org.junit.jupiter.api.Assertions.*;

import com.g1.doc1.ObjectPool.PoolObjectCreationException;

import java.awt.event.MouseEvent;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.swing.JCheckBox;

import org.junit.jupiter.api.Test;

class ComponentsTest {

    @Test
    void cacheMapExpiresThroughGetValid() throws java.lang.Exception {
        List<String> events = new ArrayList<>();
        // Entries live 100 ms. The listener is asked before an expired entry is dropped; returning
        // false for the value keep refuses removal, and in that case removedCachedItem is not
        // called.
        CacheMap cache = new CacheMap(100, new CacheMap.OnRemoveCachedItem() {
            public boolean removingCachedItem(Object value) { events.add("removing " + value); return !value.equals("keep"); }
            public void removedCachedItem(Object value) { events.add("removed " + value); }
        });
        cache.put("a", "drop");
        cache.put("b", "keep");
        assertEquals("drop", cache.getValid("a"));
        // Sleeping 150 ms ages a and b past the 100 ms lifetime, while c is put afterwards and
        // stays fresh.
        Thread.sleep(150);
        cache.put("c", "fresh");
        // Plain get still returns the expired value, so only getValid checks age, and putting c
        // did not drop a either.
        assertEquals("drop", cache.get("a"));
        assertNull(cache.getValid("a"));
        assertEquals("keep", cache.getValid("b"));
        assertEquals("fresh", cache.getValid("c"));
        // drop goes after a single consent, while keep is offered three times across the three
        // later getValid calls, so a refused entry stays and is asked about again.
        assertEquals(List.of("removing drop", "removed drop", "removing keep", "removing keep", "removing keep"), events);
        // Only a was removed: b survives through the refusal and c is fresh, leaving 2.
        assertEquals(2, cache.size());
        cache.clear();
        assertTrue(cache.isEmpty());
    }

    @Test
    void cacheMapExpiresEachEntryByItsOwnPut() throws java.lang.Exception {
        CacheMap cache = new CacheMap(100);
        cache.put("b", "same");
        // Values repeat: b shares its value with the later a, and x and y share one, so ages must
        // be kept per key rather than per value.
        cache.putAll(Map.of("x", "v", "y", "v"));
        cache.put("r", "old");
        Thread.sleep(150);
        cache.put("a", "same");
        // Putting r again restarts its age, so it counts as fresh although the key first arrived
        // before the sleep.
        cache.put("r", "new");
        assertEquals("same", cache.getValid("a"));
        // b, x and y aged out and are gone when the keys are read; only the two keys put after the
        // sleep remain.
        assertEquals(Set.of("a", "r"), cache.keySet());
    }

    @Test
    void checkBoxListTogglesOnMousePress() {
        CheckBoxList list = new CheckBoxList();
        JCheckBox first = new JCheckBox("first");
        JCheckBox second = new JCheckBox("second");
        list.setListData(new Object[] {first, second});
        list.setSize(200, 100);
        // The +1 puts the press inside the second row rather than on its top edge; x of 5 lies
        // within the row.
        int y = list.getCellBounds(1, 1).y + 1;
        // The arguments are source, id, time, modifiers, x, y, click count and popup flag; a
        // single press, not a full click, must toggle.
        MouseEvent press = new MouseEvent(list, MouseEvent.MOUSE_PRESSED, 0, 0, 5, y, 1, false);
        list.dispatchEvent(press);
        assertTrue(second.isSelected());
        assertFalse(first.isSelected());
        // Pressing the same row again clears it, so the list toggles rather than only selects.
        list.dispatchEvent(press);
        assertFalse(second.isSelected());
    }

    static class Pooled {
    }

    @Test
    void objectPoolChecksObjectsOutAndIn() throws java.lang.Exception {
        ObjectPool pool = new ObjectPool();
        List<Object> destroyed = new ArrayList<>();
        pool.setPoolObjectCreationPolicy(new ObjectPool.SimplePoolObjectCreationPolicy(Pooled.class) {
            public void destroyPoolObject(Object object) { destroyed.add(object); }
        });
        // With these arguments the pool holds one object at once, lets at most two be out, and
        // treats objects idle longer than one second as expired, as the later steps show.
        pool.initialize(1, 2, 1);
        assertEquals(1, pool.getAvailableCount());
        Object first = pool.getNextAvailable();
        // The first call hands out the prepared object; the second must create one, which the
        // policy makes a Pooled.
        Object second = pool.getNextAvailable();
        assertInstanceOf(Pooled.class, second);
        // A third request would pass the maximum of two and fails, while getNextAlreadyAvailable
        // returns null instead of creating.
        assertThrows(PoolObjectCreationException.class, pool::getNextAvailable);
        assertNull(pool.getNextAlreadyAvailable());

        List<Object> released = new ArrayList<>();
        pool.notifyOnRelease(second, released::add);
        pool.release(second);
        assertEquals(List.of(second), released);
        // Releasing twice, releasing an object the pool never issued, and registering a listener
        // on an object not checked out all throw IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> pool.release(second));
        assertThrows(IllegalArgumentException.class, () -> pool.release(new Pooled()));
        assertThrows(IllegalArgumentException.class, () -> pool.notifyOnRelease(second, released::add));
        // A released object is reused instead of a new one being created.
        assertSame(second, pool.getNextAvailable());

        // releaseAndDestroy hands the object to destroyPoolObject instead of the free list, which
        // opens a place for fresh below.
        pool.releaseAndDestroy(second);
        assertEquals(List.of(second), destroyed);
        pool.release(first);
        assertSame(first, pool.getNextAvailable());
        Object fresh = pool.getNextAvailable();
        pool.release(first);
        pool.release(fresh);
        // Right after release both objects are young, so nothing expires and two stay available.
        pool.expireUnused();
        assertEquals(2, pool.getAvailableCount());
        Thread.sleep(1100);
        // After 1.1 s both idle objects are past one second, yet only first, released earlier, is
        // destroyed; one stays available, matching the minimum of 1 given to initialize.
        pool.expireUnused();
        assertEquals(List.of(second, first), destroyed);
        assertEquals(1, pool.getAvailableCount());

        Object inUse = pool.getNextAvailable();
        // destroy also destroys fresh although it is still checked out, and clears the in-use
        // count.
        pool.destroy();
        assertEquals(List.of(second, first, fresh), destroyed);
        assertSame(fresh, inUse);
        assertEquals(0, pool.getInUseCount());
        // A pool built straight from sizes fails in its constructor with
        // PoolObjectCreationException, and the no-argument policy creates a plain Object.
        assertThrows(PoolObjectCreationException.class, () -> new ObjectPool(1, 1, 1));
        assertInstanceOf(Object.class, new ObjectPool.SimplePoolObjectCreationPolicy().createPoolObject());
    }

    @Test
    void objectPoolReinitializedAfterASerialBumpHandsOutItsObjects() throws java.lang.Exception {
        ObjectPool pool = new ObjectPool();
        List<Object> created = new ArrayList<>();
        // Each created object is recorded in creation order, so created.get(i) is the i-th
        // creation.
        pool.setPoolObjectCreationPolicy(new ObjectPool.SimplePoolObjectCreationPolicy(Pooled.class) {
            public Object createPoolObject() throws PoolObjectCreationException {
                created.add(super.createPoolObject());
                return created.get(created.size() - 1);
            }
        });
        pool.initialize(1, 2, 60);
        // After the bump and a second initialize, the pool hands out the third object created, not
        // the one from the first initialize, with three creations in all.
        pool.bumpCurrentSerialNumber();
        pool.initialize(1, 2, 60);
        assertSame(created.get(2), pool.getNextAvailable());
        assertEquals(3, created.size());
    }

    @Test
    void objectPoolStaysWithinItsMaximumWhenCreationsOverlap() throws java.lang.Exception {
        ObjectPool pool = new ObjectPool();
        List<Object> destroyed = new ArrayList<>();
        pool.setPoolObjectCreationPolicy(new ObjectPool.SimplePoolObjectCreationPolicy(Pooled.class) {
            int calls;
            public Object createPoolObject() throws PoolObjectCreationException {
                // Only the first creation starts the competing caller; the counter keeps that
                // caller's own creation from starting another.
                if (calls++ == 0) {
                    // a second caller takes the last place while this creation runs
                    Thread other = new Thread(() -> assertDoesNotThrow(pool::getNextAvailable));
                    other.start();
                    // join waits until the other caller holds the single place, so when this
                    // creation returns the pool is already full.
                    assertDoesNotThrow(() -> other.join());
                }
                return super.createPoolObject();
            }
            public void destroyPoolObject(Object object) { destroyed.add(object); }
        });
        // Minimum 0 and maximum 1: the pool starts empty and only one object may be out.
        pool.initialize(0, 1, 60);
        // The caller whose creation finished second gets the exception, the other thread keeps its
        // object, and the surplus object goes to destroyPoolObject, so the in-use count stays at
        // the maximum of 1.
        assertThrows(PoolObjectCreationException.class, pool::getNextAvailable);
        assertEquals(1, pool.getInUseCount());
        assertEquals(1, destroyed.size());
    }

    /**
     * Every method of the proxy answers with the map entry for its first argument taken as a
     * String; names not in the map give null, which the helpers treat as a missing parameter.
     */
    static <T> T parameters(Class<T> type, Map<String, String> values) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type},
                (proxy, method, args) -> values.get((String) args[0])));
    }

    @Test
    void servletParametersAreTyped() throws java.lang.Exception {
        ServletConfig config = parameters(ServletConfig.class, Map.of(
                "name", "value", "flag", "TRUE", "count", "42", "bad", "4x2", "host", "127.0.0.1", "url", "http://localhost/x", "broken", "nourl"));
        assertEquals("value", ServletParameterHelper.getInitParameter(config, "name"));
        assertEquals("default", ServletParameterHelper.getInitParameter(config, "missing", "default"));
        // TRUE reads as true, any other text such as value is false, and only an absent name with
        // no default throws.
        assertTrue(ServletParameterHelper.getInitParameterBool(config, "flag"));
        assertFalse(ServletParameterHelper.getInitParameterBool(config, "name"));
        assertTrue(ServletParameterHelper.getInitParameterBool(config, "missing", true));
        assertEquals(42, ServletParameterHelper.getInitParameterInt(config, "count"));
        assertEquals(7, ServletParameterHelper.getInitParameterInt(config, "missing", 7));
        // A null config gives the default instead of failing.
        assertEquals(7, ServletParameterHelper.getInitParameterInt(null, "count", 7));
        assertEquals(InetAddress.getLoopbackAddress(), ServletParameterHelper.getInitParameterInetAddr(config, "host"));
        InetAddress fallback = InetAddress.getByName("127.0.0.2");
        // A default passed as an object comes back as the same instance; a default passed as text
        // is parsed, here into 127.0.0.2.
        assertSame(fallback, ServletParameterHelper.getInitParameterInetAddr(config, "missing", fallback));
        assertEquals(fallback, ServletParameterHelper.getInitParameterInetAddr(config, "missing", "127.0.0.2"));
        assertEquals(new URL("http://localhost/x"), ServletParameterHelper.getInitParameterURL(config, "url"));
        assertEquals(new URL("http://localhost/y"), ServletParameterHelper.getInitParameterURL(config, "missing", "http://localhost/y"));
        URL url = new URL("http://localhost/z");
        assertSame(url, ServletParameterHelper.getInitParameterURL(config, "missing", url));

        ServletException e = assertThrows(ServletException.class, () -> ServletParameterHelper.getInitParameter(config, "missing"));
        // The message is Configuration error: missing followed by the name, which here is itself
        // missing.
        assertEquals("Configuration error: missing missing", e.getMessage());
        e = assertThrows(ServletException.class, () -> ServletParameterHelper.getInitParameterInt(config, "bad"));
        assertEquals("Configuration error: invalid bad", e.getMessage());
        // Defaults cover only absence: a present but unparsable value such as 4x2 or nourl still
        // throws.
        assertThrows(ServletException.class, () -> ServletParameterHelper.getInitParameterInt(config, "bad", 1));
        assertThrows(ServletException.class, () -> ServletParameterHelper.getInitParameterBool(config, "missing"));
        assertThrows(ServletException.class, () -> ServletParameterHelper.getInitParameterURL(config, "broken"));
        assertThrows(ServletException.class, () -> ServletParameterHelper.getInitParameterURL(config, "broken", url));

        // For requests the empty string under bad counts as present, so reading it as a number
        // fails even with a default.
        ServletRequest request = parameters(ServletRequest.class, Map.of("page", "3", "q", "text", "bad", ""));
        assertEquals("text", ServletParameterHelper.getParameter(request, "q"));
        assertEquals("none", ServletParameterHelper.getParameter(request, "missing", "none"));
        assertEquals(3, ServletParameterHelper.getParameterInt(request, "page"));
        assertEquals(1, ServletParameterHelper.getParameterInt(request, "missing", 1));
        e = assertThrows(ServletException.class, () -> ServletParameterHelper.getParameter(request, "missing"));
        // Request errors carry a different prefix from the init-parameter ones.
        assertEquals("Missing parameter: missing", e.getMessage());
        assertThrows(ServletException.class, () -> ServletParameterHelper.getParameterInt(request, "bad", 1));
        assertThrows(ServletException.class, () -> ServletParameterHelper.getParameterInt(request, "q"));
    }

    @Test
    void workerTaskRunsOnItsOwnThread() throws java.lang.Exception {
        List<Thread> ran = new ArrayList<>();
        List<ThreadGroup> groups = new ArrayList<>();
        WorkerTask task = new WorkerTask() {
            public void run() {
                ran.add(Thread.currentThread());
                groups.add(Thread.currentThread().getThreadGroup());
            }
        };
        // No thread exists until start is called.
        assertNull(task.getThread());
        task.start();
        // Joining the first thread before the second start keeps the runs apart, so ran records
        // them in order.
        task.getThread().join();
        ThreadGroup group = new ThreadGroup("workers");
        // A task can be started again; each start makes a new thread, and start(group) places it
        // in the given group.
        task.start(group);
        task.getThread().join();
        assertEquals(2, ran.size());
        assertNotSame(Thread.currentThread(), ran.get(0));
        // getThread refers to the latest thread, the one that ran the second time.
        assertSame(task.getThread(), ran.get(1));
        assertSame(group, groups.get(1));
    }
}
