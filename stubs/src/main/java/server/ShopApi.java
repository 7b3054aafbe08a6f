/*
 * Stand-in for the app's backend: the shop endpoints (jobs H1-H5), all read by ApiService
 * callers (resultcode 1, reason, data): books (new, hot, by type, search, detail, banners,
 * postage rules), snacks (list, detail, banners, videos), addresses, book and snack orders
 * (status 1 to pay, 2 paid and in transport, 3 received) with their tracking.
 * ApiService method names don't match their URLs; the handlers follow the URLs.
 */
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ShopApi extends Api {

    static List<Map<String, Object>> books(java.util.function.Predicate<Map<String, Object>> keep) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> b : t("books")) {
            if (keep.test(b)) {
                out.add(pick(b, "bid", "bname", "pic", "oprice", "uprice", "author", "btime", "press", "ISBN", "stime",
                        "remarks", "bookstore"));
            }
        }
        return out;
    }

    static Map<String, Object> store(Map<String, Object> x) {
        return pick(x, "sid", "sname", "uprice", "oprice", "pic", "remarks", "shopStore", "model", "size", "distance",
                "power", "filelist");
    }

    static Map<String, Object> postage(Map<String, Object> item) {
        return m("postageType", s(item.get("postageType")), "postageCost", s(item.get("postageCost")),
                "postageMax", s(item.get("postageMax")));
    }

    static String fullAddress(Map<String, Object> a) {
        return s(a.get("province")) + s(a.get("city")) + s(a.get("area")) + s(a.get("dAddress"));
    }

    static Map<String, Object> address(Map<String, Object> a) {
        Map<String, Object> o = pick(a, "aid", "cname", "mobile", "province", "city", "area", "dAddress", "flag");
        o.put("address", fullAddress(a));
        return o;
    }

    /** A book or snack order: table bookOrders (item books.bid) or shopOrders (stores.sid). */
    static Map<String, Object> order(Map<String, Object> x, boolean book) {
        Map<String, Object> item = item(book, x.get(book ? "bid" : "sid"));
        Map<String, Object> a = find("addresses", "aid", x.get("aid"));
        Map<String, Object> o = pick(x, "orderNo", "count", "onePrice", "totalPrice", "postageCost", "orderStatus",
                "putTime", "payTime");
        o.put(book ? "bid" : "sid", book ? x.get("bid") : x.get("sid"));
        o.put("bname", item == null ? "" : item.get(book ? "bname" : "sname"));
        o.put("sname", o.get("bname"));
        o.put("pic", item == null ? "" : item.get("pic"));
        o.put("remarks", item == null ? "" : item.get("remarks")); // the item's note, shown under its name
        o.put(book ? "bookstore" : "shopStore", item == null ? "" : item.get(book ? "bookstore" : "shopStore"));
        o.put("shopstore", item == null ? "" : s(item.get("shopStore")));
        o.put("phone", item == null ? "" : s(item.get("phone")));
        if (a != null) {
            o.putAll(pick(a, "cname", "mobile", "province", "city", "area"));
            o.put("d_address", a.get("dAddress"));
        }
        return o;
    }

    /** A book order's item (books.bid) or a snack order's (stores.sid). */
    static Map<String, Object> item(boolean book, Object id) {
        return book ? find("books", "bid", id) : find("stores", "sid", id);
    }

    /** The address aid of the request when it is the user's, or null. */
    static Map<String, Object> myAddress(Req r) {
        Map<String, Object> a = find("addresses", "aid", r.p("aid"));
        return a == null || !s(a.get("userid")).equals(r.user()) ? null : a;
    }

    /** An order to pay (status 1) paid: in transport. */
    static void orderPaid(Map<String, Object> x) {
        x.put("orderStatus", "2");
        x.put("payTime", now());
    }

    static Map<String, Object> create(Req r, boolean book) {
        Map<String, Object> item = item(book, r.p(book ? "bid" : "sid"));
        Map<String, Object> a = myAddress(r);
        if (user(r) == null || item == null) {
            return fail1("商品不存在");
        }
        if (a == null) {
            return fail1("请选择收货地址");
        }
        int count = r.i("count", 0);
        if (count < 1) {
            return fail1("请选择购买数量");
        }
        double one = d(item.get("uprice"));
        double goods = one * count;
        double postage = "1".equals(s(item.get("postageType"))) ? 0
                : "2".equals(s(item.get("postageType"))) && goods >= d(item.get("postageMax")) ? 0 : d(item.get("postageCost"));
        String total = String.format("%.2f", goods + postage);
        Map<String, Object> x = m("orderNo", DiscoverApi.orderNo(book ? "TS" : "LS"), "userid", r.user(),
                book ? "bid" : "sid", item.get(book ? "bid" : "sid"), "aid", a.get("aid"), "count", count,
                "onePrice", String.format("%.2f", one), "postageCost", String.format("%.2f", postage), "totalPrice", total,
                "msg", r.p("msg"), "orderStatus", "1", "putTime", now(), "payTime", "", "receiveTime", "",
                "kuaidi", item.get("kuaidi"), "emsPhone", item.get("emsPhone")); // the item's carrier
        t(book ? "bookOrders" : "shopOrders").add(x);
        Map<String, Object> out = data1(DiscoverApi.pay(pick(x, "orderNo", "totalPrice")));
        out.put("reason", "下单成功");
        return out;
    }

    static Map<String, Object> tracking(Map<String, Object> x, boolean book) {
        Map<String, Object> item = item(book, x.get(book ? "bid" : "sid"));
        List<Map<String, Object>> data = new ArrayList<>();
        if (!s(x.get("receiveTime")).isEmpty()) {
            data.add(m("time", x.get("receiveTime"), "context", "已签收,签收人:" + s(order(x, book).get("cname"))));
        }
        if (!s(x.get("payTime")).isEmpty()) {
            data.add(m("time", x.get("payTime"), "context", "卖家已发货,快件已揽收"));
        }
        data.add(m("time", x.get("putTime"), "context", "订单已提交"));
        return m("state", s(x.get("receiveTime")).isEmpty() ? (s(x.get("payTime")).isEmpty() ? "0" : "1") : "3",
                "kuaidi", x.get("kuaidi"), "nu", "7" + s(x.get("orderNo")).replaceAll("\\D", ""), "emsPhone", x.get("emsPhone"),
                "pic", item == null ? "" : item.get("pic"), "data", data);
    }

    static void orders(Map<String, StandInServer.Handler> routes, boolean book, String list, String del, String check,
                       String track, String detail, String sign, String pay) {
        String table = book ? "bookOrders" : "shopOrders";
        // Orders of a status (1 to pay, 2 in transport, 3 received).
        routes.put(list, r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> x : newest(where(table, "userid", r.user()))) {
                if (r.p("type").isEmpty() || s(x.get("orderStatus")).equals(r.p("type"))) {
                    rows.add(order(x, book));
                }
            }
            return data1(page(rows, r, PAGE));
        });
        // An unpaid or received order deleted.
        routes.put(del, r -> {
            Map<String, Object> x = find(table, "orderNo", r.p("orderNo"));
            if (x == null) {
                return fail1("订单不存在");
            }
            if ("2".equals(s(x.get("orderStatus")))) {
                return fail1("运输中的订单不能删除");
            }
            t(table).remove(x);
            return data1(m("orderNo", r.p("orderNo")));
        });
        // An unpaid order paid again: what Alipay needs.
        routes.put(check, r -> {
            Map<String, Object> x = find(table, "orderNo", r.p("orderNo"));
            if (x == null || !"1".equals(s(x.get("orderStatus")))) {
                return fail1("订单不是待支付状态");
            }
            return data1(DiscoverApi.pay(pick(x, "orderNo", "totalPrice")));
        });
        routes.put(track, r -> {
            Map<String, Object> x = find(table, "orderNo", r.p("orderNo"));
            return x == null ? fail1("订单不存在") : data1(tracking(x, book));
        });
        routes.put(detail, r -> {
            Map<String, Object> x = find(table, "orderNo", r.p("orderNo"));
            return x == null ? fail1("订单不存在") : data1(order(x, book));
        });
        // Receipt confirmed.
        routes.put(sign, r -> {
            Map<String, Object> x = find(table, "orderNo", r.p("orderNo"));
            if (x == null || !"2".equals(s(x.get("orderStatus")))) {
                return fail1("订单不在运输中");
            }
            x.put("orderStatus", "3");
            x.put("receiveTime", now());
            return data1(order(x, book));
        });
        // After Alipay answered paid (9000): the order paid and shipped.
        routes.put(pay, r -> {
            Map<String, Object> x = find(table, "orderNo", r.p("orderNo"));
            if (x == null) {
                return fail1("订单不存在");
            }
            if ("1".equals(s(x.get("orderStatus")))) {
                orderPaid(x);
            }
            Map<String, Object> out = data1(order(x, book));
            out.put("reason", "支付成功");
            return out;
        });
    }

    static void register(Map<String, StandInServer.Handler> routes) {
        // ---- books
        routes.put("newBookList", r -> data1(books(b -> n(b.get("isNew")) == 1)));
        routes.put("hotBookList", r -> data1(books(b -> n(b.get("hot")) == 1)));
        // BookActivity's "more" links ask for type 9 (the new books) and 10 (the hot ones).
        routes.put("bookListBytype", r -> data1(page(books(b -> r.p("type").equals("9") ? n(b.get("isNew")) == 1
                : r.p("type").equals("10") ? n(b.get("hot")) == 1 : s(b.get("type")).equals(r.p("type"))), r, PAGE)));
        routes.put("getSeachBook", r -> {
            String key = r.p("bname");
            return data1(page(books(b -> !key.isEmpty() && (s(b.get("bname")).contains(key) || s(b.get("author")).contains(key))), r, PAGE));
        });
        routes.put("bookDtail", r -> {
            List<Map<String, Object>> b = books(x -> s(x.get("bid")).equals(r.p("bid")));
            return b.isEmpty() ? fail1("图书不存在") : data1(b.get(0));
        });
        routes.put("getBookbanners", r -> data1(t("bookBanners")));
        routes.put("getPostage", r -> {
            Map<String, Object> b = find("books", "bid", r.p("bid"));
            return b == null ? fail1("图书不存在") : data1(postage(b));
        });
        routes.put("putBookOrder", r -> create(r, true));
        orders(routes, true, "getBookOrders", "delOrder", "checkBookOrder", "getkuaidi100", "getOrderDtail",
                "getsignBook", "payBookOrder");

        // ---- snacks
        routes.put("shopList", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> x : t("stores")) {
                list.add(store(x));
            }
            return data1(page(list, r, PAGE));
        });
        routes.put("shopDtail", r -> {
            Map<String, Object> x = find("stores", "sid", r.p("sid"));
            return x == null ? fail1("商品不存在") : data1(store(x));
        });
        routes.put("getShopBanners", r -> data1(t("storeBanners")));
        routes.put("getShopVideos", r -> data1(t("shopVideos")));
        routes.put("getPostageByshop", r -> {
            Map<String, Object> x = find("stores", "sid", r.p("sid"));
            return x == null ? fail1("商品不存在") : data1(postage(x));
        });
        routes.put("putShopOrder", r -> create(r, false));
        orders(routes, false, "getShopOrders", "delShopOrder", "checkShopOrder", "getkuaidi100Byshop",
                "getShopOrderDtail", "getsignShop", "payShopOrder");

        // ---- addresses (one default, flag 1)
        routes.put("getMydefaultAddress", r -> {
            for (Map<String, Object> a : where("addresses", "userid", r.user())) {
                if (n(a.get("flag")) == 1) {
                    return data1(address(a));
                }
            }
            return fail1("没有默认地址");
        });
        routes.put("myAddressList", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> a : where("addresses", "userid", r.user())) {
                list.add(address(a));
            }
            return data1(page(list, r, PAGE));
        });
        StandInServer.Handler save = r -> {
            if (user(r) == null) {
                return fail1("用户不存在");
            }
            for (String k : new String[]{"cname", "mobile", "province", "city", "dAddress"}) {
                if (r.p(k).isEmpty()) {
                    return fail1("请填写完整的收货信息");
                }
            }
            Map<String, Object> a = "editAddress".equals(r.name) ? myAddress(r)
                    : add("addresses", "aid", m("userid", r.user()));
            if (a == null) {
                return fail1("地址不存在");
            }
            for (String k : new String[]{"cname", "mobile", "province", "city", "area", "dAddress"}) {
                a.put(k, r.p(k));
            }
            boolean first = where("addresses", "userid", r.user()).size() == 1;
            setDefault(a, first || r.i("flag", 0) == 1);
            return data1(address(a));
        };
        routes.put("addAddress", save);
        routes.put("editAddress", save);
        routes.put("delAddress", r -> {
            Map<String, Object> a = myAddress(r);
            if (a == null) {
                return fail1("地址不存在");
            }
            t("addresses").remove(a);
            return data1(m("aid", r.p("aid")));
        });
        routes.put("checkDefaultAddress", r -> {
            Map<String, Object> a = myAddress(r);
            if (a == null) {
                return fail1("地址不存在");
            }
            setDefault(a, true);
            return data1(address(a));
        });
    }

    static void setDefault(Map<String, Object> a, boolean yes) {
        if (yes) {
            for (Map<String, Object> o : where("addresses", "userid", a.get("userid"))) {
                o.put("flag", 0);
            }
        }
        a.put("flag", yes ? 1 : 0);
    }
}
