/*
 * Shows one conversation as plain text rows and sends text messages into it. onCreate fixes the
 * peer and chat type from the extras and registers a message listener that stays until onDestroy.
 * A matching incoming message, a send and each resume all rebuild the rows from the stored
 * conversation through refresh. Between resume and stop the screen is registered with DbHelper.
 * displayName is shared with MainActivity and VoiceCallActivity to label users and groups.
 */
package com.prilaren.ug.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.prilaren.ug.R;
import com.prilaren.ug.activity.BaseActivity;
import com.prilaren.ug.db.DbHelper;
import com.prilaren.ug.db.WillingOXApp;

import java.util.ArrayList;
import java.util.List;

/**
 * A conversation of the chat service with the user or group whose id is the "userId" extra;
 * "chatType" is 1 for a user (the default), 2 for a group and 3 for a chat room, and "titleName"
 * may give the title. Sent texts carry the sender's userName and userPic, which DbHelper keeps as
 * the sender's profile on the receiving side.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Holds 1, 2 or 3 from the extra. Only 2 and 3 change the chat type of sent messages, and
	 * displayName treats anything but 1 as a group lookup.
	 */
	private int chatType;
	private String toChatUsername;
	private ListView listView;
	private EditText inputText;
	/**
	 * Backing list of the adapter. refresh clears and refills it in place, so the adapter is
	 * notified after each rebuild.
	 */
	private List<String> rows = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	/**
	 * Kept in a field so the listener can post the same task to the UI thread each time.
	 */
	private Runnable refreshTask = new Runnable() {
		public void run() {
			refresh();
		}
	};

	private EMMessageListener messageListener = new EMMessageListener() {
		@Override
		public void onMessageReceived(List<EMMessage> messages) {
			for (EMMessage message : messages) {
				// For a one-to-one message the conversation id is the sender; for group and room
				// messages it is the target. Example: a group message from bob to group g1
				// refreshes only the screen whose toChatUsername is g1.
				String id = message.getChatType() == EMMessage.ChatType.Chat ? message.getFrom() : message.getTo();
				if (toChatUsername.equals(id)) {
					// One matching message is enough, since refresh reloads the whole
					// conversation; the view is touched only on the UI thread.
					runOnUiThread(refreshTask);
					return;
				}
			}
		}

		@Override
		public void onCmdMessageReceived(List<EMMessage> messages) {
		}

		@Override
		public void onMessageRead(List<EMMessage> messages) {
		}

		@Override
		public void onMessageDelivered(List<EMMessage> messages) {
		}

		@Override
		public void onMessageChanged(EMMessage message, Object change) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_activity);
		chatType = getIntent().getIntExtra("chatType", 1);
		toChatUsername = getIntent().getStringExtra("userId");
		String title = getIntent().getStringExtra("titleName");
		TextView titleText = (TextView) findViewById(R.id.title_tv_text);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(title != null ? title : displayName(toChatUsername, chatType));
		Button backButton = (Button) findViewById(R.id.title_btn_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		findViewById(R.id.chat_send).setOnClickListener(this);
		inputText = (EditText) findViewById(R.id.chat_input);
		listView = (ListView) findViewById(R.id.chat_list);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows);
		listView.setAdapter(adapter);
		// Removed again in onDestroy, so refreshes stop once the activity is gone.
		EMClient.getInstance().chatManager().addMessageListener(messageListener);
	}

	/**
	 * A group's or room's name, or a user's nick from the chat contacts; the id itself when none
	 * is known.
	 */
	static String displayName(String id, int chatType) {
		if (chatType == 1) {
			// The logged-in user is named from the app's own profile, not from the contact map.
			if (id.equals(EMClient.getInstance().getCurrentUser())) {
				return WillingOXApp.currentUser.realname;
			}
			// Read from DbHelper's contact map on every call; an empty nick falls back to the id
			// just as a missing entry does.
			EaseUser user = DbHelper.getInstanceNoContext().getContactMap().get(id);
			return user == null || TextUtils.isEmpty(user.getNick()) ? id : user.getNick();
		}
		// Chat types 2 and 3 both take this path, scanning every group the group manager returns
		// on each call.
		for (EMGroup group : EMClient.getInstance().groupManager().getAllGroups()) {
			if (group.getGroupId().equals(id)) {
				return group.getGroupName();
			}
		}
		return id;
	}

	private void refresh() {
		rows.clear();
		// A null conversation leaves the list empty.
		EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
		if (conversation != null) {
			for (EMMessage message : conversation.getAllMessages()) {
				// Every sender is named as a user (type 1), even in groups; each row reads "name:
				// digest".
				rows.add(displayName(message.getFrom(), 1) + ": " + EaseCommonUtils.getMessageDigest(message, this));
			}
		}
		adapter.notifyDataSetChanged();
		// Scrolls to the last row.
		listView.setSelection(rows.size() - 1);
	}

	private void send() {
		// Whitespace-only input is trimmed to nothing, so nothing is sent and the field keeps its
		// text.
		String content = inputText.getText().toString().trim();
		if (content.length() == 0) {
			return;
		}
		EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
		// Messages are created as one-to-one; any chatType other than 2 or 3 stays Chat.
		if (chatType == 2) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		} else if (chatType == 3) {
			message.setChatType(EMMessage.ChatType.ChatRoom);
		}
		// ContactSyncHelper.fetchContactInfos reads these same two attributes from a user's
		// messages to build that user's profile.
		message.setAttribute("userName", WillingOXApp.currentUser.realname);
		message.setAttribute("userPic", WillingOXApp.currentUser.photo);
		EMClient.getInstance().chatManager().sendMessage(message);
		inputText.setText("");
		// Refreshes at once, because the listener only reacts to received messages, not sent ones.
		refresh();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_left:
			finishWithAnim();
			break;
		case R.id.chat_send:
			send();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// No notification is raised for new messages while a chat screen is in front.
		DbHelper.getInstanceNoContext().addActivity(this);
		refresh();
	}

	@Override
	protected void onStop() {
		// Removed in onStop, so the screen counts as registered until it is no longer visible.
		DbHelper.getInstanceNoContext().removeActivity(this);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		EMClient.getInstance().chatManager().removeMessageListener(messageListener);
		super.onDestroy();
	}
}
