/*
 * Stand-in for the app's backend: the news endpoints (jobs C1-C7): channels, the news lists with
 * their banner, article pages, favourites, the video feed with likes and comments, my essays,
 * the education resources.
 */
package server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class NewsApi extends Api {

    static final String PAGES = "http://api.app.example/page/";

    /** One news row as ResponseParser3.parseNewsList and ZiXun_Entity read it. */
    static Map<String, Object> news(Map<String, Object> n) {
        Map<String, Object> m = pick(n, "newsid", "newstype", "labelType", "top", "title", "content",
                "imageurl", "ctime", "file_code");
        m.put("url", s(n.get("url")).isEmpty() ? PAGES + "news.html?id=" + n.get("newsid") : n.get("url"));
        m.put("filelist", n.get("filelist") == null ? new ArrayList<>() : n.get("filelist"));
        return m;
    }

    static void register(Map<String, StandInServer.Handler> routes) {
        // FgmtHome (Volley): the channels, {id, name} under "list".
        routes.put("getAllLabels", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> l : t("labels")) {
                list.add(pick(l, "id", "name"));
            }
            return list0(list);
        });
        // NewsFragment, NewsListPresenter, SpecialActivity: a page (15) of headline news
        // (newstype 1) of the channel label_id, newest first, top ones leading; page 1 also
        // carries the banner news (newstype 0). A news with a geocode shows only there.
        routes.put("getHomeNews", r -> {
            String geo = r.any("geoCode", "geocode");
            String label = r.p("label_id");
            List<Map<String, Object>> heads = new ArrayList<>();
            List<Map<String, Object>> banner = new ArrayList<>();
            for (Map<String, Object> n : newest(t("news"))) {
                String g = s(n.get("geocode"));
                if (!g.isEmpty() && !geo.isEmpty() && !g.equals(geo)) {
                    continue;
                }
                if (n(n.get("newstype")) == 0) {
                    banner.add(news(n));
                } else if (label.isEmpty() || label.equals("0") || label.equals(s(n.get("labelType")))) {
                    if (n(n.get("top")) == 1) {
                        heads.add(0, news(n));
                    } else {
                        heads.add(news(n));
                    }
                }
            }
            List<Map<String, Object>> list = page(heads, r, PAGE);
            if (r.page() == 1) {
                list.addAll(0, banner);
            }
            return list0(list);
        });
        // The article pages the lists link to (ActWebView shows them).
        routes.put("news", r -> {
            Map<String, Object> n = find("news", "newsid", r.p("id"));
            if (n == null) {
                n = find("essays", "newsid", r.p("id"));
                if (n != null) { // an essay shows its paragraphs in order
                    return html(s(n.get("title")), s(n.get("ctime")), com.alibaba.fastjson.JSON.parseArray(s(n.get("contentList"))));
                }
            }
            return n == null ? null : html(s(n.get("title")), s(n.get("ctime")), s(n.get("content")), s(n.get("imageurl")));
        });
        // Plain pages the app links to (DisclaimerSpan, the create-class share link).
        StandInServer.Handler page = r -> {
            Map<String, Object> p = find("pages", "name", r.name);
            return p == null ? null : html(s(p.get("title")), "", s(p.get("content")), "");
        };
        routes.put("disclaimer", page);
        routes.put("createClass", page);
        // WFgmtRes (ResourcePresenter): the education resources.
        routes.put("getCoopApp", r -> list0(t("coopApps")));
        routes.put("res", r -> {
            Map<String, Object> a = find("coopApps", "appid", r.p("id"));
            return a == null ? null : html(s(a.get("appname")), s(a.get("corpname")), "欢迎使用" + a.get("appname"), s(a.get("appicon")));
        });
        // ActWebView: type 0 a news (kindcode "A"), 1 an education resource ("B"); -2 when already collected.
        routes.put("collect", r -> {
            if (user(r) == null) {
                return fail(-4, "网络参数错误");
            }
            for (Map<String, Object> c : where("collects", "userid", r.user())) {
                if (s(c.get("type")).equals(r.p("type")) && s(c.get("itemId")).equals(r.p("id"))) {
                    return fail(-2, "已经收藏过了");
                }
            }
            add("collects", "id", m("userid", r.user(), "type", r.i("type", 0), "itemId", r.p("id"), "time", now()));
            return ok0();
        });
        routes.put("cancelCollect", r -> {
            boolean gone = t("collects").removeIf(c -> s(c.get("userid")).equals(r.user())
                    && s(c.get("type")).equals(r.p("type")) && s(c.get("itemId")).equals(r.p("id")));
            return gone ? ok0() : fail(-2, "业务操作失败");
        });
        // WAcMyCollect: {id, name, type, url}, newest first.
        routes.put("getCollect", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : newest(where("collects", "userid", r.user()))) {
                boolean res = n(c.get("type")) == 1;
                Map<String, Object> item = res ? find("coopApps", "appid", c.get("itemId")) : find("news", "newsid", c.get("itemId"));
                if (item != null) {
                    list.add(m("id", c.get("itemId"), "name", item.get(res ? "appname" : "title"), "type", c.get("type"),
                            "url", res ? item.get("appurl") : news(item).get("url")));
                }
            }
            return list0(page(list, r, PAGE));
        });
        // NewsFragment video feed (ApiService, data is the array of HomeVideoBean).
        routes.put("getVideoList", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> v : newest(t("videos"))) {
                list.add(video(v, r.user()));
            }
            return data1(page(list, r, 10));
        });
        // VideoListAdapter: 1 liked, -2 when the like is taken back.
        routes.put("addVideoLike", r -> {
            if (find("videos", "vId", r.p("vId")) == null) {
                return fail1("视频不存在");
            }
            boolean had = t("videoLikes").removeIf(l -> s(l.get("vId")).equals(r.p("vId")) && s(l.get("userid")).equals(r.user()));
            if (had) {
                return m("resultcode", -2, "reason", "已取消点赞");
            }
            t("videoLikes").add(m("vId", r.p("vId"), "userid", r.user()));
            return data1(m("vId", r.p("vId")));
        });
        // VideoCommentListActivity: resultcode 1 and the whole "replylist".
        routes.put("addVideoReply", r -> {
            if (find("videos", "vId", r.p("vId")) == null || r.p("replycontent").isEmpty()) {
                return fail(-4, "网络参数错误");
            }
            add("videoReplies", "replyid", m("vId", r.p("vId"), "userid", r.user(), "content", r.p("replycontent"), "stime", now()));
            Map<String, Object> out = m("resultcode", 1, "reason", "成功");
            out.put("replylist", video(find("videos", "vId", r.p("vId")), r.user()).get("replylist"));
            return out;
        });
        // MyWord (data: ZiXun_Entity rows), PublishWord (title and contentList, a JSON array of
        // {bewrite, src}), WordWebView's delete [delEssayUrl with newsid].
        routes.put("getMyEssayList", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> e : newest(where("essays", "userid", r.user()))) {
                list.add(news(e));
            }
            return data1(page(list, r, PAGE));
        });
        routes.put("addEssay", r -> {
            if (user(r) == null || r.p("title").isEmpty()) {
                return fail1("标题不能为空");
            }
            List<?> parts = com.alibaba.fastjson.JSON.parseArray(r.p("contentList").isEmpty() ? "[]" : r.p("contentList"));
            StringBuilder text = new StringBuilder();
            String image = "";
            List<Map<String, Object>> pictures = new ArrayList<>(); // the rows of MyWord show them
            for (Object o : parts) {
                Map<?, ?> w = (Map<?, ?>) o;
                text.append(s(w.get("bewrite"))).append('\n');
                if (image.isEmpty() && !s(w.get("src")).isEmpty()) {
                    image = s(w.get("src"));
                }
                if (!s(w.get("src")).isEmpty()) {
                    pictures.add(m("id", pictures.size() + 1, "fileType", 1, "fileSize", 0, "newFileName", w.get("src")));
                }
            }
            Map<String, Object> e = add("essays", "newsid", m("userid", r.user(), "newstype", 1, "labelType", 0, "top", 0,
                    "title", r.p("title"), "content", text.toString().trim(), "imageurl", image, "ctime", now(),
                    "contentList", r.p("contentList"), "filelist", pictures));
            return data1(news(e));
        });
        routes.put("delEssay", r -> {
            boolean gone = t("essays").removeIf(e -> s(e.get("newsid")).equals(r.p("newsid")));
            return gone ? data1(m("newsid", r.p("newsid"))) : fail1("文章不存在");
        });
    }

    static Map<String, Object> video(Map<String, Object> v, String userid) {
        Map<String, Object> m = pick(v, "vId", "title", "url", "pic", "ctime");
        m.put("sendname", nameOf(v.get("userid")));
        m.put("photo", photoOf(v.get("userid")));
        List<Map<String, Object>> likes = where("videoLikes", "vId", v.get("vId"));
        m.put("likes", likes.size());
        m.put("isLike", likes.stream().anyMatch(l -> s(l.get("userid")).equals(userid)) ? 1 : 0);
        List<Map<String, Object>> replies = new ArrayList<>();
        for (Map<String, Object> x : where("videoReplies", "vId", v.get("vId"))) {
            replies.add(m("replyid", x.get("replyid"), "sendid", x.get("userid"), "sendname", nameOf(x.get("userid")),
                    "photo", photoOf(x.get("userid")), "content", x.get("content"), "stime", x.get("stime")));
        }
        m.put("replys", replies.size());
        m.put("replylist", replies);
        return m;
    }

    /** A plain article page. */
    static byte[] html(String title, String sub, String text, String image) {
        return html(title, sub, java.util.Collections.singletonList(m("src", image, "bewrite", text)));
    }

    /** A page of paragraphs, each a picture (src) over its text (bewrite). */
    static byte[] html(String title, String sub, List<?> paragraphs) {
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(esc(title)).append("</title></head><body><h2>").append(esc(title)).append("</h2><p>")
                .append(esc(sub)).append("</p>");
        for (Object o : paragraphs) {
            Map<?, ?> w = (Map<?, ?>) o;
            if (!s(w.get("src")).isEmpty()) {
                b.append("<img src=\"").append(esc(s(w.get("src")))).append("\" width=\"100%\">");
            }
            for (String line : s(w.get("bewrite")).split("\n")) {
                b.append("<p>").append(esc(line)).append("</p>");
            }
        }
        return b.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
