/*
 * Shows one notice passed from the notice list: its sender, avatar, date, title, content, an
 * optional voice clip and an image strip. On open, markAsRead posts userid, msgid and type to the
 * readOrFinishNetMessage endpoint. The reply's "list" of per-user read states is turned into
 * UserData entries, which ReadStatusAdapter draws in the receiver grid; that grid is visible only
 * for usertype 1. After the grid is filled, an EventCase with the list position is posted on
 * EventBus, so the list screen can mark that row read.
 */
package com.prilaren.ug.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prilaren.ug.R;
import com.prilaren.ug.adapters.ImageListAdapter;
import com.prilaren.ug.api.ApiUrls;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.EventCase;
import com.prilaren.ug.models.ImageData;
import com.prilaren.ug.models.NoticeBean;
import com.prilaren.ug.models.UserData;
import com.prilaren.ug.net.HttpTask;
import com.prilaren.ug.net.ResponseParser3;
import com.prilaren.ug.utils.AudioPlayer;
import com.prilaren.ug.views.HorizontalListView;
import com.prilaren.ug.views.MyGridView;
import com.prilaren.ug.views.PlayVoiceView;
import com.prilaren.ug.views.RoundImageView;

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeDetailActivity extends BaseActivity implements
View.OnClickListener {

	private Button leftButton;
	private TextView titleText, contentText, nameText, dateText, titleMsgText;
	private PlayVoiceView voiceView;
	private RoundImageView avatarView;
	private HorizontalListView imageList;
	private String voicePath;
	/**
	 * The notice taken from the "noticeBean" extra; every view in this screen is filled from it.
	 */
	NoticeBean notice;
	private LinearLayout receiverLayout;
	private MyGridView gridView;
	ReadStatusAdapter userAdapter;
	private ArrayList<UserData> users;
	/**
	 * Raw "list" array from the read-status reply; showReadUsers turns it into users.
	 */
	private JSONArray readList;
	/**
	 * The tab value passed by the list screen; it is only stored.
	 */
	private int flag = 0;
	private AudioPlayer voicePlayer;
	private ImageListAdapter imageAdapter;
	/**
	 * The row index in the notice list, or -1 if the extra is missing; it is sent back unchanged
	 * in the EventCase.
	 */
	private int position = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_detail);
		initData();
		onInitData();
		initListeners();
	}

	@Override
	public void initData() {
		leftButton = (Button) findViewById(R.id.title_btn_left);
		titleText = (TextView) findViewById(R.id.title_tv_text);
		contentText = (TextView) findViewById(R.id.tv_content);
		nameText = (TextView) findViewById(R.id.tv_name);
		dateText = (TextView) findViewById(R.id.tv_date);
		titleMsgText = (TextView) findViewById(R.id.tv_msgtitle);
		voiceView = (PlayVoiceView) findViewById(R.id.voice);
		avatarView = (RoundImageView) findViewById(R.id.iv_img);
		imageList = (HorizontalListView) findViewById(R.id.work_hv_imglist);
		receiverLayout = (LinearLayout) findViewById(R.id.layout_receivepepeo);
		gridView = (MyGridView) findViewById(R.id.work_hv_receivelist);
	}

	@Override
	public void onInitData() {
		notice = (NoticeBean) getIntent().getExtras().getSerializable("noticeBean");
		position = getIntent().getIntExtra("position", -1);
		flag = getIntent().getExtras().getInt("flag");
		leftButton.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("通知详情");
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(notice.getPhoto(), avatarView, WillingOXApp.displayOptions);
		nameText.setText(notice.getSendname());
		dateText.setText(notice.getStime());
		titleMsgText.setText(notice.getTitle());
		contentText.setText(notice.getContent());

		// The read-status request below still runs for every user; only the grid showing its
		// result is hidden.
		if(WillingOXApp.currentUser.usertype == 1){
			receiverLayout.setVisibility(View.VISIBLE);
		} else {
			receiverLayout.setVisibility(View.GONE);
		}

		// File type 4 is treated as voice. Each matching file with a non-empty name replaces
		// voicePath and the player, so the last one wins, and the click listener reads voicePath
		// when it is clicked.
		for(int i=0; i<notice.getFilelist().size(); i++) {
			if(notice.getFilelist().get(i).getFileType() == 4 && !TextUtils.isEmpty(notice.getFilelist().get(i).getNewFileName())) {
				voiceView.setVisibility(View.VISIBLE);
				voicePath = notice.getFilelist().get(i).getNewFileName();
				voicePlayer = new AudioPlayer();
				voiceView.setOnPlayClike(new PlayVoiceView.OnPlayClickListener() {
					
					@Override
					public void onPlayClick(boolean isPlay) {
						voicePlayer.listener = voiceView;
						voicePlayer.play(voicePath);
					}
				});
			}
		}
		// Every file that is not type 4 becomes an image entry. The list is final so the click
		// listener can pass it to the image browser.
		final ArrayList<ImageData> images = new ArrayList<ImageData>();
		for(int i=0; i<notice.getFilelist().size(); i++) {
			if(notice.getFilelist().get(i).getFileType() != 4) {
				ImageData data = new ImageData();
				data.imgaddr = notice.getFilelist().get(i).getNewFileName();
				images.add(data);
			}
		}
		if(images.size() != 0) {
			imageList.setVisibility(View.VISIBLE);
			imageAdapter = new ImageListAdapter(this, images, 1);
			imageList.setAdapter(imageAdapter);
			imageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(NoticeDetailActivity.this, WActImageBrowse.class);
					// The clicked index within images, used as the browser's starting page.
					intent.putExtra("page", position);
					intent.putParcelableArrayListExtra("imglist", images);
					startActivityWithAnim(intent);
				}
			});
		} else {
			imageList.setVisibility(View.GONE);
		}
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		  users = new ArrayList<UserData>();
			 userAdapter = new ReadStatusAdapter(this);
			 gridView.setAdapter(userAdapter);
			 
		// finish is 0 here, so markAsRead sends no finish parameter and the request only records
		// the notice as read.
		markAsRead(notice.getMsgid()+"",0,notice.getType(),WillingOXApp.currentUser.userid);
	}

	@Override
	public void initListeners() {
		leftButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_left:
			finishWithAnim();
			break;

		default:
			break;
		}		
	}
	/**
	 * Does nothing beyond a toast when there is no network. Otherwise it shows a wait dialog and
	 * posts the parameters, adding finish only when it is 1. A resultcode of 0 is success; any
	 * other code is shown through HttpTask.getErrorMessage.
	 */
	private void markAsRead(String msgid, int finish,int type,String userid) {
		if(!ResponseParser3.isNetworkAvailable(this)){
			Toast.makeText(this, "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT).show();
			return;
		}else{
			ArrayList<NameValuePair> params=new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("userid", userid));
			params.add(new BasicNameValuePair("msgid",msgid));
			params.add(new BasicNameValuePair("type",type+""));
			if(finish==1){
			params.add(new BasicNameValuePair("finish",finish+""));
			}
			showWaitDialog(this, "正在请求...");
			// The logged URL leaves out the finish parameter even when it is sent.
			Log.e("url",ApiUrls.baseUrl+"mobileAp/readOrFinishNetMessage.shtml?userid="+userid+"&msgid="+msgid+"&type="+type+"");
			new HttpTask(ApiUrls.baseUrl+"mobileAp/readOrFinishNetMessage.shtml",
					params, new HttpTask.ResultListener() {
						
						@Override
						public void onSuccess(Header[] headers, String response) {
							waitDialog.dismiss();
							try{
								JSONObject json=new JSONObject(response);
								int code=json.getInt("resultcode");
								if(code!=0){
									Toast.makeText(NoticeDetailActivity.this, HttpTask.getErrorMessage(code), Toast.LENGTH_SHORT).show();
									return;
								}
								 // A reply without a "list" array throws into the catch below, so
								 // the grid stays empty and no EventCase is posted.
								 readList= json.getJSONArray("list");
								 showReadUsers();
							}catch(JSONException e){
								e.printStackTrace();
							}
						}
						
						@Override
						public void onFailure(String errorMsg) {
							waitDialog.dismiss();
							Toast.makeText(NoticeDetailActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
						}
					});
		}
		
		
	}
	private void showReadUsers() {
		// Rebuilds users from readList. Each entry must have isread, user_id, realname and photo;
		// a missing key throws, leaving users only partly filled and posting no EventCase.
		users.clear();
		try {
			if (readList != null) {
				for (int i = 0; i < readList.length(); i++) {
					JSONObject jb = readList.getJSONObject(i);
					
					int isread = jb.getInt("isread");
					UserData userData = new UserData();
					userData.userid = jb.getString("user_id");
					userData.realname = jb.getString("realname");
					userData.photo = jb.getString("photo");
					userData.isread = isread;
					users.add(userData); 
				}
				userAdapter.notifyDataSetChanged();
				 // Lets the notice list mark this notice as read.
				 EventBus.getDefault().post(new EventCase(position));
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Draws users as name chips; getItem returns null and getItemId returns 0, so clicks on the
	 * grid cannot identify a user through them.
	 */
	class ReadStatusAdapter extends BaseAdapter {
		
	    private LayoutInflater inflater;
	    WActSafetyDetail.DayViewHolder safetyDetailRef;
		public ReadStatusAdapter(Context context) {
			inflater =LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return  users.size();
		}

		@Override
		public Object getItem(int index) {
			return null;
		}

		@Override
		public long getItemId(int index) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The row layout is inflated once per recycled view, and its child views are cached in
			// the tag to be reused.
			if (convertView==null){
				 ViewHolder holder=new ViewHolder();
	             convertView = inflater.inflate(R.layout.nslist_item,null);
	             holder.nameView=(TextView) convertView.findViewById(R.id.contact_list_item_name);
	             holder.readIcon=(ImageView) convertView.findViewById(R.id.imageView_hasread);
	             convertView.setTag(holder);
			}
			ViewHolder holder=(ViewHolder) convertView.getTag();
			 // isread 0 gives a gray chip with the read icon hidden; any other value gives a green
			 // chip with the icon shown.
			 if (users.get(position).isread==0) {
				 holder.nameView.setBackgroundResource(R.drawable.btn_gray_selector);
				 holder.readIcon.setVisibility(View.GONE);
			 }else{
				 holder.nameView.setBackgroundResource(R.drawable.btn_green_selector2);
				 holder.readIcon.setVisibility(View.VISIBLE);
			 }
			 holder.nameView.setText(users.get(position).realname);
			return convertView;
		}
		
		class ViewHolder{
			TextView nameView;
			ImageView readIcon;
		}
	}
	 
}
