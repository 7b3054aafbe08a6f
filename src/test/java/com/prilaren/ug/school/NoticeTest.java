/*
 * A parent opens a notice from the notice list, which must add the parent's id to the stored
 * message's reads. A teacher then selects the sent notices, opens the same notice, and must see
 * exactly two readers, the parent among them. Both sessions share the same server tables, so the
 * parent's read is what the teacher sees.
 */
package com.prilaren.ug.school;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListView;

import com.prilaren.ug.AppTestRunner;
import com.prilaren.ug.R;
import com.prilaren.ug.Session;
import com.prilaren.ug.Ui;
import com.prilaren.ug.Wait;
import com.prilaren.ug.activity.MyDynamic;
import com.prilaren.ug.activity.NoticeActivity;
import com.prilaren.ug.activity.NoticeDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

/** D1: notices by week, received (parent) and sent (teacher), read marks and the readers list. */
@RunWith(AppTestRunner.class)
public class NoticeTest {

    @Test
    public void parentReadsNoticeAndTeacherSeesReader() throws Exception {
        Activity dyn = Ui.start(MyDynamic.class, Ui.entry(Session.PARENT, "消息通知"));
        Activity notices = Ui.start(NoticeActivity.class, Ui.tap(dyn, (ListView) dyn.findViewById(R.id.findex_listview), "通知"));
        ListView list = (ListView) notices.findViewById(R.id.notice_listview);
        Activity detail = Ui.start(NoticeDetailActivity.class, Ui.tap(notices, list, "国庆放假通知"));
        // Message 301 is looked up in the server's messages table; contains rather than equals is
        // used because reads may hold other ids too.
        Wait.until("read mark", () -> String.valueOf(Ui.find("messages", "msgid", 301).get("reads")).contains("2001"));

        Activity teacherDyn = Ui.start(MyDynamic.class, Ui.entry(Session.TEACHER, "消息通知"));
        notices = Ui.start(NoticeActivity.class, Ui.tap(teacherDyn, (ListView) teacherDyn.findViewById(R.id.findex_listview), "通知"));
        // The rl_send click selects the sent list before the row is tapped.
        notices.findViewById(R.id.rl_send).performClick();
        list = (ListView) notices.findViewById(R.id.notice_listview);
        detail = Ui.start(NoticeDetailActivity.class, Ui.tap(notices, list, "国庆放假通知"));
        GridView readers = (GridView) detail.findViewById(R.id.work_hv_receivelist);
        // Exactly two readers are required; the count is polled because the grid may fill after
        // the detail starts.
        Wait.until("readers", () -> readers.getAdapter().getCount() == 2);
        assertTrue(Ui.rows(readers), Ui.rows(readers).contains("李建国"));
    }
}
