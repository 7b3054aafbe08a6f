/*
 * Stand-in for the app's backend: the discover endpoints (jobs G1-G5, H6-H7): activity types and
 * activities (likes, enrolment, fee payment reports, my sign-ups), organisations and their
 * courses (course orders), merchant types, merchants, goods and merchant orders.
 * Payments: the app reports the Alipay outcome (a stand-in that answers unpaid unless a test sets
 * it to pay); the server records what it is told. The Alipay order parameters (appID, tergetID,
 * privateKey) come from the store's "alipay" entry.
 */
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Registers the discover routes, which read and change the Store tables (activities, enrolments,
 * orgs, courses, courseOrders, merchants, goods, merchantOrders) and shape rows into the maps the
 * app reads, with pay() adding the Alipay fields from the "alipay" entry. Orders move on the app's
 * payment report (payOrder, alipayResult, payCourseOrder) or on the notify routes: course orders
 * go from 0 to 1, or from 0 to 3 when cancelled, and merchant orders go from "0" to "1". Goods
 * stock drops by one only in payOrder, not in the notify handler.
 */
final class DiscoverApi extends Api {

    /** 2 not started, 1 open, 3 ended, from the dates. */
    static String status(Object begin, Object end) {
        String today = today();
        return today.compareTo(s(begin)) < 0 ? "2" : today.compareTo(s(end)) > 0 ? "3" : "1";
    }

    static Map<String, Object> pay(Map<String, Object> o) {
        Map<String, Object> a = Store.object("alipay");
        o.put("appID", s(a.get("appID")));
        o.put("tergetID", s(a.get("tergetID")));
        o.put("pID", s(a.get("tergetID")));
        o.put("privateKey", s(a.get("privateKey")));
        return o;
    }

    /** An activity as BasesModel / HdEntity read it, seen by userid. */
    static Map<String, Object> activity(Map<String, Object> a, String userid) {
        Map<String, Object> o = pick(a, "actid", "title", "imageurl", "sponsor", "begindate", "enddate", "kfphone",
                "isFree", "entryFee", "content");
        o.put("url", s(a.get("url")).isEmpty() ? NewsApi.PAGES + "activity.html?id=" + a.get("actid") : a.get("url"));
        List<Object> likes = list(a, "likes");
        o.put("like", String.valueOf(likes.size()));
        o.put("islike", has(likes, userid) ? "0" : "1"); // ActWebView: "0" is liked
        List<Map<String, Object>> enrols = where("enrolments", "actid", a.get("actid"));
        o.put("enroll_num", String.valueOf(enrols.size()));
        o.put("activityStatus", status(a.get("begindate"), a.get("enddate")));
        Map<String, Object> mine = null;
        for (Map<String, Object> e : enrols) {
            if (s(e.get("userid")).equals(userid)) {
                mine = e;
            }
        }
        o.put("resultEnroll", mine == null ? "0" : "1");
        o.put("payStatus", mine == null ? "0" : s(mine.get("payStatus")));
        o.put("orderNo", mine == null ? "" : s(mine.get("orderNo")));
        o.put("totalPrice", s(a.get("entryFee")));
        if (mine != null) {
            o.putAll(pick(mine, "userName", "userMobile", "teacherName", "schoolName", "groupName", "notes"));
        }
        o.put("hdBMUrl", o.get("url"));
        return pay(o);
    }

