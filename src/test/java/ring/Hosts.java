/*
 * Helpers shared by the tests. clj evaluates Clojure source text through load-string. start runs a
 * Jetty server on a free loopback port. open reads that port back from the server and prepares a
 * request. fetch sends the request and collapses the reply into one string of status and body.
 */
package ring;

import clojure.java.api.Clojure;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Scanner;

import org.eclipse.jetty.server.Handler;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;

/** What the tests share: Clojure code evaluated as a program would, and a Jetty server on 127.0.0.1. */
final class Hosts {
    private Hosts() {
    }

    /** Evaluates the forms in order and returns the value of the last one. */
    static Object clj(String code) {
        // Because this uses load-string, an ns form in the code changes the namespace that the
        // later forms in the same string are read in.
        return Clojure.var("clojure.core", "load-string").invoke(code);
    }

    static Server start(Handler handler) throws Exception {
        // Port 0 lets the OS choose a free port, so concurrent runs do not collide. open reads the
        // real port after start.
        Server server = new Server(new InetSocketAddress("127.0.0.1", 0));
        server.setHandler(handler);
        server.start();
        return server;
    }

    static HttpURLConnection open(Server server, String method, String path, String... headers) throws IOException {
        // The cast relies on the first connector being the ServerConnector that the
        // InetSocketAddress constructor sets up.
        int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        connection.setRequestMethod(method);
        // headers alternate name and value; an odd count makes headers[i + 1] throw.
        for (int i = 0; i < headers.length; i += 2) {
            connection.setRequestProperty(headers[i], headers[i + 1]);
        }
        return connection;
    }

    /** Returns the status and the body, as "200 body". */
    static String fetch(Server server, String method, String path, String... headers) throws IOException {
        HttpURLConnection connection = open(server, method, path, headers);
        int status = connection.getResponseCode();
        // getInputStream throws for statuses of 400 and up, so those bodies come from the error
        // stream, which may be null.
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        // The \A delimiter matches only at the start of input, so next() returns the whole body as
        // one token. An empty body makes hasNext false, giving for example "304 " with a trailing
        // space.
        Scanner body = new Scanner(in == null ? new java.io.ByteArrayInputStream(new byte[0]) : in, "UTF-8").useDelimiter("\\A");
        return status + " " + (body.hasNext() ? body.next() : "");
    }
}
