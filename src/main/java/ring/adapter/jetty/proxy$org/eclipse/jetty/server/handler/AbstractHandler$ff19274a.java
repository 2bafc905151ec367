/*
 * Lets Clojure code supply a Jetty handler by routing each overridden method through a map from
 * method-name strings to Clojure functions, held in one volatile field. Each method looks up its
 * own name in the current map. When a function is found, it is invoked with this followed by the
 * Java arguments, and its result is cast or unboxed to the Java return type; otherwise the
 * AbstractHandler implementation runs. The map is installed with __initClojureFnMappings, extended
 * with __updateClojureFnMappings and read back with __getClojureFnMappings. handle is the one
 * method with no superclass fallback, so an unmapped handle throws.
 */
package ring.adapter.jetty.proxy$org.eclipse.jetty.server.handler;

import clojure.lang.IPersistentMap;
import clojure.lang.IProxy;
import clojure.lang.RT;

import java.io.IOException;

import javax.servlet.ServletException;

import org.eclipse.jetty.server.handler.AbstractHandler;
import org.eclipse.jetty.util.component.LifeCycle;

/**
 * Proxy over AbstractHandler: each method calls the Clojure fn mapped to its name,
 * or the superclass implementation when no fn is mapped.
 */
public class AbstractHandler$ff19274a extends AbstractHandler implements IProxy {

	/**
	 * Shared by every dispatching method and volatile, so a map set in one thread is seen by calls
	 * on other threads. Until it is set, RT.get on a null map yields null, and every method except
	 * handle takes the superclass path.
	 */
	private volatile IPersistentMap __clojureFnMap;
	
	/**
	 * Replaces the whole map and drops any earlier mappings. Keys must be the method names as
	 * plain strings, since every lookup below uses a String key such as "getState".
	 */
	public void __initClojureFnMappings(IPersistentMap m) {
	  	__clojureFnMap = m;
  	}
	
	/**
	 * Merges m into the current map via cons, so entries of m override same-named keys and other
	 * entries stay; for example {"handle" f} then {"dump" g} keeps both. It needs a prior init,
	 * because cons is called on the current field value.
	 */
	public void __updateClojureFnMappings(IPersistentMap m) {
		__clojureFnMap = (IPersistentMap) (__clojureFnMap.cons(m));
  	}
	
	/**
	 * Returns the current map, or null before any init.
	 */
	public IPersistentMap __getClojureFnMappings() {
		return __clojureFnMap;
  	}

	public String getState() {
		// The volatile field is read once per call, so the null check and the invoke below use the
		// same function even if the map is swapped meanwhile.
		Object fnObj = RT.get(__clojureFnMap, "getState");
		
		if (fnObj != null) {
			clojure.lang.IFn f = (clojure.lang.IFn)fnObj;
			// The function's result is cast to String, so a result of any other type throws
			// ClassCastException here.
			return (String)f.invoke(this);
		} else {
			return super.getState();
		}
	}

	public boolean isStopped() {
		Object fnObj = RT.get(__clojureFnMap, "isStopped");
		
		if (fnObj != null) {
			clojure.lang.IFn f = (clojure.lang.IFn)fnObj;
			// The function must return a Boolean: nil makes booleanValue throw
			// NullPointerException, and any other type fails the cast. The same holds for every
			// boolean method below.
			return ((Boolean)f.invoke(this)).booleanValue();
		} else {
			return super.isStopped();
		}
	}

	public String dump() {
		// One "dump" key serves all three dump overloads (no arguments, an Appendable, or an
		// Appendable plus a String). A mapped fn must therefore accept 1, 2 and 3 arguments,
		// counting this.
		Object fnObj = RT.get(__clojureFnMap, "dump");
		
		if (fnObj != null) {
			clojure.lang.IFn f = (clojure.lang.IFn)fnObj;
			return (String)f.invoke(this);
		} else {
			return super.dump();
		}
	}