    static String orderNo(String kind) {
        return kind + new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()) + Store.nextId();
    }

    static boolean paid(Req r) {
        String s = r.any("payStatus", "pay_status");
        return s.equals("9000") || s.equals("1") || s.equalsIgnoreCase("TRADE_SUCCESS");
    }

    static Map<String, Object> course(Map<String, Object> c, String userid) {
        Map<String, Object> org = find("orgs", "orgId", c.get("orgId"));
        Map<String, Object> o = pick(c, "courseId", "courseName", "courseImg", "coursePrice", "courseIsFree",
                "courseLocation", "courseTimePeriod", "courseApplicablePeople", "courseTotalNumber",
                "courseEnrollStartTime", "courseEnrollEndTime", "ctime");
        o.put("url", NewsApi.PAGES + "course.html?id=" + c.get("courseId"));
        o.put("orgName", org == null ? "" : org.get("orgName"));
        o.put("orgPhone", org == null ? "" : org.get("orgPhone"));
        List<Map<String, Object>> orders = where("courseOrders", "courseId", c.get("courseId"));
        orders.removeIf(x -> n(x.get("courseOrderStatus")) == 3);
        o.put("courseEnrolledNumber", orders.size());
        Map<String, Object> mine = null;
        for (Map<String, Object> x : orders) {
            if (s(x.get("userId")).equals(userid)) {
                mine = x;
            }
        }
        o.put("enrolled", mine == null ? 0 : 1);
        o.put("payStatus", mine == null ? 0 : n(mine.get("courseOrderStatus")) >= 1 ? 1 : 0);
        o.put("orderNo", mine == null ? "" : mine.get("orderNo"));
        return o;
    }

    /** A course order as CourseOrderBean / CourseOrderDetailBean read it (status 0 unpaid,
     * 1 paid, 3 closed; authenticationStatus 1 once the organisation has checked the code). */
    static Map<String, Object> courseOrder(Map<String, Object> x) {
        Map<String, Object> c = find("courses", "courseId", x.get("courseId"));
        Map<String, Object> o = c == null ? m() : course(c, s(x.get("userId")));
        o.putAll(pick(x, "orderNo", "totalPrice", "courseOrderStatus", "authenticationStatus", "authenticationCode",
                "authenticationTime", "courseOrderCreateTime", "courseOrderPaidTime", "enrollMsg"));
        return pay(o);
    }

    /** An unpaid course order (status 0) paid. */
    static void coursePaid(Map<String, Object> x) {
        x.put("courseOrderStatus", 1);
        x.put("courseOrderPaidTime", now());
    }

    static Map<String, Object> merchantOrder(Map<String, Object> x) {
        Map<String, Object> g = find("goods", "goodsId", x.get("goodsId"));
        Map<String, Object> mer = g == null ? null : find("merchants", "merchantId", g.get("merchantId"));
        Map<String, Object> o = pick(x, "orderNo", "goodsId", "discountId", "totalPrice", "orderStatus", "putOrderTime",
                "updateTime", "authenticationCode", "authenticationStatus", "authenticationTime");
        o.put("goodsName", g == null ? "" : g.get("goodsName"));
        o.put("goodsMsg", g == null ? "" : g.get("goodsMsg"));
        o.put("orgName", mer == null ? "" : mer.get("merchantName"));
        o.put("orgAddress", mer == null ? "" : mer.get("merchantAddress"));
        o.put("orgPhone", mer == null ? "" : mer.get("merchantPhone"));
        return pay(o);
    }

    /** The price of goods with a discount (and its coupon, when the discount needs one). */
    static double price(Map<String, Object> g, Map<String, Object> disc) {
        return Math.round(d(g.get("goodsPrice")) * (disc == null ? 1 : d(disc.get("discount"))) * 100) / 100.0;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> discount(Map<String, Object> g, String id) {
        for (Object o : list(g, "discounts")) {
            if (s(((Map<String, Object>) o).get("discountId")).equals(id)) {
                return (Map<String, Object>) o;
            }
        }
        return null;
    }

    static void register(Map<String, StandInServer.Handler> routes) {
        // Alipay's asynchronous notices (the notify URLs the app hands to Alipay): out_trade_no
        // paid when trade_status says so; Alipay expects the plain text "success".
        StandInServer.Handler notify = r -> {
            if (!r.p("trade_status").equals("TRADE_SUCCESS") && !r.p("trade_status").equals("TRADE_FINISHED")) {
                return "fail";
            }
            String no = r.p("out_trade_no");
            Map<String, Object> x;
            if ((x = find("enrolments", "orderNo", no)) != null) {
                x.put("payStatus", "1");
            } else if ((x = find("merchantOrders", "orderNo", no)) != null && "0".equals(s(x.get("orderStatus")))) {
                x.put("orderStatus", "1");
            } else if ((x = find("courseOrders", "orderNo", no)) != null && n(x.get("courseOrderStatus")) == 0) {
                coursePaid(x);
            } else if (((x = find("bookOrders", "orderNo", no)) != null || (x = find("shopOrders", "orderNo", no)) != null)
                    && "1".equals(s(x.get("orderStatus")))) {
                ShopApi.orderPaid(x);
            }
            return x == null ? "fail" : "success";
        };
        for (String n : new String[]{"alipayActReturnInfo", "alipayReturnInfo", "alipayCourseReturnInfo",
                "alipayBookReturnInfo", "alipayShopReturnInfo"}) {
            routes.put(n, notify);
        }
        // ApiService [shareCreateClassInfoUrl]: the create-class share text.
        routes.put("shareCreateClassInfo", r -> data1(Store.object("shareCreateClass")));

        // ---- activity types: HttpTask (data: the types of a top id) and ApiService (*New:
        // data {pic, list}).
        StandInServer.Handler types = r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> t : where("activityTypes", "topId", r.p("activityTopId"))) {
                list.add(pick(t, "id", "name", "pic"));
            }
            return r.okhttp() ? data1(m("pic", s(Store.object("topPics").get(r.p("activityTopId"))), "list", list))
                    : data1(list);
        };
        for (String n : new String[]{"getActTypeExtracurr", "getActTypeVote", "getActTypeMechanism", "getACTypes",
                "getActTypeExtracurrNew", "getActTypeMechanismNew"}) {
            routes.put(n, types);
        }
        // EventActivity (ActivityListLoader): the activities of a type.
        routes.put("getActivity", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> a : newest(t("activities"))) {
                if (r.p("type_id").isEmpty() || s(a.get("typeId")).equals(r.p("type_id"))) {
                    list.add(activity(a, r.user()));
                }
            }
            return list0(page(list, r, PAGE));
        });
        routes.put("activity", r -> {
            Map<String, Object> a = find("activities", "actid", r.p("id"));
            return a == null ? null : NewsApi.html(s(a.get("title")), a.get("begindate") + " 至 " + a.get("enddate")
                    + "  主办:" + a.get("sponsor"), s(a.get("content")), s(a.get("imageurl")));
        });
        // ActWebView, HDDetailActivity (Volley): the activity as the user sees it, under data.
        routes.put("getActDetailsById", r -> {
            Map<String, Object> a = find("activities", "actid", r.any("actid", "ac_id"));
            return a == null ? m("resultcode", "0", "reason", "活动不存在")
                    : m("resultcode", "1", "reason", "成功", "data", activity(a, r.user()));
        });
        // ActWebView: like / take back; likeList is the new count.
        routes.put("addAcLike", r -> {
            Map<String, Object> a = find("activities", "actid", r.any("ac_id", "actid"));
            if (a == null || user(r) == null) {
                return fail(-4, "网络参数错误");
            }
            List<Object> likes = list(a, "likes");
            if (!likes.removeIf(x -> s(x).equals(r.user()))) {
                likes.add(r.user());
            }
            Map<String, Object> out = ok0();
            out.put("likeList", String.valueOf(likes.size()));
            return out;
        });
        // WActBm (HttpTask) and ApiService.submitActivityEnroll: resultcode 1 and orderNo.
        routes.put("enrollActivity", r -> {
            Map<String, Object> a = find("activities", "actid", r.p("activityid"));
            if (a == null || user(r) == null) {
                return fail1("活动不存在");
            }
            if (!"1".equals(status(a.get("begindate"), a.get("enddate")))) {
                return fail1("当前不在报名时间内");
            }
            if (r.p("userName").isEmpty() || r.p("userMobile").isEmpty()) {
                return fail1("请填写姓名和手机号");
            }
            if (find2("enrolments", "actid", a.get("actid"), "userid", r.user()) != null) {
                return fail1("您已报名该活动");
            }
            String no = orderNo("HD");
            boolean free = !"1".equals(s(a.get("isFree")));
            t("enrolments").add(m("orderNo", no, "actid", a.get("actid"), "userid", r.user(), "userName", r.p("userName"),
                    "userMobile", r.p("userMobile"), "teacherName", r.p("teacherName"), "schoolName", r.p("schoolName"),
                    "groupName", r.p("groupName"), "notes", r.p("notes"), "payStatus", free ? "1" : "0", "time", now()));
            Map<String, Object> out = m("resultcode", 1, "reason", free ? "报名成功" : "报名成功,请支付报名费", "orderNo", no);
            out.put("data", activity(a, r.user()));
            return out;
        });
        // ActWebView, HDDetailActivity, WActBm: the app's report of the fee payment.
        routes.put("alipayResult", r -> {
            Map<String, Object> e = find("enrolments", "orderNo", r.p("orderNo"));
            if (e == null) {
                return fail1("订单不存在");
            }
            if (!paid(r)) {
                return fail1("支付未完成");
            }
            e.put("payStatus", "1");
            return m("resultcode", 1, "reason", "支付成功");
        });
        // MyBmActivity: resultcode 1 and the activities the user signed up for.
        routes.put("getMyActivityList", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> e : newest(where("enrolments", "userid", r.user()))) {
                Map<String, Object> a = find("activities", "actid", e.get("actid"));
                if (a != null) {
                    list.add(activity(a, r.user()));
                }
            }
            return m("resultcode", 1, "reason", "成功", "list", page(list, r, PAGE));
        });

        // ---- organisations and courses
        routes.put("getOrgs", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> o : t("orgs")) {
                if (r.p("orgTypeId").isEmpty() || s(o.get("orgTypeId")).equals(r.p("orgTypeId"))) {
                    list.add(pick(o, "orgId", "orgName", "orgAbstract", "orgPhone", "orgPic", "orgAddress"));
                }
            }
            return data1(page(list, r, PAGE));
        });
        // OrganizationDetailActivity (Volley): resultcode 1 and OrganizationData.
        routes.put("getOrgDetailById", r -> {
            Map<String, Object> o = find("orgs", "orgId", r.p("orgId"));
            if (o == null) {
                return fail1("机构不存在");
            }
            Map<String, Object> data = pick(o, "orgId", "orgName", "orgFeature", "orgPhone", "orgAbstract", "orgAddress",
                    "orgAwards", "orgPic", "orgCity", "filecode");
            Map<String, Object> type = find("activityTypes", "id", o.get("orgTypeId"));
            data.put("orgTypeName", type == null ? "" : type.get("name"));
            data.put("url", NewsApi.PAGES + "org.html?id=" + o.get("orgId"));
            List<Map<String, Object>> courses = new ArrayList<>();
            for (Map<String, Object> c : where("courses", "orgId", o.get("orgId"))) {
                courses.add(course(c, r.user()));
            }
            data.put("courseList", courses);
            List<Map<String, Object>> pics = new ArrayList<>();
            for (Object p : list(o, "pics")) {
                pics.add(m("id", Store.nextId(), "fileType", 3, "fileName", "", "newFileName", p, "fileSize", 0));
            }
            data.put("filelist", pics);
            return data1(data);
        });
        routes.put("org", r -> {
            Map<String, Object> o = find("orgs", "orgId", r.p("id"));
            return o == null ? null : NewsApi.html(s(o.get("orgName")), s(o.get("orgAddress")), s(o.get("orgAbstract")), s(o.get("orgPic")));
        });
        routes.put("course", r -> {
            Map<String, Object> c = find("courses", "courseId", r.p("id"));
            return c == null ? null : NewsApi.html(s(c.get("courseName")), s(c.get("courseTimePeriod")),
                    s(c.get("courseApplicablePeople")) + "\n上课地点:" + c.get("courseLocation"), s(c.get("courseImg")));
        });
        routes.put("getCourseDetailsById", r -> {
            Map<String, Object> c = find("courses", "courseId", r.p("courseId"));
            return c == null ? fail1("课程不存在") : data1(course(c, r.user()));
        });
        // CourseBmActivity: putCourseOrder (an order to pay) and applyCoursePeriodization (an
        // instalment request, with the ID card number).
        StandInServer.Handler enrolCourse = r -> {
            Map<String, Object> c = find("courses", "courseId", r.p("courseId"));
            if (c == null || user(r) == null) {
                return fail1("课程不存在");
            }
            if (r.p("enrollName").isEmpty() || r.p("enrollMobile").isEmpty()) {
                return fail1("请填写报名人姓名和电话");
            }
            if ("applyCoursePeriodization".equals(r.name) && !r.p("idCard").matches("\\d{15}|\\d{17}[0-9Xx]")) {
                return fail1("请填写正确的身份证号");
            }
            Map<String, Object> known = course(c, r.user());
            if (n(known.get("enrolled")) == 1) {
                return fail1("您已报名该课程");
            }
            if (n(known.get("courseEnrolledNumber")) >= n(c.get("courseTotalNumber")) && n(c.get("courseTotalNumber")) > 0) {
                return fail1("报名人数已满");
            }
            boolean free = "1".equals(s(c.get("courseIsFree"))); // CourseBmActivity: "1" 免费
            Map<String, Object> x = m("orderNo", orderNo("KC"), "courseId", c.get("courseId"), "userId", r.user(),
                    "totalPrice", free ? "0" : s(c.get("coursePrice")), "courseOrderStatus", free ? 1 : 0,
                    "authenticationStatus", "0", "authenticationCode", String.valueOf(100000 + Store.nextId()),
                    "authenticationTime", "", "courseOrderCreateTime", now(), "courseOrderPaidTime", free ? now() : "",
                    "enrollMsg", r.p("enrollName") + " " + r.p("enrollMobile") + " " + r.p("enrollNotes"),
                    "idCard", r.p("idCard"), "periodization", "applyCoursePeriodization".equals(r.name) ? 1 : 0);
            t("courseOrders").add(x);
            Map<String, Object> out = data1(pay(pick(x, "orderNo", "totalPrice")));
            out.put("reason", "applyCoursePeriodization".equals(r.name) ? "分期申请已提交" : "报名成功");
            return out;
        };
        routes.put("putCourseOrder", enrolCourse);
        routes.put("applyCoursePeriodization", enrolCourse);
        // [getOrderStatus → payCourseOrder]: the order paid.
        routes.put("payCourseOrder", r -> {
            Map<String, Object> x = find("courseOrders", "orderNo", r.p("orderNo"));
            if (x == null || n(x.get("courseOrderStatus")) == 3) {
                return fail1("订单不存在");
            }
            if (n(x.get("courseOrderStatus")) == 0) {
                coursePaid(x);
            }
            Map<String, Object> out = data1(courseOrder(x));
            out.put("reason", d(x.get("totalPrice")) == 0 ? "报名成功" : "支付成功");
            return out;
        });
        // [cancelOrder → getCourseOrderDetail]: CourseOrderDetail loads the order.
        routes.put("getCourseOrderDetail", r -> {
            Map<String, Object> x = find("courseOrders", "orderNo", r.p("orderNo"));
            return x == null ? fail1("订单不存在") : data1(courseOrder(x));
        });
        routes.put("getCourseOrderList", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> x : newest(where("courseOrders", "userId", r.user()))) {
                if (n(x.get("courseOrderStatus")) != 3) { // a cancelled order leaves the list
                    list.add(courseOrder(x));
                }
            }
            return data1(page(list, r, PAGE));
        });
        // [payOrder → closeCourseOrder]: an unpaid order cancelled.
        routes.put("closeCourseOrder", r -> {
            Map<String, Object> x = find("courseOrders", "orderNo", r.p("orderNo"));
            if (x == null || n(x.get("courseOrderStatus")) != 0) {
                return fail1("只能取消未支付的订单");
            }
            x.put("courseOrderStatus", 3);
            Map<String, Object> out = data1(courseOrder(x));
            out.put("reason", "订单已取消");
            return out;
        });
        // [confirmOrder → checkCourseOrder]: an unpaid order paid again: what Alipay needs.
        routes.put("checkCourseOrder", r -> {
            Map<String, Object> x = find("courseOrders", "orderNo", r.p("orderNo"));
            if (x == null || n(x.get("courseOrderStatus")) != 0) {
                return fail1("订单不是待支付状态");
            }
            return data1(pay(pick(x, "orderNo", "totalPrice")));
        });

        // ---- merchant deals (VipFragment → Gas_StationActivity → VipListActivity → ...)
        // VipFragment: data {pic (the header picture), list (the types)}.
        routes.put("getMerchantTypeNew", r -> data1(m("pic", s(Store.object("merchantTop").get("pic")), "list", t("merchantTypes"))));
        routes.put("getMerchants", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> mer : t("merchants")) {
                if (r.p("merchantTypeId").isEmpty() || s(mer.get("merchantTypeId")).equals(r.p("merchantTypeId"))) {
                    list.add(pick(mer, "merchantId", "merchantName", "merchantAddress", "merchantPhone", "merchantPic"));
                }
            }
            return data1(page(list, r, PAGE));
        });
        // GoodsListLoader: resultcode 1 and the merchant's goods under data.
        routes.put("getGoods", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> g : where("goods", "merchantId", r.p("merchantId"))) {
                Map<String, Object> mer = find("merchants", "merchantId", g.get("merchantId"));
                Map<String, Object> o = pick(g, "goodsId", "goodsName", "goodsPrice", "goodsAbstract", "goodsMsg",
                        "goodsStock", "goodsPic", "discounts");
                o.put("url", NewsApi.PAGES + "goods.html?id=" + g.get("goodsId"));
                o.put("orgName", mer == null ? "" : mer.get("merchantName"));
                o.put("orgAddress", mer == null ? "" : mer.get("merchantAddress"));
                o.put("orgPhone", mer == null ? "" : mer.get("merchantPhone"));
                list.add(o);
            }
            return data1(page(list, r, PAGE));
        });
        routes.put("goods", r -> {
            Map<String, Object> g = find("goods", "goodsId", r.p("id"));
            return g == null ? null : NewsApi.html(s(g.get("goodsName")), "￥" + g.get("goodsPrice"), s(g.get("goodsMsg")), s(g.get("goodsPic")));
        });
        // PayDialogActivity: an order of goods with a discount (coupon when the discount needs
        // one); data carries what Alipay needs.
        routes.put("putOrder", r -> {
            Map<String, Object> g = find("goods", "goodsId", r.p("goodsId"));
            if (g == null || user(r) == null) {
                return fail1("商品不存在");
            }
            Map<String, Object> disc = discount(g, r.p("discountId"));
            if (disc == null) {
                return fail1("请选择优惠");
            }
            if (n(disc.get("isNeedCoupou")) == 1 && !has(list(disc, "coupons"), r.p("couponCode"))) {
                return fail1("优惠码无效");
            }
            if (n(g.get("goodsStock")) <= 0) {
                return fail1("库存不足");
            }
            Map<String, Object> x = m("orderNo", orderNo("SH"), "goodsId", g.get("goodsId"), "discountId", disc.get("discountId"),
                    "userId", r.user(), "totalPrice", String.valueOf(price(g, disc)), "orderStatus", "0",
                    "putOrderTime", now(), "updateTime", now(), "authenticationCode", String.valueOf(200000 + Store.nextId()),
                    "authenticationStatus", "0", "authenticationTime", "");
            t("merchantOrders").add(x);
            return m("resultcode", 1, "reason", "下单成功", "data", merchantOrder(x));
        });
        // OrderDetailActivity: pay again for an unpaid order.
        routes.put("checkOrder", r -> {
            Map<String, Object> x = find("merchantOrders", "orderNo", r.p("orderNo"));
            if (x == null) {
                return fail1("订单不存在");
            }
            if (!"0".equals(s(x.get("orderStatus")))) {
                return fail1("订单已支付");
            }
            return data1(merchantOrder(x));
        });
        // PayDialogActivity, ActVipWebView, OrderDetailActivity: the payment outcome.
        routes.put("payOrder", r -> {
            Map<String, Object> x = find("merchantOrders", "orderNo", r.p("orderNo"));
            if (x == null) {
                return fail1("订单不存在");
            }
            if (!paid(r)) {
                return fail1("支付未完成");
            }
            if ("0".equals(s(x.get("orderStatus")))) {
                x.put("orderStatus", "1");
                x.put("updateTime", now());
                Map<String, Object> g = find("goods", "goodsId", x.get("goodsId"));
                if (g != null) {
                    g.put("goodsStock", n(g.get("goodsStock")) - 1);
                }
            }
            return m("resultcode", 1, "reason", "支付成功");
        });
        routes.put("getOrders", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> x : newest(where("merchantOrders", "userId", r.user()))) {
                list.add(merchantOrder(x));
            }
            return data1(page(list, r, PAGE));
        });
        routes.put("getOrderDetail", r -> {
            Map<String, Object> x = find("merchantOrders", "orderNo", r.p("orderNo"));
            return x == null ? m("resultcode", "0", "reason", "订单不存在")
                    : m("resultcode", "1", "reason", "成功", "data", merchantOrder(x));
        });
    }
}
