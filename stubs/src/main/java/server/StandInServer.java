/*
 * Stand-in for the app's backend, which cannot be had: a small HTTP server on 127.0.0.1:80 that
 * answers the app's calls (http://api.app.example/mobileAp/<name>.shtml and the files under
 * http://cdn.app.example/), written from the app's own callers. The app's host names reach it
 * through the hosts file stubs/hosts given to the JVM as -Djdk.net.hosts.file=stubs/hosts.
 * Tests call start() (once per JVM, whatever the classloader); a person starts it with main().
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

public final class StandInServer {

    /** System property set once the server runs in this JVM (shared by every classloader). */
    static final String RUNNING = "standin.server.running";
    static final int PORT = 80;
    static boolean verbose;

    /** Endpoint name (the last path segment without its extension) → handler. */
    static final Map<String, Handler> ROUTES = new HashMap<>();

    interface Handler {
        /** Returns a Map/List (sent as JSON), a String, or null for 404. */
        Object handle(Req r) throws Exception;
    }

    static {
        StartApi.register(ROUTES);
        AccountApi.register(ROUTES);
        NewsApi.register(ROUTES);
        SchoolApi.register(ROUTES);
        CircleApi.register(ROUTES);
        DiscoverApi.register(ROUTES);
        ShopApi.register(ROUTES);
    }

    private StandInServer() {
    }

    /** Starts the server once per JVM; later calls (from any classloader) do nothing. */
    public static synchronized void start() {
        if (System.getProperties().get(RUNNING) != null) {
            return;
        }
        try {
            HttpServer server = HttpServer.create(
                    new InetSocketAddress(InetAddress.getByName("api.app.example"), PORT), 50); // where stubs/hosts points
            server.createContext("/", StandInServer::serve);
            server.setExecutor(Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            }));
            Store.root();
            // Started from a daemon thread, so its dispatcher thread is one too and never keeps
            // a test JVM alive.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            System.getProperties().put(RUNNING, InetAddress.getByName("api.app.example") + ":" + PORT);
        } catch (BindException e) {
            // Already bound: started by another classloader of this JVM, or by a person's try.
            System.getProperties().put(RUNNING, "bound elsewhere");
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    /** The live rows of one list of the store, for tests to read or change. */
    public static List<Map<String, Object>> table(String name) {
        return Store.table(name);
    }

    /** The live single-object entry of the store (e.g. "version"), for tests to read or change. */
    public static Map<String, Object> object(String name) {
        return Store.object(name);
    }

    public static void main(String[] args) throws Exception {
        verbose = true;
        start();
        System.out.println("stand-in server on http://127.0.0.1:" + PORT
                + "/ (hosts: stubs/hosts, seed: server/seed.json); Ctrl-C stops it");
        Thread.currentThread().join();
    }

    /** Requests being answered now; tests wait for none before acting on a screen. */
    private static final java.util.concurrent.atomic.AtomicInteger BUSY = new java.util.concurrent.atomic.AtomicInteger();

    public static boolean idle() {
        return BUSY.get() == 0;
    }

    private static void serve(HttpExchange ex) throws IOException {
        BUSY.incrementAndGet();
        try {
            Req r = Req.read(ex);
            Object out;
            synchronized (Store.root()) {
                out = route(r);
            }
            if (verbose) {
                System.out.println(r.method + " " + r.host + r.path + " " + r.p + " -> "
                        + (out instanceof byte[] ? ((byte[]) out).length + " bytes" : out));
            }
            if (r.session != null) {
                ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + r.session + "; Path=/");
            }
            if (out == null) {
                send(ex, 404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (out instanceof byte[]) {
                send(ex, 200, Files.type(r.path), (byte[]) out);
            } else {
                String body = out instanceof String ? (String) out
                        : JSON.toJSONString(out, SerializerFeature.DisableCircularReferenceDetect);
                send(ex, 200, "application/json;charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
            BUSY.decrementAndGet();
        }
    }

    private static Object route(Req r) throws Exception {
        // Files: everything on the cdn host, and any stored upload whatever the host.
        byte[] file = Files.get(r.path);
        if (file != null || r.host.startsWith("cdn.")) {
            if (file == null && "POST".equals(r.method)) {
                return ROUTES.get("upload").handle(r); // the token upload (StringUtils2.uploadImage)
            }
            return file;
        }
        Handler h = ROUTES.get(r.name);
        return h == null ? null : h.handle(r);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s; // an unencoded '%' from a query the app did not encode
        }
    }
}
