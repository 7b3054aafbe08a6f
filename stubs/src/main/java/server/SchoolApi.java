/*
 * Stand-in for the app's backend: the home-school and attendance endpoints (jobs D1-D11,
 * E1-E7): notices and homework with their readers, comments, growth records, scores, the
 * timetable, contacts, one-to-one chat, push binding, leave requests and their approval,
 * attendance swipes and class figures, campus-card transactions.
 */
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SchoolApi extends Api {

    // ---------------------------------------------------------------- messages (notices etc.)

    /** Who a message goes to: its toids, or the parents of its class. */
    @SuppressWarnings("unchecked")
    static List<Object> receivers(Map<String, Object> msg) {
        List<Object> to = (List<Object>) msg.get("toids");
        if (to != null && !to.isEmpty()) {
            return to;
        }
        List<Object> all = new ArrayList<>();
        for (Map<String, Object> u : where("users", "classid", msg.get("classid"))) {
            if (n(u.get("usertype")) == 0) {
                all.add(u.get("userid"));
            }
        }
        return all;
    }

    /** A message as parseMsgList/parseMsg, NoticeBean and PYData read it, seen by viewer. */
    static Map<String, Object> msg(Map<String, Object> m, String viewer) {
        List<Object> to = receivers(m);
        List<Object> reads = list(m, "reads");
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("msgid", m.get("msgid"));
        o.put("type", n(m.get("type")));
        o.put("sendid", m.get("sendid"));
        o.put("sendname", nameOf(m.get("sendid")));
        o.put("photo", photoOf(m.get("sendid")));
        o.put("stime", m.get("stime"));
        o.put("sendtime", m.get("stime"));
        o.put("title", s(m.get("title")));
        o.put("content", s(m.get("content")));
        o.put("recvCount", to.size());
        o.put("readCount", reads.size());
        StringBuilder names = new StringBuilder();
        for (Object id : to) {
            names.append(names.length() == 0 ? "" : ",").append(nameOf(id));
        }
        o.put("toname", names.toString());
        o.put("receivename", names.toString());
        int read = has(reads, viewer) ? 1 : 0;
        o.put("isread", read);
        o.put("isRead", read);
        o.put("isSee", has(list(m, "finishes"), viewer) ? 1 : 0);
        o.put("finish", has(list(m, "finishes"), viewer) ? 1 : 0);
        Object files = m.get("filelist") == null ? new ArrayList<>() : m.get("filelist");
        o.put("filelist", files);
        o.put("filedata", files);
        return o;
    }

    /** The messages of a type a user received (recv) or sent, newest first. */
    static List<Map<String, Object>> messages(String userid, String type, boolean recv) {
        List<Map<String, Object>> out = new ArrayList<>();
        List<Object> me = reach(userid, ""); // a student id (WActGrowthProcess) stands for its parents
        for (Map<String, Object> m : newest(t("messages"))) {
            if (!type.isEmpty() && !s(m.get("type")).equals(type)) {
                continue;
            }
            List<Object> to = receivers(m);
            if (recv ? to.stream().anyMatch(id -> has(me, id)) : s(m.get("sendid")).equals(userid)) {
                out.add(msg(m, userid));
            }
        }
        return out;
    }

    /** NoticeActivity: the page's messages grouped by week label, {week, mapList}. */
    static List<Map<String, Object>> weeks(List<Map<String, Object>> msgs) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : msgs) {
            String w = week(s(m.get("stime")));
            m.put("week", w);
            if (out.isEmpty() || !s(out.get(out.size() - 1).get("week")).equals(w)) {
                out.add(m("week", w, "mapList", new ArrayList<Map<String, Object>>()));
            }
            list(out.get(out.size() - 1), "mapList").add(m);
        }
        return out;
    }

    static String week(String time) {
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd").parse(time);
            Calendar c = Calendar.getInstance();
            String today = today();
            if (time.startsWith(today)) {
                return "今天";
            }
            c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(today));
            c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
            if (!d.before(c.getTime())) {
                return "本周";
            }
            c.add(Calendar.DATE, -7);
            return d.before(c.getTime()) ? "更早" : "上周";
        } catch (Exception e) {
            return "更早";
        }
    }

    /** Uploaded files of a message: images ("upImageArr", comma separated urls or a JSON array) and voice. */
    static List<Map<String, Object>> files(Req r) {
        List<Map<String, Object>> files = new ArrayList<>();
        for (String url : r.any("upImageArr", "photos").replaceAll("[\\[\\]\"]", "").split(",")) {
            if (!url.trim().isEmpty()) {
                files.add(m("id", Store.nextId(), "fileType", 3, "fileName", url.substring(url.lastIndexOf('/') + 1),
                        "newFileName", url.trim(), "fileSize", 0));
            }
        }
        if (!r.p("upMp3").isEmpty()) {
            files.add(m("id", Store.nextId(), "fileType", 4, "fileName", "voice.amr",
                    "newFileName", r.p("upMp3").replaceAll("[\\[\\]\"]", ""), "fileSize", 0));
        }
        for (Map<String, Object> f : r.files) {
            String name = s(f.get("fileName")).toLowerCase();
            int type = name.matches(".*\\.(jpg|jpeg|png|gif)") ? 3 : name.matches(".*\\.(amr|mp3|wav)") ? 4
                    : name.matches(".*\\.(mp4|3gp)") ? 5 : 0;
            files.add(m("id", Store.nextId(), "fileType", type, "fileName", f.get("fileName"),
                    "newFileName", f.get("url"), "fileSize", f.get("fileSize")));
        }
        return files;
    }

    /** The identities ids reach (a user id as is, a student id as the student's parents), then
     *  the parents of each class in classids (both comma lists, as WActContacts builds them). */
    static List<Object> reach(String ids, String classids) {
        List<Object> out = new ArrayList<>();
        for (String id : ids.split(",")) {
            id = id.trim();
            if (find("users", "userid", id) != null) {
                add(out, id);
            } else if (!id.isEmpty()) {
                for (Map<String, Object> p : where("users", "studentid", id)) {
                    add(out, p.get("userid"));
                }
            }
        }
        for (String c : classids.split(",")) {
            for (Object id : c.trim().isEmpty() ? new ArrayList<>() : receivers(m("classid", c.trim()))) {
                add(out, id);
            }
        }
        return out;
    }

    static void add(List<Object> ids, Object id) {
        if (!has(ids, id)) {
            ids.add(id);
        }
    }

    /** The students a user may see: a teacher's classes, a parent's child. */
    static List<Map<String, Object>> classesOf(Map<String, Object> u) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (u == null) {
            return out;
        }
        if (n(u.get("usertype")) == 1) {
            for (Map<String, Object> me : where("users", "mobile", u.get("mobile"))) {
                Map<String, Object> c = find("classes", "classid", me.get("classid"));
                if (n(me.get("usertype")) == 1 && c != null && !out.contains(c)) {
                    out.add(c);
                }
            }
        } else {
            Map<String, Object> c = find("classes", "classid", u.get("classid"));
            if (c != null) {
                out.add(c);
            }
        }
        return out;
    }

    static Map<String, Object> student(String id) {
        Map<String, Object> u = find("users", "userid", id);
        return u != null && !s(u.get("studentid")).isEmpty() ? find("students", "studentid", u.get("studentid"))
                : find("students", "studentid", id);
    }

    static String clientOf(Object userid) {
        Map<String, Object> a = accountOf(userid);
        return a == null ? "" : s(a.get("clientid"));
    }

    /** WActCommonDetail: the message of msgid under key. */
    static Map<String, Object> detail(Req r, String key) {
        Map<String, Object> m = find("messages", "msgid", r.p("msgid"));
        if (m == null) {
            return fail(-10, "无数据");
        }
        Map<String, Object> out = ok0();
        out.put(key, msg(m, r.user()));
        return out;
    }

    static void register(Map<String, StandInServer.Handler> routes) {
        // ---- D1/D2 notices and homework (ApiService: data is the week groups)
        routes.put("searchRecvNetMessageInform", r ->
                data1(weeks(page(messages(r.user(), r.p("type"), true), r, PAGE))));
        routes.put("searchSendNetMessageInform", r ->
                data1(weeks(page(messages(r.user(), r.p("type"), false), r, PAGE))));
        // WActMsgWorkList, WActGrowthProcess: received / sent records of a type.
        routes.put("searchRecvNetMessage", r -> list0(page(messages(r.user(), r.p("type"), true), r, PAGE)));
        routes.put("searchSendNetMessage", r -> list0(page(messages(r.user(), r.p("type"), false), r, PAGE)));
        // NoticeDetailActivity, WActCommonDetail: marks read (finish=1: homework done) and
        // answers the receivers with their read state.
        routes.put("readOrFinishNetMessage", r -> {
            Map<String, Object> m = find("messages", "msgid", r.p("msgid"));
            if (m == null) {
                return fail(-10, "无数据");
            }
            if (has(receivers(m), r.user())) {
                add(list(m, "reads"), r.user());
                if ("1".equals(r.p("finish"))) {
                    add(list(m, "finishes"), r.user());
                }
            }
            List<Map<String, Object>> readers = new ArrayList<>();
            for (Object id : receivers(m)) {
                readers.add(m("user_id", id, "realname", nameOf(id), "photo", photoOf(id),
                        "isread", has(list(m, "reads"), id) ? 1 : 0, "finish", has(list(m, "finishes"), id) ? 1 : 0));
            }
            return list0(readers);
        });
        // WActCommonDetail: the message under "pDto".
        routes.put("netMessageDetails", r -> detail(r, "pDto"));
        // WActCommonDetail: one comment under "data".
        routes.put("searchComment", r -> detail(r, "data"));
        // WActChectScore (type 3: the child's exam scores); ApiService.getChatList 8
        // (type 2: the comments received, data {list}).
        routes.put("searchMsg", r -> {
            if ("3".equals(r.p("type"))) {
                Map<String, Object> st = student(r.user());
                List<Map<String, Object>> list = new ArrayList<>();
                List<Map<String, Object>> scores = where("scores", "studentid", st == null ? "" : st.get("studentid"));
                scores.sort((a, b) -> s(b.get("kstime")).compareTo(s(a.get("kstime"))));
                for (Map<String, Object> sc : scores) {
                    list.add(pick(sc, "ksname", "kstime", "result"));
                }
                return list0(page(list, r, PAGE));
            }
            return data1(m("list", page(messages(r.user(), "4", true), r, PAGE)));
        });
        // ApiService.getChatList 9: the comments sent.
        routes.put("querySendOverMsg", r -> data1(m("list", page(messages(r.user(), "4", false), r, PAGE))));
        // WActSendMsg (ApiService form POST; resultcode 0 is success for this caller):
        // a message of msgtype to ids (comma separated; empty: the whole class).
        routes.put("sendUserMessage", r -> {
            Map<String, Object> u = user(r);
            if (u == null) {
                return fail(-4, "用户不存在"); // this caller reads resultcode 0 as success
            }
            if (r.p("content").isEmpty() && r.p("msgtitle").isEmpty() && r.p("upImageArr").isEmpty() && r.p("upMp3").isEmpty()) {
                return fail(-4, "内容不能为空");
            }
            List<Object> to = reach(r.p("ids"), r.p("classid"));
            if (to.isEmpty()) {
                return fail(-2, "没有选择接收者");
            }
            String classid = r.p("classid").isEmpty() ? s(u.get("classid")) : r.p("classid").split(",")[0];
            Map<String, Object> m = add("messages", "msgid", m("sendid", r.user(), "classid", classid,
                    "type", r.i("msgtype", 0), "title", r.p("msgtitle"), "content", r.p("content"), "stime", now(),
                    "toids", to, "filelist", files(r), "reads", new ArrayList<>(), "finishes", new ArrayList<>()));
            return m("resultcode", 0, "reason", "发送成功", "data", m("msgid", m.get("msgid")));
        });
        // MyDynamic1 [dynamicCountsUrl]: unread counts; WFgmtJxt [countsUrl].
        StandInServer.Handler counts = r -> {
            int message = 0, homework = 0, leave = 0;
            for (Map<String, Object> m : t("messages")) {
                if (has(receivers(m), r.user()) && !has(list(m, "reads"), r.user())) {
                    if (n(m.get("type")) == 1) {
                        homework++;
                    } else if (n(m.get("type")) == 0) { // the notices NoticeActivity lists
                        message++;
                    }
                }
            }
            for (Map<String, Object> l : t("leaves")) {
                if ((s(l.get("toUserId")).equals(r.user()) && n(l.get("leaveStatus")) == 0)
                        || (s(l.get("userid")).equals(r.user()) && n(l.get("leaveStatus")) == 1 && n(l.get("isRead")) == 0)) {
                    leave++;
                }
            }
            return data1(m("message", message, "leave", leave, "homework", homework));
        };
        routes.put("getDynamicCounts", counts);
        routes.put("getCounts", counts);

        // ---- D5 contacts
        // WActContacts: the teachers of the user's class(es), grouped by role.
        routes.put("getTeacher", r -> {
            Map<String, Object> u = user(r);
            if (u == null) {
                return fail(-10, "无数据");
            }
            Map<String, Object> head = m("roleid", "4", "rolename", "班主任", "user", new ArrayList<>());
            Map<String, Object> others = m("roleid", "1", "rolename", "任课老师", "user", new ArrayList<>());
            List<Object> seen = new ArrayList<>(Arrays.asList(u.get("mobile")));
            for (Map<String, Object> c : classesOf(u)) {
                for (Map<String, Object> t : where("users", "classid", c.get("classid"))) {
                    if (n(t.get("usertype")) != 1 || s(t.get("userid")).equals(r.user()) || has(seen, t.get("mobile"))) {
                        continue;
                    }
                    seen.add(t.get("mobile"));
                    list(n(t.get("roleId")) == 4 ? head : others, "user").add(m("userid", t.get("userid"),
                            "realname", nameOf(t.get("userid")), "photo", photoOf(t.get("userid")),
                            "mobile", t.get("mobile"), "clientid", clientOf(t.get("userid"))));
                }
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> g : Arrays.asList(head, others)) {
                if (!list(g, "user").isEmpty()) {
                    list.add(g);
                }
            }
            return list0(list);
        });
        // WActContacts: classes with their students and the students' parents.
        routes.put("getTecherClassStudentParentList", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : classesOf(user(r))) {
                List<Map<String, Object>> students = new ArrayList<>();
                for (Map<String, Object> st : where("students", "classid", c.get("classid"))) {
                    List<Map<String, Object>> parents = new ArrayList<>();
                    String mobile = "", clientid = "";
                    for (Map<String, Object> p : where("users", "studentid", st.get("studentid"))) {
                        parents.add(m("relation", s(p.get("relation")), "mobile", p.get("mobile"), "userid", p.get("userid")));
                        if (mobile.isEmpty()) {
                            mobile = s(p.get("mobile"));
                            clientid = clientOf(p.get("userid"));
                        }
                    }
                    students.add(m("studentid", st.get("studentid"), "studentname", st.get("studentname"),
                            "photo", s(st.get("photo")), "mobile", mobile, "clientid", clientid, "cardSN", s(st.get("cardSN")),
                            "parent", parents));
                }
                list.add(m("classid", c.get("classid"), "classname", c.get("classname"), "student", students));
            }
            return list0(list);
        });
        // WActGrageAndClass: the teacher's classes.
        routes.put("getTecherClassList", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : classesOf(user(r))) {
                list.add(pick(c, "classid", "classname", "gradename"));
            }
            return list0(list);
        });
        // WActCurriculum: the class timetable, {num, weekdaykm[{weekday, kmname}]}.
        routes.put("getCourseTable", r -> {
            Map<String, Object> u = user(r);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> row : where("courseTables", "classid", u == null ? "" : u.get("classid"))) {
                list.add(pick(row, "num", "weekdaykm"));
            }
            return list0(list);
        });

        // ---- D9 chat, D11 push
        routes.put("getChatMessage", r -> {
            List<Map<String, Object>> all = new ArrayList<>();
            Map<String, Object> one = "0".equals(r.p("msgid")) || r.p("msgid").isEmpty() ? null : find("chats", "msgid", r.p("msgid"));
            for (Map<String, Object> c : t("chats")) {
                boolean pair = (s(c.get("sendid")).equals(r.user()) && s(c.get("toid")).equals(r.p("sendid")))
                        || (s(c.get("sendid")).equals(r.p("sendid")) && s(c.get("toid")).equals(r.user()));
                if (one != null ? c == one : pair) {
                    all.add(chat(c));
                }
            }
            // Pages count back from the newest; each page in time order.
            List<Map<String, Object>> pageRows = page(newest(all), r, PAGE);
            java.util.Collections.reverse(pageRows);
            for (Map<String, Object> c : t("chats")) {
                if (s(c.get("toid")).equals(r.user()) && (one == null || c == one)) {
                    c.put("read", 1);
                }
            }
            return list0(pageRows);
        });
        // WActChat: text (content) or a file (fileMap) to toid; answers msgid and fileurl.
        routes.put("sendChatMessage", r -> {
            if (user(r) == null || find("users", "userid", r.p("toid")) == null) {
                return fail(-4, "网络参数错误");
            }
            String content = r.files.isEmpty() ? r.p("content") : s(r.files.get(0).get("url"));
            Map<String, Object> c = add("chats", "msgid", m("sendid", r.user(), "toid", r.p("toid"),
                    "messagetype", r.i("msgtype", 1), "content", content, "stime", now(), "read", 0));
            Map<String, Object> out = ok0();
            out.put("msgid", s(c.get("msgid")));
            out.put("fileurl", content);
            return out;
        });
        routes.put("bindAppPush", r -> {
            Map<String, Object> a = accountByPwd(r);
            if (a == null) {
                return fail(-5, "用户名或密码错误");
            }
            a.put("clientid", r.p("clientid"));
            a.put("devicetype", r.p("devicetype"));
            return ok0();
        });

        // ---- E1/E2 leave
        // Ask_leave [classOwnerByUserIdUrl]: the head teacher of the user's class.
        routes.put("getClassOwnerByUserId", r -> {
            Map<String, Object> u = user(r);
            for (Map<String, Object> t : where("users", "classid", u == null ? "" : u.get("classid"))) {
                if (n(t.get("usertype")) == 1 && n(t.get("roleId")) == 4) {
                    return data1(m("teacherId", t.get("userid"), "teacherName", nameOf(t.get("userid")),
                            "teacherMobile", t.get("mobile")));
                }
            }
            return fail1("该班级还没有班主任");
        });
        routes.put("usersLeaveApplication", r -> {
            Map<String, Object> u = user(r);
            if (u == null || find("users", "userid", r.p("toUserId")) == null) {
                return fail1("请选择审批老师");
            }
            // Ask_leave asks a reason only when no photo is attached.
            if (r.p("leaveStartTime").isEmpty() || r.p("leaveEndTime").isEmpty() || r.p("leaveReason").isEmpty() && files(r).isEmpty()) {
                return fail1("请填写完整的请假信息");
            }
            if (r.p("leaveStartTime").compareTo(r.p("leaveEndTime")) > 0) {
                return fail1("结束时间不能早于开始时间");
            }
            Map<String, Object> l = add("leaves", "leaveId", m("userid", r.user(), "studentid", s(u.get("studentid")),
                    "toUserId", r.p("toUserId"), "leaveType", r.p("leaveType"), "leaveSchool", r.p("leaveSchool"), "leaveReason", r.p("leaveReason"),
                    "startTime", hour(r.p("leaveStartTime")), "endTime", hour(r.p("leaveEndTime")), "createTime", now(),
                    "updateTime", now(), "leaveStatus", 0, "applicationStatus", 0, "isRead", 0,
                    "fileList", files(r), "checkReason", "", "checkTime", ""));
            return data1(m("leaveId", l.get("leaveId")));
        });
        // LeaveListActivity: a parent's own requests, or those a teacher is asked to approve.
        routes.put("usersGetLeaveList", r -> {
            Map<String, Object> u = user(r);
            boolean teacher = u != null && n(u.get("usertype")) == 1;
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> l : newest(t("leaves"))) {
                if (!s(l.get(teacher ? "toUserId" : "userid")).equals(r.user())) {
                    continue;
                }
                if (!r.p("leaveStatus").isEmpty() && !s(l.get("leaveStatus")).equals(r.p("leaveStatus"))) {
                    continue;
                }
                Map<String, Object> st = find("students", "studentid", l.get("studentid"));
                Map<String, Object> row = pick(l, "leaveId", "updateTime", "leaveStatus", "applicationStatus", "leaveType",
                        "isRead", "startTime", "endTime", "createTime", "toUserId");
                row.put("studentName", st == null ? nameOf(l.get("userid")) : st.get("studentname"));
                row.put("usersPhoto", st == null ? photoOf(l.get("userid")) : s(st.get("photo")));
                row.put("userid", l.get("userid"));
                row.put("studentId", s(l.get("studentid")));
                list.add(row);
            }
            return data1(page(list, r, PAGE));
        });
        routes.put("leaveApplicationDetail", r -> {
            Map<String, Object> l = find("leaves", "leaveId", r.p("leaveId"));
            if (l == null) {
                return fail1("请假单不存在");
            }
            return data1(leave(l));
        });
        // LeaveDetailActivity: the parent has seen the decision.
        routes.put("leaveApplicationIsRead", r -> {
            Map<String, Object> l = find("leaves", "leaveId", r.p("leaveId"));
            if (l == null) {
                return fail1("请假单不存在");
            }
            l.put("isRead", 1);
            return data1(m("leaveId", l.get("leaveId")));
        });
        // LeaveCheckActivity: applicationStatus 1 passed, 2 rejected; userid is the teacher.
        routes.put("usersLeaveCheck", r -> {
            Map<String, Object> l = find("leaves", "leaveId", r.p("leaveId"));
            if (l == null) {
                return fail1("请假单不存在");
            }
            if (!s(l.get("toUserId")).equals(r.user())) {
                return fail1("无权审批");
            }
            if (n(l.get("leaveStatus")) != 0) {
                return fail1("该请假单已审批");
            }
            int status = r.i("applicationStatus", 0);
            if (status != 1 && status != 2) {
                return fail1("请选择审批结果");
            }
            l.put("leaveStatus", 1);
            l.put("applicationStatus", status);
            l.put("checkReason", r.p("leaveReason"));
            l.put("checkTime", now());
            l.put("updateTime", now());
            l.put("isRead", 0);
            return data1(leave(l));
        });

        // ---- E3-E6 attendance
        // WActContacts (take attendance), WActSafetyDetail: swipes for the students in
        // touserid (comma separated); cardflag 0 leaving, 1 arriving, 2 a plain swipe.
        routes.put("addUserCardLog", r -> {
            if (user(r) == null) {
                return fail(-4, "网络参数错误");
            }
            int added = 0;
            for (String id : r.p("touserid").split(",")) {
                Map<String, Object> st = id.trim().isEmpty() ? null : student(id.trim());
                if (st != null) {
                    add("cardLogs", "id", m("studentid", st.get("studentid"), "cardtype", r.i("cardflag", 2),
                            "cardtime", now(), "byUser", r.user()));
                    added++;
                }
            }
            return added == 0 ? fail(-4, "请选择学生") : ok0();
        });
        // WActSafetyDetail: a student's swipes between begindate and enddate, by day.
        routes.put("searchUserCardLog", r -> {
            Map<String, Object> st = student(r.user());
            Map<String, Map<String, Object>> days = new LinkedHashMap<>();
            for (Map<String, Object> c : where("cardLogs", "studentid", st == null ? "" : st.get("studentid"))) {
                String day = s(c.get("cardtime")).substring(0, 10);
                if (day.compareTo(r.p("begindate")) < 0 || day.compareTo(r.p("enddate")) > 0) {
                    continue;
                }
                days.computeIfAbsent(day, k -> m("carddate", k, "cardrec", new ArrayList<>()));
                list(days.get(day), "cardrec").add(m("cardtype", c.get("cardtype"), "cardtime", c.get("cardtime")));
            }
            return list0(new ArrayList<>(days.values()));
        });
        // WActSalaryStatistic (counts) and WActSalarySta2 (who swiped in each of the four
        // periods): the class of the teacher on that date.
        routes.put("getClassAttendance", r -> {
            Map<String, Object> u = user(r);
            Map<String, Object> c = u == null ? null : find("classes", "classid", u.get("classid"));
            if (c == null) {
                return fail(-10, "无数据");
            }
            String date = day(r.p("date"));
            List<Map<String, Object>> students = where("students", "classid", c.get("classid"));
            String[] names = {"上午到校", "上午离校", "下午到校", "下午离校"};
            int[] swipes = new int[4];
            List<Map<String, Object>> list = new ArrayList<>();
            for (int slot = 0; slot < 4; slot++) {
                List<Map<String, Object>> have = new ArrayList<>(), no = new ArrayList<>();
                for (Map<String, Object> st : students) {
                    boolean swiped = false;
                    for (Map<String, Object> log : where("cardLogs", "studentid", st.get("studentid"))) {
                        String time = s(log.get("cardtime"));
                        boolean am = time.length() > 13 && time.substring(11, 13).compareTo("12") < 0;
                        int type = n(log.get("cardtype"));
                        swiped |= time.startsWith(date) && (slot < 2) == am && (type == 2 || type == (slot % 2 == 0 ? 1 : 0));
                    }
                    (swiped ? have : no).add(m("id", st.get("studentid"), "uname", st.get("studentname")));
                }
                swipes[slot] = have.size();
                list.add(m("carddate", date, "resulttime", names[slot], "resultcwa", no.isEmpty() ? 0 : 1, "havecmslist", have, "nocmslist", no));
            }
            Map<String, Object> out = ok0();
            out.put("className", c.get("classname"));
            out.put("cName", c.get("classname"));
            out.put("stuCount", students.size());
            out.put("am0count", swipes[0]);
            out.put("am1count", swipes[1]);
            out.put("pm0count", swipes[2]);
            out.put("pm1count", swipes[3]);
            out.put("list", list);
            return out;
        });
        // CardActivity [trade/recordList]: the campus-card transactions of card, newest first, 15 a page.
        routes.put("recordList", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            List<Map<String, Object>> trades = where("cardTrades", "card", r.p("card"));
            trades.sort((x, y) -> s(y.get("timestamp")).compareTo(s(x.get("timestamp"))));
            for (Map<String, Object> x : trades) {
                list.add(pick(x, "type", "amt", "terminal", "timestamp", "balance"));
            }
            return m("resultCode", "1", "reason", "成功", "data", m("recordList", page(list, r, PAGE)));
        });
    }

    /** Ask_leave's yyyyMMddHH as yyyy-MM-dd HH:mm (other text as it came). */
    static String hour(String time) {
        try {
            return time.matches("\\d{10}") ? new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new SimpleDateFormat("yyyyMMddHH").parse(time)) : time;
        } catch (Exception e) {
            return time;
        }
    }

    /** A date as yyyy-MM-dd (WActSalarySta2 sends the day without a leading zero). */
    static String day(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat("yyyy-M-d").parse(date));
        } catch (Exception e) {
            return today();
        }
    }

    static Map<String, Object> chat(Map<String, Object> c) {
        return m("msgid", s(c.get("msgid")), "sclientid", clientOf(c.get("sendid")), "sendid", s(c.get("sendid")),
                "photo", photoOf(c.get("sendid")), "stime", c.get("stime"), "sendname", nameOf(c.get("sendid")),
                "messagetype", c.get("messagetype"), "content", c.get("content"), "toid", s(c.get("toid")));
    }

    /** A leave request as LeaveDetailData reads it, with its log (0 asked, 1 checked). */
    static Map<String, Object> leave(Map<String, Object> l) {
        Map<String, Object> st = find("students", "studentid", l.get("studentid"));
        Map<String, Object> parent = find("users", "userid", l.get("userid"));
        Map<String, Object> o = pick(l, "leaveId", "leaveType", "startTime", "endTime", "createTime", "updateTime",
                "leaveStatus", "applicationStatus", "isRead");
        o.put("studentName", st == null ? nameOf(l.get("userid")) : st.get("studentname"));
        o.put("studentMobile", parent == null ? "" : parent.get("mobile"));
        o.put("studentId", s(l.get("studentid")));
        List<Map<String, Object>> log = new ArrayList<>();
        Object teacher = l.get("toUserId");
        Map<String, Object> tu = find("users", "userid", teacher);
        log.add(m("logStatus", 0, "teacherId", teacher, "teacherName", nameOf(teacher), "teacherMobile",
                tu == null ? "" : tu.get("mobile"), "logReason", l.get("leaveReason"), "logTime", l.get("createTime"),
                "fileList", l.get("fileList") == null ? new ArrayList<>() : l.get("fileList")));
        if (n(l.get("leaveStatus")) == 1) {
            log.add(m("logStatus", 1, "teacherId", teacher, "teacherName", nameOf(teacher), "teacherMobile",
                    tu == null ? "" : tu.get("mobile"), "logReason", l.get("checkReason"), "logTime", l.get("checkTime"),
                    "fileList", new ArrayList<>()));
        }
        o.put("leaveLog", log);
        return o;
    }
}
