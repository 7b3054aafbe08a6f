/*
 * Covers attendance screens by user: the head teacher's day grid and a student's month, the class
 * figures of a picked day, ticking students to record sign-in or sign-out, push notices and the
 * parent's campus-card records. Each test checks what the app shows and, where it writes, the last
 * row of the server's cardLogs table. slot, menu and tick are the shared steps for the day's grid,
 * the contacts sheet and the tree of students.
 */
package com.prilaren.ug.leave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.prilaren.ug.AppTestRunner;
import com.prilaren.ug.R;
import com.prilaren.ug.Session;
import com.prilaren.ug.Ui;
import com.prilaren.ug.Wait;
import com.prilaren.ug.activity.AttendanceActivity;
import com.prilaren.ug.activity.AttendanceMessage;
import com.prilaren.ug.activity.CardActivity;
import com.prilaren.ug.activity.WActContacts;
import com.prilaren.ug.activity.WActSafetyDetail;
import com.prilaren.ug.activity.WActSalarySta2;
import com.prilaren.ug.activity.WActSalaryStatistic;
import com.prilaren.ug.jpush.MyReceiver;
import com.prilaren.ug.views.CalendarView;
import com.prilaren.ug.views.PickDateView;

import java.util.Calendar;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/** E3 a student's calendar and sign-in, E4 class figures, E5 taking attendance, E6 notices, E7 the campus card. */
@RunWith(AppTestRunner.class)
public class AttendanceTest {

    @Test
    public void classFiguresOfAPickedDay() throws Exception {
        WActSalaryStatistic stat = Ui.start(WActSalaryStatistic.class, Ui.entry(Session.TEACHER, "考勤统计"));
        Wait.until("class", () -> Ui.text(stat, R.id.tv_classname).equals("三年级(2)班"));
        stat.findViewById(R.id.btn_date).performClick();
        PickDateView wheels = (PickDateView) ShadowDialog.getLatestDialog().findViewById(R.id.pickdateview);
        // as the wheels report when they settle on 2016-09-29 (the seed's swipes)
        wheels.setSelectYear("2016");
        wheels.setSelectMonth("09");
        wheels.setSelectDay("29");
        // Confirming reads the three wheel values and reloads the figures; waiting on the morning
        // arrivals covers that reload. The class total is 3: 2 arrived in the morning, 0 left
        // then, none arrived in the afternoon and 1 left.
        ShadowDialog.getLatestDialog().findViewById(R.id.selecttimeconform).performClick();
        Wait.until("figures", () -> Ui.text(stat, R.id.tv_amarrivenum).equals("2"));
        assertEquals("2016-09-29", Ui.text(stat, R.id.tv_date));
        assertEquals("3", Ui.text(stat, R.id.tv_totalnum));
        assertEquals("0", Ui.text(stat, R.id.tv_amleavenum));
        assertEquals("0", Ui.text(stat, R.id.tv_pmarrivenum));
        assertEquals("1", Ui.text(stat, R.id.tv_pmleavenum));
    }

    @Test
    @Config(qualifiers = "h1200dp") // the calendar takes 300dp; a tall screen shows all four slots
    public void headTeacherSignsInAnAbsentStudentFromTheDaysGrid() throws Exception {
        ActivityController<WActSalarySta2> c = Robolectric.buildActivity(WActSalarySta2.class,
                Ui.entry(Session.TEACHER, "考勤日历")).setup();
        WActSalarySta2 sta = c.get();
        ListView slots = (ListView) sta.findViewById(R.id.safety_list_listview);
        // The arrival slot under test follows the device clock with a cut at noon: at 09:00 it is
        // the morning one, at 14:00 the afternoon one.
        String arrive = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12 ? "上午到校" : "下午到校";
        // The wait counts list children, so all four slots must be laid out; that is why the
        // screen is made tall.
        Wait.until("four slots", () -> slots.getChildCount() == 4);
        assertEquals("班级名称：三年级(2)班", Ui.text(sta, R.id.safe_tv_classname));
        View row = slot(slots, arrive);
        assertTrue(Ui.shows(row, "缺勤"));
        GridView grid = (GridView) row.findViewById(R.id.list_item_grigview);
        Intent open = Ui.tap(sta, grid, "张悦");
        // The Intent from the student's cell carries isShowClock true to the detail page.
        assertEquals(true, open.getBooleanExtra("isShowClock", false));

        WActSafetyDetail detail = Ui.start(WActSafetyDetail.class, open);
        assertEquals("张悦的考勤", Ui.text(detail, R.id.title_tv_text));
        detail.findViewById(R.id.title_btn_right).performClick();
        Ui.confirm(R.id.confirm_positive);
        Ui.toast("成功");
        // Confirming adds a card log for this student, with cardtype 1 as in sign-in.
        Map<String, Object> log = Ui.last("cardLogs");
        assertEquals("502", String.valueOf(log.get("studentid")));
        assertEquals(1, log.get("cardtype"));
        CalendarView month = (CalendarView) detail.findViewById(R.id.safety_gCalendarView);
        // The detail's month calendar must then mark today, as day(0) formats it.
        Wait.until("today marked", () -> month.eventDates.contains(LeaveTest.day(0)));

        c.pause().resume(); // back on the day's grid, which reloads
        // After the reload the student's cell is the first of the arrival slot's grid; the slot is
        // looked up afresh because the list rebuilds its rows.
        Wait.until("张悦 present", () -> {
            GridView g = (GridView) slot(slots, arrive).findViewById(R.id.list_item_grigview);
            View cell = g.getChildAt(0);
            return cell != null && Ui.shows(cell, "张悦");
        });
    }

