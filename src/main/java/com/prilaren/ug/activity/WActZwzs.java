/*
 * Paged list of a user's posts in one of two modes chosen by the "jumpCode" extra: mode 0 (self
 * display, with a publish button) and mode 1 (my space, with per-row delete). Pulling the header
 * reloads page 1 and replaces msgList; pulling the footer requests the next page and appends it.
 * Parsed messages pass through appendMsgs, which puts an extra first grid entry on posts with a
 * video, and ZwzsAdapter renders rows from the same msgList. Broadcasts, a successful delete and a
 * reload result from the publish screen all go back through reloadList.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prilaren.ug.R;
import com.prilaren.ug.adapters.ImageListAdapter;
import com.prilaren.ug.api.ApiUrls;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.ImageData;
import com.prilaren.ug.models.MsgData;
import com.prilaren.ug.net.HttpTask;
import com.prilaren.ug.net.ResponseParser3;
import com.prilaren.ug.utils.AppConstants;
import com.prilaren.ug.utils.AudioPlayer;
import com.prilaren.ug.views.MyGridView;
import com.prilaren.ug.views.PlayVoiceView;
import com.prilaren.ug.views.PullToRefreshView;
import com.prilaren.ug.views.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WActZwzs extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private Context context = null;
	private Button leftButton, rightButton;
	private TextView titleText;
	public AlertDialog deleteDialog = null;
	private PullToRefreshView pullView;
	private ListView listView;
	/**
	 * Shared by the load callbacks and the adapter; a page-1 response clears it before adding,
	 * later pages only append.
	 */
	private List<MsgData> msgList = new ArrayList<MsgData>();
	private ZwzsAdapter adapter = null;
	/**
	 * 1-based page number sent as sPage; header refresh sets it to 1, footer refresh increments
	 * it, and failure paths roll a footer increment back.
	 */
	private int page = 1;
	/**
	 * Written by a row's delete button just before the dialog opens and read when the confirm
	 * button is pressed.
	 */
	private String logId = "";
	/**
	 * Picks the endpoint in both refresh handlers: 0 uses getOpenMyLogList, 1 uses getMyLogList;
	 * any other value would send no request.
	 */
	private int mode = 0;
	private static String TAG = "BanjiKjAc";
	private AudioPlayer voicePlayer;
	private IntentFilter filter = null;
	private int extraIndex = -1;
	/**
	 * Starts true, but when the intent has extras it is replaced by getBoolean("jumpCode"), which
	 * yields false if that key is absent.
	 */
	private boolean fromSelf = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.act_zwzs);
		// initData must run before reloadList, because the refresh path uses pullView, mode and
		// adapter, which are only set there.
		initData();
		reloadList();
		registerReceivers();
	}

	/**
	 * 注册广播
	 */
	private void registerReceivers() {
		filter = new IntentFilter();
		filter.addAction(AppConstants.ACTION_USER_INFO_CHANGE);
		filter.addAction(AppConstants.ACTION_CLOSE);
		registerReceiver(receiver, filter);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration made in onCreate, so the receiver lives exactly as long as
		// the activity.
		unregisterReceiver(receiver);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				// ACTION_USER_INFO_CHANGE reloads from page 1; ACTION_CLOSE closes the screen; any
				// other action is ignored.
				if (intent.getAction()
						.equals(AppConstants.ACTION_USER_INFO_CHANGE)) {
					reloadList();
				} else if (intent.getAction().equals(AppConstants.ACTION_CLOSE)) {
					finishWithAnim();
				}
			}
		}
	};

	/**
	 * 重新加载列表
	 */
	private void reloadList() {
		// Reloading is the same as a header pull: page goes back to 1 and the list is replaced
		// when the response arrives.
		onHeaderRefresh(pullView);
	}

	// 进行数据的初始化
	@Override
	public void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				fromSelf = bundle.getBoolean("jumpCode");
				extraIndex = bundle.getInt(AppConstants.JUMP_CODE_KEY);
			}
		}
		voicePlayer = new AudioPlayer();
		leftButton = (Button) findViewById(R.id.title_btn_left);
		titleText = (TextView) findViewById(R.id.title_tv_text);
		pullView = (PullToRefreshView) findViewById(R.id.zwzs_pullview);
		listView = (ListView) findViewById(R.id.zwzs_listview);
		rightButton = (Button) findViewById(R.id.title_btn_right);

		leftButton.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishWithAnim();
			}
		});

		if (fromSelf) {
			mode = 0;// 0 : 自我展示
			titleText.setText("自我展示");
			rightButton.setBackgroundResource(R.drawable.btn_hd_fb);
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, WActSendZwzs.class);
					intent.putExtra("jumpCode", 7);
					intent.putExtra("title", "发布自我展示");
					// The result comes back through onActivityResult, which looks only at the
					// result code, not at REQUEST_CODE_SEND.
					startActivityForResult(intent, REQUEST_CODE_SEND);
				}
			});

		} else {

			mode = 1;// 1 : 我的空间
			titleText.setText("我的空间");
			rightButton.setVisibility(View.GONE);
		}
		pullView.setOnHeaderRefreshListener(this);
		pullView.setOnFooterRefreshListener(this);
		adapter = new ZwzsAdapter(context);
		listView.setAdapter(adapter);
	}

	/**
	 * REQUEST_CODE_SEND is the request code for the publish screen; REQUEST_CODE_RELOAD is the
	 * result code that makes this screen reload.
	 */
	public static final int REQUEST_CODE_SEND = 10;
	public static final int REQUEST_CODE_RELOAD = 11;

	/**
	 * 底部加载数据
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The page number advances before the request. An empty or failed response moves it
		// back, so the next footer pull asks for the same page again.
		page++;
		if (mode == 1) {
			loadList("mobileAp/getMyLogList.shtml");
		} else if (mode == 0) {
			loadList("mobileAp/getOpenMyLogList.shtml");
		}
	}

	/**
	 * 头视图下拉刷新数据
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 1;
		if (mode == 1) {
			loadList("mobileAp/getMyLogList.shtml");
		} else if (mode == 0) {
			loadList("mobileAp/getOpenMyLogList.shtml");
		}
	}

	/**
	 * 请求数据
	 */

	private void loadList(String url) {
		// 这里直接判断网络
		if (!ResponseParser3.isNetworkAvailable(context)) {
			// page == 1 tells a header load from a footer load, so the right indicator is stopped;
			// only a footer load undoes its increment, e.g. page 2 with no network goes back to 1.
			if (page == 1) {
				pullView.onHeaderRefreshComplete();
			} else {
				pullView.onFooterRefreshComplete();
				page--;
			}
			Toast.makeText(context, "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("userid", WillingOXApp.currentUser.userid));
		params.add(new BasicNameValuePair("sPage", page + ""));
		new HttpTask(ApiUrls.baseUrl + url, params, new HttpTask.ResultListener() {

			@Override
			public void onSuccess(Header[] headers, String responseStr) {
				// Indicators are stopped before parsing, so the spinner ends even when the body
				// fails to parse.
				if (page == 1) {
					pullView.onHeaderRefreshComplete();
				} else {
					pullView.onFooterRefreshComplete();
				}
				try {
					JSONObject job = new JSONObject(responseStr);
					int errorCode = job.getInt("resultcode");
					if (errorCode != 0) {
						Toast.makeText(context,
								HttpTask.getErrorMessage(errorCode),
								Toast.LENGTH_SHORT).show();
						// A server error on a later page undoes the footer increment; page 1 is
						// never decremented, so it never drops below 1.
						if (page > 1) {
							page--;
						}
						return;
					}
					JSONArray ja = job.getJSONArray("list");
					// An empty page 1 clears the list and shows nothing. An empty later page keeps
					// the loaded rows, e.g. page 3 empty sets page back to 2, so the next footer
					// pull asks for page 3 again.
					if (ja.length() == 0) {
						if (page == 1) {
							msgList.clear();
						}
						adapter.notifyDataSetChanged();
						Toast.makeText(context, "没有数据了~!", Toast.LENGTH_SHORT)
								.show();
						if (page > 1) {
							page--;
						}
					} else {
						// Clearing only on page 1 makes a header refresh replace the list while
						// footer pages extend it.
						if (page == 1) {
							msgList.clear();
						}
						Log.e(TAG, "ja.length() == " + ja.length());
						ResponseParser3 parser = new ResponseParser3();
						ArrayList<MsgData> mList = parser.parseZoneLogs(ja);
						Log.e(TAG, "mList.size() == " + mList.size());
						appendMsgs(mList);
					}

				} catch (JSONException e) {
					// On a parse error the page is not rolled back, so a later footer pull asks
					// for the page after the one that failed.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String error) {
				// Transport failures follow the same indicator and rollback rule as the no-network
				// branch.
				if (page == 1) {
					pullView.onHeaderRefreshComplete();
				} else {
					pullView.onFooterRefreshComplete();
					page--;
				}
				Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * 追加消息列表
	 */

	protected void appendMsgs(ArrayList<MsgData> mList) {
		// 处理视频为第一个图片,并且模拟
		Log.e(TAG, "list.size() == " + mList.size());

		// Each message with a non-empty videoUrl gets a new list whose first entry is an ImageData
		// with imgaddr "video", followed by its existing images. That list is copied back into
		// imgListUrl in place, so 2 images plus a video become 3 entries with the video at index
		// 0. imgListUrl must be non-null for such messages.
		for (MsgData bmd : mList) {
			if (bmd != null) {
				if (bmd.videoUrl != null && !"".equals(bmd.videoUrl)) {
					// 说明有视频
					ArrayList<ImageData> videoImgList = new ArrayList<ImageData>();
					// 添加一个假的数据，代表视频
					ImageData data = new ImageData();
					data.date = "";
					data.height = 80;
					data.widht = 80;
					data.imgaddr = "video";
					data.senderName = "张三";
					data.isLoacl = false;
					data.photoid = "1";
					videoImgList.add(data);
					videoImgList.addAll(bmd.imgListUrl);
					bmd.imgListUrl.clear();
					bmd.imgListUrl.addAll(videoImgList);

				}
			}
		}
		// Rows are appended only after the video entries are added, so the adapter never shows an
		// unmodified image list.
		msgList.addAll(mList);
		Log.e(TAG, "bmList.size() == " + msgList.size());
		adapter.notifyDataSetChanged();

	}

	/**
	 * show delete dialog
	 */
	private void showDeleteDialog(final int position) {

		Log.v(TAG, "show logid == " + logId + "pos == " + position);
		// The dialog is built once and reused until Cancel clears it; the confirm button passes
		// the logId field as it is at click time.
		if (deleteDialog == null) {
			deleteDialog = new AlertDialog.Builder(context).setTitle("确认删除？")
					.setMessage("确认删除之后将从动态中删除！")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									deleteLog(logId, position);

								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Nulling the field after dismissal makes the next delete tap
									// build a fresh dialog.
									deleteDialog.dismiss();
									deleteDialog = null;
								}
							}).show();
		} else {
			deleteDialog.show();
		}

	}

	/**
	 * send the delete request for a log
	 */
	private void deleteLog(String logid, final int position) {
		// 删除说说
		Log.e(TAG, "logid == " + logid + "pos == " + position);
		if (!ResponseParser3.isNetworkAvailable(context)) {
			Toast.makeText(context, "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("userid", WillingOXApp.currentUser.userid));
		params.add(new BasicNameValuePair("logid", logid));
		// On resultcode 0 the list is reloaded from page 1 instead of the row being removed
		// locally; position is used only in the log message.
		showWaitDialog(context, "正在删除活动...");

		new HttpTask(ApiUrls.baseUrl + "mobileAp/delMyLog.shtml", params,
				new HttpTask.ResultListener() {

					@Override
					public void onSuccess(Header[] headers, String responseStr) {
						waitDialog.dismiss();
						try {
							JSONObject jb = new JSONObject(responseStr);
							int errorCode = jb.getInt("resultcode");
							if (errorCode != 0) {
								Toast.makeText(context,
										HttpTask.getErrorMessage(errorCode),
										Toast.LENGTH_SHORT).show();
								return;
							}

							reloadList();

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(String error) {
						waitDialog.dismiss();
						Toast.makeText(context, error, Toast.LENGTH_SHORT)
								.show();
					}

				});

	}

	/**
	 * handle the result of WActSendZwzs
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only a result code equal to REQUEST_CODE_RELOAD triggers a reload; any other result,
		// including cancel, leaves the list unchanged.
		switch (resultCode) {

		case REQUEST_CODE_RELOAD:
			// 需要重载
			reloadList();
			break;

		}

	}

	/**
	 * 列表项的控件缓存
	 */

	class ZwzsViewHolder {
		RoundImageView headImage;
		TextView senderName;
		TextView date;
		TextView title;
		ImageView deleteButton;
		TextView content;
		MyGridView imageList;
		PlayVoiceView voiceView;
	}

	/**
	 * 自我展示的适配器
	 */
	private class ZwzsAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;

		public ZwzsAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);

		}

		@Override
		public int getCount() {
			return msgList.size();
		}

		@Override
		public Object getItem(int position) {
			return msgList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ZwzsViewHolder holder = null;

			if (convertView == null) {
				holder = new ZwzsViewHolder();
				convertView = inflater.inflate(R.layout.item_zwzs, null);

				holder.headImage = (RoundImageView) convertView
						.findViewById(R.id.item_zwzs_headimg);
				holder.senderName = (TextView) convertView
						.findViewById(R.id.item_zwzs_sendname);
				holder.date = (TextView) convertView
						.findViewById(R.id.item_zwzs_senddate);
				holder.deleteButton = (ImageView) convertView
						.findViewById(R.id.item_zwzs_delbtn);
				holder.content = (TextView) convertView
						.findViewById(R.id.item_zwzs_content);
				holder.title = (TextView) convertView
						.findViewById(R.id.item_zwzs_title);
				holder.imageList = (MyGridView) convertView
						.findViewById(R.id.item_zwzs_imgview);
				holder.voiceView = (PlayVoiceView) convertView
						.findViewById(R.id.item_zwzs_voice);
				convertView.setTag(holder);
			} else {
				holder = (ZwzsViewHolder) convertView.getTag();
			}
			// tag is the same holder object as holder, fetched again as a final variable so the
			// click listeners below can use it.
			final ZwzsViewHolder tag = (ZwzsViewHolder) convertView.getTag();

			final MsgData msg = msgList.get(position);
			holder.headImage.shapeType = 2;
			ImageLoader.getInstance().displayImage(msg.photo, holder.headImage,
					WillingOXApp.displayOptions);

			holder.senderName.setText(msg.sender);
			holder.date.setText(msg.Date);
			holder.title.setText(msg.msgTitle);
			holder.content.setText(msg.msgContent);

			ArrayList<ImageData> imgList = msg.imgListUrl;
			// The grid is shown only for a non-empty image list; each bind installs a new
			// ImageListAdapter for the current message.
			if (imgList != null && imgList.size() > 0) {
				tag.imageList.setVisibility(View.VISIBLE);
				ImageListAdapter iAdapter = new ImageListAdapter(context,
						imgList, 1);
				tag.imageList.setAdapter(iAdapter);
				tag.imageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							final int position, long id) {
						// 这里对图片进行预览操作
						// 需要判断第一个图片是否是视频
						String videoUrl = msg.videoUrl;
						// For a video post, grid index 0 is the video entry added in appendMsgs:
						// it opens the video with an ACTION_VIEW intent. Other indexes open the
						// image browser on a list without that entry, shifted by one, e.g. tapping
						// index 2 opens page 1.
						if (videoUrl != null && !"".equals(videoUrl)) {
							// 说明是视频
							if (position == 0) {
								if (msg.videoUrl == null) {
									Toast.makeText(context, "视频地址错误!",
											Toast.LENGTH_SHORT).show();
								} else {

									Uri uri = Uri.parse(msg.videoUrl);
									Intent intent = new Intent(
											Intent.ACTION_VIEW, uri);
									Log.v(TAG, msg.videoUrl);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent.setType("video/*");
									// setType clears the intent's data, so setDataAndType is
									// needed to set both the URI and the video MIME type.
									intent.setDataAndType(uri, "video/*");
									startActivity(intent);
								}
							} else { // 预览图片
								Intent intent = new Intent(context,
										WActImageBrowse.class);
								intent.putExtra("page", position - 1);
								ArrayList<ImageData> dates = new ArrayList<ImageData>();
								for (int m = 0; m < msg.imgListUrl.size(); m++) {
									if (m == 0) {
										continue;
									}
									dates.add(msg.imgListUrl.get(m));
								}
								intent.putParcelableArrayListExtra("imglist",
										dates);
								startActivityWithAnim(intent);

							}

						} else {
							// Without a video the grid index maps directly to the browser page
							// over the unchanged image list.
							Intent intent = new Intent(context,
									WActImageBrowse.class);
							intent.putExtra("page", position);
							intent.putParcelableArrayListExtra("imglist",
									msg.imgListUrl);
							startActivityWithAnim(intent);
						}
					}
				});
			} else {
				tag.imageList.setVisibility(View.GONE);
			}

			// 如果录音地址不为空,显示语音栏
			String voiceUrl = msg.voiceUrl;
			if (voiceUrl != null && !"".equals(voiceUrl)) {
				tag.voiceView.setVisibility(View.VISIBLE);
				// A null duration is shown as empty text.
				tag.voiceView.timeText.setText(msg.voiceTime == null ? ""
						: msg.voiceTime); // 设置语音时间
				tag.voiceView
						.setOnPlayClike(new PlayVoiceView.OnPlayClickListener() {
							@Override
							public void onPlayClick(boolean isPlaying) {
								// 停止现有的语音播放状态,再开始播放

								voicePlayer.notifyStopped();// 设置停止
								// Any current playback is stopped first, then the player is
								// pointed at this row's view so only that row shows playing state;
								// voiceTime is then overwritten with the player's duration.
								voicePlayer.listener = tag.voiceView;
								voicePlayer.play(msg.voiceUrl);// 语音播放
								msg.voiceTime = voicePlayer.duration;
							}
						});
			} else {
				// 隐藏
				tag.voiceView.setVisibility(View.GONE);
			}

			// Rows show the delete icon only in mode 1 (fromSelf false); in self-display mode the
			// icon is hidden.
			if (fromSelf) {
				tag.deleteButton.setVisibility(View.GONE);
			} else {
				tag.deleteButton.setVisibility(View.VISIBLE);
			}

			tag.deleteButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 点击删除图标,删除该条动态
					logId = msg.msgID;
					showDeleteDialog(position);
				}
			});
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});

			return convertView;
		}

	}
}
