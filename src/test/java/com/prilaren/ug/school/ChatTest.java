package com.prilaren.ug.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.prilaren.ug.AppTestRunner;
import com.prilaren.ug.R;
import com.prilaren.ug.Session;
import com.prilaren.ug.Ui;
import com.prilaren.ug.Wait;
import com.prilaren.ug.activity.WActChat;
import com.prilaren.ug.activity.WActChatMsgList;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;

import cn.jpush.android.api.JPushInterface;
import server.StandInServer;

/** D9: a parent's chat message arrives by push, shows as a conversation, and the teacher answers. */
@RunWith(AppTestRunner.class)
public class ChatTest {

    @Test
    public void pushedMessageOpensConversationAndTeacherReplies() throws Exception {
        Activity home = Ui.home(Session.TEACHER, R.id.school_rb);
        PushTest.push(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE,
                "{\"totype\":1,\"msgtype\":14,\"toid\":\"1001\",\"title\":\"601\"}");
        Intent open = Ui.tap(home, (ListView) home.findViewById(R.id.findex_listview), "聊天记录");
        Activity conversations = Ui.start(WActChatMsgList.class, open);
        ListView list = (ListView) conversations.findViewById(R.id.gmsg_listview);
        Activity chat = Ui.start(WActChat.class, Ui.tap(conversations, list, "李建国"));

        ListView messages = (ListView) chat.findViewById(R.id.msg_listView);
        Wait.until("history", () -> Ui.rows(messages).contains("小明今天有点咳嗽"));
        ((EditText) chat.findViewById(R.id.edt_msgsend_text)).setText("收到,谢谢提醒。");
        chat.findViewById(R.id.btn_msgsend_send).performClick();
        List<Map<String, Object>> chats = StandInServer.table("chats");
        Wait.until("sent", () -> "收到,谢谢提醒。".equals(chats.get(chats.size() - 1).get("content")));
        assertEquals("2001", String.valueOf(chats.get(chats.size() - 1).get("toid")));
        assertTrue(Ui.rows(messages).contains("收到,谢谢提醒。"));
    }
}
