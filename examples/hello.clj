;; Makes the servlet and the handler with `proxy` in their namespaces, so that
;; Clojure takes the project's two classes, and serves both from one Jetty server:
;; the servlet under /servlet/*, the handler on every other path.
;; Run it with: mvn -B compile exec:java -Dport=8080

(ns ring.util.servlet
  (:import (javax.servlet.http HttpServlet)))

(def servlet
  (proxy [HttpServlet] []
    (doGet [request response]
      (.print (.getWriter response) (str "servlet GET, name=" (.getParameter request "name") "\n")))
    (doPost [request response]
      (.print (.getWriter response) (str "servlet POST, body=" (slurp (.getReader request)) "\n")))))

(ns ring.adapter.jetty
  (:import (org.eclipse.jetty.server.handler AbstractHandler)))

(def handler
  (proxy [AbstractHandler] []
    (handle [target base-request request response]
      (.print (.getWriter response) (str "handler " (.getMethod request) " " target "\n"))
      (.setHandled base-request true))))

(ns user
  (:import (org.eclipse.jetty.server Handler Server)
           (org.eclipse.jetty.server.handler HandlerList)
           (org.eclipse.jetty.servlet ServletContextHandler ServletHolder)))

(let [port (Integer/parseInt (or (first *command-line-args*) "8080"))
      context (doto (ServletContextHandler.)
                (.setContextPath "/servlet")
                (.addServlet (ServletHolder. ring.util.servlet/servlet) "/*"))
      server (doto (Server. port)
               (.setHandler (doto (HandlerList.)
                              (.setHandlers (into-array Handler [context ring.adapter.jetty/handler])))))]
  (.start server)
  (println "port" (.getLocalPort (first (.getConnectors server))))
  (println "servlet" (.getName (class ring.util.servlet/servlet)))
  (println "handler" (.getName (class ring.adapter.jetty/handler)))
  (.join server))
