/*
 * Shows one post from a class or open space, taken from the starting intent, and lets the user
 * follow its author, like it, comment on it or delete it. onCreate runs three steps in order: view
 * lookup, filling the views from the MyZoneData extra, then wiring the listeners. Each network
 * call goes out through HttpTask or an AsyncTask. Its result updates the shared zoneData, the like
 * and reply counters and the dataChanged flag. On leaving through the title button or the back
 * key, the edited zoneData is posted on EventBus with its list position, and the static reload
 * flags of MyZone and WFgmtClass are set.
 */
package com.prilaren.ug.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.prilaren.ug.R;
import com.prilaren.ug.adapters.CommentListAdapter;
import com.prilaren.ug.adapters.FileListAdapter;
import com.prilaren.ug.api.ApiResult;
import com.prilaren.ug.api.ApiService;
import com.prilaren.ug.api.ApiUrls;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.fragment.WFgmtClass;
import com.prilaren.ug.models.FilelistBean;
import com.prilaren.ug.models.MyZoneData;
import com.prilaren.ug.models.ReplyData;
import com.prilaren.ug.models.ZoneData;
import com.prilaren.ug.net.HttpTask;
import com.prilaren.ug.net.ResponseParser3;
import com.prilaren.ug.utils.AudioPlayer;
import com.prilaren.ug.views.ConfirmDialog;
import com.prilaren.ug.views.HorizontalListView;
import com.prilaren.ug.views.NoScrollListView;
import com.prilaren.ug.views.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity state lives in its fields. zoneData is the single post model edited in place, and
 * isClass picks which server endpoints each action uses.
 */
public class BanjiKjDetailAc extends BaseActivity{
	
