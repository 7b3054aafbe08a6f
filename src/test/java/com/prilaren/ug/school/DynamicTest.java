/*
 * Seeds one unread notice addressed to the parent and opens the parent's dynamics list. It checks
 * that the notice category's unread badge drops by one after the notice is opened and the list is
 * resumed. Each remaining category row is then tapped, and the class its intent targets is
 * compared with the expected screen. The badge helper reads a row's count from its text and treats
 * a hidden badge as zero; counts are polled through Wait.until because they may not be shown yet
 * when setup returns.
 */
package com.prilaren.ug.school;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prilaren.ug.AppTestRunner;
import com.prilaren.ug.R;
import com.prilaren.ug.Session;
import com.prilaren.ug.Ui;
import com.prilaren.ug.Wait;
import com.prilaren.ug.activity.LeaveListActivity;
import com.prilaren.ug.activity.MyDynamic1;
import com.prilaren.ug.activity.NoticeActivity;
import com.prilaren.ug.activity.NoticeDetailActivity;
import com.prilaren.ug.activity.WActChectScore;
import com.prilaren.ug.activity.WActTextMsgList;
import com.prilaren.ug.chat.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import server.StandInServer;

/** D3: the parent's categories with the server's unread counts, each opening its screen. */
@RunWith(AppTestRunner.class)
public class DynamicTest {

    @Test
    public void unreadNoticeBadgeDropsOnceReadAndRowsOpenTheirScreens() throws Exception {
        // A mutable LinkedHashMap is used rather than the Map.of result itself, because the row is
        // updated in place when it is read, and the test polls this same object afterwards.
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.putAll(Map.of("msgid", 9301, "sendid", 1001, "classid", 101, "type", 0, "title", "运动会通知",
                "content", "周三上午举行运动会。", "stime", "2016-10-10 08:00:00"));
        // The list fields are mutable ArrayLists so entries can be appended; toids holds the
        // receiving parent's id, and reads starts empty.
        notice.put("toids", new ArrayList<>(Arrays.asList(2001)));
        notice.put("filelist", new ArrayList<>());
        notice.put("reads", new ArrayList<>());
        notice.put("finishes", new ArrayList<>());
        StandInServer.table("messages").add(notice);

        Intent open = Ui.entry(Session.PARENT, "我的动态");
        ActivityController<MyDynamic1> c = Robolectric.buildActivity(MyDynamic1.class, open).setup();
        ListView list = (ListView) c.get().findViewById(R.id.findex_listview);
        // A positive count is awaited first and then snapshotted, so the later check is relative:
        // if the server reports 3 unread, reading this one notice must leave 2, whatever other
        // unread rows exist.
        Wait.until("notice badge", () -> badge(list, "通知") > 0);
        int unread = badge(list, "通知");

        Activity notices = Ui.start(NoticeActivity.class, Ui.tap(c.get(), list, "通知"));
        Ui.start(NoticeDetailActivity.class, Ui.tap(notices, (ListView) notices.findViewById(R.id.notice_listview), "运动会通知"));
        // Reading is confirmed on the seeded map itself: after the detail screen opens, its reads
        // list must be exactly [2001], the id in toids.
        Wait.until("read", () -> String.valueOf(notice.get("reads")).equals("[2001]"));
        // Pause then resume drives the list through onResume, so it can reload the counts before
        // the badge is checked again.
        c.pause().resume();
        Wait.until("badge after reading", () -> badge(list, "通知") == unread - 1);

        // Each pair is a row label and the fully qualified class that tapping the row must start;
        // the homework row targets the same NoticeActivity as notices.
        String[][] rows = {{"作业", NoticeActivity.class.getName()}, {"聊天消息", MainActivity.class.getName()},
                {"请假记录", LeaveListActivity.class.getName()}, {"点评记录", WActTextMsgList.class.getName()},
                {"成绩查询", WActChectScore.class.getName()}};
        for (String[] row : rows) {
            // Only the intent's target class is checked and the screens are not started; the label
            // is the assertion message, so a failure names the row.
            assertEquals(row[0], row[1], Ui.tap(c.get(), list, row[0]).getComponent().getClassName());
        }
    }

    /** The badge number a row shows, 0 when hidden. */
    static int badge(ListView list, String name) throws Exception {
        // A badge circle that is GONE or INVISIBLE yields 0 without parsing; otherwise the text
        // must parse as an int, or NumberFormatException fails the test.
        View row = Ui.row(list, name);
        return row.findViewById(R.id.rl_circle).getVisibility() != View.VISIBLE ? 0
                : Integer.parseInt(((TextView) row.findViewById(R.id.grid_textview)).getText().toString());
    }
}
