/*
 * Covers course sign-up and course orders against the shared courseOrders table from
 * StandInServer.table. The helpers follow the user's path: coursePage starts the course page from
 * the organisation page, signUp picks a sign-up type and hands the type screen's result back to
 * the course page by hand, and fill types name and phone. order() finds the live order of a course
 * and user. Every test either restores or removes the rows it touches in a finally block, because
 * the same table serves all tests.
 */
package com.prilaren.ug.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.prilaren.ug.AppTestRunner;
import com.prilaren.ug.R;
import com.prilaren.ug.Session;
import com.prilaren.ug.Ui;
import com.prilaren.ug.Wait;
import com.prilaren.ug.activity.CourseBmActivity;
import com.prilaren.ug.activity.CourseOrderDetail;
import com.prilaren.ug.activity.CourseOrderListActivity;
import com.prilaren.ug.activity.OrderTypeActivity;
import com.prilaren.ug.activity.CourseTypeActivity;
import com.prilaren.ug.activity.CourseWebView;
import com.prilaren.ug.activity.OrganizationDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import server.StandInServer;

/** G5: a course page, the sign-up type, the sign-up form and its payment; my course orders. */
@RunWith(AppTestRunner.class)
public class CourseTest {

    /**
     * Returns the first order of this course and user whose status is not 3, or null if there is
     * none. Ids are compared through String.valueOf, so numeric and string values match alike.
     * Status 3 is what the cancel test expects after cancelling, so a cancelled order is skipped.
     */
    static Map<String, Object> order(String courseId, String userId) {
        for (Map<String, Object> x : StandInServer.table("courseOrders")) {
            if (String.valueOf(x.get("courseId")).equals(courseId) && String.valueOf(x.get("userId")).equals(userId)
                    && !"3".equals(String.valueOf(x.get("courseOrderStatus")))) {
                return x;
            }
        }
        return null;
    }

    /** The course page as the organisation's page opens it. */
    static ActivityController<CourseWebView> coursePage(String orgId, String course) throws Exception {
        // The organisation page lists the course, and the row tapped by title yields the intent
        // for CourseWebView. Building that activity through a controller lets the tests pause and
        // resume it later.
        Intent org = new Intent().putExtra("orgId", orgId);
        OrganizationDetailActivity detail = Ui.start(OrganizationDetailActivity.class, org);
        return Robolectric.buildActivity(CourseWebView.class,
                Ui.tap(detail, (ListView) detail.findViewById(R.id.listview), course)).setup();
    }

