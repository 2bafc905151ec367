/*
 * Tests Clojure proxies of HttpServlet made in the ring.util.servlet namespace, run under Jetty's
 * servlet context. servlet builds a proxy from method forms and resets an events atom. serve
 * mounts the proxy at /app with a servlet name and one init parameter. The tests then send real
 * requests through Hosts, or try to serialize the proxy. They check that mapped fns answer, that
 * unmapped methods keep HttpServlet's behavior, and that lifecycle calls and config reach the
 * proxy.
 */
package ring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static ring.Hosts.clj;
import static ring.Hosts.fetch;
import static ring.Hosts.open;
import static ring.Hosts.start;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;

import javax.servlet.http.HttpServlet;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.Test;

public class ServletProxyTest {
    /**
     * Each name maps to an HTTP method by dropping "do" and upper-casing, for example doOptions to
     * OPTIONS.
     */
    static final String[] DISPATCHED = {"doGet", "doPost", "doPut", "doDelete", "doHead", "doOptions", "doTrace"};

    static HttpServlet servlet(String fns) {
        return (HttpServlet) clj("(ns ring.util.servlet (:import javax.servlet.http.HttpServlet))"
                + "(def events (atom []))"
                + "(proxy [HttpServlet] [] " + fns + ")");
    }

    /**
     * The name "hello", the "greeting" parameter and the "/app" context path are the values the
     * lifecycle test expects to read back.
     */
    static Server serve(HttpServlet servlet) throws Exception {
        ServletHolder holder = new ServletHolder("hello", servlet);
        holder.setInitParameter("greeting", "hi");
        ServletContextHandler context = new ServletContextHandler();
        context.setContextPath("/app");
        context.addServlet(holder, "/*");
        return start(context);
    }

    @Test
    public void serviceFnAnswersEveryMethod() throws Exception {
        // A service fn replaces HttpServlet's dispatch by method, so GET and PUT both reach the
        // same fn.
        Server server = serve(servlet("(service [req res] (.print (.getWriter res) (str \"service \" (.getMethod req))))"));
        try {
            assertEquals("200 service GET", fetch(server, "GET", "/app/x"));
            assertEquals("200 service PUT", fetch(server, "PUT", "/app/x"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void withoutServiceHttpServletDispatchesToEachMappedFn() throws Exception {
        StringBuilder fns = new StringBuilder();
        for (String name : DISPATCHED) {
            // Each fn only sets a header named after itself, so the test can tell which fn ran
            // without reading a body.
            fns.append("(").append(name).append(" [req res] (.setHeader res \"Fn\" \"").append(name).append("\"))");
        }
        Server server = serve(servlet(fns.toString()));
        try {
            for (String name : DISPATCHED) {
                String method = name.substring(2).toUpperCase();
                // getHeaderField sends the request, so no body read is needed. The message names
                // the method that failed.
                assertEquals(method, name, open(server, method, "/app/x").getHeaderField("Fn"));
            }
        } finally {
            server.stop();
        }
    }

    @Test
    public void unmappedMethodsGetHttpServletsOwnAnswer() throws Exception {
        Server server = serve(servlet("(doGet [req res] (.print (.getWriter res) \"got\"))"));
        try {
            assertEquals("200 got", fetch(server, "GET", "/app/x"));
            // With no doHead, HttpServlet answers HEAD by running doGet and dropping the body,
            // hence 200 with nothing after the space.
            assertEquals("200 ", fetch(server, "HEAD", "/app/x"));
            // PUT has no fn, so HttpServlet's own doPut answers with 405.
            assertTrue(fetch(server, "PUT", "/app/x").startsWith("405 "));
        } finally {
            server.stop();
        }
    }

    @Test
    public void lifeCycleConfigAndLastModifiedReachTheServlet() throws Exception {
        // init must call proxy-super init so GenericServlet keeps the config. The getServletName,
        // getInitParameter and getServletContext calls on this in doGet read from that stored
        // config. getLastModified returns a time long before the If-Modified-Since date sent
        // later, so that conditional GET gets a 304.
        Server server = serve(servlet(
                "(init [config] (swap! events conj (.getServletName config)) (proxy-super init config))"
                + "(destroy [] (swap! events conj :destroy))"
                + "(getLastModified [req] 1000000)"
                + "(doGet [req res] (.print (.getWriter res) (clojure.string/join \" \" ["
                + "  (.getServletName this) (.getInitParameter this \"greeting\")"
                + "  (vec (enumeration-seq (.getInitParameterNames this)))"
                + "  (.getContextPath (.getServletContext this)) (= (.getServletConfig this) (.getServletConfig this))])))"));
        try {
            assertEquals("200 hello hi [\"greeting\"] /app true", fetch(server, "GET", "/app/x"));
            assertEquals("304 ", fetch(server, "GET", "/app/x", "If-Modified-Since", "Sat, 01 Jan 2000 00:00:00 GMT"));
            // init ran once before the requests, while destroy runs only when the server stops.
            assertEquals("[\"hello\"]", clj("@ring.util.servlet/events").toString());
        } finally {
            server.stop();
        }
        assertEquals("[\"hello\" :destroy]", clj("@ring.util.servlet/events").toString());
    }

    /** Stands in the stream for the servlet, which cannot be written, so that reading it can be tried. */
    static class Placeholder implements Serializable {
    }

    /**
     * The proxy refuses to be written or read, and in both cases the message is the proxy's class
     * name.
     */
    @Test
    public void refusesSerialization() throws Exception {
        HttpServlet servlet = servlet("");
        String name = servlet.getClass().getName();
        try {
            new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(servlet);
            fail("written");
        } catch (NotSerializableException e) {
            assertEquals(name, e.getMessage());
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Writes a Placeholder under the servlet's class descriptor, so the reader looks up the
        // proxy class and attempts to read an instance of it.
        ObjectOutputStream out = new ObjectOutputStream(bytes) {
            @Override
            protected void writeClassDescriptor(ObjectStreamClass desc) throws IOException {
                super.writeClassDescriptor(ObjectStreamClass.lookup(servlet.getClass()));
            }
        };
        out.writeObject(new Placeholder());
        out.close();
        try {
            new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
            fail("read");
        } catch (NotSerializableException e) {
            assertEquals(name, e.getMessage());
        }
    }
}
