package com.prilaren.ug.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.prilaren.ug.AppTestRunner;
import com.prilaren.ug.R;
import com.prilaren.ug.Session;
import com.prilaren.ug.Wait;
import com.prilaren.ug.activity.MyDynamic;
import com.prilaren.ug.activity.NoticeActivity;
import com.prilaren.ug.activity.NoticeDetailActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;

import server.StandInServer;

/** D1: notices by week, received (parent) and sent (teacher), read marks and the readers list. */
@RunWith(AppTestRunner.class)
public class NoticeTest {

    @Test
    public void parentReadsNoticeAndTeacherSeesReader() throws Exception {
        Activity dyn = Jxt.start(MyDynamic.class, Jxt.open(Session.PARENT, "消息通知"));
        Activity notices = Jxt.start(NoticeActivity.class, Jxt.tap(dyn, (ListView) dyn.findViewById(R.id.findex_listview), "通知"));
        ListView list = (ListView) notices.findViewById(R.id.notice_listview);
        Activity detail = Jxt.start(NoticeDetailActivity.class, Jxt.tap(notices, list, "国庆放假通知"));
        Wait.until("read mark", () -> reads(301).contains("2001"));

        Activity teacherDyn = Jxt.start(MyDynamic.class, Jxt.open(Session.TEACHER, "消息通知"));
        notices = Jxt.start(NoticeActivity.class, Jxt.tap(teacherDyn, (ListView) teacherDyn.findViewById(R.id.findex_listview), "通知"));
        notices.findViewById(R.id.rl_send).performClick();
        list = (ListView) notices.findViewById(R.id.notice_listview);
        detail = Jxt.start(NoticeDetailActivity.class, Jxt.tap(notices, list, "国庆放假通知"));
        GridView readers = (GridView) detail.findViewById(R.id.work_hv_receivelist);
        Wait.until("readers", () -> readers.getAdapter().getCount() == 2);
        assertTrue(Jxt.rows(readers), Jxt.rows(readers).contains("李建国"));
    }

    @SuppressWarnings("unchecked")
    static String reads(int msgid) {
        for (Map<String, Object> m : StandInServer.table("messages")) {
            if (String.valueOf(m.get("msgid")).equals(String.valueOf(msgid))) {
                return String.valueOf(m.get("reads"));
            }
        }
        return "";
    }
}
