/*
 * A teacher opens the contacts from the school home, uses its group button to start a class group
 * chat, sends a line, and sees that line prefixed with the sender's name. The teacher then goes
 * through the dynamics list and its chat category to the conversation list, where the same
 * conversation must appear. Tapping it must open the same chat id with the same chat type.
 */
package com.prilaren.ug.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import com.prilaren.ug.activity.MyDynamic1;
import com.prilaren.ug.activity.WActContacts;
import com.prilaren.ug.chat.ChatActivity;
import com.prilaren.ug.chat.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

/** D10: the class group chat from the contacts, then found again in the conversation list. */
@RunWith(AppTestRunner.class)
public class GroupChatTest {

    @Test
    public void teacherWritesToClassGroupAndFindsTheConversation() throws Exception {
        Activity home = Ui.home(Session.TEACHER, R.id.school_rb);
        Activity contacts = Ui.start(WActContacts.class, Ui.tap(home, (ListView) home.findViewById(R.id.findex_listview), "通讯录"));
        View group = contacts.findViewById(R.id.title_btn_fenxiang);
        // Visibility is asserted separately because performClick fires the listener whether or not
        // the view is shown.
        assertEquals(View.VISIBLE, group.getVisibility());
        group.performClick();
        Intent open = Ui.next(contacts);
        // The button must produce chatType 2, and the same value is required again when the
        // conversation is reopened from the list.
        assertEquals(2, open.getIntExtra("chatType", 0));
        Activity chat = Ui.start(ChatActivity.class, open);
        ((EditText) chat.findViewById(R.id.chat_input)).setText("明天春游,请带好水杯。");
        chat.findViewById(R.id.chat_send).performClick();
        ListView sent = (ListView) chat.findViewById(R.id.chat_list);
        // The row text is the assertion message, so a failure shows what the list held; the
        // expected row is the sender's name, a colon and the text.
        assertTrue(Ui.rows(sent), Ui.rows(sent).contains("王丽: 明天春游,请带好水杯。"));

        Activity dyn = Ui.start(MyDynamic1.class, Ui.tap(home, (ListView) home.findViewById(R.id.findex_listview), "我的动态"));
        Activity list = Ui.start(MainActivity.class, Ui.tap(dyn, (ListView) dyn.findViewById(R.id.findex_listview), "聊天消息"));
        ListView conversations = (ListView) list.findViewById(R.id.chat_conversation_list);
        // The check polls because the conversation list may fill after the activity starts; a
        // fragment of the sent text identifies the group row.
        Wait.until("group conversation", () -> Ui.rows(conversations).contains("明天春游"));
        Intent again = Ui.tap(list, conversations, "明天春游");
        // The userId from the first opening must match, so the conversation reached from the list
        // is the same chat and not a new one.
        assertEquals(open.getStringExtra("userId"), again.getStringExtra("userId"));
        assertEquals(2, again.getIntExtra("chatType", 0));
    }
}