    /** Taps sign-up on a paid course and picks the type (ll_yes direct, ll_no instalments). */
    static CourseBmActivity signUp(CourseWebView web, int type) throws Exception {
        // The apply label must show the sign-up text before the tap, because once an order waits
        // for payment the same button opens the order instead.
        Wait.until("sign-up", () -> Ui.text(web, R.id.tv_apply).equals("立即报名"));
        web.findViewById(R.id.course_apply).performClick();
        Intent ask = Ui.next(web);
        CourseTypeActivity types = Ui.start(CourseTypeActivity.class, ask);
        types.findViewById(type).performClick();
        types.findViewById(R.id.tv_ensure).performClick();
        // Results are not passed between separately built activities, so the type screen's result
        // code and intent are delivered to the course page by hand. Only after that does the
        // course page start the form.
        shadowOf(web).receiveResult(ask, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        return Ui.start(CourseBmActivity.class, Ui.next(web));
    }

    static void fill(Activity a, String name, String tel) {
        ((EditText) a.findViewById(R.id.et_name)).setText(name);
        ((EditText) a.findViewById(R.id.et_tel)).setText(tel);
    }

    @Test
    public void directSignUpUnpaidThenPaidFromTheOrder() throws Exception {
        Session.login(Session.PARENT);
        ActivityController<CourseWebView> page = coursePage("1201", "少儿创意素描");
        CourseWebView web = page.get();
        try {
            // ll_yes picks direct sign-up, and the form's title confirms which type arrived.
            CourseBmActivity form = signUp(web, R.id.ll_yes);
            assertEquals("直接报名", Ui.text(form, R.id.title_tv_text));
            fill(form, "王小明", "13800000002");
            form.findViewById(R.id.btn_commit).performClick();
            // A direct sign-up whose payment fails still stores the order: the row for course 1301
            // and user 2001 exists with status 0, unpaid.
            Ui.toast("支付失败");
            Map<String, Object> x = order("1301", "2001");
            assertEquals(0, x.get("courseOrderStatus"));

            // Pausing and resuming makes the page look at the order again. The apply label then
            // reads as awaiting payment, and the button opens the detail with the same orderNo.
            page.pause().resume();
            Wait.until("to pay", () -> Ui.text(web, R.id.tv_apply).equals("待支付"));
            web.findViewById(R.id.course_apply).performClick();
            Intent open = Ui.next(web);
            assertEquals(x.get("orderNo"), open.getStringExtra("orderNo"));
            CourseOrderDetail detail = Ui.start(CourseOrderDetail.class, open);
            Wait.until("order", () -> Ui.text(detail, R.id.tv_status).equals("未支付"));
            assertEquals("￥ 1200.0", Ui.text(detail, R.id.tv_coursePrice));
            Ui.paid(() -> {
                detail.findViewById(R.id.tv_pay).performClick();
                Ui.toast("支付成功");
            });
            // x is the very map held in the table, so the status change to 1 shows up on it
            // without a new lookup.
            assertEquals(1, x.get("courseOrderStatus"));
            assertTrue(detail.isFinishing());
        } finally {
            // Runs even when an assertion failed; if no order was made, order() returns null and
            // nothing of this test's is removed.
            StandInServer.table("courseOrders").remove(order("1301", "2001"));
        }
    }

    @Test
    public void myCourseOrdersOpenAnOrderThatCanBeCancelled() throws Exception {
        // Reuses an existing order of course 1303 for the teacher 1001 instead of creating one, so
        // the finally block only puts its status back to 0.
        Map<String, Object> x = order("1303", "1001");
        try {
            // MineTest.fromMine logs in as the teacher and taps the order entry of the mine tab;
            // the type screen then picks course orders.
            OrderTypeActivity types = Ui.start(OrderTypeActivity.class, MineTest.fromMine(Session.TEACHER, R.id.left_myorder));
            types.findViewById(R.id.mycourse).performClick();
            CourseOrderListActivity orders = Ui.start(CourseOrderListActivity.class, Ui.next(types));
            ListView list = (ListView) orders.findViewById(R.id.course_listview);
            View row = Ui.row(list, "三年级数学思维");
            assertTrue(Ui.shows(row, "未支付"));
            row.performClick();
            CourseOrderDetail detail = Ui.start(CourseOrderDetail.class, Ui.next(orders));
            Wait.until("order", () -> Ui.text(detail, R.id.tv_status).equals("未支付"));
            detail.findViewById(R.id.ll_web).performClick();
            // The course link row of the detail leads to the course itself, carrying courseId
            // 1303.
            assertEquals("1303", Ui.next(detail).getStringExtra("courseId"));

            detail.findViewById(R.id.tv_cancelOrder).performClick();
            Ui.confirm(R.id.confirm_positive);
            Ui.toast("订单已取消");
            // Cancelling sets status 3 in place on the stored map, the status order() skips.
            assertEquals(3, x.get("courseOrderStatus"));
            assertTrue(detail.isFinishing());
            // The list drops to zero rows, so this order was the only one listed for the teacher.
            Wait.until("gone from the list", () -> list.getAdapter().getCount() == 0);
        } finally {
            x.put("courseOrderStatus", 0);
        }
    }

    @Test
    public void myCourseOrdersShowTheirNextPageOnceAfterAnUpdate() throws Exception {
        List<Map<String, Object>> added = new ArrayList<>();
        // i runs from 10 to 24, adding 15 copies of the 1303 order, each with its own orderNo.
        // Together with the original that makes 16 rows, one more than a first page of 15.
        for (int i = 10; i < 25; i++) {
            // Each copy is a new HashMap, so changing orderNo leaves the original order untouched.
            Map<String, Object> x = new HashMap<>(order("1303", "1001"));
            x.put("orderNo", "KC2016091010000" + i);
            added.add(x);
        }
        StandInServer.table("courseOrders").addAll(added);
        try {
            OrderTypeActivity types = Ui.start(OrderTypeActivity.class, MineTest.fromMine(Session.TEACHER, R.id.left_myorder));
            types.findViewById(R.id.mycourse).performClick();
            CourseOrderListActivity orders = Ui.start(CourseOrderListActivity.class, Ui.next(types));
            ListView list = (ListView) orders.findViewById(R.id.course_listview);
            Wait.until("first page", () -> list.getAdapter().getCount() == 15);
            // The second page brings the one remaining order: 15 + 1 = 16.
            orders.onFooterRefresh(null); // pulled up
            Wait.until("second page", () -> list.getAdapter().getCount() == 16);
            // After the update_info broadcast has been answered, the list must hold page 1 alone,
            // 15 rows. It must neither keep 16 nor append page 1 again to reach 31.
            orders.sendBroadcast(new Intent("update_info")); // an order changed
            Wait.answered("reloaded");
            assertEquals(15, list.getAdapter().getCount());
        } finally {
            StandInServer.table("courseOrders").removeAll(added);
        }
    }

    @Test
    public void instalmentsNeedAValidIdCardAndAFreeCourseNeedsNoPayment() throws Exception {
        Session.login(Session.PARENT);
        try {
            CourseBmActivity form = signUp(coursePage("1202", "三年级数学思维").get(), R.id.ll_no);
            assertEquals("学费分期", Ui.text(form, R.id.title_tv_text));
            EditText idCard = (EditText) form.findViewById(R.id.et_idcard);
            // Each case is name, phone, id card and the expected toast. Every case fills the
            // earlier fields correctly, so it trips one check: empty name, a ten-digit phone,
            // empty id card, an 18-digit id with a wrong last digit, and a 17-digit id.
            String[][] mistakes = {{"", "13800000002", "", "姓名为空！"}, {"王小明", "1380000000", "", "手机号错误！"},
                    {"王小明", "13800000002", "", "身份证为空！"}, {"王小明", "13800000002", "140105201003070021", "身份证校验码错误"},
                    {"王小明", "13800000002", "14010520100307002", "身份证号码长度应该为15位或18位"}};
            for (String[] m : mistakes) {
                fill(form, m[0], m[1]);
                idCard.setText(m[2]);
                form.findViewById(R.id.btn_commit).performClick();
                Ui.toast(m[3]);
            }
            // None of the rejected submits stored an order.
            assertEquals(null, order("1303", "2001"));
            // Same digits as the rejected 18-digit id except the last one, so only the check digit
            // decided the earlier rejection.
            idCard.setText("140105201003070020");
            form.findViewById(R.id.btn_commit).performClick();
            Ui.toast("分期申请已提交");
            assertTrue(form.isFinishing());
            assertEquals("140105201003070020", order("1303", "2001").get("idCard"));

            // A free course skips the type screen: the apply button starts the form directly, and
            // a valid commit stores order 1302 with status 1 at once, with no payment step.
            CourseWebView free = coursePage("1201", "国画体验课").get();
            Wait.until("sign-up", () -> Ui.text(free, R.id.tv_apply).equals("立即报名"));
            free.findViewById(R.id.course_apply).performClick();
            form = Ui.start(CourseBmActivity.class, Ui.next(free));
            fill(form, "王小明", "13800000002");
            form.findViewById(R.id.btn_commit).performClick();
            Ui.toast("报名成功");
            assertEquals(1, order("1302", "2001").get("courseOrderStatus"));
        } finally {
            // Both orders of user 2001 are removed, since later tests look them up by course and
            // user.
            StandInServer.table("courseOrders").remove(order("1303", "2001"));
            StandInServer.table("courseOrders").remove(order("1302", "2001"));
        }
    }
}
