/*
 * Steps a teacher's notice form through its checks in order: no receiver, then empty content, then
 * empty title, each refused with a toast before anything is sent. With every field filled but a
 * receiver id the server does not know, the send must fail, keep the form open and add no message.
 * A second test opens a detail for a message id absent from the server and expects the server's
 * no-data answer as a toast.
 */
package com.prilaren.ug.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.prilaren.ug.AppTestRunner;
import com.prilaren.ug.R;
import com.prilaren.ug.Session;
import com.prilaren.ug.Ui;
import com.prilaren.ug.Wait;
import com.prilaren.ug.activity.WActCommonDetail;
import com.prilaren.ug.activity.WActSendMsg;
import com.prilaren.ug.activity.WActTeaCherOA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** The checks a teacher's notice must pass, on the screen and then on the server; the server's
 *  answer for a message that does not exist. */
@RunWith(AppTestRunner.class)
public class SendRulesTest {

    @Test
    public void noticeNeedsReceiverContentTitleAndAKnownReceiver() throws Exception {
        Session.login(Session.TEACHER);
        // The jump code and title are the extras the OA grid passes for sending a notice; the
        // screen is started directly with them.
        Intent oa = new Intent().putExtra("jumpCode", WActTeaCherOA.JUMP_CODE_OA).putExtra("title", "发通知");
        WActSendMsg send = Ui.start(WActSendMsg.class, oa.setClass(org.robolectric.RuntimeEnvironment.getApplication(), WActSendMsg.class));
        send.findViewById(R.id.send_btn_send).performClick();
        // Receiver is checked first: with nothing filled in, the receiver message is shown, not
        // the content or title one.
        assertEquals("没有选择接收者!", ShadowToast.getTextOfLatestToast());

        send.findViewById(R.id.sent_btn_name).performClick();
        Intent pick = Ui.next(send);
        // The pick screen is never started; its result comes straight back with no class and one
        // comma-terminated contact id that the server does not know.
        shadowOf(send).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("toclassid", "").putExtra("toclassName", "")
                .putExtra("tocontactsid", "9999,").putExtra("tocontactsName", "已调离,"));
        send.findViewById(R.id.send_btn_send).performClick();
        // With a receiver set, content is checked before title, so filling content alone moves the
        // refusal to the title.
        assertEquals("内容为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) send.findViewById(R.id.send_et_content)).setText("下午开会");
        send.findViewById(R.id.send_btn_send).performClick();
        assertEquals("标题为空！", ShadowToast.getTextOfLatestToast());

        // The table size is taken before the final send, so the refused send can be shown to add
        // no row.
        int before = StandInServer.table("messages").size();
        ((EditText) send.findViewById(R.id.send_et_title)).setText("会议");
        send.findViewById(R.id.send_btn_send).performClick();
        Wait.until("server refuses", () -> "发送失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the form stays open with its input.
        assertFalse(send.isFinishing());
        assertEquals(before, StandInServer.table("messages").size());
    }

    @Test
    public void detailOfMissingMessageShowsServerError() throws Exception {
        Session.login(Session.PARENT);
        // msgid 99999 has no row in the messages table; type, msgid and toid are passed as extras
        // to the detail screen.
        Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), WActCommonDetail.class)
                .putExtra("type", 0).putExtra("msgid", 99999).putExtra("toid", "2001");
        Ui.start(WActCommonDetail.class, i);
        Wait.until("server error", () -> "无数据".equals(ShadowToast.getTextOfLatestToast()));
    }
}
