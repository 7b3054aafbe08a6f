/*
 * Takes a teacher through the growth-record flow. From the 成长历程 entry, a contacts picker chooses a
 * student, the timeline opens, and one record's detail is read. The title bar's right button then
 * opens the send screen with that student as receiver. After publishing, the test checks the toast
 * and the last row written to the messages table. A pause and resume must then put the new record
 * at the top of the timeline, and a new intent for another student must retitle the same activity.
 */
package com.prilaren.ug.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.prilaren.ug.AppTestRunner;
import com.prilaren.ug.R;
import com.prilaren.ug.Session;
import com.prilaren.ug.Ui;
import com.prilaren.ug.Wait;
import com.prilaren.ug.activity.WActCommonDetail;
import com.prilaren.ug.activity.WActContacts;
import com.prilaren.ug.activity.WActGrowthProcess;
import com.prilaren.ug.activity.WActSendMsg;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** D8: a teacher opens a student's growth timeline, reads a record and publishes a new one. */
@RunWith(AppTestRunner.class)
public class GrowthTest {

    @Test
    public void teacherReadsAndPublishesGrowthOfStudent() throws Exception {
        Activity pick = Ui.start(WActContacts.class, Ui.entry(Session.TEACHER, "成长历程"));
        Ui.contacts(pick).performItemClick(null, 1, 0); // 李小明
        // The timeline is held as an ActivityController so that the same instance can later be
        // paused, resumed and sent a new intent.
        ActivityController<WActGrowthProcess> c = Robolectric.buildActivity(WActGrowthProcess.class, Ui.next(pick)).setup();
        ListView timeline = (ListView) c.get().findViewById(R.id.growth_listview);
        Activity detail = Ui.start(WActCommonDetail.class, Ui.tap(c.get(), timeline, "成长记录"));
        assertTrue(Ui.shows(detail.findViewById(R.id.work_content), "跳绳比赛中获得第二名"));

        c.get().findViewById(R.id.title_btn_right).performClick();
        Activity send = Ui.start(WActSendMsg.class, Ui.next(c.get()));
        // The receiver grid is filled in from the timeline's student, so the teacher does not
        // choose the student a second time.
        assertTrue(Ui.rows((android.widget.GridView) send.findViewById(R.id.gridView_addreceiver)).contains("李小明"));
        ((EditText) send.findViewById(R.id.send_et_title)).setText("学会游泳");
        ((EditText) send.findViewById(R.id.send_et_content)).setText("今天学会了蛙泳。");
        send.findViewById(R.id.send_btn_send).performClick();
        Wait.until("published", () -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> sent = Ui.last("messages");
        // The stored message must carry type 3 and a receiver list holding only id 2001, matching
        // the single receiver shown in the grid.
        assertEquals(3, sent.get("type"));
        assertEquals("[2001]", String.valueOf(sent.get("toids")));

        // Pausing and resuming, as when coming back from the send screen, must reload the timeline
        // so that the new record becomes the first row.
        c.pause().resume();
        Wait.until("new record on the timeline", () -> timeline.getPositionForView(Ui.row(timeline, "学会游泳")) == 0);

        // The new intent reuses the current extras and replaces only title and userid. The running
        // activity must take up the new title, so its title must not be read only once in
        // onCreate.
        c.newIntent(new Intent(c.get().getIntent()).putExtra("title", "张悦").putExtra("userid", "2003"));
        assertEquals("张悦的成长", Ui.text(c.get(), R.id.title_tv_text));
    }
}
