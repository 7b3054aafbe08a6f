/*
 * Opens the teacher's chat by a real path. It sets a teacher session on the school tab, pushes a
 * chat message, waits for the new-message count, and then follows the chat records row and the
 * conversation list into WActChat. Each test then sends through the screen and checks the rows
 * that StandInServer's chats table gained. It waits on the table because a send finishes after the
 * click. The second test counts from the table size before its first send, so each kind of message
 * lands at a known index.
 */
package com.prilaren.ug.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.prilaren.ug.AppTestRunner;
import com.prilaren.ug.R;
import com.prilaren.ug.Session;
import com.prilaren.ug.Ui;
import com.prilaren.ug.Wait;
import com.prilaren.ug.activity.WActChat;
import com.prilaren.ug.activity.WActChatMsgList;
import com.prilaren.ug.db.WillingOXApp;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;

import cn.jpush.android.api.JPushInterface;
import server.StandInServer;

/** D9: a parent's chat message arrives by push, shows as a conversation, and the teacher answers in
 *  text, a face, a photo and a voice clip. */
@RunWith(AppTestRunner.class)
public class ChatTest {

    @Test
    public void pushedMessageOpensConversationAndTeacherReplies() throws Exception {
        Activity chat = parentsChat();
        ListView messages = (ListView) chat.findViewById(R.id.msg_listView);
        // History loads after the screen starts, so the wait makes sure the pushed message is
        // listed before the reply is typed.
        Wait.until("history", () -> Ui.rows(messages).contains("小明今天有点咳嗽"));
        ((EditText) chat.findViewById(R.id.edt_msgsend_text)).setText("收到,谢谢提醒。");
        chat.findViewById(R.id.btn_msgsend_send).performClick();
        // The same list is read again on each poll below, so the test relies on the table gaining
        // rows in place.
        List<Map<String, Object>> chats = StandInServer.table("chats");
        Wait.until("sent", () -> "收到,谢谢提醒。".equals(chats.get(chats.size() - 1).get("content")));
        // toid is compared through String.valueOf, so a number or a string in the row both match.
        assertEquals("2001", String.valueOf(chats.get(chats.size() - 1).get("toid")));
        assertTrue(Ui.rows(messages).contains("收到,谢谢提醒。"));
    }

    @Test
    public void faceCameraPhotoAndHeldVoiceGoAsTheirTypes() throws Exception {
        Activity chat = parentsChat();
        List<Map<String, Object>> chats = StandInServer.table("chats");
        // before fixes the base index: the face, photo and voice rows are expected at before,
        // before + 1 and before + 2.
        int before = chats.size();

        // A face from the second page goes into the text as its name.
        chat.findViewById(R.id.btn_tool_expression).performClick();
        ViewPager faces = (ViewPager) chat.findViewById(R.id.face_pager);
        faces.setCurrentItem(1);
        Wait.until("face pages", () -> faces.getChildCount() > 0);
        ((GridView) faces.getChildAt(0)).performItemClick(null, 0, 0); // the first face of the page shown
        // The first face of page 1 is key maxEmojiCount in emojiMap's key order. For example, with
        // 20 faces a page it is the 21st key, at index 20. This relies on the map keeping its keys
        // in page order.
        String face = (String) WillingOXApp.emojiMap.keySet().toArray()[WillingOXApp.maxEmojiCount];
        assertEquals(face, ((EditText) chat.findViewById(R.id.edt_msgsend_text)).getText().toString());
        chat.findViewById(R.id.btn_msgsend_send).performClick();
        Wait.until("face sent", () -> chats.size() == before + 1);
        assertEquals(face, chats.get(before).get("content"));

        // The delete key takes one character off a text that ends in "]" but holds no face.
        EditText text = (EditText) chat.findViewById(R.id.edt_msgsend_text);
        text.setText("好的:]");
        // The cursor sits after the fourth character, the end of the text, so the delete key acts
        // on the last character.
        text.setSelection(4);
        ((GridView) faces.getChildAt(0)).performItemClick(null, WillingOXApp.maxEmojiCount, 0);
        // Only the final "]" is removed, because no face name ends at the cursor.
        assertEquals("好的:", text.getText().toString());
        text.setText("");

        // The camera writes its picture where the screen asked; the photo is uploaded with the message.
        chat.findViewById(R.id.btn_tool_camera).performClick();
        Intent camera = Ui.next(chat);
        // The screen names the output file in EXTRA_OUTPUT; copying a picture there does the
        // camera's part before the result is delivered.
        File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.copy(Ui.picture().toPath(), shot.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // receiveResult delivers RESULT_OK to the chat screen, which sends the photo as a new
        // chats row.
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);
        Wait.until("photo sent", () -> chats.size() == before + 2);
        assertEquals(2, chats.get(before + 1).get("messagetype"));

        // Held for over a second, the voice button records and sends.
        chat.findViewById(R.id.btn_msgsend_govoice).performClick();
        Ui.record(chat.findViewById(R.id.btn_msgsend_voice));
        Wait.until("voice sent", () -> chats.size() == before + 3);
        assertEquals(3, chats.get(before + 2).get("messagetype"));
        // The voice row's content is the name of the uploaded clip, which ends in .mp3.
        assertTrue(String.valueOf(chats.get(before + 2).get("content")).endsWith(".mp3"));
    }

    /** The teacher's chat with a parent, opened from the conversation a pushed message started. */
    private static Activity parentsChat() throws Exception {
        Activity home = Ui.home(Session.TEACHER, R.id.school_rb);
        // The payload's totype, msgtype, toid and title fields are what the school tab counts as
        // one new chat message.
        PushTest.push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE,
                "{\"totype\":1,\"msgtype\":14,\"toid\":\"1001\",\"title\":\"601\"}");
        TextView unread = (TextView) home.findViewById(R.id.findex_textview_newmsg);
        // Waiting for exactly one message makes a push that was counted twice fail.
        Wait.until("counted once", () -> "1条新消息".equals(unread.getText().toString()));
        Intent open = Ui.tap(home, (ListView) home.findViewById(R.id.findex_listview), "聊天记录");
        Activity conversations = Ui.start(WActChatMsgList.class, open);
        ListView list = (ListView) conversations.findViewById(R.id.gmsg_listview);
        // Ui.tap returns the intent that a row's click starts, and Ui.start builds the next screen
        // from it.
        return Ui.start(WActChat.class, Ui.tap(conversations, list, "李建国"));
    }
}
