/*
 * Shows the current user's conversation list. Each time the screen resumes, loadChatContacts shows
 * a wait dialog and fetches the list inside a MessageThread listener. The result comes back as a
 * Message with what 1, and onMessage puts it into msgList and refreshes ChatAdapter. ChatAdapter
 * reads the msgList field directly, so that field is the state the two share. Tapping a row marks
 * it read, both in memory and through httpManager, then opens WActChat addressed to the other
 * party of that conversation.
 */
package com.prilaren.ug.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.prilaren.ug.R;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.ChatMsgData;
import com.prilaren.ug.utils.MessageThread;
import com.prilaren.ug.views.PullToRefreshView;
import com.prilaren.ug.views.RoundImageView;

import java.util.ArrayList;

public class WActChatMsgList extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private String logTag = "WActChatMsgList";
	private Button backButton;
	private TextView titleView;
	private PullToRefreshView refreshView;
	private ListView listView;
	private ChatAdapter adapter;
	private ArrayList<ChatMsgData> msgList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_gmsg_list);
		initViews();
	}

	@Override
	protected void onResume() {
		// The list is reloaded on every resume, not just on creation, so returning from a chat
		// shows fresh unread counts, and the wait dialog appears each time.
		loadChatContacts();
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// isLook changes only the in-memory item; the next loadChatContacts replaces the whole
			// list with what the server returns.
			msgList.get(position).isLook=true;
			
			WillingOXApp.httpManager.markChatMsgsRead(msgList.get(position).sendUserid, msgList.get(position).receiveId);
					
			
			Intent intent = new Intent(WActChatMsgList.this, WActChat.class);
			intent.putExtra("title", msgList.get(position).sendName);
			intent.putExtra("toClientID", msgList.get(position).clientID);
			Log.e(logTag, "userid == " + WillingOXApp.currentUser.userid);
			Log.e(logTag, "msgList.get(position).sendUserid == " + msgList.get(position).sendUserid);
			// Picks the other party of the conversation: if the current user sent the last
			// message, the peer is receiveId, otherwise sendUserid. For example, with userid "5",
			// sendUserid "5" and receiveId "9", toUserID is "9". currentUser.userid must be
			// non-null here.
			if(WillingOXApp.currentUser.userid.equals(msgList.get(position).sendUserid)){
				intent.putExtra("toUserID", msgList.get(position).receiveId);
			}else{
				intent.putExtra("toUserID", msgList.get(position).sendUserid);
			}
			intent.putExtra("photo", msgList.get(position).photo);
			
			
			Log.e(logTag, "msgList.get(position).clientID =="+msgList.get(position).clientID + 
					",msgList.get(position).sendUserid=="+msgList.get(position).sendUserid+
					", msgList.get(position).photo=="+msgList.get(position).photo);
			startActivityWithAnim(intent);
		}
	};
	
	private void initViews() {
		backButton = (Button) findViewById(R.id.title_btn_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(clickListener);
		titleView = (TextView) findViewById(R.id.title_tv_text);
		titleView.setVisibility(View.VISIBLE);
		String title = getIntent().getStringExtra("title");
		titleView.setText(title);
		listView = (ListView) findViewById(R.id.gmsg_listview);

		refreshView = (PullToRefreshView) findViewById(R.id.msg_pull_refresh_view);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		// Both pull gestures are switched off, so this list is refreshed through onResume rather
		// than by pulling.
		refreshView.setEnablePullLoadMoreDataStatus(false);
		refreshView.setEnablePullTorefresh(false);

		// msgList starts empty, so getCount returns 0 until the first load finishes; onMessage
		// later swaps in a new list object rather than filling this one.
		msgList = new ArrayList<ChatMsgData>();
		adapter = new ChatAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_btn_left:
				finishWithAnim();
				break;
			}
		}
	};
	
	class ChatViewHolder {
		RoundImageView headImage;
		TextView titleView;
		TextView contentView;
		TextView countView;
		TextView dateView;
	}

	private class ChatAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public ChatAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Reads the activity's msgList field at call time, so the list assigned in onMessage
			// is picked up once notifyDataSetChanged runs.
			return msgList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row view is inflated only when none is offered for reuse; its child views are
			// cached in a ChatViewHolder kept as the view's tag.
			if (convertView == null) {
				ChatViewHolder holder = new ChatViewHolder();
				convertView = inflater.inflate(R.layout.gmsg_list_chatitem,
						null);
				
				holder.headImage = (RoundImageView) convertView
						.findViewById(R.id.gmsg_item_headimg);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.gmsg_item_title);
				holder.contentView = (TextView) convertView
						.findViewById(R.id.gmsg_item_content);
				holder.countView = (TextView) convertView
						.findViewById(R.id.gmsg_item_num);
				holder.dateView = (TextView) convertView
						.findViewById(R.id.gmsg_item_date);

				convertView.setTag(holder);
			}

			ChatViewHolder holder = (ChatViewHolder) convertView.getTag();
			holder.headImage.shapeType = 2;
			Log.e(logTag,logTag+",lll = msgList.get(position).photo=="+msgList.get(position).photo);
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(msgList.get(position).photo,
					holder.headImage, WillingOXApp.avatarOptions);
			holder.titleView.setText(msgList.get(position).sendName);
			// msgtype 1 shows the message text and 2 and 3 show fixed labels; any other value sets
			// no text, so a reused row keeps the content it showed before.
			if(msgList.get(position).msgtype ==  1){
				holder.contentView.setText(msgList.get(position).newmsg);
			}else if (msgList.get(position).msgtype ==  2){
				holder.contentView.setText("图片消息");
			}else if (msgList.get(position).msgtype ==  3){
				holder.contentView.setText("语音消息");
			}
			
			// The unread badge shows only when count is nonzero and the last message came from
			// someone else. For example, count 3 from another sender shows "3", while a nonzero
			// count on the user's own message stays hidden.
			long count = msgList.get(position).count;
			if(count != 0){
				if(WillingOXApp.currentUser.userid.equals(msgList.get(position).sendUserid)){
					holder.countView.setVisibility(View.INVISIBLE);
				}else{
					holder.countView.setVisibility(View.VISIBLE);
					holder.countView.setText(count + "");
				}
			}else{
				holder.countView.setVisibility(View.INVISIBLE);
			}
			holder.dateView.setText(msgList.get(position).sendTime);

			return convertView;
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Loads nothing: it only posts a callback that ends a refresh animation after 1000 ms.
		refreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				refreshView.onFooterRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		refreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				
				refreshView.setLastUpdated("最近更新:01-23 12:01");
				
				refreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}
	
	public void loadChatContacts() {
		Log.e("WActChatMsgList", "getChatContactsList is called");
		// The dialog is dismissed in onMessage whatever the message's what value is.
		showWaitDialog(this, "正在加载新消息联系人列表...");
		new MessageThread(new MessageThread.MessageListener() {

			@Override
			public void onMessage(Message msg) {
				waitDialog.dismiss();
				if (msg.what == 1) {
						// Replaces the field with the fetched list instead of copying into it; the
						// cast relies on onHandlerReady putting an ArrayList of ChatMsgData into
						// obj.
						msgList=(ArrayList<ChatMsgData>) msg.obj;
						Log.e(logTag, logTag+",msgList.tostring  ==="+JSON.toJSONString(msgList));
						for(int i=0;i<msgList.size();i++){
							Log.e(logTag, "遍历 msgList.get(i).toClientID"+msgList.get(i).clientID+"--------- msgList.get(i).sendUserid"+msgList.get(i).sendUserid);
						}
						adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onHandlerReady(MessageThread.MessageHandler handler) {
					Log.e(logTag,logTag+",lll = WillingOXApp.userData.userid=="+WillingOXApp.currentUser.userid);
					
						// This local msgList hides the field of the same name, so the fetched list
						// reaches the field only through the Message handled in onMessage.
						ArrayList<ChatMsgData> msgList=WillingOXApp.httpManager.getConversationList(WillingOXApp.currentUser.userid);
						Log.e(logTag, logTag+",JSON.toJSONString(msgList)=="+JSON.toJSONString(msgList));
						
					
					Message msg = handler.obtainMessage();
					msg.obj =msgList;
					msg.what = 1;
					handler.sendMessage(msg);
				
			}
		});
	}
}
