/*
 * Tests Clojure proxies of Jetty's AbstractHandler made in the ring.adapter.jetty namespace. Each
 * test builds a proxy from method forms and either runs it in a live server or calls it directly.
 * The forms record what they saw in an events atom, which the tests then compare as printed
 * Clojure data. handler redefines that atom on every call, so events reflects only the proxy built
 * last.
 */
package ring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static ring.Hosts.clj;
import static ring.Hosts.fetch;
import static ring.Hosts.start;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.AbstractHandler;
import org.junit.Test;

public class HandlerProxyTest {
    /**
     * Splices fns into the proxy form. An empty string gives a proxy with no method fns, so each
     * call falls to AbstractHandler, and handle, being abstract, has nothing to run.
     */
    static AbstractHandler handler(String fns) {
        return (AbstractHandler) clj("(ns ring.adapter.jetty (:import org.eclipse.jetty.server.handler.AbstractHandler))"
                + "(def events (atom []))"
                + "(proxy [AbstractHandler] [] " + fns + ")");
    }

    static String events() {
        // Returns the atom's contents in Clojure's printed form, for example "[:start :stop]".
        return clj("@ring.adapter.jetty/events").toString();
    }

    @Test
    public void handleFnAnswersOrJettyAnswers500() throws Exception {
        // (= base req) is true because a top-level handler gets the same request object as both
        // arguments. str adds no space, which is why "/x/y" and true print as "/x/ytrue".
        // setHandled marks the request as answered, so Jetty does not apply its own response.
        Server server = start(handler("(handle [target base req res]"
                + "  (.print (.getWriter res) (str (.getMethod req) \" \" target (= base req)))"
                + "  (.setHandled base true))"));
        try {
            assertEquals("200 POST /x/ytrue", fetch(server, "POST", "/x/y"));
        } finally {
            server.stop();
        }
        // With no handle fn, calling handle throws inside the proxy, and Jetty turns that into a
        // 500.
        server = start(handler(""));
        try {
            assertTrue(fetch(server, "GET", "/").startsWith("500 "));
        } finally {
            server.stop();
        }
    }

    @Test
    public void serverStartsAndStopsTheHandlerThroughItsFns() throws Exception {
        // proxy-super runs the inherited doStart and doStop, so the lifecycle state still changes
        // after the event is recorded.
        AbstractHandler handler = handler("(doStart [] (swap! events conj :start) (proxy-super doStart))"
                + "(doStop [] (swap! events conj :stop) (proxy-super doStop))");
        Server server = start(handler);
        try {
            assertEquals("[:start]", events());
            assertEquals("STARTED", handler.getState());
            assertTrue(handler.isRunning() && handler.isStarted());
            // server.setHandler in start gives the handler its server, which getServer reads back.
            assertSame(server, handler.getServer());
        } finally {
            server.stop();
        }
        // doStop is reached only through server.stop, so the :stop event appears only after the
        // finally block has run.
        assertEquals("[:start :stop]", events());
        assertTrue(handler.isStopped());
    }

    @Test
    public void primitivesAreBoxedForFnsAndUnboxedFromThem() {
        // One fn with two arities covers both addBean overloads, and proxy picks the arity by
        // argument count. setStopTimeout takes a primitive long, which the fn receives boxed as
        // java.lang.Long. The 42 that getStopTimeout returns is unboxed back to long.
        AbstractHandler handler = handler("(addBean ([bean] (swap! events conj bean) true)"
                + "          ([bean managed] (swap! events conj bean managed) false))"
                + "(setStopTimeout [ms] (swap! events conj (class ms) ms))"
                + "(getStopTimeout [] 42)");
        assertEquals(false, handler.addBean("a", true));
        assertEquals(true, handler.addBean("b"));
        handler.setStopTimeout(5);
        assertEquals(42L, handler.getStopTimeout());
        // The events come in call order: "a" and true from the two-argument addBean, "b" from the
        // one-argument form, then the class and value of the timeout.
        assertEquals("[\"a\" true \"b\" java.lang.Long 5]", events());
    }
}
