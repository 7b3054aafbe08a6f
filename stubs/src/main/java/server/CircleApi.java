/*
 * Stand-in for the app's backend: the class-circle endpoints (jobs F1-F8): personal posts
 * ("my logs", public or private), class-space posts ("zone logs", type 1 are videos), likes and
 * replies, follows and fans, zone counts, class albums and their photos.
 * Some endpoints have two callers: ApiService (OkHttp; resultcode 1, data {list}) and HttpTask
 * (resultcode 0, list); the reply follows the caller. A personal post's "open" is 0 for public and
 * 1 for "only me" (Personal_dynamics: 0 公开, 1 不公开; the zone adapters show 公开 for 0);
 * WActSendZwzs (HttpTask) sends 1 for 公开, stored the other way round.
 */
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class CircleApi extends Api {

    /** A post as parseZoneLogs / parseVideos and MyZoneData read it, seen by viewer. */
    static Map<String, Object> log(Map<String, Object> l, String viewer, boolean zone) {
        List<Object> likes = list(l, "likes");
        Map<String, Object> c = find("classes", "classid", l.get("classid"));
        Map<String, Object> o = m("logid", l.get("logid"), "userid", l.get("userid"), "sendid", l.get("userid"),
                "sendname", nameOf(l.get("userid")), "photo", photoOf(l.get("userid")), "stime", l.get("stime"),
                "title", s(l.get("title")), "content", s(l.get("content")), "classname", c == null ? "" : c.get("classname"),
                "type", zone ? n(l.get("type")) : 0, "open", n(l.get("open")), "like", likes.size(),
                "isLike", has(likes, viewer) ? 1 : 0,
                "isFollow", find2("follows", "userid", viewer, "followId", l.get("userid")) == null ? 0 : 1,
                "filelist", l.get("filelist") == null ? new ArrayList<>() : l.get("filelist"));
        o.put("replylist", replies(l));
        return o;
    }

    static List<Map<String, Object>> replies(Map<String, Object> l) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : list(l, "replies")) {
            @SuppressWarnings("unchecked")
            Map<String, Object> x = (Map<String, Object>) o;
            out.add(m("replyid", x.get("replyid"), "sendid", x.get("sendid"), "sendname", nameOf(x.get("sendid")),
                    "photo", photoOf(x.get("sendid")), "content", x.get("content"), "stime", x.get("stime")));
        }
        return out;
    }

    /** The ids of the classes the request's user sees (SchoolApi.classesOf). */
    static List<Object> classIds(Req r) {
        List<Object> classes = new ArrayList<>();
        for (Map<String, Object> c : SchoolApi.classesOf(user(r))) {
            classes.add(c.get("classid"));
        }
        return classes;
    }

    /** The reply of a list endpoint in its caller's convention. */
    static Map<String, Object> rows(Req r, List<Map<String, Object>> rows) {
        return r.okhttp() ? data1(m("list", rows)) : list0(rows);
    }

    static Map<String, Object> done(Req r) {
        return r.okhttp() ? data1(m()) : ok0();
    }

    static Map<String, Object> failed(Req r, int code, String reason) {
        return r.okhttp() ? fail1(reason) : fail(code, reason);
    }

    static List<Map<String, Object>> logs(String table, String viewer, java.util.function.Predicate<Map<String, Object>> keep) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> l : newest(t(table))) {
            if (keep.test(l)) {
                out.add(log(l, viewer, table.equals("zoneLogs")));
            }
        }
        return out;
    }

    static Map<String, Object> counts(String userid) {
        return m("counts", where("myLogs", "userid", userid).size(),
                "fansCounts", where("follows", "followId", userid).size(),
                "followersCounts", where("follows", "userid", userid).size());
    }

    /** Adds a post from a form (title, content, open/type, pictures or files). */
    static Map<String, Object> post(Req r, String table) {
        Map<String, Object> u = user(r);
        if (u == null) {
            return failed(r, -4, "网络参数错误");
        }
        List<Map<String, Object>> files = SchoolApi.files(r);
        if (r.p("content").isEmpty() && r.p("title").isEmpty() && files.isEmpty()) {
            return failed(r, -4, "内容不能为空");
        }
        String classid = r.p("classid").isEmpty() ? s(u.get("classid")) : r.p("classid");
        Map<String, Object> l = add(table, "logid", m("userid", r.user(), "classid", classid, "title", r.p("title"),
                "content", r.p("content"), "open", r.okhttp() || !table.equals("myLogs") ? r.i("open", 0) : 1 - r.i("open", 0), "type", r.i("type", 0), "stime", now(),
                "filelist", files, "likes", new ArrayList<>(), "replies", new ArrayList<>()));
        if (r.okhttp()) {
            return data1(m("logid", l.get("logid")));
        }
        Map<String, Object> out = ok0();
        out.put("logid", l.get("logid"));
        return out;
    }

    /**
     * Whether the caller reads 1 as done (the zone adapters and the detail screen, which send the
     * post's type to the class-space endpoints); BanjiKjAc sends no type and reads 0 as done.
     */
    static boolean reads1(Req r, String table) {
        return !table.equals("zoneLogs") || !r.p("type").isEmpty();
    }

    /** 1 liked, -2 the like taken back; for BanjiKjAc 0 liked, -2 already liked. */
    static Map<String, Object> like(Req r, String table) {
        Map<String, Object> l = find(table, "logid", r.p("logid"));
        if (l == null || user(r) == null) {
            return fail(-10, "无数据");
        }
        List<Object> likes = list(l, "likes");
        if (!reads1(r, table) && has(likes, r.user())) {
            return fail(-2, "已经赞过了");
        }
        if (likes.removeIf(x -> s(x).equals(r.user()))) {
            return fail(-2, "已取消赞");
        }
        likes.add(r.user());
        return m("resultcode", reads1(r, table) ? 1 : 0, "reason", "点赞成功", "like", likes.size());
    }

    static Map<String, Object> reply(Req r, String table) {
        Map<String, Object> l = find(table, "logid", r.p("logid"));
        if (l == null || user(r) == null || r.p("replycontent").isEmpty()) {
            return fail(-4, "网络参数错误");
        }
        list(l, "replies").add(m("replyid", Store.nextId(), "sendid", r.user(),
                "content", r.p("replycontent"), "stime", now()));
        Map<String, Object> out = m("resultcode", reads1(r, table) ? 1 : 0, "reason", "评论成功");
        out.put("replylist", replies(l));
        return out;
    }

    static Map<String, Object> delete(Req r, String table) {
        Map<String, Object> l = find(table, "logid", r.p("logid"));
        if (l == null) {
            return failed(r, -10, "无数据");
        }
        Map<String, Object> u = user(r);
        boolean headTeacher = u != null && n(u.get("roleId")) == 4 && s(u.get("classid")).equals(s(l.get("classid")));
        if (!s(l.get("userid")).equals(r.user()) && !headTeacher) {
            return failed(r, -7, "无权操作");
        }
        t(table).remove(l);
        return done(r);
    }

    static void register(Map<String, StandInServer.Handler> routes) {
        // ---- personal posts
        routes.put("addMyLog", r -> post(r, "myLogs"));
        routes.put("getMyLogList", r -> list0(page(logs("myLogs", r.user(), l -> s(l.get("userid")).equals(r.user())), r, PAGE)));
        // WActZwzs (HttpTask): everyone's public posts; MyZone and WFgmtClass (ApiService): "my space".
        routes.put("getOpenMyLogList", r -> rows(r, page(logs("myLogs", r.user(), l -> r.okhttp()
                ? s(l.get("userid")).equals(r.user()) : n(l.get("open")) == 0), r, PAGE)));
        routes.put("delMyLog", r -> delete(r, "myLogs"));
        routes.put("changeMyLogStatus", r -> {
            Map<String, Object> l = find("myLogs", "logid", r.p("logid"));
            if (l == null || !s(l.get("userid")).equals(r.user())) {
                return failed(r, -7, "无权操作");
            }
            // The zone adapters send the state the tapped control shows (the post's state) and
            // show the other one: the post turns to the other state.
            l.put("open", r.i("open", 0) == 0 ? 1 : 0);
            return done(r);
        });
        routes.put("addOpenLogLike", r -> like(r, "myLogs"));
        routes.put("addOpenLogReply", r -> reply(r, "myLogs"));
        // WFgmtClass [youListUrl]: the class-circle posts (type 0) of the user's classes, of the people
        // followed and of the user; its adapter treats them as class-space posts.
        routes.put("getYouList", r -> {
            List<Object> classes = classIds(r);
            return data1(page(logs("zoneLogs", r.user(), l -> n(l.get("type")) == 0 && (has(classes, l.get("classid"))
                    || s(l.get("userid")).equals(r.user())
                    || find2("follows", "userid", r.user(), "followId", l.get("userid")) != null)), r, PAGE));
        });

        // ---- class space (type 1: videos)
        routes.put("addZoneLog", r -> post(r, "zoneLogs"));
        routes.put("getZoneLogList", r -> {
            Map<String, Object> u = user(r);
            String classid = r.p("classid").isEmpty() && u != null ? s(u.get("classid")) : r.p("classid");
            return rows(r, page(logs("zoneLogs", r.user(), l -> s(l.get("classid")).equals(classid)
                    && (r.p("type").isEmpty() || s(l.get("type")).equals(r.p("type")))), r, PAGE));
        });
        routes.put("delZoneLog", r -> delete(r, "zoneLogs"));
        routes.put("addZoneLogLike", r -> like(r, "zoneLogs"));
        routes.put("addZoneLogReply", r -> reply(r, "zoneLogs"));

        // ---- follows (ApiService)
        routes.put("getMyzoneCount", r -> data1(counts(r.user())));
        routes.put("getFollow", r -> {
            if (find("users", "userid", r.p("followId")) == null || r.p("followId").equals(r.user())) {
                return fail1("不能关注");
            }
            if (find2("follows", "userid", r.user(), "followId", r.p("followId")) == null) {
                t("follows").add(m("userid", r.user(), "followId", r.p("followId"), "time", now()));
            }
            return data1(counts(r.user()));
        });
        routes.put("getCancelFollow", r -> {
            Map<String, Object> f = find2("follows", "userid", r.user(), "followId", r.p("followId"));
            if (f == null) {
                return fail1("尚未关注");
            }
            t("follows").remove(f);
            return data1(counts(r.user()));
        });
        routes.put("getMyFollowers", r -> data1(page(people(r.user(), "userid", "followId"), r, PAGE)));
        routes.put("getMyFans", r -> data1(page(people(r.user(), "followId", "userid"), r, PAGE)));
        routes.put("getFollowerZone", r -> {
            Map<String, Object> data = counts(r.p("followId"));
            data.put("list", page(logs("zoneLogs", r.user(), l -> s(l.get("userid")).equals(r.p("followId"))
                    && n(l.get("type")) == 0), r, PAGE));
            return data1(data);
        });

        // ---- albums (F6)
        routes.put("getAlbumList", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            List<Object> classes = classIds(r);
            for (Map<String, Object> a : newest(t("albums"))) {
                if (!has(classes, a.get("classid"))) {
                    continue;
                }
                List<Map<String, Object>> photos = new ArrayList<>();
                for (Object o : list(a, "photos")) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> p = (Map<String, Object>) o;
                    photos.add(m("photoid", p.get("photoid"), "photolarge", p.get("url"), "sendid", p.get("userid"),
                            "sendname", nameOf(p.get("userid")), "photo", photoOf(p.get("userid")), "cdate", p.get("cdate")));
                }
                Map<String, Object> c = find("classes", "classid", a.get("classid"));
                list.add(m("albumid", a.get("albumid"), "albumname", a.get("albumname"), "cdate", a.get("cdate"),
                        "sendid", a.get("userid"), "sendname", nameOf(a.get("userid")), "photo", photoOf(a.get("userid")),
                        "classname", c == null ? "" : c.get("classname"), "photolist", photos));
            }
            return list0(list);
        });
        routes.put("addAlbum", r -> {
            if (user(r) == null || r.p("albumname").isEmpty() || find("classes", "classid", r.p("classid")) == null) {
                return fail(-4, "网络参数错误");
            }
            add("albums", "albumid", m("userid", r.user(), "classid", r.p("classid"), "albumname", r.p("albumname"),
                    "cdate", now(), "photos", new ArrayList<>()));
            return ok0();
        });
        routes.put("addAlbumPhoto", r -> {
            Map<String, Object> a = find("albums", "albumid", r.p("albumid"));
            if (a == null || r.files.isEmpty()) {
                return fail(-4, "网络参数错误");
            }
            for (Map<String, Object> f : r.files) {
                list(a, "photos").add(m("photoid", Store.nextId(), "url", f.get("url"), "userid", r.user(), "cdate", now()));
            }
            return ok0();
        });
        routes.put("delAlbum", r -> {
            Map<String, Object> a = find("albums", "albumid", r.p("albumid"));
            if (a == null) {
                return fail(-10, "无数据");
            }
            if (!s(a.get("userid")).equals(r.user())) {
                return fail(-7, "无权操作");
            }
            t("albums").remove(a);
            return ok0();
        });
        routes.put("delAlbumPhoto", r -> {
            for (Map<String, Object> a : t("albums")) {
                if (list(a, "photos").removeIf(o -> s(((Map<?, ?>) o).get("photoid")).equals(r.p("photoid")))) {
                    return ok0();
                }
            }
            return fail(-10, "无数据");
        });
    }

    /** Follow rows where key is the user; the other side as GuanZhuBean reads it (isFollow 0 not
     * followed, 1 followed, 2 each follows the other). */
    static List<Map<String, Object>> people(String userid, String key, String other) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> f : newest(where("follows", key, userid))) {
            Object id = f.get(other);
            Map<String, Object> u = find("users", "userid", id);
            Map<String, Object> school = u == null ? null : find("schools", "id", u.get("ecid"));
            out.add(m("followId", id, "uname", nameOf(id), "photo", photoOf(id),
                    "schoolName", school == null ? "" : school.get("name"),
                    "isFollow", find2("follows", "userid", userid, "followId", id) == null ? 0
                            : find2("follows", "userid", id, "followId", userid) == null ? 1 : 2));
        }
        return out;
    }
}
