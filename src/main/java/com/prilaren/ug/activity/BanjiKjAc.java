/*
 * Shows a paged feed of class-zone posts from the server in a pull-to-refresh list, and lets the
 * user like, comment on, delete and publish posts, browse images, open videos and play voice
 * clips. A header pull, the first load and a data-change broadcast all set page to 1, and
 * requestMsgList then replaces msgList; a footer pull raises page and appends to it. msgList is
 * state shared between the network callbacks, which change it and call notifyDataSetChanged, and
 * ZoneAdapter, which reads it by position. initData must run before the first request because it
 * creates refreshView and the adapter that the callbacks use.
 */
package com.prilaren.ug.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prilaren.ug.R;
import com.prilaren.ug.adapters.CommentListAdapter;
import com.prilaren.ug.adapters.ImageListAdapter;
import com.prilaren.ug.api.ApiUrls;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.ImageData;
import com.prilaren.ug.models.MsgData;
import com.prilaren.ug.models.ReplyData;
import com.prilaren.ug.net.HttpTask;
import com.prilaren.ug.net.ResponseParser3;
import com.prilaren.ug.utils.AudioPlayer;
import com.prilaren.ug.views.HorizontalListView;
import com.prilaren.ug.views.NoScrollListView;
import com.prilaren.ug.views.PlayVoiceView;
import com.prilaren.ug.views.PullToRefreshView;
import com.prilaren.ug.views.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing both refresh listeners lets refreshView call onHeaderRefresh and onFooterRefresh on
 * this activity, which initData wires up.
 */