	private RoundImageView avatarView;
	private TextView senderNameView;
	private TextView followView;
	private TextView unfollowView;
	private TextView sendDateView;
	private ImageView deleteButton;
	private ImageView likeIcon;
	private ImageView likedIcon;
	private ImageView msgIcon;
	private TextView contentView;
	private HorizontalListView imageList;
	private TextView msgCountView;
	private TextView likeCountView;
	private EditText commentInput;
	private Button sendButton;
	private Button leftButton;
	private NoScrollListView commentList;
	private TextView titleView;
	private RelativeLayout commentLayout;
	private LinearLayout likeLayout;
	private LinearLayout replyLayout;
	private AudioPlayer helper;
	private AlertDialog dialog = null;
	private FileListAdapter imageAdapter = null;
	/**
	 * Shared with imageAdapter, so it is cleared and refilled in place rather than replaced.
	 */
	private ArrayList<FilelistBean> fileList = new ArrayList<>();
	private CommentListAdapter replyAdapter = null;
	/**
	 * Handed to replyAdapter once in onInitData. Later reply results clear and refill this same
	 * list so the adapter sees the change after notifyDataSetChanged.
	 */
	private ArrayList<ReplyData> replies = new ArrayList<>();
	/**
	 * Read from the intent and changed by like, reply and follow results. The changed object is
	 * what gets posted back on EventBus when leaving.
	 */
	private MyZoneData zoneData;
	/**
	 * Starts at the size of the incoming reply list and grows by one for each reply that succeeds
	 * and returns a non-empty list. It is not recounted from the returned list.
	 */
	private int replyCount;
	/**
	 * Chooses the endpoints: false uses the open-log like, reply and delete calls, true uses the
	 * zone-log calls that also send the post type.
	 */
	private Boolean isClass;  // true 班级空间； false 公开空间；
	/**
	 * Set to true by a successful like, unlike or reply. It is copied into MyZone.needReload when
	 * the user leaves.
	 */
	private Boolean dataChanged = false;
	/**
	 * List position of this post in the calling screen. It defaults to -1 when the intent has no
	 * "position" extra and is sent back unchanged in the ZoneData event.
	 */
	private int position;
	/**
	 * Copied from zoneData when the delete button is pressed, together with logType. The delete
	 * tasks read these fields on their background thread.
	 */
	private int logId;
	private int logType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_bjkjdetail);
		// The order matters: onInitData and initListeners use the view fields that initData
		// assigns, so they must run after it.
		initData();
		onInitData();
		initListeners();
	}
	
	@Override
	public void initData(){
		avatarView = (RoundImageView)findViewById(R.id.item_bjkj_headimg);
		senderNameView = (TextView)findViewById(R.id.item_bjkj_sendname);
		followView = (TextView)findViewById(R.id.tv_guanzhu);
		unfollowView = (TextView)findViewById(R.id.tv_guanzhu1);
		sendDateView = (TextView)findViewById(R.id.item_bjkj_senddate);
		deleteButton = (ImageView)findViewById(R.id.item_bjkj_delbtn);
		likeIcon = (ImageView)findViewById(R.id.iv_zan);
		likedIcon = (ImageView)findViewById(R.id.iv_zan1);
		msgIcon = (ImageView)findViewById(R.id.iv_msg);
		contentView = (TextView)findViewById(R.id.item_bjkj_content);
		imageList = (HorizontalListView)findViewById(R.id.item_bjkj_imgview);
		msgCountView = (TextView)findViewById(R.id.item_bjkj_msgbtn);
		likeCountView = (TextView)findViewById(R.id.item_bjkj_zanbtn);
		commentInput = (EditText)findViewById(R.id.item_bjkj_commentinfo);
		sendButton = (Button)findViewById(R.id.item_bjkj_sendcommentbtn);
		commentList = (NoScrollListView)findViewById(R.id.item_bjkj_commentlistview);
		leftButton = (Button)findViewById(R.id.title_btn_left);
		titleView = (TextView)findViewById(R.id.title_tv_text);
		commentLayout = (RelativeLayout)findViewById(R.id.relativeLayout_bjkj_commentinfo);
		likeLayout = (LinearLayout)findViewById(R.id.ll_zan);
		replyLayout = (LinearLayout)findViewById(R.id.ll_reply);
	}
	
	@Override
	public void onInitData(){
		// The extras bundle must be present and hold a MyZoneData under "zoneDetail". Otherwise
		// getExtras or the zoneData reads below throw a NullPointerException.
		position = getIntent().getIntExtra("position", -1);
		isClass = getIntent().getExtras().getBoolean("isClass");
		zoneData = (MyZoneData)getIntent().getExtras().getSerializable("zoneDetail");
		// The delete button appears only for a logged-in user whose id equals the sender id turned
		// into a string. For example, sender 42 is matched against the user id "42".
		if (WillingOXApp.prefs.getBoolean("isLogin", false) 
				&& (WillingOXApp.currentUser.userid.equals(zoneData.getSendid()+""))) {
			deleteButton.setVisibility(View.VISIBLE);
		} else {
			deleteButton.setVisibility(View.GONE);
		}
		commentLayout.setVisibility(View.VISIBLE);
		commentList.setVisibility(View.VISIBLE);
		leftButton.setVisibility(View.VISIBLE);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("详情");
		// The follow and unfollow labels show only when the post has a user id that is not the
		// current user's. isFollow 1 shows the unfollow label, and any other value shows the
		// follow label.
		if (!TextUtils.isEmpty(zoneData.getUserid()) && !zoneData.getUserid().equals(WillingOXApp.currentUser.userid)) {
			if (zoneData.getIsFollow() == 1) {
				followView.setVisibility(View.GONE);
				unfollowView.setVisibility(View.VISIBLE);
			} else {
				followView.setVisibility(View.VISIBLE);
				unfollowView.setVisibility(View.GONE);
			}
		} else {
			followView.setVisibility(View.GONE);
			unfollowView.setVisibility(View.GONE);
		}
		// Only isLike 0 shows the empty like icon. Any other value shows the filled one.
		if (zoneData.getIsLike() == 0) {
			likeIcon.setVisibility(View.VISIBLE);
			likedIcon.setVisibility(View.GONE);
		} else {
			likeIcon.setVisibility(View.GONE);
			likedIcon.setVisibility(View.VISIBLE);
		}
		// The adapter is built over the still-empty fileList. It is filled further down and then
		// notified.
		imageAdapter = new FileListAdapter(this, fileList);
		imageList.setAdapter(imageAdapter);
		// The comment list stays hidden when the post has no replies, and the message icon shows
		// the empty variant.
		if (zoneData.getReplylist().size() == 0) {
			commentList.setVisibility(View.GONE);
			msgIcon.setBackgroundResource(R.drawable.icon_msg);
		} else {
			commentList.setVisibility(View.VISIBLE);
			msgIcon.setBackgroundResource(R.drawable.icon_msged);
		}
		
		avatarView.shapeType = 2;
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(zoneData.getPhoto(), avatarView,
                WillingOXApp.displayOptions);
		senderNameView.setText(zoneData.getSendname());
		sendDateView.setText(zoneData.getStime());
		contentView.setText(zoneData.getContent());
		// replies is filled from the post's reply list, and a new CommentListAdapter is set on
		// each call. replyCount starts from the same size.
		replies.clear();
		if (zoneData.getReplylist().size() != 0) {
			replies.addAll(zoneData.getReplylist());
		}
		replyAdapter = new CommentListAdapter(this, replies);
		commentList.setAdapter(replyAdapter);
		replyAdapter.notifyDataSetChanged();
		replyCount = zoneData.getReplylist().size();
		msgCountView.setText("(" + replyCount + ")");
		likeCountView.setText("(" + zoneData.getLike() + ")");
		// A null file list leaves fileList empty, which hides the image strip below.
		fileList.clear();
		if (zoneData.getFilelist() != null) {
			fileList.addAll(zoneData.getFilelist());
		}
		imageAdapter.notifyDataSetChanged();
		if (fileList != null && fileList.size() > 0) {
			imageList.setVisibility(View.VISIBLE);
			imageAdapter.notifyDataSetChanged();
		} else {
			imageList.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void initListeners(){
		// Title-bar back button: it records whether anything changed, posts the edited post with
		// its position on EventBus, and closes with the animated finish.
		leftButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyZone.needReload = dataChanged;  // 我的圈子数据是否改变
				WFgmtClass.isRefreshNeeded = false;
				EventBus.getDefault().post(new ZoneData(position, zoneData));
				finishWithAnim();
			}
		});
		// The position parameter here is the tapped image index and shadows the field position. It
		// becomes the start page of WActImageBrowse, and the full file list from zoneData goes
		// along as "imglist".
		imageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> parent, View view,
	                                int position, long id) {
	        	// The address is read from zoneData's file list, not from fileList. Both branches
	        	// open the same browser, and only a non-empty address adds the "isPY" flag.
	        	String fileUrl = zoneData.getFilelist().get(position).getNewFileName();
	            if (fileUrl != null && !"".equals(fileUrl)) {
		            if (fileUrl == null) {
		                Toast.makeText(BanjiKjDetailAc.this, "图片地址错误!", Toast.LENGTH_SHORT)
		                        .show();
		                return;
		            }
		            Intent intent = new Intent(BanjiKjDetailAc.this,WActImageBrowse.class);
		            intent.putExtra("page", position);
		            intent.putExtra("isPY", true);
		            Bundle b = new Bundle();
		            b.putSerializable("imglist", zoneData.getFilelist());
		            intent.putExtras(b);
		            startActivityWithAnim(intent);
	            } else {
	            	 Intent intent = new Intent(BanjiKjDetailAc.this,WActImageBrowse.class);
			         intent.putExtra("page", position);
			         Bundle b = new Bundle();
			         b.putSerializable("imglist", zoneData.getFilelist());
			         intent.putExtras(b);
			         startActivityWithAnim(intent);
	            }
	        }
		});
		
    
		// Tapping the reply area toggles the comment list. It is opened only if there is at least
		// one reply, but msgCountView is marked selected either way.
		replyLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (commentList.isShown()) {
					commentList.setVisibility(View.GONE);
					msgCountView.setSelected(false);
					msgIcon.setBackgroundResource(R.drawable.icon_msg);
				} else {
					if (replies.size() != 0) {
						commentList.setVisibility(View.VISIBLE);
						msgIcon.setBackgroundResource(R.drawable.icon_msged);
					}
					msgCountView.setSelected(true);
				}
			}
		});
		
		
		
		// Likes need a login. Without one, a dialog offers to open LoginActivity.
		likeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (WillingOXApp.prefs.getBoolean("isLogin",  // 判断是否登陆
						false)) {
					// Open-space posts use the plain like call. Class-space posts use the typed
					// call, which also sends zoneData's type.
					if (!isClass) {
						addLike(ApiUrls.baseUrl + "mobileAp/addOpenLogLike.shtml", zoneData.getLogid() + "");
					} else {
						addLikeWithType(ApiUrls.baseUrl + "mobileAp/addZoneLogLike.shtml", zoneData.getLogid() + "", zoneData.getType());
					}
				} else {
					 new ConfirmDialog.DialogBuilder(BanjiKjDetailAc.this).setTitle("温馨提示").setMessage(
		                        "请先登录或注册！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
         						@Override
						 		public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(BanjiKjDetailAc.this, LoginActivity.class);
                                startActivity(intent);
                                dialog.dismiss();
                            }
         					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
         						@Override
         						public void onClick(DialogInterface dialog, int which) {
         							dialog.dismiss();
         						}
         					}).create().show();
				}
			}
		});
		// A comment is sent only when logged in and when the trimmed input is non-empty. For
		// example, "  " is refused with a toast.
		sendButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (WillingOXApp.prefs.getBoolean("isLogin",
						false)) {
					String content = commentInput.getText().toString().trim();
					if ("".equals(content)) {
						Toast.makeText(BanjiKjDetailAc.this, "评论不能为空", Toast.LENGTH_SHORT).show();
					} else {
						if (!isClass) {
							sendReply(ApiUrls.baseUrl + "mobileAp/addOpenLogReply.shtml", zoneData.getLogid() + "", content, 0);
						} else {
							sendReplyWithType(ApiUrls.baseUrl + "mobileAp/addZoneLogReply.shtml", zoneData.getLogid() + "", content, 0, zoneData.getType());
						}
						// The input is cleared right after the request is queued, before the
						// server answers. A failed send therefore does not restore the typed text.
						commentInput.setText("");
					}
				} else {
					 new ConfirmDialog.DialogBuilder(BanjiKjDetailAc.this).setTitle("温馨提示").setMessage(
		                        "请先登录或注册！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
         						@Override
						 		public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(BanjiKjDetailAc.this, LoginActivity.class);
                                startActivity(intent);
                                dialog.dismiss();
                            }
         					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
         						@Override
         						public void onClick(DialogInterface dialog, int which) {
         							dialog.dismiss();
         						}
         					}).create().show();
				}
			}
		});
			// Swaps the send button image by raw text length. Untrimmed spaces therefore show the
			// active image even though sending them is refused.
			commentInput.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					if (commentInput.getText().length() != 0) {
						sendButton.setBackgroundResource(R.drawable.icon_sended);
					} else {
						sendButton.setBackgroundResource(R.drawable.icon_send);
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
				}
	});
		deleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The id and type are captured here because the delete tasks read these fields
				// later, not zoneData.
				logId = zoneData.getLogid();
				logType = zoneData.getType();
				showDeleteDialog();
			}
		});
		// The labels are swapped at once, before FollowTask runs. zoneData.isFollow changes only
		// if the server returns result code 1.
		followView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (WillingOXApp.prefs.getBoolean("isLogin", false)) {
					followView.setVisibility(View.GONE);
					unfollowView.setVisibility(View.VISIBLE);
					new FollowTask().execute();
				} else {
					new ConfirmDialog.DialogBuilder(BanjiKjDetailAc.this).setTitle("温馨提示").setMessage(
		                        "请先登录或注册！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
         						@Override
						 		public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(BanjiKjDetailAc.this, LoginActivity.class);
                                startActivity(intent);
                                dialog.dismiss();
                            }
         					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
         						@Override
         						public void onClick(DialogInterface dialog, int which) {
         							dialog.dismiss();
         						}
         					}).create().show();
				}
			}
		});
		// Mirror of the follow handler: it shows the follow label straight away and runs
		// CancelFollowTask, which clears isFollow only on result code 1.
		unfollowView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (WillingOXApp.prefs.getBoolean("isLogin", false)) {
					unfollowView.setVisibility(View.GONE);
					followView.setVisibility(View.VISIBLE);
					new CancelFollowTask().execute();
				} else {
					new ConfirmDialog.DialogBuilder(BanjiKjDetailAc.this).setTitle("温馨提示").setMessage(
		                        "请先登录或注册！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
         						@Override
						 		public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(BanjiKjDetailAc.this, LoginActivity.class);
                                startActivity(intent);
                                dialog.dismiss();
                            }
         					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
         						@Override
         						public void onClick(DialogInterface dialog, int which) {
         							dialog.dismiss();
         						}
         					}).create().show();
				}
			}
		});
	}
	
	/**
	 * Confirmation dialog for deleting the post. Only the negative button starts a delete task,
	 * chosen by isClass, and the positive button just closes the dialog.
	 */
	public void showDeleteDialog() {
		new ConfirmDialog.DialogBuilder(BanjiKjDetailAc.this).setTitle("确认删除？").setMessage(
                 "删除之后将从动态中删除！").setPositiveButton("取消", new DialogInterface.OnClickListener() {
						@Override
				 		public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
				}).setNegativeButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (!isClass) {
							new DeleteOpenTask().execute();
						} else {
							new DeleteZoneTask().execute();
						}
						dialog.dismiss();
					}
				}).create().show();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		if (helper != null) {
			helper.stop();
			helper.release();
		}
		super.onDestroy();
	}
	
	/**
	 * Posts a comment to an open-space log. No-network returns early with a toast, before the wait
	 * dialog is shown. replyId is accepted but not sent.
	 */
	private void sendReply(String url, String logid, String replycontent, int replyId) {
		if (!ResponseParser3.isNetworkAvailable(this)) {
			Toast.makeText(this, "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT).show();
			return;
		}
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid", WillingOXApp.currentUser.userid));
		params.add(new BasicNameValuePair("logid", logid));
		params.add(new BasicNameValuePair("replycontent", replycontent));
		// The wait dialog is dismissed first thing in both onSuccess and onFailure, so it closes
		// whatever the outcome.
		showWaitDialog(this, "正在发送评论...");
		new HttpTask(url, params, new HttpTask.ResultListener() {

			@Override
			public void onSuccess(Header[] headers, String json) {
				waitDialog.dismiss();
				try {
					JSONObject jsonObject = new JSONObject(json);
					int resultCode = jsonObject.getInt("resultcode");
					// Only resultcode 1 counts as success. Any other code is turned into a message
					// by HttpTask.getErrorMessage. A JSON parse error is only printed, and the
					// view stays as it was.
					if (1 == resultCode) {
						Toast.makeText(BanjiKjDetailAc.this, "评论成功！", Toast.LENGTH_SHORT).show();
						JSONArray jsonArray = jsonObject.getJSONArray("replylist");
						if (jsonArray.length() == 0) {
							Toast.makeText(BanjiKjDetailAc.this, "没有数据~!", Toast.LENGTH_SHORT).show();
						} else {
							// On success, the counter goes up by exactly one, for example from 3
							// to 4, while the shown list is replaced by whatever replylist the
							// server sent back.
							replyCount = replyCount + 1;
							msgCountView.setText("(" + (replyCount) + ")");
							List<ReplyData> moreLogs = JSON.parseArray(jsonArray.toString(), ReplyData.class);
							replies.clear();
							replies.addAll(moreLogs);
							replyAdapter.notifyDataSetChanged();
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
							// The refreshed list is written back into zoneData and dataChanged is
							// set, so the caller gets the new replies through the EventBus post.
							zoneData.setReplylist(replies);
							dataChanged = true;
						}
					}else {
						Toast.makeText(BanjiKjDetailAc.this, HttpTask.getErrorMessage(resultCode), Toast.LENGTH_SHORT)
				              .show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(String err) {
				waitDialog.dismiss();
				Toast.makeText(BanjiKjDetailAc.this, err, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Same flow as sendReply for class-space logs, with the post type added as a "type" parameter.
	 */
	private void sendReplyWithType(String url, String logid, String replycontent, int replyId, int type) {
		if (!ResponseParser3.isNetworkAvailable(this)) {
			Toast.makeText(this, "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT).show();
			return;
		}
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid", WillingOXApp.currentUser.userid));
		params.add(new BasicNameValuePair("logid", logid));
		params.add(new BasicNameValuePair("replycontent", replycontent));
		params.add(new BasicNameValuePair("type", type+""));
		showWaitDialog(this, "正在发送评论...");
		new HttpTask(url, params, new HttpTask.ResultListener() {

			@Override
			public void onSuccess(Header[] headers, String json) {
				waitDialog.dismiss();
				try {
					JSONObject jsonObject = new JSONObject(json);
					int resultCode = jsonObject.getInt("resultcode");
					if (1 == resultCode) {
						Toast.makeText(BanjiKjDetailAc.this, "评论成功！", Toast.LENGTH_SHORT).show();
						JSONArray jsonArray = jsonObject.getJSONArray("replylist");
						if (jsonArray.length() == 0) {
							Toast.makeText(BanjiKjDetailAc.this, "没有数据~!", Toast.LENGTH_SHORT).show();
						} else {
							replyCount = replyCount + 1;
							msgCountView.setText("(" + (replyCount) + ")");
							List<ReplyData> moreLogs = JSON.parseArray(jsonArray.toString(), ReplyData.class);
							replies.clear();
							replies.addAll(moreLogs);
							zoneData.setReplylist(replies);
							replyAdapter.notifyDataSetChanged();
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
							dataChanged = true;
						}
					}else {
						Toast.makeText(BanjiKjDetailAc.this, HttpTask.getErrorMessage(resultCode), Toast.LENGTH_SHORT)
				              .show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(String err) {
				waitDialog.dismiss();
				Toast.makeText(BanjiKjDetailAc.this, err, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
  /**
   * Sends a like for an open-space log with no wait dialog. The reply code decides whether the
   * count goes up or down.
   */
  protected void addLike(String url, String logid) {
	  if (!ResponseParser3.isNetworkAvailable(this)) {
		  Toast.makeText(this, "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT).show();
		  return;
	  }
	  ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
	  params.add(new BasicNameValuePair("userid", WillingOXApp.currentUser.userid));
	  params.add(new BasicNameValuePair("logid", logid));
	  new HttpTask(url, params, new HttpTask.ResultListener() {
		
		@Override
		public void onSuccess(Header[] headers, String json) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				int resultCode = jsonObject.getInt("resultcode");
				// Code 1 means the like was added, so a count of 5 becomes 6 and the filled icon
				// shows. Code -2 is handled as removing a like, so 5 becomes 4 and the empty icon
				// shows.
				if (1 == resultCode) {
					zoneData.setLike(zoneData.getLike() + 1);
					likeIcon.setVisibility(View.GONE);
					likedIcon.setVisibility(View.VISIBLE);
					likeCountView.setText("(" + zoneData.getLike() + ")");
					dataChanged = true;
				} else if (-2 == resultCode) {
					zoneData.setLike(zoneData.getLike() - 1);
					likeIcon.setVisibility(View.VISIBLE);
					likedIcon.setVisibility(View.GONE);
					likeCountView.setText("(" + zoneData.getLike() + ")");
					dataChanged = true;
				} else {
					Toast.makeText(BanjiKjDetailAc.this, HttpTask.getErrorMessage(resultCode), Toast.LENGTH_SHORT)
		              .show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		@Override
		public void onFailure(String err) {
			Toast.makeText(BanjiKjDetailAc.this, err, Toast.LENGTH_SHORT).show();
		  }
	});
	}
	
   /**
    * Typed variant of addLike for class-space logs. It sends the post type too and handles result
    * codes 1 and -2 the same way.
    */
   protected void addLikeWithType(String url, String logid, int type) {
	  if (!ResponseParser3.isNetworkAvailable(this)) {
		  Toast.makeText(this, "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT).show();
		  return;
	  }
	  ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
	  params.add(new BasicNameValuePair("userid", WillingOXApp.currentUser.userid));
	  params.add(new BasicNameValuePair("logid", logid));
	  params.add(new BasicNameValuePair("type", type+""));
	  new HttpTask(url, params, new HttpTask.ResultListener() {
		
		@Override
		public void onSuccess(Header[] headers, String json) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				int resultCode = jsonObject.getInt("resultcode");
				if (1 == resultCode) {
					zoneData.setLike(zoneData.getLike() + 1);
					likeIcon.setVisibility(View.GONE);
					likedIcon.setVisibility(View.VISIBLE);
					likeCountView.setText("(" + zoneData.getLike() + ")");
					dataChanged = true;
				} else if (-2 == resultCode) {
					zoneData.setLike(zoneData.getLike() - 1);
					likeIcon.setVisibility(View.VISIBLE);
					likedIcon.setVisibility(View.GONE);
					likeCountView.setText("(" + zoneData.getLike() + ")");
					dataChanged = true;
				} else {
					Toast.makeText(BanjiKjDetailAc.this, HttpTask.getErrorMessage(resultCode), Toast.LENGTH_SHORT)
		              .show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		@Override
		public void onFailure(String err) {
			Toast.makeText(BanjiKjDetailAc.this, err, Toast.LENGTH_SHORT).show();
		  }
	});
	}
	
   /**
    * Hardware back key: on the first press, not on key repeats, it publishes the same flags and
    * EventBus event as the title-bar button.
    */
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			MyZone.needReload = dataChanged;  // 我的圈子数据是否改变
		    WFgmtClass.isRefreshNeeded = false;
			EventBus.getDefault().post(new ZoneData(position, zoneData));
		}  
		// Passing the event to super lets the default back handling close the activity after the
		// event is posted.
		return super.onKeyDown(keyCode, event);
	}
   
	/**
	 * Follows the post's author through ApiService on a background thread. onPostExecute runs on
	 * the main thread and sets isFollow to 1 only on result code 1.
	 */
	private class FollowTask extends AsyncTask<Void, Integer, ApiResult> {
		@Override
		protected ApiResult doInBackground(Void... voids) {
			return doRequest(voids);
		}

		@Override
		protected void onPostExecute(ApiResult apiResult) {
			onResult(apiResult);
		}

		protected ApiResult doRequest(Void... voids) {
			ApiService apiService = new ApiService();
			ApiResult apiResult = apiService.getFollowDetail(zoneData.getUserid());
			return apiResult;
		}

		/**
		 * A null result or any code other than 1 leaves zoneData untouched, even though the labels
		 * were already swapped.
		 */
		protected void onResult(ApiResult apiResult) {
			super.onPostExecute(apiResult);
			if (null != apiResult && apiResult.resultCode == 1) {
				zoneData.setIsFollow(1);
			}
		}
	}
	/**
	 * Runs ApiService.cancelFollow for the post's author off the main thread. isFollow is reset to
	 * 0 only when the result code is 1.
	 */
	private class CancelFollowTask extends AsyncTask<Void, Integer, ApiResult> {
		@Override
		protected ApiResult doInBackground(Void... voids) {
			return doRequest(voids);
		}

		@Override
		protected void onPostExecute(ApiResult apiResult) {
			onResult(apiResult);
		}

		protected ApiResult doRequest(Void... voids) {
			ApiService apiService = new ApiService();
			ApiResult apiResult = apiService.cancelFollow(zoneData.getUserid());
			return apiResult;
		}

		protected void onResult(ApiResult apiResult) {
			super.onPostExecute(apiResult);
			if (null != apiResult && apiResult.resultCode == 1) {
				zoneData.setIsFollow(0);
			}
		}
	}
	
	/**
	 * Class-space delete: sends ApiService.getLogByType with the captured logId and logType off
	 * the main thread.
	 */
	private class DeleteZoneTask extends AsyncTask<Void, Integer, ApiResult> {
		@Override
		protected ApiResult doInBackground(Void... voids) {
			return doRequest(voids);
		}

		@Override
		protected void onPostExecute(ApiResult apiResult) {
			onResult(apiResult);
		}

		protected ApiResult doRequest(Void... voids) {
			ApiService apiService = new ApiService();
			ApiResult apiResult = apiService.getLogByType(logId, logType);
			return apiResult;
		}

		/**
		 * Result code 1 shows a success toast, marks MyZone for reload and finishes without
		 * posting the EventBus event. A null result or any other code shows the failure toast.
		 */
		protected void onResult(ApiResult apiResult) {
			super.onPostExecute(apiResult);
			if (null != apiResult && apiResult.resultCode == 1) {
				Toast.makeText(BanjiKjDetailAc.this, "删除成功", Toast.LENGTH_SHORT).show();
				MyZone.needReload = true;
				finish();
			} else {  
				Toast.makeText(BanjiKjDetailAc.this, "删除失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Open-space delete: sends ApiService.getLogDetail with the captured logId.
	 */
	private class DeleteOpenTask extends AsyncTask<Void, Integer, ApiResult> {
		@Override
		protected ApiResult doInBackground(Void... voids) {
			return doRequest(voids);
		}

		@Override
		protected void onPostExecute(ApiResult apiResult) {
			onResult(apiResult);
		}

		protected ApiResult doRequest(Void... voids) {
			ApiService apiService = new ApiService();
			ApiResult apiResult = apiService.getLogDetail(logId);
			return apiResult;
		}

		/**
		 * Handled like DeleteZoneTask, except that success also sets WFgmtClass.isRefreshNeeded so
		 * that screen refreshes too.
		 */
		protected void onResult(ApiResult apiResult) {
			super.onPostExecute(apiResult);
			if (null != apiResult && apiResult.resultCode == 1) {
				Toast.makeText(BanjiKjDetailAc.this, "删除成功", Toast.LENGTH_SHORT).show();
				MyZone.needReload = true;
				WFgmtClass.isRefreshNeeded = true;
				finish();
			} else {  
				Toast.makeText(BanjiKjDetailAc.this, "删除失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
