/*
 * Tests the proxy classes made in the ring.util.servlet and ring.adapter.jetty namespaces. The
 * first test checks that proxy returns instances of named classes. The second drives each
 * instance's fn map through clojure.core's init-proxy, update-proxy and proxy-mappings. proxies
 * builds fresh instances on every call, so one test's mappings never reach another.
 */
package ring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static ring.Hosts.clj;

import clojure.java.api.Clojure;
import clojure.lang.IFn;

import java.lang.reflect.InvocationTargetException;

import org.junit.Test;

public class ProxyMappingsTest {
    static final IFn INIT = Clojure.var("clojure.core", "init-proxy");
    static final IFn UPDATE = Clojure.var("clojure.core", "update-proxy");
    static final IFn MAPPINGS = Clojure.var("clojure.core", "proxy-mappings");

    static Object[] proxies() {
        return new Object[] {
            clj("(ns ring.util.servlet (:import javax.servlet.http.HttpServlet)) (proxy [HttpServlet] [])"),
            clj("(ns ring.adapter.jetty (:import org.eclipse.jetty.server.handler.AbstractHandler)) (proxy [AbstractHandler] [])"),
        };
    }

    @Test
    public void proxyInTheRingNamespacesTakesTheseClasses() {
        Object[] proxies = proxies();
        // assertSame shows that proxy in these namespaces yields exactly the classes named here,
        // not some other generated class.
        assertSame(ring.util.servlet.proxy$javax.servlet.http.HttpServlet$ff19274a.class, proxies[0].getClass());
        assertSame(ring.adapter.jetty.proxy$org.eclipse.jetty.server.handler.AbstractHandler$ff19274a.class,
                proxies[1].getClass());
    }

    @Test
    public void initUpdateAndReadTheFnMapOnBothClasses() throws Exception {
        for (Object p : proxies()) {
            // Keys are method names as strings. Each fn takes the proxy itself as its first
            // argument.
            Object map = clj("{\"toString\" (fn [this] \"one\") \"hashCode\" (fn [this] 7)"
                    + " \"equals\" (fn [this other] true) \"clone\" (fn [this] :copy)}");
            INIT.invoke(p, map);
            assertSame(map, MAPPINGS.invoke(p));
            assertEquals("one", p.toString());
            assertEquals(7, p.hashCode());
            assertTrue(p.equals("anything"));
            // getMethod finds only public methods, so this lookup relies on the proxy class
            // exposing clone as public.
            assertEquals(clj(":copy"), p.getClass().getMethod("clone").invoke(p));

            // update-proxy merges into the existing map. A nil value makes that method fall back
            // to the superclass. So equals reverts to identity, clone throws
            // CloneNotSupportedException, and hashCode keeps 7.
            UPDATE.invoke(p, clj("{\"toString\" (fn [this] \"two\") \"equals\" nil \"clone\" nil}"));
            assertEquals("two", p.toString());
            assertEquals(7, p.hashCode());
            assertNotEquals(p, "anything");
            try {
                p.getClass().getMethod("clone").invoke(p);
                fail("cloned");
            } catch (InvocationTargetException e) {
                assertTrue(e.getCause() instanceof CloneNotSupportedException);
            }
        }
    }
}
