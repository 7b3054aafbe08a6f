/*
 * Checks the mine tab's activity list and favourites list. fromMine logs in through Ui.home, taps
 * one entry of that tab and returns the intent that entry starts; CourseTest reuses it for its
 * order screens. The favourites test adds 16 rows to the collects table and removes all of them in
 * finally, leaving the table as it was found.
 */
package com.prilaren.ug.discover;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.prilaren.ug.AppTestRunner;
import com.prilaren.ug.R;
import com.prilaren.ug.Session;
import com.prilaren.ug.Ui;
import com.prilaren.ug.Wait;
import com.prilaren.ug.activity.ActWebView;
import com.prilaren.ug.activity.MyBmActivity;
import com.prilaren.ug.activity.WAcMyCollect;
import com.prilaren.ug.views.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import server.StandInServer;

/** G3: my activities and my favourites, reached from the "mine" tab. */
@RunWith(AppTestRunner.class)
public class MineTest {

    static Intent fromMine(String phone, int entry) throws Exception {
        Activity home = Ui.home(phone, R.id.my_rb);
        home.findViewById(entry).performClick();
        return Ui.next(home);
    }

    @Test
    public void myActivitiesOpenTheActivityPage() throws Exception {
        MyBmActivity mine = Ui.start(MyBmActivity.class, fromMine(Session.TEACHER, R.id.left_canyuhuodong));
        ListView list = (ListView) mine.findViewById(R.id.wodehuodong_listview);
        Intent open = Ui.tap(mine, list, "周末亲子手工坊");
        // The teacher has exactly one activity, and its id 1101 travels in hd_list_id.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("1101", open.getStringExtra("hd_list_id"));
        ActWebView page = Ui.start(ActWebView.class, open);
        Wait.until("enrolled", () -> Ui.text(page, R.id.hd_wv_apply).equals("已报名"));
    }

    @Test
    public void favouritesKeepEarlierPagesAndReloadOnReturn() throws Exception {
        List<Map<String, Object>> collects = StandInServer.table("collects");
        List<Map<String, Object>> added = new ArrayList<>();
        // 16 favourites of the teacher: the 3 resources and the 12 news, one news twice.
        for (int i = 1; i <= 16; i++) {
            Map<String, Object> c = new java.util.LinkedHashMap<>();
            c.put("id", 90000 + i);
            c.put("userid", 1001);
            c.put("type", i <= 3 ? 1 : 0);
            // For i 1 to 3 the rows are resources 1 to 3 (type 1), and for i 4 to 15 they are news
            // 1 to 12. At i = 16, i - 3 = 13 is above 12, so it points at news 1 again, the one
            // duplicate.
            c.put("itemId", i <= 3 ? i : i - 3 > 12 ? 1 : i - 3);
            added.add(c);
        }
        collects.addAll(added);
        try {
            Intent open = fromMine(Session.TEACHER, R.id.left_wodeshoucang);
            org.robolectric.android.controller.ActivityController<WAcMyCollect> c =
                    Robolectric.buildActivity(WAcMyCollect.class, open).setup();
            ListView list = (ListView) c.get().findViewById(R.id.listView_mycollect);
            Wait.until("first page", () -> list.getAdapter().getCount() == 15);
            // The first page shows 15 of the 16; calling onFooterRefresh with the pull view adds
            // the last one.
            c.get().onFooterRefresh((PullToRefreshView) c.get().findViewById(R.id.mycollect_ptrView)); // pulled up
            Wait.until("second page added", () -> list.getAdapter().getCount() == 16);
            // Dropping the first 10 leaves 6. After pause and resume the list must reload page 1
            // and show those 6, not keep the earlier 16.
            collects.removeAll(added.subList(0, 10));
            c.pause().resume();
            Wait.until("page 1 again", () -> list.getAdapter().getCount() == 6);
        } finally {
            collects.removeAll(added);
        }
    }
}