	public void dumpBeans(Appendable out,String indent,java.util.Collection[] arg2) throws IOException {
		Object fnObj = RT.get(__clojureFnMap, "dumpBeans");
		
		if (fnObj != null) {
			clojure.lang.IFn f = (clojure.lang.IFn)fnObj;
			// For void methods the fn's return value is discarded, so only its side effects
			// matter.
			f.invoke(this,out,indent,arg2);
		} else {
			super.dumpBeans(out,indent,arg2);
		}
	}

	public org.eclipse.jetty.server.Server getServer() {
		Object fnObj = RT.get(__clojureFnMap, "getServer");
		
		if (fnObj != null) {
			clojure.lang.IFn f = (clojure.lang.IFn)fnObj;
			return (org.eclipse.jetty.server.Server)f.invoke(this);
		} else {
			return super.getServer();
		}
	}

	public boolean isStarting() {
		Object fnObj = RT.get(__clojureFnMap, "isStarting");
		
		if (fnObj != null) {
			clojure.lang.IFn f = (clojure.lang.IFn)fnObj;
			return ((Boolean)f.invoke(this)).booleanValue();
		} else {
			return super.isStarting();
		}
	}

	public boolean contains(Object arg1) {
		Object fnObj = RT.get(__clojureFnMap, "contains");
		
		if (fnObj != null) {
			clojure.lang.IFn f = (clojure.lang.IFn)fnObj;
			return ((Boolean)f.invoke(this,arg1)).booleanValue();
		} else {
			return super.contains(arg1);
		}
	}

	public java.util.Collection getBeans(Class arg1) {
		Object fnObj = RT.get(__clojureFnMap, "getBeans");
		
		if (fnObj != null) {
			clojure.lang.IFn f = (clojure.lang.IFn)fnObj;
			return (java.util.Collection)f.invoke(this,arg1);
		} else {
			return super.getBeans(arg1);
		}
	}

	public boolean addBean(Object arg1,boolean arg2) {
		// Both addBean overloads share this key, so the fn is called with either two or three
		// arguments.
		Object fnObj = RT.get(__clojureFnMap, "addBean");
		
		if (fnObj != null) {
			clojure.lang.IFn f = (clojure.lang.IFn)fnObj;
			// The primitive flag is boxed to the canonical Boolean constants before it is passed
			// to Clojure.
			return ((Boolean)f.invoke(this,arg1,(arg2?Boolean.TRUE:Boolean.FALSE))).booleanValue();
		} else {
			return super.addBean(arg1,arg2);
		}
	}

	public void dump(Appendable arg1,String arg2) throws IOException {
		Object fnObj = RT.get(__clojureFnMap, "dump");
		
		if (fnObj != null) {
			clojure.lang.IFn f = (clojure.lang.IFn)fnObj;
			f.invoke(this,arg1,arg2);
		} else {
			super.dump(arg1,arg2);
		}
	}

	public void removeLifeCycleListener(org.eclipse.jetty.util.component.LifeCycle.Listener arg1) {
		Object fnObj = RT.get(__clojureFnMap, "removeLifeCycleListener");
		
		if (fnObj != null) {
			clojure.lang.IFn f = (clojure.lang.IFn)fnObj;
			f.invoke(this,arg1);
		} else {
			super.removeLifeCycleListener(arg1);
		}
	}

	public void setServer(org.eclipse.jetty.server.Server arg1) {
		Object fnObj = RT.get(__clojureFnMap, "setServer");
		
		if (fnObj != null) {
			clojure.lang.IFn f = (clojure.lang.IFn)fnObj;
			f.invoke(this,arg1);
		} else {
			super.setServer(arg1);
		}
	}

	public boolean isRunning() {
		Object fnObj = RT.get(__clojureFnMap, "isRunning");
		
		if (fnObj != null) {
			clojure.lang.IFn f = (clojure.lang.IFn)fnObj;
			return ((Boolean)f.invoke(this)).booleanValue();
		} else {
			return super.isRunning();
		}
	}

	/**
	 * When doStart is mapped, this method does not run super.doStart, so the superclass start
	 * steps are skipped unless the fn performs them.
	 */
	public void doStart() throws Exception {
		Object fnObj = RT.get(__clojureFnMap, "doStart");
		
		if (fnObj != null) {
			clojure.lang.IFn f = (clojure.lang.IFn)fnObj;
			f.invoke(this);
		} else {
			super.doStart();
		}
	}

