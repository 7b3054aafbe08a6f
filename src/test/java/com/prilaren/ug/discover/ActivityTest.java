/*
 * Tests activity enrolment as the parent: an activity page in ActWebView, taking back a like, the
 * sign-up form WActBm, and paying a fee both later from my sign-up and straight from the form.
 * Each test reads and changes the enrolments and activities tables and restores them in a finally
 * block, so the seeded state is back for other tests even when an assertion fails. form and submit
 * reach the sign-up form through the activity list of a type and fill and send it.
 */
package com.prilaren.ug.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.prilaren.ug.AppTestRunner;
import com.prilaren.ug.R;
import com.prilaren.ug.Session;
import com.prilaren.ug.Ui;
import com.prilaren.ug.Wait;
import com.prilaren.ug.activity.ActWebView;
import com.prilaren.ug.activity.EventActivity;
import com.prilaren.ug.activity.HDDetailActivity;
import com.prilaren.ug.activity.WActBm;
import com.prilaren.ug.fragment.KeWaiFragment;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import server.StandInServer;

/** G2: an activity of a type, its page (like, enrol), the fee (unpaid, then paid) and my sign-up. */
@RunWith(AppTestRunner.class)
public class ActivityTest {

    /**
     * Returns the first enrolment matching both ids as printed strings, or null.
     */
    static Map<String, Object> enrolment(String actid, String userid) {
        for (Map<String, Object> e : StandInServer.table("enrolments")) {
            if (String.valueOf(e.get("actid")).equals(actid) && String.valueOf(e.get("userid")).equals(userid)) {
                return e;
            }
        }
        return null;
    }

    @Test
    public void enrolInPaidActivityThenPayFromMySignUp() throws Exception {
        FragmentActivity home = Ui.home(Session.PARENT, R.id.event_rb);
        // The activity type is tapped in the event grid that DiscoverTest.grid finds in
        // KeWaiFragment.
        Intent open = Ui.tap(home, DiscoverTest.grid(home, KeWaiFragment.class, R.id.event_gradview), "户外拓展");
        EventActivity list = Ui.start(EventActivity.class, open);
        // Built through a controller so the page can be paused and resumed later, which brings its
        // button to the pay state.
        ActivityController<ActWebView> page = Robolectric.buildActivity(ActWebView.class,
                Ui.tap(list, (ListView) list.findViewById(R.id.fhd_listview), "汾河湿地自然探索营")).setup();
        ActWebView web = page.get();
        Wait.until("enrol button", () -> Ui.text(web, R.id.hd_wv_apply).equals("我要报名"));
        @SuppressWarnings("unchecked")
        List<Object> likes = (List<Object>) Ui.find("activities", "actid", "1102").get("likes");
        try {
            // The page starts liked with count 1 and must read "赞(0)" after the tap, with the
            // stored list empty.
            assertEquals("取消点赞(1)", Ui.text(web, R.id.hd_islike));
            web.findViewById(R.id.hd_islike).performClick();
            Wait.until("like taken back", () -> Ui.text(web, R.id.hd_islike).equals("赞(0)"));
            assertTrue(likes.isEmpty());

            web.findViewById(R.id.hd_wv_apply).performClick();
            Intent enrol = Ui.next(web);
            assertEquals("1102", enrol.getStringExtra("hdid"));
            WActBm bm = Ui.start(WActBm.class, enrol);
            ((EditText) bm.findViewById(R.id.hdbm_name)).setText("王小明");
            ((EditText) bm.findViewById(R.id.hdbm_tel)).setText("13800000002");
            bm.findViewById(R.id.rl_groupName).performClick();
            PopupWindow popup = shadowOf(bm.getApplication()).getLatestPopupWindow();
            ListView groups = (ListView) popup.getContentView().findViewById(R.id.class_listview);
            // The group popup lists seven groups; index 2 is picked, with a row view built by the
            // adapter itself.
            assertEquals(7, groups.getAdapter().getCount());
            groups.performItemClick(groups.getAdapter().getView(2, null, groups), 2, 2);
            bm.findViewById(R.id.hdbm_commit).performClick();
            // Payment fails here, yet the form closes and the enrolment is saved with payStatus
            // "0".
            Ui.toast("支付失败");
            assertTrue(bm.isFinishing());
            Map<String, Object> mine = enrolment("1102", "2001");
            assertEquals("小中组（3-4年级）", mine.get("groupName"));
            assertEquals("0", mine.get("payStatus"));

            page.pause().resume();
            Wait.until("to pay", () -> Ui.text(web, R.id.hd_wv_apply).equals("待支付"));
            web.findViewById(R.id.hd_wv_apply).performClick();
            Intent signUp = Ui.next(web);
            // The unpaid button leads to my sign-up with the enrolment's order number.
            assertEquals(mine.get("orderNo"), signUp.getStringExtra("orderNo"));
            HDDetailActivity detail = Ui.start(HDDetailActivity.class, signUp);
            Wait.until("my sign-up", () -> Ui.text(detail, R.id.tv_status).equals("待支付"));
            assertEquals("王小明", Ui.text(detail, R.id.tv_username));
            assertEquals("80元", Ui.text(detail, R.id.tv_totalPrice));
            // The pay tap runs inside Ui.paid; it must end with the success toast and payStatus
            // "1" on the same record.
            Ui.paid(() -> {
                detail.findViewById(R.id.btn_pay).performClick();
                Ui.toast("支付成功");
            });
            assertEquals("1", mine.get("payStatus"));
        } finally {
            // Puts the like of user 2001 back only if it was taken, and removes this enrolment, so
            // reruns start from the seeded state.
            if (likes.isEmpty()) {
                likes.add(2001);
            }
            StandInServer.table("enrolments").remove(enrolment("1102", "2001"));
        }
    }

