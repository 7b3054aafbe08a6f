/*
 * Covers the leave flow: a parent's request form and its checks, and the head teacher's list,
 * detail and decision. It ends with the parent seeing the decision and marking it read. pick fills
 * the form's time fields through the date picker, pending adds a request straight into the
 * server's leaves table, and open taps that request's row in a list. Changes to shared seed rows
 * are undone in finally blocks.
 */
package com.prilaren.ug.leave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.prilaren.ug.AppTestRunner;
import com.prilaren.ug.R;
import com.prilaren.ug.Session;
import com.prilaren.ug.Ui;
import com.prilaren.ug.Wait;
import com.prilaren.ug.activity.Ask_leave;
import com.prilaren.ug.activity.Date_Picker;
import com.prilaren.ug.activity.LeaveCheckActivity;
import com.prilaren.ug.activity.LeaveDetailActivity;
import com.prilaren.ug.activity.LeaveListActivity;
import com.prilaren.ug.activity.MyDynamic;
import com.prilaren.ug.activity.WActImageBrowse;
import com.prilaren.ug.models.LeaveData;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;

import server.StandInServer;

/** E1 asking for leave, E2 the leave list, its detail and the head teacher's decision. */
@RunWith(AppTestRunner.class)
public class LeaveTest {

    @Test
    public void parentAsksLeaveWithPhotoFromTheHeadTeacher() throws Exception {
        // The form loads the class's head teacher first; the later steps need that name and
        // number.
        Ask_leave ask = Ui.start(Ask_leave.class, Ui.entry(Session.PARENT, "请假"));
        Wait.until("head teacher", () -> Ui.text(ask, R.id.tv_teachername).equals("王丽班主任"));
        ask.findViewById(R.id.tv_call).performClick();
        Ui.confirm(R.id.confirm_positive);
        assertEquals("tel:13800000001", Ui.next(ask).getDataString());

        // Begins tomorrow at 08:00 and ends the day after at 17:00, which 678 and 679 check as
        // day(1) and day(2).
        pick(ask, R.id.tv_begin, 1, 8);
        pick(ask, R.id.tv_end, 2, 17);
        ask.findViewById(R.id.ll_no_open).performClick();
        ((EditText) ask.findViewById(R.id.send_et_content)).setText("去医院复查");
        ask.findViewById(R.id.btnMuilt).performClick();
        File photo = File.createTempFile("leave", ".png");
        Files.write(photo.toPath(), new byte[] {1, 2, 3, 4});
        // The photo chooser's result is handed back by hand with the temp file's path under
        // select_result.
        shadowOf(ask).receiveResult(Ui.next(ask), Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(photo.getPath()))));
        ask.findViewById(R.id.btn_send).performClick();
        Ui.toast("提交成功");
        assertTrue(ask.isFinishing());

        Map<String, Object> leave = Ui.last("leaves");
        assertEquals("2001", String.valueOf(leave.get("userid")));
        assertEquals("1001", leave.get("toUserId"));
        assertEquals("事假", leave.get("leaveType"));
        assertEquals("1", leave.get("leaveSchool"));
        assertEquals("去医院复查", leave.get("leaveReason"));
        assertEquals(day(1) + " 08:00", leave.get("startTime"));
        assertEquals(day(2) + " 17:00", leave.get("endTime"));
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> files = (List<Map<String, Object>>) leave.get("fileList");
        String url = String.valueOf(files.get(0).get("newFileName"));
        // The stored file name is a URL; the part after its fixed prefix keys the server's files
        // map, whose bytes must be the ones written to the temp file.
        assertArrayEquals(new byte[] {1, 2, 3, 4}, StandInServer.object("files").get(url.substring("http://cdn.app.example/".length())));
    }

    @Test
    public void leaveFormRefusesWhatTheCodeChecks() throws Exception {
        Ask_leave ask = Ui.start(Ask_leave.class, Ui.entry(Session.PARENT, "请假"));
        Wait.until("head teacher", () -> Ui.text(ask, R.id.tv_teachername).equals("王丽班主任"));
        int before = StandInServer.table("leaves").size();
        // The picker refuses an hour that has begun.
        ask.findViewById(R.id.tv_begin).performClick();
        // Confirming the picker as it opens keeps the current hour, which it refuses; the picker
        // stays open.
        Date_Picker picker = Ui.start(Date_Picker.class, Ui.next(ask));
        picker.findViewById(R.id.btn_confirm).performClick();
        Ui.toast("选择时间必须大于今天！");
        assertFalse(picker.isFinishing());

        // An end a day before the begin is refused first; with the end fixed, the empty reason is
        // refused next.
        pick(ask, R.id.tv_begin, 2, 8);
        pick(ask, R.id.tv_end, 1, 8);
        ask.findViewById(R.id.btn_send).performClick();
        Ui.toast("请假结束时间不能小于开始时间");
        pick(ask, R.id.tv_end, 3, 8);
        ask.findViewById(R.id.btn_send).performClick();
        Ui.toast("内容为空！");
        assertEquals(before, StandInServer.table("leaves").size());

        // A class without a head teacher: the server says so and the form may not be sent.
        Map<String, Object> head = Ui.find("users", "userid", "1001");
        // Setting the seeded head teacher's roleId from 4 to 1 leaves the class without one;
        // finally puts 4 back so other tests still find them.
        head.put("roleId", 1);
        try {
            Ask_leave none = Ui.start(Ask_leave.class, Ui.entry(Session.PARENT, "请假"));
            Ui.toast("获取班主任信息失败");
            pick(none, R.id.tv_begin, 1, 8);
            pick(none, R.id.tv_end, 2, 8);
            ((EditText) none.findViewById(R.id.send_et_content)).setText("事由");
            none.findViewById(R.id.btn_send).performClick();
            Ui.toast("该班级无班主任，不能提交请假！");
        } finally {
            head.put("roleId", 4);
        }
        assertEquals(before, StandInServer.table("leaves").size());
    }

    @Test
    public void headTeacherApprovesAndParentSeesTheDecision() throws Exception {
        // Adds a fresh pending request with a photo, so the detail has an image and the decision
        // does not touch seed rows.
        Map<String, Object> mine = pending("发烧请假一天");
        LeaveListActivity list = Ui.start(LeaveListActivity.class, Ui.entry(Session.TEACHER, "请假审批"));
        // After the pending requests it loads the decided ones (the seed's 401 has passed).
        Wait.until("both tabs loaded", () -> Ui.shows(list.findViewById(R.id.lv_list), "已通过"));
        assertEquals(View.VISIBLE, list.findViewById(R.id.rl_circle).getVisibility());
        // The red count must equal the table's status-0 requests to teacher 1001, counted at run
        // time so it includes the one just added.
        assertEquals(String.valueOf(count(0, "1001")), Ui.text(list, R.id.tv_red));
        list.findViewById(R.id.ll_no).performClick();
        LeaveDetailActivity detail = Ui.start(LeaveDetailActivity.class, open(list, mine));
        Wait.until("detail", () -> Ui.text(detail, R.id.tv_content).equals("发烧请假一天"));
        assertEquals("李小明家长", Ui.text(detail, R.id.tv_teachername));
        assertEquals("未审批", Ui.text(detail, R.id.tv_checktype));
        detail.findViewById(R.id.tv_call).performClick();
        Ui.confirm(R.id.confirm_positive);
        assertEquals("tel:13800000002", Ui.next(detail).getDataString());
        AdapterView<?> images = (AdapterView<?>) detail.findViewById(R.id.hv_imglist);
        assertEquals(View.VISIBLE, images.getVisibility());
        images.performItemClick(null, 0, 0);
        assertEquals(WActImageBrowse.class.getName(), Ui.next(detail).getComponent().getClassName());
        detail.findViewById(R.id.btn_check).performClick();
        Intent checkIntent = Ui.next(detail);
        LeaveCheckActivity check = Ui.start(LeaveCheckActivity.class, checkIntent);
        check.findViewById(R.id.ll_yes).performClick();
        ((EditText) check.findViewById(R.id.et_content)).setText("同意 注意休息&周末复查");
        check.findViewById(R.id.tv_ensure).performClick();
        Ui.toast("审批成功");
        assertTrue(check.isFinishing());
        assertEquals(1, mine.get("applicationStatus"));
        assertEquals("同意 注意休息&周末复查", mine.get("checkReason"));
        // The decision page's result is handed back by hand so the detail reloads and shows the
        // new status.
        shadowOf(detail).receiveResult(checkIntent, Activity.RESULT_OK, null);
        Wait.until("passed", () -> Ui.text(detail, R.id.tv_checktype).equals("已通过"));

        // The teacher logs out; the parent's list marks the decided request unread, opening it marks it read.
        detail.clearLoginState();
        MyDynamic dyn = Ui.start(MyDynamic.class, Ui.entry(Session.PARENT, "消息通知"));
        LeaveListActivity plist = Ui.start(LeaveListActivity.class,
                Ui.tap(dyn, (ListView) dyn.findViewById(R.id.findex_listview), "请假记录"));
        Intent open = open(plist, mine);
        ListView rows = (ListView) plist.findViewById(R.id.lv_list);
        // The Intent's position extra is the row tapped, used to look at that row's unread dot
        // before and after.
        int row = open.getIntExtra("position", -1);
        assertEquals(View.VISIBLE, rows.getChildAt(row).findViewById(R.id.iv_red).getVisibility());
        LeaveDetailActivity seen = Ui.start(LeaveDetailActivity.class, open);
        // Opening the detail as the parent writes isRead 1 onto the server row; the dot then hides
        // on the list.
        Wait.until("read", () -> Integer.valueOf(1).equals(mine.get("isRead")));
        assertEquals("同意 注意休息&周末复查", Ui.text(seen, R.id.tv_checkcontent));
        Wait.until("dot gone", () -> rows.getChildAt(row).findViewById(R.id.iv_red).getVisibility() == View.GONE);
    }

    @Test
    public void approvalNeedsACommentAndAnUndecidedRequest() throws Exception {
        Session.login(Session.TEACHER);
        // As LeaveDetailActivity opens it, for the seed's request 401 that is already decided.
        Intent i = new Intent().putExtra("leaveId", 401).putExtra("leaveStatus", 1)
                .putExtra("studentId", 502).putExtra("toid", "1001");
        LeaveCheckActivity check = Ui.start(LeaveCheckActivity.class, i);
        // An empty comment is refused before anything is sent.
        check.findViewById(R.id.tv_ensure).performClick();
        Ui.toast("内容为空！");
        ((EditText) check.findViewById(R.id.et_content)).setText("不同意");
        check.findViewById(R.id.tv_ensure).performClick();
        Ui.toast("审批失败");
        assertFalse(check.isFinishing());
        // The server refuses a decision on a request already decided, and row 0 of leaves (request
        // 401) keeps status 1.
        assertEquals(1, StandInServer.table("leaves").get(0).get("applicationStatus"));
    }

    /** Opens Date_Picker from field, turns its wheels to days ahead at hour, confirms. */
    static void pick(Activity ask, int field, int days, int hour) throws Exception {
        // The time field starts the picker for a result; the Intent is kept so the same request
        // can be answered at 801.
        ask.findViewById(field).performClick();
        Intent i = Ui.next(ask);
        Date_Picker p = Ui.start(Date_Picker.class, i);
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls over month and year, so 1 day from the last of a month gives the 1st
        // of the next. The month wheel is set to MONTH + 1 because Calendar months count from 0.
        c.add(Calendar.DATE, days);
        ((NumberPicker) p.findViewById(R.id.datepick_year)).setValue(c.get(Calendar.YEAR));
        ((NumberPicker) p.findViewById(R.id.datepick_month)).setValue(c.get(Calendar.MONTH) + 1);
        ((NumberPicker) p.findViewById(R.id.datepick_day)).setValue(c.get(Calendar.DATE));
        ((NumberPicker) p.findViewById(R.id.datepick_hour)).setValue(hour);
        p.findViewById(R.id.btn_confirm).performClick();
        assertTrue(p.isFinishing());
        shadowOf(ask).receiveResult(i, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
    }

    /** Taps the list's row of the leave request; the Intent it started. */
    static Intent open(LeaveListActivity list, Map<String, Object> leave) throws Exception {
        ListView rows = (ListView) list.findViewById(R.id.lv_list);
        // A one-element array lets the lambda pass the found row index out.
        int[] at = {-1};
        Wait.until("row of leave " + leave.get("leaveId"), () -> {
            for (int i = 0; i < rows.getChildCount(); i++) {
                LeaveData d = (LeaveData) rows.getItemAtPosition(i);
                // The server row's leaveId may be a number, so it is compared as a string against
                // the LeaveData's id.
                if (d.getLeaveId().equals(String.valueOf(leave.get("leaveId")))) {
                    at[0] = i;
                    return true;
                }
            }
            return false;
        });
        rows.performItemClick(rows.getChildAt(at[0]), at[0], at[0]);
        return Ui.next(list);
    }

    /** A pending request of the parent 2001 for 李小明, to the head teacher 1001, with a photo. */
    static Map<String, Object> pending(String reason) {
        Map<String, Object> l = new java.util.LinkedHashMap<>();
        // The id is 90000 plus the current row count, e.g. 90003 with three rows.
        l.put("leaveId", 90000 + StandInServer.table("leaves").size());
        for (Object[] kv : new Object[][] {{"userid", 2001}, {"studentid", 501}, {"toUserId", 1001},
                {"leaveType", "病假"}, {"leaveReason", reason}, {"startTime", "2016-10-10 08:00"},
                {"endTime", "2016-10-10 17:00"}, {"createTime", "2016-10-09 20:00:00"},
                {"updateTime", "2016-10-09 20:00:00"}, {"leaveStatus", 0}, {"applicationStatus", 0},
                {"isRead", 0}, {"checkReason", ""}, {"checkTime", ""}, {"fileList", new ArrayList<>(Arrays.asList(
                Collections.singletonMap("newFileName", "http://cdn.app.example/img/leave_note.png")))}}) {
            l.put((String) kv[0], kv[1]);
        }
        StandInServer.table("leaves").add(l);
        return l;
    }

    static long count(int status, String teacher) {
        // Ids and status are compared as strings, so Integer and String values both match.
        return StandInServer.table("leaves").stream().filter(l -> String.valueOf(l.get("toUserId")).equals(teacher)
                && String.valueOf(l.get("leaveStatus")).equals(String.valueOf(status))).count();
    }

    static String day(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        // Formats today plus days as yyyy-MM-dd, the date part the form writes into startTime and
        // endTime.
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    static void assertArrayEquals(byte[] expected, Object actual) {
        // The cast expects the server's stored file to be a byte array; any other type fails with
        // a ClassCastException.
        org.junit.Assert.assertArrayEquals(expected, (byte[]) actual);
    }
}
