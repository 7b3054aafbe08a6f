/*
 * Checks two read-only school screens fed by StandInServer tables. The score test reaches the
 * score screen through 我的动态 and the contacts picker, and reads the first exam's header line and
 * its nested subject list. It then adds an exam row to the scores table and sends a push
 * broadcast, after which the open screen must reload; a finally block removes the row so later
 * tests see the original table. The timetable test opens 课程表 as a parent and reads the third
 * section's Monday and Thursday cells.
 */
package com.prilaren.ug.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prilaren.ug.AppTestRunner;
import com.prilaren.ug.R;
import com.prilaren.ug.Session;
import com.prilaren.ug.Ui;
import com.prilaren.ug.Wait;
import com.prilaren.ug.activity.MyDynamic1;
import com.prilaren.ug.activity.WActChectScore;
import com.prilaren.ug.activity.WActContacts;
import com.prilaren.ug.activity.WActCurriculum;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;

import cn.jpush.android.api.JPushInterface;
import server.StandInServer;

/** D6: a teacher picks a student and reads the exam scores, reloaded by a score push; D7: the class timetable. */
@RunWith(AppTestRunner.class)
public class ScoreTimetableTest {

    @Test
    public void teacherPicksStudentAndSeesExamScores() throws Exception {
        Activity dyn = Ui.start(MyDynamic1.class, Ui.entry(Session.TEACHER, "我的动态"));
        Activity pick = Ui.start(WActContacts.class, Ui.tap(dyn, (ListView) dyn.findViewById(R.id.findex_listview), "成绩查询"));
        Ui.contacts(pick).performItemClick(null, 1, 0); // 李小明
        Activity scores = Ui.start(WActChectScore.class, Ui.next(pick));
        assertEquals("李小明的成绩", ((TextView) scores.findViewById(R.id.title_tv_text)).getText().toString());
        ListView list = (ListView) scores.findViewById(R.id.gmsg_listview);
        // Scores load asynchronously, so the test polls the count until both seeded exams have
        // arrived.
        Wait.until("exams", () -> list.getAdapter().getCount() == 2);
        View first = list.getAdapter().getView(0, null, list);
        // The exam name and date share one row text, separated by padding spaces, so this prefix
        // check pins the exact layout of the first row.
        assertTrue(Ui.rows(list).startsWith("[第一单元测验             2016-09-20]"));
        String subjects = Ui.rows((ListView) first.findViewById(R.id.score_listview));
        // The (?s) flag lets .* cross line breaks, so the three subjects and their scores are
        // matched in order across all rows of the nested list.
        assertTrue(subjects, subjects.matches("(?s)\\[语文\\]\\[92\\].*\\[数学\\]\\[96\\].*\\[英语\\]\\[88\\].*"));

        // List.of() gives the new exam no subject results, so its row has nothing of its own to
        // show under it.
        Map<String, Object> exam = new HashMap<>(Map.of("studentid", 501, "ksname", "期中考试", "kstime", "2016-11-10", "result", List.of()));
        StandInServer.table("scores").add(exam);
        try { // a score push to the open screen reloads it
            // PushTest.push delivers the broadcast that the push library would send. The test
            // asserts only the screen's reaction to it, a reload.
            PushTest.push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE,
                    "{\"totype\":3,\"msgtype\":8,\"toid\":\"101\",\"title\":\"期中考试成绩\",\"msgid\":310}");
            // The count rises from 2 to 3, and the new exam must be listed first, ahead of the two
            // seeded exams.
            Wait.until("pushed exam", () -> list.getAdapter().getCount() == 3 && Ui.shows(list.getChildAt(0), "期中考试"));
            // Even if the first row view is reused, it must not carry subjects from the exam it
            // showed before, since this exam's result list is empty.
            assertFalse(Ui.shows(list.getChildAt(0), "语文")); // its row keeps no other exam's scores
        } finally {
            StandInServer.table("scores").remove(exam);
        }
    }

    @Test
    public void timetableShowsEachSectionsCourses() throws Exception {
        Activity table = Ui.start(WActCurriculum.class, Ui.entry(Session.PARENT, "课程表"));
        ListView list = (ListView) table.findViewById(R.id.gmsg_listview);
        // Four rows are expected, one for each section in the seeded timetable.
        Wait.until("sections", () -> list.getAdapter().getCount() == 4);
        // Position 2 is the third section: kch_item_num holds its label, and each weekday column
        // holds that day's course.
        View third = list.getAdapter().getView(2, null, list);
        assertEquals("第三节", ((TextView) third.findViewById(R.id.kch_item_num)).getText().toString());
        assertEquals("英语", ((TextView) third.findViewById(R.id.kch_item_monday)).getText().toString());
        assertEquals("美术", ((TextView) third.findViewById(R.id.kch_item_Thursday)).getText().toString());
    }
}
