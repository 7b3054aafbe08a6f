/*
 * Tests self showcase as the parent: WActZwzs opened from the home-school tab lists public posts,
 * WActSendZwzs publishes a closed post and then a public one with a photo and a voice recording,
 * and the own-space list deletes it. Checks go to the myLogs table, where open 0 marks a public
 * post and 1 a closed one. publicLogs counts the public rows so the list size can be compared with
 * the server.
 */
package com.prilaren.ug.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.prilaren.ug.AppTestRunner;
import com.prilaren.ug.R;
import com.prilaren.ug.Session;
import com.prilaren.ug.Ui;
import com.prilaren.ug.Wait;
import com.prilaren.ug.activity.WActImageBrowse;
import com.prilaren.ug.activity.WActSendZwzs;
import com.prilaren.ug.activity.WActZwzs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** F5 self showcase: WActZwzs from the home-school tab, publishing in WActSendZwzs, deleting. */
@RunWith(AppTestRunner.class)
public class ShowcaseTest {

    @Test
    public void publicPostsThenPublishClosedAndOpenWithPhotoAndVoiceThenDeleteInOwnSpace() throws Exception {
        Activity home = Ui.home(Session.PARENT, R.id.school_rb);
        ListView entries = (ListView) home.findViewById(R.id.findex_listview);
        // The showcase screen is opened by tapping its entry in the school tab's list.
        WActZwzs show = Ui.start(WActZwzs.class, Ui.tap(home, entries, "自我展示"));
        ListView list = (ListView) show.findViewById(R.id.zwzs_listview);
        Ui.row(list, "夏洛的网");
        // The list must hold exactly the myLogs rows with open 0, so closed posts never appear.
        assertEquals(publicLogs(), list.getAdapter().getCount());

        // A post made with 不公开 is stored closed and stays out of the public list.
        show.findViewById(R.id.title_btn_right).performClick();
        WActSendZwzs closed = Ui.start(WActSendZwzs.class, Ui.next(show));
        ((EditText) closed.findViewById(R.id.send_et_title)).setText("悄悄话");
        closed.findViewById(R.id.select_open_no).performClick(); // 不公开
        closed.findViewById(R.id.send_btn_send).performClick();
        Wait.until("published closed", closed::isFinishing);
        // The closed post is stored with open 1 and must not show in the list later.
        assertEquals(1, Ui.last("myLogs").get("open"));

        show.findViewById(R.id.title_btn_right).performClick();
        Intent toSend = Ui.next(show);
        WActSendZwzs send = Ui.start(WActSendZwzs.class, toSend);
        ((EditText) send.findViewById(R.id.send_et_title)).setText("我的画");
        ((EditText) send.findViewById(R.id.send_et_content)).setText("画了一只小猫");
        AdapterView<?> strip = (AdapterView<?>) send.findViewById(R.id.send_hv_imglist);
        // Clicking position 0 of the photo strip opens a dialog whose item 1 is answered with a
        // picked picture; the strip then counts two items.
        strip.performItemClick(null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(send).receiveResult(Ui.next(send), Activity.RESULT_OK, Circle.picked(Ui.picture()));
        Wait.until("photo added", () -> strip.getAdapter().getCount() == 2);

        // Holding the voice button records (the microphone's file stands ready), letting go keeps it.
        Ui.record(send.findViewById(R.id.send_Btn_voice));
        Wait.until("recorded", () -> send.findViewById(R.id.send_mplaybubble).getVisibility() == View.VISIBLE);

        send.findViewById(R.id.select_open_yes).performClick(); // 公开
        send.findViewById(R.id.send_btn_send).performClick();
        Wait.until("published", send::isFinishing);
        assertEquals("发布我的展示成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> log = Ui.last("myLogs");
        assertEquals("我的画", log.get("title"));
        // 公开 stores open as 0.
        assertEquals(0, log.get("open"));
        List<Integer> types = new ArrayList<>();
        for (Object f : (List<?>) log.get("filelist")) {
            types.add(((Number) ((Map<?, ?>) f).get("fileType")).intValue());
        }
        // Sorting makes the check independent of the order in which the files are stored.
        java.util.Collections.sort(types);
        assertEquals("[3, 4]", String.valueOf(types)); // the photo and the voice
        View mine = Ui.row(list, "我的画");
        // The public post is listed while the closed one is not.
        assertFalse(Ui.shows(list, "悄悄话"));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.item_zwzs_voice).getVisibility());
        ((AdapterView<?>) mine.findViewById(R.id.item_zwzs_imgview)).performItemClick(null, 0, 0);
        WActImageBrowse photo = Ui.start(WActImageBrowse.class, Ui.next(show));
        assertEquals(1, ((ViewPager) photo.findViewById(R.id.imgbrowse_pager)).getAdapter().getCount());

        // 我的空间 lists the parent's own posts, each with a delete button.
        WActZwzs space = Ui.start(WActZwzs.class, Ui.tap(home, entries, "我的空间"));
        ListView own = (ListView) space.findViewById(R.id.zwzs_listview);
        Ui.row(own, "我的画").findViewById(R.id.item_zwzs_delbtn).performClick();
        Ui.confirm();
        // Waits for the server record to go, then for the row to leave the list.
        Wait.until("deleted", () -> Ui.find("myLogs", "logid", log.get("logid")) == null);
        Wait.until("row gone", () -> !Ui.shows(own, "我的画"));
        assertNull(Ui.find("myLogs", "logid", log.get("logid")));
    }

    /**
     * Counts rows whose open prints "0", stored as number or string; a row with no open prints
     * "null" and is not counted.
     */
    static int publicLogs() {
        int n = 0;
        for (Map<String, Object> l : StandInServer.table("myLogs")) {
            n += "0".equals(String.valueOf(l.get("open"))) ? 1 : 0;
        }
        return n;
    }
}
