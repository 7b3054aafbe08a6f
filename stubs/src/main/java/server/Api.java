/*
 * Stand-in for the app's backend: the helpers the stand-in server's endpoints share — reply
 * envelopes in the two conventions the app's callers parse (HttpTask callers: "resultcode" 0 is
 * success, rows under "list"; ApiService callers: "resultcode" 1 is success, "reason", "data"),
 * paging, look-ups in the store and the current identity.
 */
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Api {
    static final int PAGE = 15;

    /** An ordered map from key, value, key, value... */
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return m;
    }

    /** HttpTask convention: success. */
    static Map<String, Object> ok0() {
        return m("resultcode", 0, "reason", "成功");
    }

    static Map<String, Object> list0(List<?> list) {
        Map<String, Object> m = ok0();
        m.put("list", list);
        return m;
    }

    /** HttpTask convention: one of the server's error codes (HttpTask.getErrorMessage). */
    static Map<String, Object> fail(int code, String reason) {
        return m("resultcode", code, "reason", reason);
    }

    /** ApiService convention: success with data. */
    static Map<String, Object> data1(Object data) {
        return m("resultcode", 1, "reason", "成功", "data", data);
    }

    /** ApiService convention: failure with the server's reason. */
    static Map<String, Object> fail1(String reason) {
        return m("resultcode", 0, "reason", reason);
    }

    /** One page (sPage from 1) of the rows. */
    static <T> List<T> page(List<T> all, Req r, int size) {
        int from = (r.page() - 1) * size;
        List<T> out = new ArrayList<>();
        for (int i = from; i < all.size() && i < from + size; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    static String s(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    static int n(Object o) {
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        try {
            return Integer.parseInt(s(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double d(Object o) {
        if (o instanceof Number) {
            return ((Number) o).doubleValue();
        }
        try {
            return Double.parseDouble(s(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static List<Map<String, Object>> t(String table) {
        return Store.table(table);
    }

    /** The first row whose key equals the value (compared as text), or null. */
    static Map<String, Object> find(String table, String key, Object value) {
        for (Map<String, Object> row : t(table)) {
            if (s(row.get(key)).equals(s(value))) {
                return row;
            }
        }
        return null;
    }

    static List<Map<String, Object>> where(String table, String key, Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : t(table)) {
            if (s(row.get(key)).equals(s(value))) {
                out.add(row);
            }
        }
        return out;
    }

    static Map<String, Object> find2(String table, String k1, Object v1, String k2, Object v2) {
        for (Map<String, Object> row : t(table)) {
            if (s(row.get(k1)).equals(s(v1)) && s(row.get(k2)).equals(s(v2))) {
                return row;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Map<String, Object> row, String key) {
        Object l = row.get(key);
        if (!(l instanceof List)) {
            l = new ArrayList<>();
            row.put(key, l);
        }
        return (List<Object>) l;
    }

    static boolean has(List<Object> ids, Object id) {
        for (Object o : ids) {
            if (s(o).equals(s(id))) {
                return true;
            }
        }
        return false;
    }

    /** The newest first (rows are appended as they come). */
    static <T> List<T> newest(List<T> rows) {
        List<T> out = new ArrayList<>(rows);
        java.util.Collections.reverse(out);
        return out;
    }

    /** A copy of the row with only these keys ("" for a missing one). */
    static Map<String, Object> pick(Map<String, Object> row, String... keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys) {
            Object v = row == null ? null : row.get(k);
            m.put(k, v == null ? "" : v);
        }
        return m;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** The identity (one row of "users") the request speaks for, or null. */
    static Map<String, Object> user(Req r) {
        return find("users", "userid", r.user());
    }

    static Map<String, Object> account(String mobile) {
        return find("accounts", "mobile", mobile);
    }

    /** The account of an identity, or null. */
    static Map<String, Object> accountOf(Object userid) {
        Map<String, Object> u = find("users", "userid", userid);
        return u == null ? null : account(s(u.get("mobile")));
    }

    /** The account of the request's mobile when pwd is its password, or null. */
    static Map<String, Object> accountByPwd(Req r) {
        Map<String, Object> a = account(r.p("mobile"));
        return a == null || !s(a.get("pwd")).equals(r.p("pwd")) ? null : a;
    }

    /** A row added to a table with a new id under idKey. */
    static Map<String, Object> add(String table, String idKey, Map<String, Object> row) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(idKey, Store.nextId());
        m.putAll(row);
        t(table).add(m);
        return m;
    }

    /** The name shown for an identity (its account's real name when it has none). */
    static String nameOf(Object userid) {
        Map<String, Object> u = find("users", "userid", userid);
        if (u == null) {
            return "";
        }
        Map<String, Object> a = account(s(u.get("mobile")));
        return !s(u.get("realname")).isEmpty() ? s(u.get("realname")) : a == null ? "" : s(a.get("realname"));
    }

    static String photoOf(Object userid) {
        Map<String, Object> a = accountOf(userid);
        return a == null ? "" : s(a.get("photo"));
    }
}
