/*
 * Stand-in for the app's backend: one request to the stand-in server, with its parameters taken
 * from the query string and the body (urlencoded form, multipart form with files, or JSON).
 * Uploaded files are kept in the store and their cdn.app.example URL stands as the part's value.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Req {
    String method;
    String host;
    String agent;
    /** The path without its leading slashes, e.g. "mobileAp/login.shtml". */
    String path;
    /** The endpoint name, e.g. "login". */
    String name;
    final Map<String, String> p = new LinkedHashMap<>();
    /** Uploaded files: part name, original file name, url, size. */
    final List<Map<String, Object>> files = new ArrayList<>();
    /** Set by a handler: the account sent back as cookie JSESSIONID (task.HttpHelper keeps it). */
    String session;

    static Req read(HttpExchange ex) throws Exception {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        String agent = ex.getRequestHeaders().getFirst("User-Agent");
        r.agent = agent == null ? "" : agent;
        String host = ex.getRequestHeaders().getFirst("Host");
        r.host = host == null ? "" : host.replaceAll(":\\d+$", "").toLowerCase();
        r.path = ex.getRequestURI().getRawPath().replaceAll("^/+", "").replaceAll("/{2,}", "/");
        r.path = StandInServer.decode(r.path);
        String last = r.path.substring(r.path.lastIndexOf('/') + 1);
        r.name = last.contains(".") ? last.substring(0, last.indexOf('.')) : last;
        r.form(ex.getRequestURI().getRawQuery());
        byte[] body = StandInServer.readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (body.length > 0) {
            if (type.startsWith("multipart/")) {
                r.multipart(body, type.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1"));
            } else if (type.contains("json")) {
                r.json(new String(body, StandardCharsets.UTF_8));
            } else {
                r.form(new String(body, StandardCharsets.UTF_8));
            }
        }
        // task.HttpHelper: its JSON in the form field "message", the account as cookie JSESSIONID.
        if (r.p("message").startsWith("{")) {
            r.json(r.p("message"));
        }
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie != null && cookie.startsWith("JSESSIONID=")) {
            r.p.putIfAbsent("userAccount", cookie.substring("JSESSIONID=".length()));
        }
        return r;
    }

    private void json(String s) {
        Object o = JSON.parse(s);
        if (o instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                p.put(String.valueOf(e.getKey()), e.getValue() == null ? "" : String.valueOf(e.getValue()));
            }
        }
    }

    private void form(String s) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(StandInServer.decode(pair.substring(0, eq)), StandInServer.decode(pair.substring(eq + 1)));
            } else if (!pair.isEmpty()) {
                p.put(StandInServer.decode(pair), "");
            }
        }
    }

    private void multipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length;
            if (start + 2 > body.length || (body[start] == '-' && body[start + 1] == '-')) {
                break;
            }
            start += 2; // CRLF
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd > 0 && headEnd < next) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int dataEnd = next - 2; // the CRLF before the next delimiter
                byte[] data = new byte[Math.max(0, dataEnd - (headEnd + 4))];
                System.arraycopy(body, headEnd + 4, data, 0, data.length);
                String name = attr(head, "name");
                String fileName = attr(head, "filename");
                if (fileName == null) {
                    p.put(name, new String(data, StandardCharsets.UTF_8));
                } else if (!fileName.isEmpty()) {
                    String url = Files.putUpload(fileName, data);
                    Map<String, Object> f = new LinkedHashMap<>();
                    f.put("name", name);
                    f.put("fileName", fileName);
                    f.put("url", url);
                    f.put("fileSize", data.length);
                    files.add(f);
                    p.put(name, url);
                }
            }
            at = next;
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("(?i)[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** The trimmed parameter, "" when absent. */
    String p(String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    /** The first of these parameters that is given (callers spell some keys two ways). */
    String any(String... keys) {
        for (String k : keys) {
            if (!p(k).isEmpty()) {
                return p(k);
            }
        }
        return "";
    }

    int i(String key, int def) {
        try {
            return Integer.parseInt(p(key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The identity the request speaks for ("userid", also spelled "userId"). */
    String user() {
        return any("userid", "userId");
    }

    /** Whether the app's ApiService sent it (OkHttp): such callers read resultcode 1 and data. */
    boolean okhttp() {
        return agent.startsWith("okhttp");
    }

    /** The page asked for (sPage, or page), from 1. */
    int page() {
        int n = i("sPage", i("page", 1));
        return n < 1 ? 1 : n;
    }
}
