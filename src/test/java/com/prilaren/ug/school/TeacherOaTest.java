/*
 * Follows a teacher through the OA grid. From the received records she opens a meeting notice and
 * downloads its first attachment into the app's files directory. She then writes a notice, picks a
 * colleague through the contacts screen, adds one photo and one voice clip, and sends it. The
 * stored message must carry that receiver and two files, of types 3 and 4 in that order. Logged in
 * as the colleague, the notice is found in his received records with its text and one image, and
 * opening it records him as a reader.
 */
package com.prilaren.ug.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.prilaren.ug.AppTestRunner;
import com.prilaren.ug.R;
import com.prilaren.ug.Session;
import com.prilaren.ug.Ui;
import com.prilaren.ug.Wait;
import com.prilaren.ug.activity.WActCommonDetail;
import com.prilaren.ug.activity.WActContacts;
import com.prilaren.ug.activity.WActMsgWorkList;
import com.prilaren.ug.activity.WActSendMsg;
import com.prilaren.ug.activity.WActTeaCherOA;
import com.prilaren.ug.db.WillingOXApp;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** D2: teacher OA: a received notice's attachment; a notice with a photo and a voice clip to a colleague, who finds it
 *  in the received records. */
@RunWith(AppTestRunner.class)
public class TeacherOaTest {

    @Test
    public void sendNoticeToColleagueWhoReadsIt() throws Exception {
        Activity oa = Ui.start(WActTeaCherOA.class, Ui.entry(Session.TEACHER, "教师办公"));
        // Her received records: a meeting notice with an attachment to download.
        Activity received = Ui.start(WActMsgWorkList.class, Ui.tap(oa, (GridView) oa.findViewById(R.id.oa_gridview), "接收记录"));
        // The meeting notice is found in the received list by its title.
        Activity meeting = Ui.start(WActCommonDetail.class, Ui.tap(received, (ListView) received.findViewById(R.id.gmsg_listview), "教研会议"));
        ListView files = (ListView) meeting.findViewById(R.id.work_fjlist);
        // The attachment row is built from the adapter and its button clicked, which starts the
        // download.
        files.getAdapter().getView(0, null, files).findViewById(R.id.score_item_py).performClick();
        // The name is appended to WillingOXApp.filesPath directly, so that path has to end in a
        // separator for this file to be found.
        File agenda = new File(WillingOXApp.filesPath + "agenda.png");
        // A missing file also has length 0, so this waits until bytes have actually been written.
        Wait.until("attachment downloaded", () -> agenda.length() > 0);

        WActSendMsg send = Ui.start(WActSendMsg.class, Ui.tap(oa, (GridView) oa.findViewById(R.id.oa_gridview), "发通知"));
        ((EditText) send.findViewById(R.id.send_et_title)).setText("教研通知");
        ((EditText) send.findViewById(R.id.send_et_content)).setText("周五交教案");

        // The picker intent is kept so the contacts result can be delivered back against it.
        send.findViewById(R.id.sent_btn_name).performClick();
        Intent pick = Ui.next(send);
        Activity contacts = Ui.start(WActContacts.class, pick);
        // Position 1 selects the colleague, and ok sets the contacts screen's result.
        Ui.contacts(contacts).performItemClick(null, 1, 0); // 陈刚
        contacts.findViewById(R.id.ok).performClick();
        // The contacts screen's own result intent is handed to the form as the picker's result, as
        // on a normal return.
        shadowOf(send).receiveResult(pick, Activity.RESULT_OK, shadowOf(contacts).getResultIntent());

        send.findViewById(R.id.btnMuilt).performClick();
        // The photo picker's request is answered with one photo built by Ui.photos.
        shadowOf(send).receiveResult(Ui.next(send), Activity.RESULT_OK, Ui.photos(1));
        Ui.record(send.findViewById(R.id.send_Btn_voice));

        send.findViewById(R.id.send_btn_send).performClick();
        Wait.until("sent", () -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> sent = Ui.last("messages");
        assertEquals("教研通知", sent.get("title"));
        // [1003] is the colleague picked at position 1.
        assertEquals("[1003]", String.valueOf(sent.get("toids")));
        // File types follow the order of attaching: the photo as 3, then the voice clip as 4.
        assertEquals("[3, 4]", String.valueOf(((List<Map<String, Object>>) sent.get("filelist")).stream().map(f -> f.get("fileType")).collect(java.util.stream.Collectors.toList())));

        // 陈刚 (13800000004) finds it in his received records and opens it.
        oa = Ui.start(WActTeaCherOA.class, Ui.entry("13800000004", "教师办公"));
        Activity records = Ui.start(WActMsgWorkList.class, Ui.tap(oa, (GridView) oa.findViewById(R.id.oa_gridview), "接收记录"));
        Activity detail = Ui.start(WActCommonDetail.class, Ui.tap(records, (ListView) records.findViewById(R.id.gmsg_listview), "教研通知"));
        assertTrue(Ui.shows(detail.findViewById(R.id.work_content), "周五交教案"));
        // One image, the photo sent, must be in the detail's image list.
        assertEquals(1, ((android.widget.AdapterView<?>) detail.findViewById(R.id.work_hv_imglist)).getAdapter().getCount());
        // The newest message is the one just sent; opening it must leave exactly the colleague in
        // reads.
        Wait.until("read mark", () -> String.valueOf(Ui.last("messages").get("reads")).equals("[1003]"));
    }
}
