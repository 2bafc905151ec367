/*
 * Routes each overridable servlet method through __clojureFnMap, a map from method-name strings to
 * Clojure functions. A call looks up its own name, invokes the found function with this instance
 * followed by the call's arguments, and otherwise runs the HttpServlet behavior. The map is set by
 * __initClojureFnMappings, merged by __updateClojureFnMappings and read afresh on every call, so
 * changing it retargets later calls on the same instance. Keys are names only, so overloads such
 * as the two service, init and log methods share one entry each. Serialization is refused in both
 * directions.
 */
package ring.util.servlet.proxy$javax.servlet.http;

import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.IProxy;
import clojure.lang.RT;

import java.io.IOException;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class HttpServlet$ff19274a extends HttpServlet implements IProxy {
    /**
     * Volatile so a map installed by one thread is seen by request threads without locking; each
     * method reads it once per call through RT.get.
     */
    private volatile IPersistentMap __clojureFnMap;

    /**
     * GenericServlet is Serializable, so these hooks make any attempt to write or read an instance
     * fail with NotSerializableException instead of including the function map.
     */
    private void writeObject(ObjectOutputStream out) throws NotSerializableException {
        throw new NotSerializableException("ring.util.servlet.proxy$javax.servlet.http.HttpServlet$ff19274a");
    }

    private void readObject(ObjectInputStream in) throws NotSerializableException {
        throw new NotSerializableException("ring.util.servlet.proxy$javax.servlet.http.HttpServlet$ff19274a");
    }

    /**
     * Replaces the whole map; this must run before __updateClojureFnMappings, which calls cons on
     * the current value.
     */
    public void __initClojureFnMappings(IPersistentMap m) {
        __clojureFnMap = m;
    }

    /**
     * cons with a map argument adds each of its entries, with later keys winning: {"doGet" f}
     * updated with {"doGet" g, "doPost" h} gives doGet to g and doPost to h.
     */
    public void __updateClojureFnMappings(IPersistentMap m) {
        __clojureFnMap = (IPersistentMap) __clojureFnMap.cons(m);
    }

    public IPersistentMap __getClojureFnMappings() {
        return __clojureFnMap;
    }

    /**
     * HttpServlet's own doHead runs doGet against a body-less response, and that doGet call comes
     * back through the "doGet" lookup of this class.
     */
    public void doHead(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        Object fn = RT.get(__clojureFnMap, "doHead");
        if (fn == null) {
            super.doHead(req, resp);
        } else {
            ((IFn)(fn)).invoke(this, req, resp);
        }
    }

    /**
     * The function's return value is discarded, so it must write any output to resp itself.
     */
    public void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        Object fn = RT.get(__clojureFnMap, "doPost");
        if (fn == null) {
            super.doPost(req, resp);
        } else {
            ((IFn)(fn)).invoke(this, req, resp);
        }
    }

    public ServletConfig getServletConfig() {
        Object fn = RT.get(__clojureFnMap, "getServletConfig");
        if (fn == null) {
            return super.getServletConfig();
        } else {
            return (ServletConfig)((IFn)(fn)).invoke(this);
        }
    }

    /**
     * Any Number is accepted and narrowed with longValue, so an Integer 5 becomes 5L;
     * HttpServlet.service consults this for conditional GET and HEAD requests, and the default is
     * -1.
     */
    public long getLastModified(HttpServletRequest req) {
        Object fn = RT.get(__clojureFnMap, "getLastModified");
        if (fn == null) {
            return super.getLastModified(req);
        } else {
            Number ret = (Number)((IFn)(fn)).invoke(this, req);
            return ret.longValue();
        }
    }

    /**
     * Without a "service" function, super.service casts to the HTTP types and calls the overload
     * below, which finds nothing either and lets HttpServlet dispatch to the doX methods here.
     * With one, the same function also receives calls from that HTTP overload.
     */
    public void service(ServletRequest req, ServletResponse res) throws ServletException, IOException {
        Object fn = RT.get(__clojureFnMap, "service");
        if (fn == null) {
            super.service(req, res);
        } else {
            ((IFn)(fn)).invoke(this, req, res);
        }
    }

    public void doOptions(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        Object fn = RT.get(__clojureFnMap, "doOptions");
        if (fn == null) {
            super.doOptions(req, resp);
        } else {
            ((IFn)(fn)).invoke(this, req, resp);
        }
    }

    /**
     * The fallback reads names from getServletConfig(), which is overridden here, so a
     * "getServletConfig" function also feeds this result.
     */
    public Enumeration getInitParameterNames() {
        Object fn = RT.get(__clojureFnMap, "getInitParameterNames");
        if (fn == null) {
            return super.getInitParameterNames();
        } else {
            return (Enumeration)((IFn)(fn)).invoke(this);
        }
    }

    public void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        Object fn = RT.get(__clojureFnMap, "doGet");
        if (fn == null) {
            super.doGet(req, resp);
        } else {
            ((IFn)(fn)).invoke(this, req, resp);
        }
    }

    public void doPut(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        Object fn = RT.get(__clojureFnMap, "doPut");
        if (fn == null) {
            super.doPut(req, resp);
        } else {
            ((IFn)(fn)).invoke(this, req, resp);
        }
    }

    /**
     * One "log" entry serves both log overloads, so its function is called with (this msg t) here
     * and (this msg) from log(String).
     */
    public void log(String msg, Throwable t) {
        Object fn = RT.get(__clojureFnMap, "log");
        if (fn == null) {
            super.log(msg, t);
        } else {
            ((IFn)(fn)).invoke(this, msg, t);
        }
    }

    public ServletContext getServletContext() {
        Object fn = RT.get(__clojureFnMap, "getServletContext");
        if (fn == null) {
            return super.getServletContext();
        } else {
            return (ServletContext)((IFn)(fn)).invoke(this);
        }
    }

    public void doDelete(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        Object fn = RT.get(__clojureFnMap, "doDelete");
        if (fn == null) {
            super.doDelete(req, resp);
        } else {
            ((IFn)(fn)).invoke(this, req, resp);
        }
    }

    /**
     * With an "init" function, GenericServlet.init(ServletConfig), which records the config and
     * then calls init(), is skipped, so getServletConfig's fallback then has no config unless the
     * function arranges one.
     */
    public void init(ServletConfig s) throws ServletException {
        Object fn = RT.get(__clojureFnMap, "init");
        if (fn == null) {
            super.init(s);
        } else {
            ((IFn)(fn)).invoke(this, s);
        }
    }

    public String getServletInfo() {
        Object fn = RT.get(__clojureFnMap, "getServletInfo");
        if (fn == null) {
            return super.getServletInfo();
        } else {
            return (String)((IFn)(fn)).invoke(this);
        }
    }

    /**
     * The function must return a java.lang.Boolean; the cast and booleanValue fail on anything
     * else, including nil.
     */
    public boolean equals(Object other) {
        Object fn = RT.get(__clojureFnMap, "equals");
        if (fn == null) {
            return super.equals(other);
        } else {
            Boolean ret = (Boolean)((IFn)(fn)).invoke(this, other);
            return ret.booleanValue();
        }
    }

    /**
     * The function's result is returned uncast, so any object may come back.
     */
    public Object clone() throws CloneNotSupportedException {
        Object fn = RT.get(__clojureFnMap, "clone");
        if (fn == null) {
            return super.clone();
        } else {
            return ((IFn)(fn)).invoke(this);
        }
    }

    public String toString() {
        Object fn = RT.get(__clojureFnMap, "toString");
        if (fn == null) {
            return super.toString();
        } else {
            return (String)((IFn)(fn)).invoke(this);
        }
    }

    public void service(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        Object fn = RT.get(__clojureFnMap, "service");
        if (fn == null) {
            super.service(req, resp);
        } else {
            ((IFn)(fn)).invoke(this, req, resp);
        }
    }

    public void doTrace(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        Object fn = RT.get(__clojureFnMap, "doTrace");
        if (fn == null) {
            super.doTrace(req, resp);
        } else {
            ((IFn)(fn)).invoke(this, req, resp);
        }
    }

    /**
     * The "destroy" function receives only this instance; without one, GenericServlet's destroy
     * runs.
     */
    public void destroy() {
        Object fn = RT.get(__clojureFnMap, "destroy");
        if (fn == null) {
            super.destroy();
        } else {
            ((IFn)(fn)).invoke(this);
        }
    }

    public String getServletName() {
        Object fn = RT.get(__clojureFnMap, "getServletName");
        if (fn == null) {
            return super.getServletName();
        } else {
            return (String)((IFn)(fn)).invoke(this);
        }
    }

    /**
     * The result is narrowed with intValue, so a Long 4294967297 yields 1; a "hashCode" function
     * should agree with any "equals" function.
     */
    public int hashCode() {
        Object fn = RT.get(__clojureFnMap, "hashCode");
        if (fn == null) {
            return super.hashCode();
        } else {
            Number ret = (Number)((IFn)(fn)).invoke(this);
            return ret.intValue();
        }
    }

    /**
     * Shares the "init" key with init(ServletConfig), so one function is invoked with (this) here
     * and (this s) there and must accept both arities.
     */
    public void init() throws ServletException {
        Object fn = RT.get(__clojureFnMap, "init");
        if (fn == null) {
            super.init();
        } else {
            ((IFn)(fn)).invoke(this);
        }
    }

    public void log(String msg) {
        Object fn = RT.get(__clojureFnMap, "log");
        if (fn == null) {
            super.log(msg);
        } else {
            ((IFn)(fn)).invoke(this, msg);
        }
    }

    /**
     * The fallback asks getServletConfig() for the parameter, and that call goes through the
     * "getServletConfig" lookup above.
     */
    public String getInitParameter(String name) {
        Object fn = RT.get(__clojureFnMap, "getInitParameter");
        if (fn == null) {
            return super.getInitParameter(name);
        } else {
            return (String)((IFn)(fn)).invoke(this, name);
        }
    }
}
