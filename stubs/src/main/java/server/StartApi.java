/*
 * Stand-in for the app's backend: the endpoints of the start path and the version check
 * (jobs A1-A4): launcher image (WActWelcome2), version info (WActHome, WActSettingAc,
 * LoginActivity; UpdateManager's older check), the home backgrounds (WActHome).
 * The update package itself is a file under cdn.app.example (see Store's seeding).
 */
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class StartApi extends Api {

    static void register(Map<String, StandInServer.Handler> routes) {
        // WActWelcome2: Volley, parsed as Result<App_launcher>: "1" and data.launcherImgUrl.
        // The picture shown is the newest whose start date has come.
        routes.put("getLauncherImages", r -> {
            Map<String, Object> pick = null;
            for (Map<String, Object> row : t("launcher")) {
                if (s(row.get("start")).compareTo(today()) <= 0
                        && (pick == null || s(row.get("start")).compareTo(s(pick.get("start"))) >= 0)) {
                    pick = row;
                }
            }
            if (pick == null) {
                return m("resultcode", "0", "reason", "无启动图片");
            }
            return m("resultcode", "1", "reason", "成功",
                    "data", pick(pick, "launcherSign", "launcherImgUrl", "start"));
        });
        // ApiService.getConfig: data with the newest version (WActHome, WActSettingAc) and the
        // create-class share text (LoginActivity reads title, content, url from the same call).
        routes.put("getLastedVersionInfo", r -> {
            Map<String, Object> v = Store.object("version");
            Map<String, Object> data = pick(v, "versionCode", "versionName", "updateContent", "updateUrl");
            data.putAll(pick(Store.object("shareCreateClass"), "title", "content", "url", "imageurl"));
            return data1(data);
        });
        // UpdateManager (older check, form POST with IMEI): resultcode 0, androidversion,
        // androidurl, update.
        routes.put("getVersion", r -> {
            Map<String, Object> v = Store.object("version");
            Map<String, Object> out = ok0();
            out.put("androidversion", v.get("versionCode"));
            out.put("androidurl", v.get("updateUrl"));
            out.put("update", v.get("updateContent"));
            return out;
        });
        // WActHome: two pictures, fileType 0 for the points page and 1 for attendance.
        routes.put("getBackgroundList", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> row : t("backgrounds")) {
                list.add(pick(row, "imageurl", "fileType"));
            }
            return list0(list);
        });
    }
}
