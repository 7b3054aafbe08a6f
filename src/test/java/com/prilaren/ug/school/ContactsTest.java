/*
 * Adds a second family row for student 502 to StandInServer's users table, then opens the
 * teacher's contacts. It expands the class group and opens a student's detail, then checks the
 * family list and the intents that its call, SMS and chat buttons start. The added row is removed
 * in finally, so the users table is put back even when an assertion fails.
 */
package com.prilaren.ug.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.prilaren.ug.AppTestRunner;
import com.prilaren.ug.R;
import com.prilaren.ug.Session;
import com.prilaren.ug.Ui;
import com.prilaren.ug.Wait;
import com.prilaren.ug.activity.WActContacts;
import com.prilaren.ug.activity.WActContactsDetail;
import com.prilaren.ug.chat.ChatActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;

import server.StandInServer;

/** D5: the teacher's contacts (colleagues, then each class's students), a student's detail with
 *  every family row, and its dial, SMS and chat buttons. */
@RunWith(AppTestRunner.class)
public class ContactsTest {

    @Test
    public void studentDetailListsEveryParentAndDialsTextsChats() throws Exception {
        // The row ties mobile 13800000009 to classid 101 and studentid 502, so it should appear as
        // the second family row of that student.
        Map<String, Object> father = new HashMap<>(Map.of("userid", 2009, "mobile", "13800000009", "usertype", 0,
                "classid", 101, "studentid", 502, "relation", "父亲", "realname", "张伟"));
        StandInServer.table("users").add(father);
        try {
            Activity contacts = Ui.start(WActContacts.class, Ui.entry(Session.TEACHER, "通讯录"));
            ExpandableListView tree = (ExpandableListView) contacts.findViewById(R.id.contact_listview);
            ExpandableListAdapter a = tree.getExpandableListAdapter();
            // Three groups are expected: one colleague group followed by two class groups, filled
            // in after loading.
            Wait.until("colleagues and classes", () -> a.getGroupCount() == 3);
            // Each group title is followed by its member count, for example one colleague in group
            // 0 and three students in group 1.
            assertTrue(Ui.texts(a.getGroupView(0, false, null, tree)).startsWith("[任课老师][1]"));
            assertTrue(Ui.texts(a.getGroupView(1, false, null, tree)).startsWith("[三年级(2)班][3]"));
            tree.expandGroup(1);
            // The click needs a flat list position, so child 1 of group 1, the second student, is
            // converted from its packed position once the group is expanded.
            tree.performItemClick(null, tree.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 1)), 0);
            Activity detail = Ui.start(WActContactsDetail.class, Ui.next(contacts));

            ListView family = (ListView) detail.findViewById(R.id.relation_listview);
            String rows = Ui.rows(family);
            // (?s) lets .* cross line ends; the mother's row must come first and the added
            // father's row second, each ending its own line.
            assertTrue(rows, rows.matches("(?s)\\[母亲\\]\\[13800000003\\].*\n\\[父亲\\]\\[13800000009\\].*\n"));
            // getChildAt(1) is the second laid-out row, the father's, and its own call button
            // dials his number. The detail's buttons below use the first family number.
            family.getChildAt(1).findViewById(R.id.contact_relation_item_call).performClick();
            assertEquals("tel:13800000009", Ui.next(detail).getData().toString());
            detail.findViewById(R.id.contacts_call).performClick();
            assertEquals("tel:13800000003", Ui.next(detail).getData().toString());
            detail.findViewById(R.id.contacts_sendmsg).performClick();
            assertEquals("smsto:13800000003", Ui.next(detail).getData().toString());
            detail.findViewById(R.id.contacts_msg).performClick();
            Intent chat = Ui.next(detail);
            assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
            // The chat id joins the first family member's mobile number and the student id with an
            // underscore.
            assertEquals("13800000003_502", chat.getStringExtra("userId"));
        } finally {
            StandInServer.table("users").remove(father);
        }
    }
}