	public boolean addBean(Object arg1) {
		Object fnObj = RT.get(__clojureFnMap, "addBean");
		
		if (fnObj != null) {
			clojure.lang.IFn f = (clojure.lang.IFn)fnObj;
			return ((Boolean)f.invoke(this,arg1)).booleanValue();
		} else {
			return super.addBean(arg1);
		}
	}

	public void addLifeCycleListener(org.eclipse.jetty.util.component.LifeCycle.Listener arg1) {
		Object fnObj = RT.get(__clojureFnMap, "addLifeCycleListener");
		
		if (fnObj != null) {
			clojure.lang.IFn f = (clojure.lang.IFn)fnObj;
			f.invoke(this,arg1);
		} else {
			super.addLifeCycleListener(arg1);
		}
	}

	public boolean isFailed() {
		Object fnObj = RT.get(__clojureFnMap, "isFailed");
		
		if (fnObj != null) {
			clojure.lang.IFn f = (clojure.lang.IFn)fnObj;
			return ((Boolean)f.invoke(this)).booleanValue();
		} else {
			return super.isFailed();
		}
	}

	/**
	 * start(LifeCycle) and stop(LifeCycle) are looked up under the plain keys "start" and "stop",
	 * so those fns receive this plus the LifeCycle argument.
	 */
	public void start(LifeCycle arg1) throws Exception {
		Object fnObj = RT.get(__clojureFnMap, "start");
		
		if (fnObj != null) {
			clojure.lang.IFn f = (clojure.lang.IFn)fnObj;
			f.invoke(this,arg1);
		} else {
			super.start(arg1);
		}
	}

	public void removeBeans() {
		Object fnObj = RT.get(__clojureFnMap, "removeBeans");
		
		if (fnObj != null) {
			clojure.lang.IFn f = (clojure.lang.IFn)fnObj;
			f.invoke(this);
		} else {
			super.removeBeans();
		}
	}

	public void dumpThis(Appendable arg1) throws IOException {
		Object fnObj = RT.get(__clojureFnMap, "dumpThis");
		
		if (fnObj != null) {
			clojure.lang.IFn f = (clojure.lang.IFn)fnObj;
			f.invoke(this,arg1);
		} else {
			super.dumpThis(arg1);
		}
	}

	public void dump(Appendable arg1) throws IOException {
		Object fnObj = RT.get(__clojureFnMap, "dump");
		
		if (fnObj != null) {
			clojure.lang.IFn f = (clojure.lang.IFn)fnObj;
			f.invoke(this,arg1);
		} else {
			super.dump(arg1);
		}
	}

	public void removeEventListener(org.eclipse.jetty.util.component.Container.Listener arg1) {
		Object fnObj = RT.get(__clojureFnMap, "removeEventListener");
		
		if (fnObj != null) {
			clojure.lang.IFn f = (clojure.lang.IFn)fnObj;
			f.invoke(this,arg1);
		} else {
			super.removeEventListener(arg1);
		}
	}

	/**
	 * Mapping equals without a matching hashCode fn lets the two disagree when the handler sits in
	 * a hashed collection.
	 */
	public boolean equals(Object arg1) {
		Object fnObj = RT.get(__clojureFnMap, "equals");
		
		if (fnObj != null) {
			clojure.lang.IFn f = (clojure.lang.IFn)fnObj;
			return ((Boolean)f.invoke(this,arg1)).booleanValue();
		} else {
			return super.equals(arg1);
		}
	}

	public void setBeans(java.util.Collection arg1) {
		Object fnObj = RT.get(__clojureFnMap, "setBeans");
		
		if (fnObj != null) {
			clojure.lang.IFn f = (clojure.lang.IFn)fnObj;
			f.invoke(this,arg1);
		} else {
			super.setBeans(arg1);
		}
	}

	public Object getBean(Class arg1) {
		Object fnObj = RT.get(__clojureFnMap, "getBean");
		
		if (fnObj != null) {
			clojure.lang.IFn f = (clojure.lang.IFn)fnObj;
			// The result is returned without a cast, since the declared return type is Object.
			return f.invoke(this,arg1);
		} else {
			return super.getBean(arg1);
		}
	}

