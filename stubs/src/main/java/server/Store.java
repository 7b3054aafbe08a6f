/*
 * Stand-in for the app's backend: the in-memory store of the stand-in server, seeded from the
 * plain data file server/seed.json. It holds only java.util maps, lists, strings and numbers and
 * sits in the system properties, so every classloader of the JVM (Robolectric sandboxes, the
 * server's threads, the tests) sees the same live data.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Store {
    private static final String KEY = "standin.server.store";

    private Store() {
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> root() {
        synchronized (System.getProperties()) {
            Map<String, Object> root = (Map<String, Object>) System.getProperties().get(KEY);
            if (root == null) {
                root = seed();
                System.getProperties().put(KEY, root);
            }
            return root;
        }
    }

    private static Map<String, Object> seed() {
        try (InputStream in = Store.class.getResourceAsStream("/server/seed.json")) {
            if (in == null) {
                throw new IllegalStateException("server/seed.json is not on the class path");
            }
            String text = new String(StandInServer.readAll(in), StandardCharsets.UTF_8);
            @SuppressWarnings("unchecked")
            Map<String, Object> root = (Map<String, Object>) plain(JSON.parse(text, Feature.AllowComment, Feature.OrderedField));
            root.put("files", new LinkedHashMap<String, Object>());
            root.put("nextId", 10000);
            Map<String, Object> version = object(root, "version");
            String apk = String.valueOf(version.get("updateUrl"));
            if (apk.startsWith(Files.CDN)) {
                // The update package: a stand-in file of the size the dialog shows progress for.
                StringBuilder sb = new StringBuilder();
                while (sb.length() < 64 * 1024) {
                    sb.append("stand-in update package, version ").append(version.get("versionName")).append('\n');
                }
                ((Map<String, Object>) root.get("files")).put(apk.substring(Files.CDN.length()),
                        sb.toString().getBytes(StandardCharsets.UTF_8));
            }
            return root;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** fastjson's own types → plain java.util ones, which every classloader shares. */
    private static Object plain(Object o) {
        if (o instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                m.put(String.valueOf(e.getKey()), plain(e.getValue()));
            }
            return m;
        }
        if (o instanceof List) {
            List<Object> l = new ArrayList<>();
            for (Object x : (List<?>) o) {
                l.add(plain(x));
            }
            return l;
        }
        return o;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> table(String name) {
        Map<String, Object> root = root();
        Object t = root.get(name);
        if (t == null) {
            t = new ArrayList<Map<String, Object>>();
            root.put(name, t);
        }
        return (List<Map<String, Object>>) t;
    }

    static Map<String, Object> object(String name) {
        return object(root(), name);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> object(Map<String, Object> root, String name) {
        Object t = root.get(name);
        if (t == null) {
            t = new LinkedHashMap<String, Object>();
            root.put(name, t);
        }
        return (Map<String, Object>) t;
    }

    /** A new id, unique in the store. */
    static int nextId() {
        Map<String, Object> root = root();
        synchronized (root) {
            int id = ((Number) root.get("nextId")).intValue();
            root.put("nextId", id + 1);
            return id;
        }
    }

    static String nextId(String kind) {
        return kind + nextId();
    }
}