public class BanjiKjAc extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	// 班级空间 ， 显示了详细的msg 列表。
	private static String TAG="BanjiKjAc";
	/**
	 * Set to the activity in onCreate before initData; toasts, dialogs and intents in the async
	 * callbacks use it.
	 */
	private Context context = null;
	/**
	 * Non-null only while a dialog built by confirmDelete is alive; the confirm, cancel and
	 * negative paths all reset it to null, so the next delete builds a fresh dialog.
	 */
	private AlertDialog deleteDialog = null;
	/**
	 * Backing list for ZoneAdapter. It is cleared only when a page-1 response actually has items,
	 * so a failed or empty refresh leaves the old posts on screen.
	 */
	private List<MsgData> msgList = new ArrayList<MsgData>();
	private ZoneAdapter adapter = null;
	/**
	 * Page number sent as sPage. It is set to 1 by onHeaderRefresh and incremented by
	 * onFooterRefresh.
	 */
	private int page = 1;

	/**
	 * Kept as a field only so registerDataReceiver can build it; it matches the single data-change
	 * action.
	 */
	private IntentFilter filter = null;

	private Button leftButton, rightButton;
	private TextView titleText;
	private ListView listView;
	private PullToRefreshView refreshView;

	/**
	 * One player is shared by every row, and onDestroy stops and releases it.
	 */
	private AudioPlayer voicePlayer;

	/**
	 * Read from the launching intent and defaulting to 1; the value 22 hides the publish button in
	 * initData.
	 */
	private int jumpCode;

	/**
	 * Request code passed to startActivityForResult when the publish screen is opened.
	 */
	public static final int REQUEST_CODE = 10;

	/**
	 * Any broadcast with the data-change action reloads the first page, through the same path as a
	 * header pull.
	 */
	private BroadcastReceiver dataChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (null != intent) {
				if (intent.getAction().equals("com.wox.datachange")) {
					onHeaderRefresh(refreshView);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.act_banjikjac);
		// initData must come first, since loadFirstPage reaches requestMsgList, which uses
		// refreshView, and the callbacks use adapter.
		initData();
		loadFirstPage();
	}

	/**
	 * The first load goes through onHeaderRefresh, because that is the path that resets page to 1.
	 */
	private void loadFirstPage() {
		this.onHeaderRefresh(this.refreshView);
	}

	/**
	 * Shows a toast and closes the refresh indicator when offline. Otherwise it posts userid and
	 * the current page to the zone log list endpoint.
	 */
	public void requestMsgList() {
		// By this point the caller has already set page. When offline after a footer pull, the
		// decrement undoes onFooterRefresh's increment so the next pull asks for the same page:
		// for example page 2 becomes 3 on the pull and goes back to 2 here.
		if (!ResponseParser3.isNetworkAvailable(context)) {
			if (page == 1) {
				refreshView.onHeaderRefreshComplete();
			} else {
				refreshView.onFooterRefreshComplete();
				page--;
			}
			Toast.makeText(context, "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT).show();
		} else {
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("userid", WillingOXApp.currentUser.userid));
			// The page number is sent as a decimal string.
			list.add(new BasicNameValuePair("sPage", "" + page));
			new HttpTask(ApiUrls.baseUrl + "mobileAp/getZoneLogList.shtml", list, new HttpTask.ResultListener() {
				@Override
				public void onSuccess(Header[] headers, String result) {
					// Page 1 came from onHeaderRefresh and later pages from onFooterRefresh, so
					// page decides which refresh indicator to close.
					if (page == 1) {
						refreshView.onHeaderRefreshComplete();
					} else {
						refreshView.onFooterRefreshComplete();
					}

					try {
						JSONObject jo = new JSONObject(result);
						int res = jo.getInt("resultcode");
						// A non-zero resultcode is a server-side error; the page is rolled back
						// (never below 1) so a later footer pull retries it.
						if (res != 0) {
							Toast.makeText(context, HttpTask.getErrorMessage(res), Toast.LENGTH_SHORT).show();
							if (page > 1) {
								page--;
							}
						} else {
							JSONArray ja = jo.getJSONArray("list");
							// An empty list means there are no more posts. The rollback keeps the
							// counter on the last page that had data: if page 4 comes back empty,
							// page returns to 3 and the next footer pull asks for 4 again.
							if (ja.length() == 0) {
								Toast.makeText(context, "没有数据了~!", Toast.LENGTH_SHORT).show();
								if (page > 1) {
									page--;
								}
							} else {
								// Clearing here, just before appending, means the list is never
								// shown empty while a page-1 request is still in flight.
								if (page == 1) {
									msgList.clear();
								}
								Log.e(TAG, "ja.length() == "+ja.length());
								ResponseParser3 rp = new ResponseParser3();
								ArrayList<MsgData> mList = rp.parseZoneLogs(ja);
								Log.e(TAG, "mList.size() == "+mList.size());

								// Appends the parsed posts after their video placeholder is added
								// and refreshes the adapter.
								addMsgList(mList);

							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(String error) {
					// The same rollback as the offline branch, so a failed footer load does not
					// skip a page.
					if (page == 1) {
						refreshView.onHeaderRefreshComplete();
					} else {
						refreshView.onFooterRefreshComplete();
						page--;
					}

					Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/** 处理视频画面 */
	protected void addMsgList(ArrayList<MsgData> bigList) {
		try {
			Log.v(TAG, "list.size() == "+bigList.size());
			for (MsgData smallList : bigList) {

				// For each post with a non-empty videoUrl, a placeholder ImageData whose imgaddr
				// is "video" is put at index 0, ahead of the post's own images. getView's click
				// handler relies on index 0 being the video. For example, a post with images a and
				// b plus a video ends up as [video, a, b].
				if (null != smallList && null != smallList.videoUrl && !"".equals(smallList.videoUrl)) {
					ArrayList<ImageData> iList = new ArrayList<ImageData>();
					ImageData id = new ImageData();
					id.date = "";
					id.height = 80;
					id.widht = 80;
					id.imgaddr = "video";
					id.senderName = "李明";
					id.isLoacl = false;
					id.photoid = "1";

					iList.add(id);
					// 将已有的图片添加进去
					iList.addAll(smallList.imgListUrl);
					// 将旧的 集合 清空
					smallList.imgListUrl.clear();
					// 追加原先的进去
					smallList.imgListUrl.addAll(iList);
				}
			}
			// The posts are appended only after they have been rewritten, so the adapter never
			// sees a video post without its placeholder.
			msgList.addAll(bigList);
			Log.v(TAG, "bmList.size() == "+msgList.size());
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			// Without the extra, jumpCode stays 1 and the publish button is shown.
			jumpCode = intent.getIntExtra("jumpCode", 1);
		}

		// The receiver is registered here and unregistered in onDestroy, so the two calls stay
		// paired over the activity's life.
		registerDataReceiver();
		voicePlayer = new AudioPlayer();

		leftButton = (Button) findViewById(R.id.title_btn_left);
		titleText = (TextView) findViewById(R.id.title_tv_text);
		refreshView = (PullToRefreshView) findViewById(R.id.banjikj_pullview);
		listView = (ListView) findViewById(R.id.banjikj_listview);
		leftButton.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);

		rightButton = (Button) findViewById(R.id.title_btn_right);

		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWithAnim();
			}
		});

		titleText.setText("班级空间");
		rightButton.setBackgroundResource(R.drawable.btn_hd_fb);
		if (jumpCode == 22) {
			rightButton.setVisibility(View.GONE);
		} else {
			rightButton.setVisibility(View.VISIBLE);
		}
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, WActSendMsg.class);
				// The publish screen gets jumpCode 7 and a title, and is started for a result with
				// REQUEST_CODE.
				intent.putExtra("jumpCode", 7);
				intent.putExtra("title", "发布动态");
				startActivityForResult(intent, REQUEST_CODE);
			}
		});

		// Both listeners are set after refreshView has been found, so loadFirstPage can use it
		// right after initData returns.
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);

		// The adapter reads msgList directly rather than holding a copy of it.
		adapter = new ZoneAdapter(context);
		listView.setAdapter(adapter);

	}

	private void registerDataReceiver() {
		filter = new IntentFilter();
		filter.addAction("com.wox.datachange");
		registerReceiver(dataChangeReceiver, filter);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// The player is stopped before it is released; the null check covers an activity destroyed
		// before initData created it.
		if (null != voicePlayer) {
			voicePlayer.stop();
			voicePlayer.release();
		}
		// Matches the registration in registerDataReceiver, so the receiver does not outlive the
		// activity.
		unregisterReceiver(dataChangeReceiver);
		super.onDestroy();
	}

	// 发布评论
	private void sendComment(String logid, String content, final int index) {
		if (!ResponseParser3.isNetworkAvailable(context)) {
			Toast.makeText(context, "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT).show();
		} else {
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("userid", WillingOXApp.currentUser.userid));
			list.add(new BasicNameValuePair("logid", logid));
			list.add(new BasicNameValuePair("replycontent", content));

			// The wait dialog is dismissed in both onSuccess and onFailure, so it closes whatever
			// the outcome.
			this.showWaitDialog(this.context, "正在发送评论...");
			new HttpTask(ApiUrls.baseUrl + "mobileAp/addZoneLogReply.shtml", list, new HttpTask.ResultListener() {
				@Override
				public void onSuccess(Header[] headers, String result) {
					waitDialog.dismiss();

					try {
						JSONObject jo = new JSONObject(result);
						int res = jo.getInt("resultcode");
						if (res != 0) {
							Toast.makeText(context, HttpTask.getErrorMessage(res), Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(context, "评论成功！", Toast.LENGTH_SHORT).show();
							JSONArray ja = jo.getJSONArray("replylist");
							if (ja.length() == 0) {
								Toast.makeText(context, "没有数据~!", Toast.LENGTH_SHORT).show();
							} else {
								// The post's comments are replaced with the server's full
								// replylist instead of one new comment being appended. index is
								// the adapter position captured when the row was bound.
								msgList.get(index).commentList = new ResponseParser3().parseComments(ja);
								adapter.notifyDataSetChanged();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(String error) {
					waitDialog.dismiss();
					Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	// 点赞
	protected void likeMsg(String logid, final int index) {
		if (!ResponseParser3.isNetworkAvailable(context)) {
			Toast.makeText(context, "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT).show();
		} else {
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("userid", WillingOXApp.currentUser.userid));
			list.add(new BasicNameValuePair("logid", logid));

			new HttpTask(ApiUrls.baseUrl + "mobileAp/addZoneLogLike.shtml", list, new HttpTask.ResultListener() {
				@Override
				public void onSuccess(Header[] headers, String result) {
					try {
						JSONObject jo = new JSONObject(result);
						int res = jo.getInt("resultcode");
						if (res != 0) {
							// A resultcode of -2 shows the like_more string resource; any other
							// non-zero code goes through HttpTask.getErrorMessage.
							if (-2 == res) {
								Toast.makeText(context, getResources().getString(R.string.like_more), Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(context, HttpTask.getErrorMessage(res), Toast.LENGTH_SHORT).show();
							}
						} else {
							// On success the like count is raised locally and not fetched again,
							// so the row shows one more like at once.
							msgList.get(index).like++;
							adapter.notifyDataSetChanged();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(String error) {
					Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	// 删除确认对话框
	private void confirmDelete(final String msgid, final int position) {
		// Only one confirmation dialog exists at a time. If one is still held, it is shown again
		// and keeps the msgid and position it was built with.
		if (deleteDialog == null) {
			deleteDialog = new AlertDialog.Builder(context).setTitle("确认删除？").setMessage("确认删除之后将从动态中删除！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The field is cleared before deleting, so a later delete builds a new dialog
					// for its own post.
					deleteDialog = null;
					deleteMsg(msgid, position);
				}
			}).setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					deleteDialog = null;
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					deleteDialog.dismiss();
					deleteDialog = null;
				}
			}).show();
		} else {
			deleteDialog.show();

		}
	}

	private void deleteMsg(String msgid, final int position) {
		if (!ResponseParser3.isNetworkAvailable(context)) {
			Toast.makeText(context, "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT).show();
		} else {
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("userid", WillingOXApp.currentUser.userid));
			list.add(new BasicNameValuePair("logid", msgid));

			// As in sendComment, both callbacks dismiss this wait dialog.
			this.showWaitDialog(this.context, "正在删除活动...");
			new HttpTask(ApiUrls.baseUrl + "mobileAp/delZoneLog.shtml", list, new HttpTask.ResultListener() {
				@Override
				public void onSuccess(Header[] headers, String result) {
					waitDialog.dismiss();
					try {
						JSONObject jo = new JSONObject(result);
						int res = jo.getInt("resultcode");
						if (res != 0) {
							Toast.makeText(context, HttpTask.getErrorMessage(res), Toast.LENGTH_SHORT).show();
						} else {
							// The post is removed by the position captured when the row was bound,
							// before refreshView.headerRefreshing is called.
							msgList.remove(position);
							adapter.notifyDataSetChanged();
							refreshView.headerRefreshing();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(String error) {
					waitDialog.dismiss();
					Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page is raised before the request; requestMsgList lowers it again when offline, on
		// failure, on an error code or when the page is empty.
		page++;
		requestMsgList();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Setting page to 1 is what makes requestMsgList clear msgList and close the header
		// indicator.
		page = 1;
		requestMsgList();
	}

	/**
	 * Caches one row's child views. It is stored as the row's tag so a recycled row skips the
	 * findViewById lookups.
	 */
	class ViewHolder {
		ImageView deleteButton;
		TextView senderName, dateText, titleText, contentText;
		Button commentButton, likeButton, sendButton;
		RoundImageView headImage;
		HorizontalListView imageList;
		NoScrollListView commentList;
		EditText commentInput;
		PlayVoiceView voiceView;

	}

	// 动态列表适配器
	private class ZoneAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;

		public ZoneAdapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// The count is read live from msgList, so every change to msgList must be followed by
			// notifyDataSetChanged.
			return msgList.size();
		}

		@Override
		public Object getItem(int position) {
			return msgList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is simply the position, because posts carry no stable id here.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			try {
				// A row is inflated and its holder built only when there is no recycled view to
				// reuse.
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.item_bjkj, null);
					final ViewHolder holder = new ViewHolder();
					holder.headImage = (RoundImageView) convertView.findViewById(R.id.item_bjkj_headimg);
					holder.senderName = (TextView) convertView.findViewById(R.id.item_bjkj_sendname);
					holder.dateText = (TextView) convertView.findViewById(R.id.item_bjkj_senddate);
					holder.deleteButton = (ImageView) convertView.findViewById(R.id.item_bjkj_delbtn);
					holder.titleText = (TextView) convertView.findViewById(R.id.item_bjkj_title);
					holder.contentText = (TextView) convertView.findViewById(R.id.item_bjkj_content);
					holder.commentButton = (Button) convertView.findViewById(R.id.item_bjkj_commentbtn);
					holder.likeButton = (Button) convertView.findViewById(R.id.item_bjkj_likebtn);
					holder.voiceView = (PlayVoiceView) convertView.findViewById(R.id.item_bjkj_voice);
					holder.imageList = (HorizontalListView) convertView.findViewById(R.id.item_bjkj_imgview);
					holder.commentInput = (EditText) convertView.findViewById(R.id.item_bjkj_commentinfo);
					holder.sendButton = (Button) convertView.findViewById(R.id.item_bjkj_sendcommentbtn);
					holder.commentList = (NoScrollListView) convertView.findViewById(R.id.item_bjkj_commentlistview);
					convertView.setTag(holder);
				}

				// A recycled holder still shows the previous post, so every field, visibility and
				// listener below is set again on every call.
				final ViewHolder boundHolder = (ViewHolder) convertView.getTag();
				final MsgData msg = msgList.get(position);
				boundHolder.headImage.shapeType = 2;
				com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(msg.photo, boundHolder.headImage, WillingOXApp.displayOptions);
				boundHolder.senderName.setText(msg.sender);
				boundHolder.dateText.setText(msg.Date);
				boundHolder.titleText.setText(msg.msgTitle);
				boundHolder.contentText.setText(msg.msgContent);
				boundHolder.commentButton.setText(" " + msg.commentList.size());
				// The comment adapter gets a new ArrayList built from the post's comments, not the
				// post's own list object.
				boundHolder.commentList.setAdapter(new CommentListAdapter(context, new ArrayList<ReplyData>(msg.commentList)));
				boundHolder.likeButton.setText(" " + msg.like);

				ArrayList<ImageData> imgList = msg.imgListUrl;
				// The image strip is shown only when the post has at least one entry, and a video
				// placeholder counts as one.
				if (null != imgList && imgList.size() > 0) {
					boundHolder.imageList.setVisibility(View.VISIBLE);
					ImageListAdapter imageAdapter = new ImageListAdapter(context, imgList, 1);
					boundHolder.imageList.setAdapter(imageAdapter);
					boundHolder.imageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							String videoUrl = msg.videoUrl;
							// When the post has a video, index 0 is the placeholder added in
							// addMsgList and opens the video. Any other index opens the image
							// browser with the index shifted down by one and the placeholder left
							// out: clicking position 2 in [video, a, b] sends page 1 with list [a,
							// b], which is b.
							if (null != videoUrl && !"".equals(videoUrl)) {
								if (position == 0) {
									if (null == msg.videoUrl) {
										Toast.makeText(context, "视频地址错误!", Toast.LENGTH_SHORT).show();
									} else {
										Uri uri = Uri.parse(msg.videoUrl);
										Intent it = new Intent(Intent.ACTION_VIEW, uri);
										Log.v(TAG, msg.videoUrl);
										it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										it.setType("video/*");
										// setDataAndType is what leaves both the uri and the type
										// set, since Intent.setType on its own clears the data.
										it.setDataAndType(uri, "video/*");
										startActivity(it);
									}
								} else {
									Intent intent = new Intent(context, WActImageBrowse.class);
									intent.putExtra("page", position - 1);
									ArrayList<ImageData> images = new ArrayList<ImageData>();
									for (int i = 0; i < msg.imgListUrl.size(); i++) {
										if (i != 0) {
											images.add(msg.imgListUrl.get(i));
										}
									}
									intent.putParcelableArrayListExtra("imglist", images);
									startActivityWithAnim(intent);
								}

							} else {
								// Without a video there is no placeholder, so the clicked position
								// maps directly onto imgListUrl.
								Intent intent = new Intent(context, WActImageBrowse.class);
								intent.putExtra("page", position);
								intent.putParcelableArrayListExtra("imglist", msg.imgListUrl);
								startActivityWithAnim(intent);
							}

						}
					});

				} else {
					boundHolder.imageList.setVisibility(View.GONE);
				}

				String voiceUrl = msg.voiceUrl;
				Log.e(TAG, "显示语音  url  =="+voiceUrl);
				// The voice view is shown only for a non-empty voiceUrl; a missing voiceTime is
				// shown as an empty string.
				if (null != voiceUrl && !"".equals(voiceUrl)) {
					boundHolder.voiceView.setVisibility(View.VISIBLE);
					boundHolder.voiceView.timeText.setText(msg.voiceTime == null ? "" : msg.voiceTime);
					boundHolder.voiceView.setOnPlayClike(new PlayVoiceView.OnPlayClickListener() {
						@Override
						public void onPlayClick(boolean isPlaying) {
							voicePlayer.notifyStopped();
							// The shared player's listener is switched to this row's voice view
							// before play, so the listener is always the last row clicked. The
							// post's voiceTime is then overwritten with the player's duration.
							voicePlayer.listener = boundHolder.voiceView;
							voicePlayer.play(msg.voiceUrl);
							msg.voiceTime = voicePlayer.duration;
						}
					});

				} else {
					boundHolder.voiceView.setVisibility(View.GONE);
				}

				boundHolder.commentButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Toggles this row's comment list, and sets the button's selected state
						// and text color to match.
						if (boundHolder.commentList.isShown()) {
							boundHolder.commentList.setVisibility(View.GONE);
							boundHolder.commentButton.setSelected(false);
							boundHolder.commentButton.setTextColor(context.getResources().getColor(R.color.op_normal));
						} else {
							boundHolder.commentList.setVisibility(View.VISIBLE);
							boundHolder.commentButton.setSelected(true);
							boundHolder.commentButton.setTextColor(context.getResources().getColor(R.color.op_selected));
						}
					}
				});

				boundHolder.likeButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The position is the one captured at bind time; likeMsg uses it to find
						// the post to update.
						likeMsg(msg.msgID, position);
					}
				});

				boundHolder.sendButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String comment = boundHolder.commentInput.getText().toString();
						// Only an exactly empty string is rejected; text made only of spaces is
						// still sent.
						if ("".equals(comment)) {
							Toast.makeText(context, "评论不能为空", Toast.LENGTH_SHORT).show();
						} else {
							sendComment(msg.msgID, comment, position);
							// The input is cleared as soon as the request starts, before the
							// server replies.
							boundHolder.commentInput.setText("");
						}
					}
				});

				boundHolder.deleteButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						confirmDelete(msg.msgID, position);
					}
				});

				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});

			} catch (Exception e) {
				// When binding fails, the exception is only printed and the partly bound row is
				// still returned.
				e.printStackTrace();
			}
			return convertView;
		}

	}

}