    /** The sign-up form of an activity, reached from the activities of its type. */
    static WActBm form(String typeId, String title) throws Exception {
        // The list is opened directly with an empty "titile" extra and the type id.
        EventActivity list = Ui.start(EventActivity.class, new Intent().putExtra("titile", "").putExtra("id", typeId));
        ActWebView web = Ui.start(ActWebView.class, Ui.tap(list, (ListView) list.findViewById(R.id.fhd_listview), title));
        Wait.until("enrol button", () -> Ui.text(web, R.id.hd_wv_apply).equals("我要报名"));
        web.findViewById(R.id.hd_wv_apply).performClick();
        return Ui.start(WActBm.class, Ui.next(web));
    }

    /**
     * Fills name and phone and sends; any toast is checked by the caller.
     */
    static void submit(WActBm bm, String name, String tel) {
        ((EditText) bm.findViewById(R.id.hdbm_name)).setText(name);
        ((EditText) bm.findViewById(R.id.hdbm_tel)).setText(tel);
        bm.findViewById(R.id.hdbm_commit).performClick();
    }

    @Test
    public void enrolFormChecksInputFreeNeedsNoFeeAndPaidPaysAtOnce() throws Exception {
        Session.login(Session.PARENT);
        try {
            // Type 21's activity 1101 is enrolled with payStatus "1" at once and no payment step.
            WActBm bm = form("21", "周末亲子手工坊");
            submit(bm, "王小明", "13800000002");
            Ui.toast("报名成功");
            assertTrue(bm.isFinishing());
            assertEquals("1", enrolment("1101", "2001").get("payStatus"));

            WActBm paying = form("22", "汾河湿地自然探索营");
            // Each bad submission must give its own toast and store nothing, so 1102 has no
            // enrolment before the valid one.
            submit(paying, "王小明", "");
            Ui.toast("手机号为空！");
            submit(paying, "王小明", "1380000");
            Ui.toast("手机号错误！");
            submit(paying, "", "13800000002");
            Ui.toast("姓名为空！");
            assertEquals(null, enrolment("1102", "2001"));
            // A valid paid enrolment pays straight from the form and leaves payStatus "1".
            Ui.paid(() -> {
                submit(paying, "王小明", "13800000002");
                Ui.toast("支付成功");
            });
            assertEquals("1", enrolment("1102", "2001").get("payStatus"));
            assertTrue(paying.isFinishing());
        } finally {
            // Both enrolments are removed whatever happened, so the tables return to their seeded
            // rows.
            StandInServer.table("enrolments").remove(enrolment("1101", "2001"));
            StandInServer.table("enrolments").remove(enrolment("1102", "2001"));
        }
    }
}
