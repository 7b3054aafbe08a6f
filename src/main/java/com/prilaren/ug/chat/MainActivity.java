/*
 * Lists every stored conversation that has a last message, as "name\nlast message digest". A
 * message listener, registered in onCreate and removed in onDestroy, rebuilds the list on any
 * incoming message, and onResume rebuilds it too. Three parallel lists hold, per row, the
 * conversation id, chat type code and text; a tap opens ChatActivity with the first two. The
 * screen is registered with DbHelper between resume and stop, as ChatActivity is.
 */
package com.prilaren.ug.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.prilaren.ug.R;
import com.prilaren.ug.activity.BaseActivity;
import com.prilaren.ug.db.DbHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The chat service's conversations (title from the "title" extra): each row shows the user or
 * group and its last message, and opens ChatActivity.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * ids, chatTypes and rows are filled together in refresh, so a row position indexes all three
	 * alike.
	 */
	private List<String> ids = new ArrayList<String>();
	private List<Integer> chatTypes = new ArrayList<Integer>();
	private List<String> rows = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	private EMMessageListener messageListener = new EMMessageListener() {
		@Override
		public void onMessageReceived(List<EMMessage> messages) {
			// Any received message rebuilds the whole list, whichever conversation it joins; the
			// rebuild runs on the UI thread.
			runOnUiThread(new Runnable() {
				public void run() {
					refresh();
				}
			});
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
		setContentView(R.layout.chat_main);
		TextView titleText = (TextView) findViewById(R.id.title_tv_text);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(getIntent().getStringExtra("title"));
		Button backButton = (Button) findViewById(R.id.title_btn_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.chat_conversation_list);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		EMClient.getInstance().chatManager().addMessageListener(messageListener);
	}

	private void refresh() {
		ids.clear();
		chatTypes.clear();
		rows.clear();
		// Rows follow the map's iteration order; nothing here sorts them.
		for (Map.Entry<String, EMConversation> entry : EMClient.getInstance().chatManager().getAllConversations().entrySet()) {
			EMMessage last = entry.getValue().getLastMessage();
			// Skipped before anything is added, so the three lists stay the same length.
			if (last == null) {
				continue;
			}
			// The chat type comes from the last message: Chat gives 1, GroupChat gives 2 and
			// anything else 3, the codes ChatActivity expects.
			int chatType = last.getChatType() == EMMessage.ChatType.Chat ? 1
					: last.getChatType() == EMMessage.ChatType.GroupChat ? 2 : 3;
			ids.add(entry.getKey());
			chatTypes.add(chatType);
			rows.add(ChatActivity.displayName(entry.getKey(), chatType) + "\n"
					+ EaseCommonUtils.getMessageDigest(last, this));
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ChatActivity.class);
		// No titleName is passed, so ChatActivity names the peer through displayName.
		intent.putExtra("chatType", chatTypes.get(position));
		intent.putExtra("userId", ids.get(position));
		startActivityWithAnim(intent);
	}

	@Override
	public void onClick(View v) {
		// Only the back button has this listener, so every click closes the screen.
		finishWithAnim();
	}

	@Override
	protected void onResume() {
		super.onResume();
		DbHelper.getInstanceNoContext().addActivity(this);
		// Refreshing here shows the new last messages after returning from a chat.
		refresh();
	}

	@Override
	protected void onStop() {
		DbHelper.getInstanceNoContext().removeActivity(this);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		EMClient.getInstance().chatManager().removeMessageListener(messageListener);
		super.onDestroy();
	}
}