	public boolean isManaged(Object arg1) {
		Object fnObj = RT.get(__clojureFnMap, "isManaged");
		
		if (fnObj != null) {
			clojure.lang.IFn f = (clojure.lang.IFn)fnObj;
			return ((Boolean)f.invoke(this,arg1)).booleanValue();
		} else {
			return super.isManaged(arg1);
		}
	}

	public Object clone() throws CloneNotSupportedException {
		Object fnObj = RT.get(__clojureFnMap, "clone");
		
		if (fnObj != null) {
			clojure.lang.IFn f = (clojure.lang.IFn)fnObj;
			// Whatever the fn returns is handed back as the clone. Only the superclass path can
			// raise CloneNotSupportedException from this method.
			return f.invoke(this);
		} else {
			return super.clone();
		}
	}

	public void manage(Object arg1) {
		Object fnObj = RT.get(__clojureFnMap, "manage");
		
		if (fnObj != null) {
			clojure.lang.IFn f = (clojure.lang.IFn)fnObj;
			f.invoke(this,arg1);
		} else {
			super.manage(arg1);
		}
	}

	public boolean isStopping() {
		Object fnObj = RT.get(__clojureFnMap, "isStopping");
		
		if (fnObj != null) {
			clojure.lang.IFn f = (clojure.lang.IFn)fnObj;
			return ((Boolean)f.invoke(this)).booleanValue();
		} else {
			return super.isStopping();
		}
	}

	public String toString() {
		Object fnObj = RT.get(__clojureFnMap, "toString");
		
		if (fnObj != null) {
			clojure.lang.IFn f = (clojure.lang.IFn)fnObj;
			return (String)f.invoke(this);
		} else {
			return super.toString();
		}
	}

	public void addEventListener(org.eclipse.jetty.util.component.Container.Listener arg1) {
		Object fnObj = RT.get(__clojureFnMap, "addEventListener");
		
		if (fnObj != null) {
			clojure.lang.IFn f = (clojure.lang.IFn)fnObj;
			f.invoke(this,arg1);
		} else {
			super.addEventListener(arg1);
		}
	}

	public void updateBean(Object arg1,Object arg2) {
		Object fnObj = RT.get(__clojureFnMap, "updateBean");
		
		if (fnObj != null) {
			clojure.lang.IFn f = (clojure.lang.IFn)fnObj;
			f.invoke(this,arg1,arg2);
		} else {
			super.updateBean(arg1,arg2);
		}
	}

	public boolean isStarted() {
		Object fnObj = RT.get(__clojureFnMap, "isStarted");
		
		if (fnObj != null) {
			clojure.lang.IFn f = (clojure.lang.IFn)fnObj;
			return ((Boolean)f.invoke(this)).booleanValue();
		} else {
			return super.isStarted();
		}
	}

	public void stop(LifeCycle arg1) throws Exception {
		Object fnObj = RT.get(__clojureFnMap, "stop");
		
		if (fnObj != null) {
			clojure.lang.IFn f = (clojure.lang.IFn)fnObj;
			f.invoke(this,arg1);
		} else {
			super.stop(arg1);
		}
	}

	public boolean removeBean(Object arg1) {
		Object fnObj = RT.get(__clojureFnMap, "removeBean");
		
		if (fnObj != null) {
			clojure.lang.IFn f = (clojure.lang.IFn)fnObj;
			return ((Boolean)f.invoke(this,arg1)).booleanValue();
		} else {
			return super.removeBean(arg1);
		}
	}

	/**
	 * As with doStart and doStop, a mapped fn stands in for the superclass destroy rather than
	 * running alongside it.
	 */
	public void destroy() {
		Object fnObj = RT.get(__clojureFnMap, "destroy");
		
		if (fnObj != null) {
			clojure.lang.IFn f = (clojure.lang.IFn)fnObj;
			f.invoke(this);
		} else {
			super.destroy();
		}
	}

