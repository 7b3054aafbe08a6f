/*
 * Stand-in for the app's backend: the account endpoints (jobs B1-B11): log in and out, SMS codes
 * (kept in the store's "sms" list instead of sent), register, complete the profile (school,
 * grade, class pickers), identities, passwords, my info, attendance card, feedback, points,
 * avatar, and the token upload the app's pictures go through. For net.UserApi and
 * MessageRepository (job I3): their login, the session's tracks and questions, approvals.
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

final class AccountApi extends Api {

    /** One identity as the app's UserData parser reads it (ResponseParser3.parseUserList). */
    static Map<String, Object> identity(Map<String, Object> u) {
        Map<String, Object> a = account(s(u.get("mobile")));
        Map<String, Object> c = find("classes", "classid", u.get("classid"));
        Map<String, Object> school = find("schools", "id", u.get("ecid"));
        Map<String, Object> student = find("students", "studentid", u.get("studentid"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userid", u.get("userid"));
        m.put("usertype", n(u.get("usertype")));
        m.put("realname", nameOf(u.get("userid")));
        m.put("classid", s(u.get("classid")));
        m.put("corpname", school == null ? "" : s(school.get("name")));
        m.put("typeName", c == null ? "" : s(c.get("typeName")));
        m.put("ecid", s(u.get("ecid")));
        m.put("photo", a == null ? "" : s(a.get("photo")));
        m.put("isPer", s(u.get("isPer")));
        m.put("classname", c == null ? "" : s(c.get("classname")));
        m.put("gradename", c == null ? "" : s(c.get("gradename")));
        m.put("teacherCameraAccount", s(u.get("teacherCameraAccount")));
        m.put("parentCameraAccount", s(u.get("parentCameraAccount")));
        m.put("camerakey", s(u.get("camerakey")));
        m.put("cardSN", student == null ? "" : s(student.get("cardSN")));
        m.put("groupsId", s(u.get("groupsId")));
        m.put("roleId", n(u.get("roleId")));
        m.put("studentid", s(u.get("studentid")));
        m.put("studentname", student == null ? "" : s(student.get("studentname")));
        m.put("mobile", s(u.get("mobile")));
        return m;
    }

    static List<Map<String, Object>> identities(String mobile) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> u : where("users", "mobile", mobile)) {
            list.add(identity(u));
        }
        return list;
    }

    /** A text message the server "sends": kept in the store (and printed for a person's try). */
    static void sms(String mobile, String code, String content) {
        t("sms").add(m("mobile", mobile, "code", code, "content", content, "time", now()));
        if (StandInServer.verbose) {
            System.out.println("SMS to " + mobile + ": " + content);
        }
    }

    static void register(Map<String, StandInServer.Handler> routes) {
        // LoginActivity, WFgmtLeft: resultcode 1 with the account's identities under "list";
        // 0 with the reason on a wrong number or password.
        routes.put("login", r -> {
            Map<String, Object> a = account(r.p("mobile"));
            if (a == null) {
                return fail1("该手机号尚未注册");
            }
            if (!s(a.get("pwd")).equals(r.p("pwd"))) {
                return fail1("密码错误,请重新输入");
            }
            if (!r.p("push_id").isEmpty()) {
                a.put("pushId", r.p("push_id"));
            }
            a.put("online", 1);
            Map<String, Object> out = m("resultcode", 1, "reason", "登录成功");
            out.put("list", identities(r.p("mobile")));
            return out;
        });
        routes.put("loginOut", r -> {
            Map<String, Object> a = accountByPwd(r);
            if (a == null) {
                return fail(-5, "用户名或密码错误");
            }
            a.put("online", 0);
            return ok0();
        });
        // LoginRegister: a code by SMS for a number not yet registered.
        routes.put("getCheckCode", r -> {
            String mobile = r.p("mobile");
            if (!mobile.matches("1\\d{10}")) {
                return fail(-4, "手机号码格式错误");
            }
            if (account(mobile) != null) {
                return fail(-9, "此号码已注册");
            }
            String code = String.format("%06d", new Random().nextInt(1000000));
            sms(mobile, code, "您的注册验证码是" + code + ",10分钟内有效。");
            return ok0();
        });
        // LoginRegister: list[0].id is the new identity, completed later by editInfo.
        routes.put("register", r -> {
            String mobile = r.p("mobile");
            if (account(mobile) != null) {
                return fail(-9, "此号码已注册");
            }
            Map<String, Object> code = null;
            for (Map<String, Object> row : where("sms", "mobile", mobile)) {
                if (!s(row.get("code")).isEmpty()) {
                    code = row;
                }
            }
            if (code == null || !s(code.get("code")).equals(r.p("code_num"))) {
                return fail(-8, "验证码错误");
            }
            if (r.p("pwd").isEmpty()) {
                return fail(-4, "密码不能为空");
            }
            t("accounts").add(m("mobile", mobile, "pwd", r.p("pwd"), "realname", "", "photo", "",
                    "email", "", "qq", "", "blog", "", "pushId", r.p("push_id"), "integral", 0));
            Map<String, Object> u = add("users", "userid", m("mobile", mobile, "usertype", n(r.p("usertype")),
                    "roleId", 0, "classid", "", "ecid", "", "isPer", "0"));
            return list0(java.util.Collections.singletonList(m("id", u.get("userid"), "mobile", mobile)));
        });
        // WActFindPw: the password goes out by SMS.
        routes.put("forgotPassword", r -> {
            Map<String, Object> a = account(r.p("mobile"));
            if (a == null) {
                return fail(-12, "未注册");
            }
            sms(r.p("mobile"), "", "您的登录密码是" + a.get("pwd") + ",请妥善保管。");
            return ok0();
        });
        // WActChangePwd.
        routes.put("editPwd", r -> {
            Map<String, Object> a = account(r.p("mobile"));
            if (a == null) {
                return fail(-12, "未注册");
            }
            if (!s(a.get("pwd")).equals(r.p("oldpwd"))) {
                return fail(-5, "原密码错误");
            }
            if (r.p("newpwd").isEmpty()) {
                return fail(-4, "新密码不能为空");
            }
            a.put("pwd", r.p("newpwd"));
            return ok0();
        });
        // WActAddIdentify: the schools to pick from.
        routes.put("getEcList", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> s : t("schools")) {
                list.add(pick(s, "id", "name"));
            }
            return list0(list);
        });
        // WActAddIdentify: a new identity of the account; replies like login (the app keeps it
        // as the login reply).
        routes.put("registeruser", r -> {
            String mobile = r.p("mobile");
            if (account(mobile) == null) {
                return fail(-12, "未注册");
            }
            if (find("schools", "id", r.p("schoolId")) == null) {
                return fail(-4, "请选择学校");
            }
            int usertype = r.i("usertype", 0);
            Map<String, Object> row = m("mobile", mobile, "usertype", usertype, "roleId", usertype == 1 ? 1 : 0,
                    "ecid", r.p("schoolId"), "realname", r.p("userName"), "isPer", "1");
            if (usertype == 1) {
                Map<String, Object> c = find("classes", "classNo", r.p("classId"));
                row.put("classid", c == null ? "" : s(c.get("classid")));
            } else {
                Map<String, Object> st = find("students", "studentno", r.p("userbh"));
                if (st == null) {
                    for (Map<String, Object> x : where("students", "studentname", r.p("userName"))) {
                        st = x;
                    }
                }
                row.put("classid", st == null ? "" : s(st.get("classid")));
                row.put("studentid", st == null ? "" : s(st.get("studentid")));
                row.put("relation", r.p("userRelative"));
            }
            add("users", "userid", row);
            Map<String, Object> out = list0(identities(mobile));
            out.put("reason", "添加角色成功");
            return out;
        });
        // RegisterPerfectinformation: provinces (up_id 1) and cities.
        routes.put("getAllProvince", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> a : t("areas")) {
                list.add(pick(a, "city_id", "city_name", "up_id"));
            }
            return list0(list);
        });
        routes.put("getAllSchool", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> s : where("schools", "areaId", r.p("areaId"))) {
                list.add(m("schoolId", s.get("id"), "schoolName", s.get("name"), "name", s.get("name")));
            }
            return list0(list);
        });
        // typeFlag 0: the school's sections by entry year (typeId, year; shown as "小学部2014级");
        // 1: the grades of that year; 2: the classes of school, section and grade.
        routes.put("getAllGrade", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            Set<String> seen = new LinkedHashSet<>();
            String flag = r.p("typeFlag");
            for (Map<String, Object> c : t("classes")) {
                if ("0".equals(flag) && s(c.get("ecid")).equals(r.p("schoolId"))
                        && seen.add(c.get("typeId") + "/" + c.get("year"))) {
                    list.add(m("typeId", c.get("typeId"), "typeName", c.get("typeName"), "year", c.get("year"),
                            "name", c.get("typeName") + s(c.get("year")) + "级"));
                } else if ("1".equals(flag) && s(c.get("year")).equals(r.p("year"))
                        && seen.add(s(c.get("gradeid")))) {
                    list.add(m("gradeId", c.get("gradeid"), "gradeName", c.get("gradename"), "year", c.get("year"),
                            "name", c.get("gradename")));
                } else if ("2".equals(flag) && s(c.get("ecid")).equals(r.p("schoolId"))
                        && s(c.get("typeId")).equals(r.p("typeId")) && s(c.get("gradeid")).equals(r.p("gradeId"))) {
                    list.add(m("classId", c.get("classid"), "className", c.get("classname"), "name", c.get("classname")));
                }
            }
            return list0(list);
        });
        // Two callers: RegisterPerfectinformation (Volley; typeFlag, invite code and the picked
        // class; resultcode 1 on success) and WActMyInfo (type and text of one field; 0).
        routes.put("editInfo", r -> {
            Map<String, Object> u = user(r);
            if (!r.p.containsKey("typeFlag")) {
                if (u == null) {
                    return fail(-4, "网络参数错误");
                }
                String[] fields = {"realname", "email", "qq", "blog"};
                int type = r.i("type", -1);
                if (type < 0 || type >= fields.length) {
                    return fail(-4, "网络参数错误");
                }
                account(s(u.get("mobile"))).put(fields[type], r.p("text"));
                return ok0();
            }
            if (u == null) {
                return fail1("用户不存在");
            }
            Map<String, Object> c = find("classes", "classid", r.p("class_id"));
            if (c == null || !s(c.get("ecid")).equals(r.p("ecid"))) {
                return fail1("请选择学校和班级");
            }
            if (!s(find("schools", "id", r.p("ecid")).get("inviteCode")).equals(r.p("inviteCode"))) {
                return fail1("邀请码错误");
            }
            return joinClass(u, c, r);
        });
        // RegisterPerfectinformation, class-code tab.
        routes.put("editUserInfoByClassNo", r -> {
            Map<String, Object> u = user(r);
            Map<String, Object> c = find("classes", "classNo", r.p("classNo"));
            if (u == null) {
                return fail1("用户不存在");
            }
            if (c == null) {
                return fail1("班级编号不存在");
            }
            return joinClass(u, c, r);
        });
        // WFgmtLeft (multipart form, the picture already uploaded: upImageArr is ["its url"]),
        // WFgmtMy (multipart with the picture itself) and
        // ApiService.uploadImageList (GET with upImageArr): the account's new avatar.
        routes.put("uploadMyPhoto", r -> {
            Map<String, Object> u = user(r);
            String photo = r.files.isEmpty() ? r.p("upImageArr").replaceAll("[\\[\\]\"]", "").split(",")[0]
                    : s(r.files.get(0).get("url"));
            if (u == null || photo.isEmpty()) {
                return fail(-4, "网络参数错误");
            }
            account(s(u.get("mobile"))).put("photo", photo);
            Map<String, Object> out = ok0();
            out.put("photo", photo);
            return out;
        });
        // AddUserCard: resultcode 1 and the reason shown either way.
        routes.put("addUserCard", r -> {
            Map<String, Object> u = user(r);
            String card = r.p("cardid");
            if (u == null || card.isEmpty()) {
                return fail1("请输入考勤卡号");
            }
            Map<String, Object> st = find("students", "studentid", u.get("studentid"));
            if (st == null) {
                return fail1("该身份没有关联学生");
            }
            Map<String, Object> other = find("students", "cardSN", card);
            if (other != null && other != st) {
                return fail1("该卡已被绑定");
            }
            st.put("cardSN", card);
            return m("resultcode", 1, "reason", "绑定成功");
        });
        // WActYJFK.
        routes.put("sendIdeaMsg", r -> {
            if (r.p("content").isEmpty()) {
                return fail(-4, "网络参数错误");
            }
            add("feedback", "id", m("userid", r.user(), "mobile", r.p("mobile"), "content", r.p("content"), "time", now()));
            return ok0();
        });
        // WFgmtMy: the account's points.
        routes.put("getIntegral", r -> {
            Map<String, Object> u = user(r);
            if (u == null) {
                return fail(-10, "无数据");
            }
            Map<String, Object> out = ok0();
            out.put("integral", n(account(s(u.get("mobile"))).get("integral")));
            return out;
        });
        // ApiService.getVersionInfo [tokenUrl]: a token for the picture uploads.
        routes.put("getToken", r -> {
            String token = Store.nextId("ut") + "-" + Integer.toHexString(new Random().nextInt());
            t("uploadTokens").add(m("token", token, "time", now()));
            return data1(m("uploadToken", token, "uploadUrl", Files.CDN, "domain", Files.CDN));
        });
        // POST to http://cdn.app.example/ (multipart: token, key, file), as StringUtils2 uploads:
        // keeps the file under key (or a key of the server's) and answers key and url.
        routes.put("upload", r -> {
            if (find("uploadTokens", "token", r.p("token")) == null) {
                return m("resultcode", -6, "reason", "无权使用", "error", "invalid token");
            }
            if (r.files.isEmpty()) {
                return m("resultcode", -4, "reason", "网络参数错误", "error", "no file");
            }
            String url = s(r.files.get(0).get("url"));
            String key = r.p("key").replaceAll("[^A-Za-z0-9._/-]", "").replace("..", "");
            if (!key.isEmpty()) {
                url = Files.put(key, Files.get(url));
            }
            return m("resultcode", 0, "reason", "成功", "key", url.substring(Files.CDN.length()),
                    "url", url, "hash", Integer.toHexString(url.hashCode()));
        });
        // UserApi.login: resultcode 1, the account as the LoginTReturnModel row and as the session;
        // an unknown account gets ResponseParser's failure code and errorMessage.
        routes.put("projectIndex", r -> {
            Map<String, Object> a = account(r.p("userAccount"));
            if (a == null) {
                return m("resultcode", "2", "reason", "执行失败!");
            }
            r.session = s(a.get("mobile"));
            return m("resultcode", 1, "reason", "成功", "list",
                    java.util.Collections.singletonList(pick(a, "mobile", "realname", "photo")));
        });
        // UserApi.getMyTrackList, MessageRepository.fetchTrackList: TerminalResponse2 (code, data).
        routes.put("myTrack", r -> m("code", 1, "reason", "成功", "data", where("tracks", "mobile", r.p("userAccount"))));
        routes.put("oftenQuestion", r -> m("code", 1, "reason", "成功", "data",
                where("questions", "mobile", r.p("userAccount"))));
        // UserApi.sendPassApprove: the posted approval recorded, back as the one row of "list".
        routes.put("passApprove", r -> {
            Map<String, Object> row = add("approvals", "id", m("mobile", r.p("userAccount"), "approval", r.p("message"),
                    "time", now()));
            return m("resultcode", 1, "reason", "成功", "list", java.util.Collections.singletonList(row));
        });
    }

    private static Map<String, Object> joinClass(Map<String, Object> u, Map<String, Object> c, Req r) {
        u.put("classid", c.get("classid"));
        u.put("ecid", c.get("ecid"));
        u.put("isPer", "1");
        if (!r.p("usertype").isEmpty()) {
            u.put("usertype", r.i("usertype", 0));
        }
        if (!r.p("username").isEmpty()) {
            u.put("realname", r.p("username"));
            Map<String, Object> a = account(s(u.get("mobile")));
            if (a != null && s(a.get("realname")).isEmpty()) {
                a.put("realname", r.p("username"));
            }
        }
        return m("resultcode", 1, "reason", "完善信息成功");
    }
}