    @Test
    public void teacherTicksStudentsToTakeAttendance() throws Exception {
        WActSalaryStatistic stat = Ui.start(WActSalaryStatistic.class, Ui.entry(Session.TEACHER, "考勤统计"));
        stat.findViewById(R.id.btn_beginsalary).performClick();
        WActContacts contacts = Ui.start(WActContacts.class, Ui.next(stat));
        ExpandableListView tree = Ui.contacts(contacts);
        int before = StandInServer.table("cardLogs").size();

        // Nothing ticked: the server refuses.
        menu(contacts, 1);
        contacts.findViewById(R.id.ok).performClick();
        Ui.toast("网络参数错误");
        assertEquals(before, StandInServer.table("cardLogs").size());

        menu(contacts, 0); // 签退
        // tick sits inside the wait because the tree's rows appear after loading; it clicks once
        // and then returns true, so the box is not toggled twice.
        Wait.until("boxes", () -> tick(tree, "李小明"));
        contacts.findViewById(R.id.ok).performClick();
        Ui.toast("成功");
        Map<String, Object> log = Ui.last("cardLogs");
        assertEquals(before + 1, StandInServer.table("cardLogs").size());
        assertEquals("501", String.valueOf(log.get("studentid")));
        assertEquals(0, log.get("cardtype"));
        // byUser is compared as a String, while studentid goes through String.valueOf.
        assertEquals("1001", log.get("byUser"));
    }

    @Test
    public void attendanceNoticesShowTheirText() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A tapped notice of type 2 starts the attendance page with the notice's content.
        new MyReceiver().onReceive(app, new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA,
                "{\"type\":\"2\",\"msgid\":\"7\",\"toid\":\"2001\",\"content\":\"李小明 07:42 到校\"}"));
        AttendanceActivity a = Ui.start(AttendanceActivity.class, shadowOf(app).getNextStartedActivity());
        assertEquals("李小明 07:42 到校", Ui.text(a, R.id.et_content));
        assertEquals("考勤通知", Ui.text(a, R.id.title_tv_text));

        // A received message with an id starts the message page with its title and content.
        new MyReceiver().onReceive(app, new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_EXTRA,
                "{\"id\":\"8\",\"msgTitle\":\"离校提醒\",\"msgContent\":\"李小明 16:35 离校\"}"));
        AttendanceMessage m = Ui.start(AttendanceMessage.class, shadowOf(app).getNextStartedActivity());
        assertEquals("离校提醒", Ui.text(m, R.id.title_tv_text));
        assertEquals("李小明 16:35 离校", Ui.text(m, R.id.tv_content));

        // A tapped notice whose extra lacks its type opens nothing.
        new MyReceiver().onReceive(app, new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA,
                "{\"msgid\":\"9\",\"toid\":\"2001\",\"content\":\"李小明 16:35 离校\"}"));
        // getNextStartedActivity takes each Intent off the queue, so null here means this call
        // started nothing, not a leftover from earlier.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void parentSeesTheCampusCardsTransactions() throws Exception {
        CardActivity card = Ui.start(CardActivity.class, Ui.entry(Session.PARENT, "校园卡"));
        ListView list = (ListView) card.findViewById(R.id.list_card);
        // The list must show two records: a spending line first, then a top-up.
        Wait.until("records", () -> list.getChildCount() == 2);
        assertTrue(Ui.shows(list.getChildAt(0), "您的卡在 一号食堂 2016-09-29 11:45:12 支出（消费）6.50 元,余额 43.50 元。"));
        assertTrue(Ui.shows(list.getChildAt(1), "收入（充值）50.00 元"));
    }

    /** The row of the day's grid list whose time label is name. */
    static View slot(ListView slots, String name) {
        // Only laid-out children are searched, so a slot scrolled off screen is not found; the
        // test's tall screen avoids that.
        for (int i = 0; i < slots.getChildCount(); i++) {
            if (Ui.shows(slots.getChildAt(i).findViewById(R.id.list_item_tv_xqtime), name)) {
                return slots.getChildAt(i);
            }
        }
        throw new AssertionError("no slot " + name);
    }

    /** 考勤 and the sheet's item (0 签退, 1 签到). */
    static void menu(WActContacts contacts, int item) {
        // The title button opens the sheet as a popup window; its content view's children are the
        // items, picked by index.
        contacts.findViewById(R.id.title_btn_right).performClick();
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) sheet.getContentView()).getChildAt(item).performClick();
    }

    /** Ticks the box of the student's row, once it shows. */
    static boolean tick(ExpandableListView tree, String name) {
        // Only rows whose checkbox is visible and whose text shows the name count. Returning false
        // lets the caller's wait try again once more rows are laid out.
        for (int i = 0; i < tree.getChildCount(); i++) {
            View box = tree.getChildAt(i).findViewById(R.id.treeitem_cb);
            if (box != null && box.getVisibility() == View.VISIBLE && Ui.shows(tree.getChildAt(i), name)) {
                box.performClick();
                return true;
            }
        }
        return false;
    }
}
