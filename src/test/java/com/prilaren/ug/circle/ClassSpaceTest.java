/*
 * Drives the class space screen BanjiKjAc from an intent shaped like its class-dynamic push
 * (msgType 9), then exercises it in a fixed order: like the row titled 放风筝, comment on it, publish
 * a new post through WActSendMsg, and delete that post. Each screen action is checked twice, once
 * on the list and once on the zoneLogs rows returned by Ui.find or Ui.last. The delete step
 * depends on the publish step, since the row it removes is the one WActSendMsg just stored.
 */
package com.prilaren.ug.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.prilaren.ug.AppTestRunner;
import com.prilaren.ug.R;
import com.prilaren.ug.Session;
import com.prilaren.ug.Ui;
import com.prilaren.ug.Wait;
import com.prilaren.ug.activity.BanjiKjAc;
import com.prilaren.ug.activity.WActSendMsg;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** F4 the class space BanjiKjAc, opened from its push notification (class dynamic, msgType 9). */
@RunWith(AppTestRunner.class)
public class ClassSpaceTest {

    /** Logs in as phone (null: as already logged in) and taps the class-dynamic notification. */
    static BanjiKjAc open(String phone) throws Exception {
        // A null phone skips login, so open(null) relies on whatever session an earlier
        // Session.login left behind.
        if (phone != null) {
            Session.login(phone);
        }
        // The extras mirror a class-dynamic push: msgType 9, the message text, and user id 2001.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), BanjiKjAc.class)
                .putExtra("msgType", 9).putExtra("msg", "[动态]秋游通知").putExtra("userid", "2001");
        return Ui.start(BanjiKjAc.class, push);
    }

    @Test
    public void feedLikesCommentsPublishesThroughSendMsgAndDeletes() throws Exception {
        BanjiKjAc space = open(Session.PARENT);
        ListView list = (ListView) space.findViewById(R.id.banjikj_listview);
        View kite = Ui.row(list, "放风筝");
        // The like count is read before the tap so the wait can expect exactly one more, e.g. a
        // label of 1 must turn into 2.
        int likes = Integer.parseInt(Ui.text(kite, R.id.item_bjkj_likebtn).trim());
        kite.findViewById(R.id.item_bjkj_likebtn).performClick();
        Wait.until("liked", () -> Ui.text(Ui.row(list, "放风筝"), R.id.item_bjkj_likebtn).trim().equals("" + (likes + 1)));
        // Log 803 is the kite post, and its stored likes must now contain 2001, the user id the
        // push also carries.
        assertTrue(String.valueOf(Ui.find("zoneLogs", "logid", 803).get("likes")).contains("2001"));

        // The row is looked up afresh rather than reusing kite, so the check runs on whatever view
        // the list now shows for that title.
        View row = Ui.row(list, "放风筝");
        int comments = Integer.parseInt(Ui.text(row, R.id.item_bjkj_commentbtn).trim());
        ((EditText) row.findViewById(R.id.item_bjkj_commentinfo)).setText("风筝是自己做的");
        row.findViewById(R.id.item_bjkj_sendcommentbtn).performClick();
        Wait.until("commented", () -> "评论成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("" + (comments + 1), Ui.text(Ui.row(list, "放风筝"), R.id.item_bjkj_commentbtn).trim());
        assertTrue(String.valueOf(Ui.find("zoneLogs", "logid", 803).get("replies")).contains("风筝是自己做的"));
        // The comment must also appear in the row's nested comment list, not only in the count and
        // the stored replies.
        Wait.until("comment shown", () -> Ui.shows(Ui.row(list, "放风筝").findViewById(R.id.item_bjkj_commentlistview), "风筝是自己做的"));

        space.findViewById(R.id.title_btn_right).performClick();
        Intent toSend = Ui.next(space);
        // The right title button must lead on with jumpCode 7, and WActSendMsg is then started
        // with that same intent.
        assertEquals(7, toSend.getIntExtra("jumpCode", 0));
        WActSendMsg send = Ui.start(WActSendMsg.class, toSend);
        ((EditText) send.findViewById(R.id.send_et_title)).setText("运动会");
        ((EditText) send.findViewById(R.id.send_et_content)).setText("明天运动会,记得穿运动鞋");
        send.findViewById(R.id.send_btn_send).performClick();
        // The sender finishing itself marks the publish as done; only then is the newest zoneLogs
        // row read.
        Wait.until("sent", send::isFinishing);
        Map<String, Object> log = Ui.last("zoneLogs");
        assertEquals("明天运动会,记得穿运动鞋", log.get("content"));
        // The post must be stored for class 101 with type 0; classid goes through String.valueOf
        // so either a number or a string matches.
        assertEquals("101", String.valueOf(log.get("classid")));
        assertEquals(0, log.get("type"));

        // The broadcast the sender sends reloads the space; the new post can be deleted.
        Ui.row(list, "运动会").findViewById(R.id.item_bjkj_delbtn).performClick();
        Ui.confirm();
        // Deletion is checked on the table by the new log's id first, then on the list, which
        // needs its reload before the row leaves.
        Wait.until("deleted", () -> Ui.find("zoneLogs", "logid", log.get("logid")) == null);
        Wait.until("row gone", () -> !Ui.shows(list, "运动会"));
    }
}