	public void doStop() throws Exception {
		Object fnObj = RT.get(__clojureFnMap, "doStop");
		
		if (fnObj != null) {
			clojure.lang.IFn f = (clojure.lang.IFn)fnObj;
			f.invoke(this);
		} else {
			super.doStop();
		}
	}

	public long getStopTimeout() {
		Object fnObj = RT.get(__clojureFnMap, "getStopTimeout");
		
		if (fnObj != null) {
			clojure.lang.IFn f = (clojure.lang.IFn)fnObj;
			// Any Number is accepted and narrowed with longValue, so an Integer 30000 stays 30000
			// and a Double 1.5 becomes 1.
			return ((Number)f.invoke(this)).longValue();
		} else {
			return super.getStopTimeout();
		}
	}

	/**
	 * This shares the "getBeans" key with getBeans(Class), so the fn sees either one or two
	 * arguments.
	 */
	public java.util.Collection getBeans() {
		Object fnObj = RT.get(__clojureFnMap, "getBeans");
		
		if (fnObj != null) {
			clojure.lang.IFn f = (clojure.lang.IFn)fnObj;
			return (java.util.Collection)f.invoke(this);
		} else {
			return super.getBeans();
		}
	}

	public void addManaged(LifeCycle arg1) {
		Object fnObj = RT.get(__clojureFnMap, "addManaged");
		
		if (fnObj != null) {
			clojure.lang.IFn f = (clojure.lang.IFn)fnObj;
			f.invoke(this,arg1);
		} else {
			super.addManaged(arg1);
		}
	}

	public int hashCode() {
		Object fnObj = RT.get(__clojureFnMap, "hashCode");
		
		if (fnObj != null) {
			clojure.lang.IFn f = (clojure.lang.IFn)fnObj;
			// The result is narrowed with intValue, which keeps the low 32 bits of a long:
			// 4294967297 (2^32 + 1) yields 1.
			return ((Number)f.invoke(this)).intValue();
		} else {
			return super.hashCode();
		}
	}

	public void unmanage(Object arg1) {
		Object fnObj = RT.get(__clojureFnMap, "unmanage");
		
		if (fnObj != null) {
			clojure.lang.IFn f = (clojure.lang.IFn)fnObj;
			f.invoke(this,arg1);
		} else {
			super.unmanage(arg1);
		}
	}

	public void dumpStdErr() {
		Object fnObj = RT.get(__clojureFnMap, "dumpStdErr");
		
		if (fnObj != null) {
			clojure.lang.IFn f = (clojure.lang.IFn)fnObj;
			f.invoke(this);
		} else {
			super.dumpStdErr();
		}
	}

	public void setStopTimeout(long arg1) {
		Object fnObj = RT.get(__clojureFnMap, "setStopTimeout");
		
		if (fnObj != null) {
			clojure.lang.IFn f = (clojure.lang.IFn)fnObj;
			// The long is boxed with Numbers.num before the call, so the fn receives a boxed
			// number rather than a primitive.
			f.invoke(this,clojure.lang.Numbers.num(arg1));
		} else {
			super.setStopTimeout(arg1);
		}
	}

	public void updateBeans(Object[] arg1,Object[] arg2) {
		Object fnObj = RT.get(__clojureFnMap, "updateBeans");
		
		if (fnObj != null) {
			clojure.lang.IFn f = (clojure.lang.IFn)fnObj;
			f.invoke(this,arg1,arg2);
		} else {
			super.updateBeans(arg1,arg2);
		}
	}

	/**
	 * This is the request entry point. The fn receives this, the target string, the base Request,
	 * and the servlet request and response, and its return value is discarded.
	 */
	public void handle(String target,org.eclipse.jetty.server.Request baseRequest,javax.servlet.http.HttpServletRequest request,javax.servlet.http.HttpServletResponse response) throws IOException, ServletException {
		Object fnObj = RT.get(__clojureFnMap, "handle");
		
		if (fnObj != null) {
			clojure.lang.IFn f = (clojure.lang.IFn)fnObj;
			f.invoke(this,target,baseRequest,request,response);
		} else {
			// There is no superclass call here, so a proxy with no "handle" mapping throws for
			// every request it receives.
			throw new UnsupportedOperationException("handle");
		}
	}
	
}
