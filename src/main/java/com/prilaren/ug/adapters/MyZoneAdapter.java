/*
 * Binds a list of MyZoneData posts to reusable item_zwzs rows for a list view. Each row shows the
 * author, text, images, like and comment counts and an inline comment box; in mode 1 the first row
 * also carries a header with the current user's profile and counts. isClass chooses between the
 * open-log endpoints (no type) and the zone-log endpoints (with the post's type) for like, reply
 * and delete. Click handlers first store their target in shared fields (logId, type, lockFlag,
 * targetUserId, clickedPosition) and only then start an AsyncTask that reads those fields. Server
 * replies update the matching MyZoneData objects in place, then call notifyDataSetChanged so
 * getView rebinds from the changed models.
 */
package com.prilaren.ug.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Layout;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prilaren.ug.R;
import com.prilaren.ug.activity.BanjiKjDetailAc;
import com.prilaren.ug.activity.FanListActivity;
import com.prilaren.ug.activity.FollowListActivity;
import com.prilaren.ug.activity.LoginActivity;
import com.prilaren.ug.activity.MyZone;
import com.prilaren.ug.activity.WActImageBrowse;
import com.prilaren.ug.api.ApiResult;
import com.prilaren.ug.api.ApiService;
import com.prilaren.ug.api.ApiUrls;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.fragment.WFgmtClass;
import com.prilaren.ug.models.FilelistBean;
import com.prilaren.ug.models.MyZoneData;
import com.prilaren.ug.models.ReplyData;
import com.prilaren.ug.net.HttpTask;
import com.prilaren.ug.net.ResponseParser3;
import com.prilaren.ug.views.ConfirmDialog.DialogBuilder;
import com.prilaren.ug.views.MyGridView;
import com.prilaren.ug.views.NoScrollListView;
import com.prilaren.ug.views.RoundImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Row state is read only from the MyZoneData models and a few shared fields, and getView sets
 * every view's visibility on each bind. This is needed because rows are recycled, and a recycled
 * row would otherwise keep whatever the previous post left in its views.
 */
public class MyZoneAdapter extends BaseAdapter {
	/**
	 * When false, rows show the lock and unlock controls and use the open-log endpoints. When
	 * true, rows show the follow controls and use the zone-log endpoints. It is unboxed by the
	 * `!isClass` checks, so it must not be null.
	 */
	private Boolean isClass;
	private Context context;
	private LayoutInflater inflater;

	/**
	 * logId, type and lockFlag hold the target of the latest delete or lock click. The tasks read
	 * them when they run, not when they are created, so each handler must assign them before
	 * calling execute().
	 */
	private int logId;
	private int type;
	private int lockFlag;
	/**
	 * User id of the author whose follow state was last tapped. FollowTask and UnfollowTask send
	 * it to the server.
	 */
	private String targetUserId;
	/**
	 * Header counts are kept as display text. The follow tasks parse followCount with
	 * Integer.parseInt, so it must hold a decimal integer before a follow or unfollow can finish.
	 */
	private String zoneCount;
	private String fansCount;
	private String followCount;

	/**
	 * Position of the row whose comment box was last tapped, or -1 for none. getView gives that
	 * row focus back after a rebind, so a notifyDataSetChanged does not pull the cursor out of the
	 * box the user is typing in.
	 */
	private int focusPosition = -1;
	
	/**
	 * The constructors store the caller's list itself, not a copy. Removals made by the delete
	 * tasks therefore also change the caller's list.
	 */
	private ArrayList<MyZoneData> zones = new ArrayList<MyZoneData>();
	/**
	 * Reassigned on every getView call and by the reply callbacks, so it only refers to the list
	 * of the last row touched. Each row's comment list gets its own CommentListAdapter.
	 */
	private ArrayList<ReplyData> replies = new ArrayList<ReplyData>();
	private CommentListAdapter replyAdapter = null;
	private Activity activity;
	/**
	 * 1 turns on the profile header at position 0. The five-argument constructor leaves it at 0,
	 * which means no header.
	 */
	private int mode = 0;
	/**
	 * The delete button is shown only when this is 0.
	 */
	private int listType = -1;
	/**
	 * Row whose follow button was last tapped. The follow tasks use that row's userid to find
	 * every post by the same author.
	 */
	private int clickedPosition = -1;

	/**
	 * Leaves mode at 0, so no profile header is drawn.
	 */
	public MyZoneAdapter(Context con, ArrayList<MyZoneData> zones,
			Boolean isClass, Activity activity, int listType) {
		this.context = con;
		this.zones = zones;
		this.isClass = isClass;
		this.activity = activity;
		this.listType = listType;
		inflater = LayoutInflater.from(con);
	}

	public MyZoneAdapter(Context con, ArrayList<MyZoneData> zones,
			Boolean isClass, Activity activity, int mode, int listType) {
		this.context = con;
		this.zones = zones;
		this.isClass = isClass;
		this.activity = activity;
		this.mode = mode;
		this.listType = listType;
		inflater = LayoutInflater.from(con);
	}

	/**
	 * Values appear in the header row on its next bind, so call this before the header row is
	 * drawn or follow it with notifyDataSetChanged.
	 */
	public void setCounts(String zoneCount, String fansCount, String followCount) {
		this.zoneCount = zoneCount;
		this.fansCount = fansCount;
		this.followCount = followCount;
	}

	@Override
	public int getCount() {
		return zones.size();
	}

	@Override
	public Object getItem(int position) {
		return zones.get(position);
	}

	/**
	 * Ids are positions, so an id is not stable once a delete task removes an earlier post.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Binds one post into a row. All listeners are attached again on every bind and capture this
	 * call's final position, so after a rebind a recycled view acts on its new post.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Inflation and the findViewById lookups happen only for a new view. A recycled view gets
		// its lookups back from the ViewHolder stored in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_zwzs, null);
			holder.headImg = (RoundImageView) convertView
					.findViewById(R.id.item_zwzs_headimg);
			holder.ownHeadImg = (RoundImageView) convertView
					.findViewById(R.id.ig_headImg);
			holder.userName = (TextView) convertView
					.findViewById(R.id.tv_userName);
			holder.school = (TextView) convertView.findViewById(R.id.tv_school);
			holder.zoneCount = (TextView) convertView
					.findViewById(R.id.tv_myzonecount);
			holder.fansCount = (TextView) convertView
					.findViewById(R.id.tv_fans);
			holder.followCount = (TextView) convertView
					.findViewById(R.id.tv_follow);
			holder.followButton = (TextView) convertView
					.findViewById(R.id.tv_guanzhu);
			holder.unfollowButton = (TextView) convertView
					.findViewById(R.id.tv_guanzhu1);
			holder.sendName = (TextView) convertView
					.findViewById(R.id.item_zwzs_sendname);
			holder.sendDate = (TextView) convertView
					.findViewById(R.id.item_zwzs_senddate);
			holder.delButton = (ImageView) convertView
					.findViewById(R.id.item_zwzs_delbtn);
			holder.likeIcon = (ImageView) convertView.findViewById(R.id.iv_zan);
			holder.likedIcon = (ImageView) convertView
					.findViewById(R.id.iv_zan1);
			holder.msgIcon = (ImageView) convertView.findViewById(R.id.iv_msg);
			holder.content = (TextView) convertView
					.findViewById(R.id.item_zwzs_content);
			holder.allText = (TextView) convertView
					.findViewById(R.id.tv_alltext);
			holder.imageGrid = (MyGridView) convertView
					.findViewById(R.id.item_zwzs_imgview);
			holder.msgCount = (TextView) convertView
					.findViewById(R.id.item_bjkj_msgbtn);
			holder.likeCount = (TextView) convertView
					.findViewById(R.id.item_bjkj_zanbtn);
			holder.sendButton = (Button) convertView
					.findViewById(R.id.item_bjkj_sendcommentbtn);
			holder.commentInput = (EditText) convertView
					.findViewById(R.id.item_bjkj_commentinfo);
			holder.commentList = (NoScrollListView) convertView
					.findViewById(R.id.item_bjkj_commentlistview);
			holder.likeLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_zan);
			holder.replyLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_reply);
			holder.lockLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_lock);
			holder.unlockLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_unlock);
			holder.zoneLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_zone);
			holder.fansLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_fensi);
			holder.followLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_guanzhu);
			holder.infoLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_info);
			holder.itemLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_item);
			holder.commentDivider = convertView.findViewById(R.id.view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 头部
		if (mode == 1 && position == 0) {
			holder.infoLayout.setVisibility(View.VISIBLE);
			holder.ownHeadImg.shapeType = 2;
			ImageLoader.getInstance().displayImage(WillingOXApp.currentUser.photo,
					holder.ownHeadImg, WillingOXApp.avatarOptions);
			// A null school falls back to an empty string, and a null real name falls back to a
			// fixed placeholder name.
			holder.school
					.setText(WillingOXApp.currentUser.corpname == null ? ""
							: WillingOXApp.currentUser.corpname);
			holder.userName
					.setText(WillingOXApp.currentUser.realname == null ? "示例用户"
							: WillingOXApp.currentUser.realname);
			holder.zoneCount.setText(zoneCount);
			holder.fansCount.setText(fansCount);
			holder.followCount.setText(followCount);
		} else {
			holder.infoLayout.setVisibility(View.GONE);
		}

		// 只有个人专区显示上锁、解锁按钮
		if (!isClass) {
			// getOpen() == 0 shows the unlock control, and any other value shows the lock control.
			// The click handlers swap these controls without updating getOpen(), so a rebind
			// before the list reloads shows the stored state again.
			if (zones.get(position).getOpen() == 0) {
				holder.unlockLayout.setVisibility(View.VISIBLE);
				holder.lockLayout.setVisibility(View.GONE);
			} else {
				holder.unlockLayout.setVisibility(View.GONE);
				holder.lockLayout.setVisibility(View.VISIBLE);
			}
		} else {
			holder.lockLayout.setVisibility(View.GONE);
			holder.unlockLayout.setVisibility(View.GONE);
		}

		// 显示关注按钮
		if (isClass) {
			// Follow controls are hidden for posts with an empty userid and for the current user's
			// own posts. Otherwise getIsFollow() == 0 shows "follow" and any other value shows
			// "unfollow".
			if (TextUtils.isEmpty(zones.get(position).getUserid())
					|| zones.get(position).getUserid()
							.equals(WillingOXApp.currentUser.userid)) {
				holder.followButton.setVisibility(View.GONE);
				holder.unfollowButton.setVisibility(View.GONE);
			} else {
				if (zones.get(position).getIsFollow() == 0) {
					holder.followButton.setVisibility(View.VISIBLE);
					holder.unfollowButton.setVisibility(View.GONE);
				} else {
					holder.followButton.setVisibility(View.GONE);
					holder.unfollowButton.setVisibility(View.VISIBLE);
				}
			}
		} else {
			holder.followButton.setVisibility(View.GONE);
			holder.unfollowButton.setVisibility(View.GONE);
		}

		// 显示点赞图标
		if (zones.get(position).getIsLike() == 0) {
			holder.likeIcon.setVisibility(View.VISIBLE);
			holder.likedIcon.setVisibility(View.GONE);
		} else {
			holder.likeIcon.setVisibility(View.GONE);
			holder.likedIcon.setVisibility(View.VISIBLE);
		}

		// 删除按钮
		Boolean isLogIn = WillingOXApp.prefs.getBoolean("isLogin", false);
		if (isLogIn
				&& WillingOXApp.currentUser.userid.equals(""
						+ zones.get(position).getSendid())
				&& listType == 0) {
			holder.delButton.setVisibility(View.VISIBLE);
		} else {
			holder.delButton.setVisibility(View.GONE);
		}

		holder.headImg.shapeType = 2;
		ImageLoader.getInstance().displayImage(zones.get(position).getPhoto(), holder.headImg,
				WillingOXApp.displayOptions);
		holder.sendName.setText(zones.get(position).getSendname());
		holder.sendDate.setText(zones.get(position).getStime());

		// 动态内容
		if (TextUtils.isEmpty(zones.get(position).getContent())) {
			// Text is set even when empty, so a recycled row never shows the previous post's
			// content.
			holder.content.setVisibility(View.GONE);
		} else {
			holder.content.setVisibility(View.VISIBLE);
		}
		holder.content.setText(zones.get(position).getContent());

		// getReplylist() must not be null here, because its size is shown directly, e.g. "(3)".
		holder.msgCount.setText("("
				+ zones.get(position).getReplylist().size() + ")");
		holder.likeCount.setText("(" + zones.get(position).getLike() + ")");

		// 显示全文
		final ViewHolder holder2 = holder;
		holder.content.post(new Runnable() {
			@Override
			public void run() {
				Layout l = holder2.content.getLayout();
				if (l != null) {
					int lines = l.getLineCount();
					Log.e("MyZoneAdapter", "lines = " + lines);
					if (lines > 0) {
						if (l.getEllipsisCount(lines - 1) > 0) {
							holder2.allText.setVisibility(View.VISIBLE);
						} else {
							holder2.allText.setVisibility(View.GONE);
						}

					}
				} else {
					Log.e("MyZoneAdapter", "Layout is null");
				}
			}
		});

		// 评论部分
		replies = zones.get(position).getReplylist();
		replyAdapter = new CommentListAdapter(context, replies);
		holder.commentList.setAdapter(replyAdapter);

		// Whether the comment list is open is kept only in the views, not in the model, so a
		// recycled row keeps the open or closed state its previous post had. isShown() is false
		// when any ancestor is hidden, as well as when the list itself is.
		holder.replyLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (holder.commentList.isShown()) {
					holder.commentList.setVisibility(View.GONE);
					holder.commentDivider.setVisibility(View.GONE);
					holder.msgCount.setSelected(false);
					holder.msgIcon.setBackgroundResource(R.drawable.icon_msg);
				} else {
					holder.commentList.setVisibility(View.VISIBLE);
					holder.commentDivider.setVisibility(View.VISIBLE);
					holder.msgIcon.setBackgroundResource(R.drawable.icon_msged);
					holder.msgCount.setSelected(true);
				}

			}
		});

		holder.lockLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Records the target and flag 1, swaps the controls at once, then sends the
				// change. The controls are not switched back if the request fails.
				logId = zones.get(position).getLogid();
				lockFlag = 1;
				holder.lockLayout.setVisibility(View.GONE);
				holder.unlockLayout.setVisibility(View.VISIBLE);
				new LockToggleTask().execute();
			}
		});

		holder.unlockLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same as the lock handler but with flag 0.
				logId = zones.get(position).getLogid();
				lockFlag = 0;
				holder.lockLayout.setVisibility(View.VISIBLE);
				holder.unlockLayout.setVisibility(View.GONE);
				new LockToggleTask().execute();
			}
		});

		holder.followButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button swap happens before the server answers. On failure FollowTask changes
				// nothing, so the next rebind reads getIsFollow() again and shows the old state.
				Boolean isLogIn = WillingOXApp.prefs.getBoolean("isLogin",
						false);
				if (isLogIn) {
					targetUserId = zones.get(position).getUserid();
					clickedPosition = position;
					holder.followButton.setVisibility(View.GONE);
					holder.unfollowButton.setVisibility(View.VISIBLE);
					new FollowTask().execute();
				} else {

					// Users who are not logged in get a two-button prompt. Confirming opens
					// LoginActivity and cancelling only dismisses. The same prompt is repeated in
					// each gated handler below.
					new DialogBuilder(context)
							.setTitle("温馨提示")
							.setMessage("请先登录或注册！")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											Intent intent = new Intent(
													context, LoginActivity.class);
											context.startActivity(intent);
											dialog.dismiss();
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									}).create().show();
				}
			}
		});

		holder.unfollowButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Boolean isLogIn = WillingOXApp.prefs.getBoolean("isLogin",
						false);
				if (isLogIn) {
					// Mirror of the follow handler: the buttons swap back at once and UnfollowTask
					// confirms later.
					targetUserId = zones.get(position).getUserid();
					clickedPosition = position;
					holder.unfollowButton.setVisibility(View.GONE);
					holder.followButton.setVisibility(View.VISIBLE);
					new UnfollowTask().execute();
				} else {

					new DialogBuilder(context)
							.setTitle("温馨提示")
							.setMessage("请先登录或注册！")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											Intent intent = new Intent(
													context, LoginActivity.class);
											context.startActivity(intent);
											dialog.dismiss();
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									}).create().show();
				}
			}
		});

		holder.likeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Boolean isLogIn = WillingOXApp.prefs.getBoolean("isLogin",
						false);
				if (isLogIn) {
					// Each variant uses one endpoint for both liking and unliking. The server's
					// resultcode tells whether the call liked or unliked the post.
					if (!isClass) {
						String logid = "" + zones.get(position).getLogid();
						likeOpenLog(logid, position);
					} else {
						String logid = "" + zones.get(position).getLogid();
						likeZoneLog(logid, position, zones.get(position)
								.getType());
					}
				} else {
					new DialogBuilder(context)
							.setTitle("温馨提示")
							.setMessage("请先登录或注册！")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											Intent intent = new Intent(
													context, LoginActivity.class);
											context.startActivity(intent);
											dialog.dismiss();
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									}).create().show();
				}
			}
		});

		holder.sendButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Boolean isLogIn = WillingOXApp.prefs.getBoolean("isLogin",
						false);
				if (isLogIn) {
					// Blank or whitespace-only input is rejected with a toast. Otherwise the box
					// is cleared right after the request starts, before its result is known.
					String replyContent = holder.commentInput.getText()
							.toString().trim();
					if ("".equals(replyContent)) {
						Toast.makeText(context, "评论不能为空", Toast.LENGTH_SHORT)
								.show();
					} else {
						if (!isClass) {
							String logid = "" + zones.get(position).getLogid();
							replyOpenLog(logid, replyContent, position);
						} else {
							String logid = "" + zones.get(position).getLogid();
							replyZoneLog(logid, replyContent, zones.get(
									position).getType(), position);
						}
						holder.commentInput.setText("");
					}
				} else {
					new DialogBuilder(context)
							.setTitle("温馨提示")
							.setMessage("请先登录或注册！")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											Intent intent = new Intent(
													context, LoginActivity.class);
											context.startActivity(intent);
											dialog.dismiss();
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									}).create().show();
				}
			}
		});

		// A fresh FileListAdapter2 is made on each bind, laid out as a 3-column grid with 20px row
		// spacing. With no files the grid is hidden, so a recycled row drops the old images.
		ArrayList<FilelistBean> fileList = zones.get(position).getFilelist();
		if (fileList != null && fileList.size() > 0) {
			holder.imageGrid.setVisibility(View.VISIBLE);
			FileListAdapter2 imageAdapter = new FileListAdapter2(context,
					fileList);
			holder.imageGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
			holder.imageGrid.setNumColumns(3);
			holder.imageGrid.setVerticalSpacing(20);
			holder.imageGrid.setAdapter(imageAdapter);
			// Both branches open WActImageBrowse at the tapped index and pass the post's whole
			// file list. The "isPY" extra is added only when the tapped file has a non-empty
			// newFileName.
			holder.imageGrid.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int item, long id) {
					String newFileName = zones.get(position).getFilelist()
							.get(item).getNewFileName();
					if (newFileName != null && !"".equals(newFileName)) {
						if (zones.get(position).getFilelist().get(item)
								.getNewFileName() != null) {
							Intent intent = new Intent(context,
									WActImageBrowse.class);
							intent.putExtra("isPY", true);
							intent.putExtra("page", item);
							Bundle bundle = new Bundle();
							bundle.putSerializable("imglist",
									zones.get(position).getFilelist());
							intent.putExtras(bundle);
							context.startActivity(intent);
						} else {
							Toast.makeText(context, "图片地址错误!", Toast.LENGTH_SHORT)
									.show();
						}
					} else {
						Intent intent = new Intent(context,
								WActImageBrowse.class);
						intent.putExtra("page", item);
						Bundle bundle = new Bundle();
						bundle.putSerializable("imglist",
								zones.get(position).getFilelist());
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				}
			});
		} else {
			holder.imageGrid.setVisibility(View.GONE);
		}

		holder.delButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The delete target is stored in the shared fields first, because the dialog's
				// confirm button starts a task that reads them.
				logId = zones.get(position).getLogid();
				type = zones.get(position).getType();
				confirmDelete();
			}
		});

		holder.commentInput.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Records the row on ACTION_UP and returns false so the EditText still handles the
				// touch and opens the keyboard.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					focusPosition = position;
				}
				return false;
			}
		});

		// The header links (zone, fans, follows) open their screens only for logged-in users. The
		// zone link always opens MyZone with isClass false.
		holder.zoneLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Boolean isLogIn = WillingOXApp.prefs.getBoolean("isLogin",
						false);
				if (isLogIn) {
					Intent intent = new Intent(context, MyZone.class);
					intent.putExtra("isClass", false);
					context.startActivity(intent);
				} else {

					new DialogBuilder(context)
							.setTitle("温馨提示")
							.setMessage("请先登录或注册！")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											Intent intent = new Intent(
													context, LoginActivity.class);
											context.startActivity(intent);
											dialog.dismiss();
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									}).create().show();
				}
			}
		});

		holder.fansLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Boolean isLogIn = WillingOXApp.prefs.getBoolean("isLogin",
						false);
				if (isLogIn) {
					Intent intent = new Intent(context, FanListActivity.class);
					context.startActivity(intent);
				} else {
					new DialogBuilder(context)
							.setTitle("温馨提示")
							.setMessage("请先登录或注册！")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											Intent intent = new Intent(
													context, LoginActivity.class);
											context.startActivity(intent);
											dialog.dismiss();
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									}).create().show();
				}
			}
		});

		holder.followLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Boolean isLogIn = WillingOXApp.prefs.getBoolean("isLogin",
						false);
				if (isLogIn) {
					Intent intent = new Intent(context,
							FollowListActivity.class);
					context.startActivity(intent);
				} else {
					new DialogBuilder(context)
							.setTitle("温馨提示")
							.setMessage("请先登录或注册！")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											Intent intent = new Intent(
													context, LoginActivity.class);
											context.startActivity(intent);
											dialog.dismiss();
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									}).create().show();
				}
			}
		});

		// A tap on the row outside its inner controls opens the detail screen for every row except
		// position 0. It starts the activity through the stored Activity.
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (position != 0) {
					Intent intent = new Intent(context, BanjiKjDetailAc.class);
					Bundle bundle = new Bundle();
					bundle.putBoolean("isClass", isClass);
					bundle.putInt("position", position);
					bundle.putSerializable("zoneDetail", (Serializable) zones.get(position));
					intent.putExtras(bundle);
					activity.startActivity(intent);
				}
			}
		});

		// Unlike the row listener above, this opens the detail screen for position 0 as well, and
		// it starts the activity through context.
		holder.itemLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, BanjiKjDetailAc.class);
				Bundle bundle = new Bundle();
				bundle.putBoolean("isClass", isClass);
				bundle.putInt("position", position);
				bundle.putSerializable("zoneDetail", (Serializable) zones.get(position));
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		
		// Focus is cleared first so a recycled input does not keep focus that belonged to another
		// row. Then only the row recorded in focusPosition takes focus back, with the cursor at
		// the end of its text.
		holder.commentInput.clearFocus();
		if(focusPosition != -1 && focusPosition == position){
			holder.commentInput.requestFocus();
			holder.commentInput.setSelection(holder.commentInput.getText().length());
		}
		
		// addTextChangedListener adds rather than replaces, so a recycled input collects one
		// watcher per bind. Every one of them updates this holder's send button, and the send icon
		// reflects whether the box has text.
		holder.commentInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (holder.commentInput.getText().length() != 0) {
					holder.sendButton.setBackgroundResource(R.drawable.icon_sended);
				} else {
					holder.sendButton.setBackgroundResource(R.drawable.icon_send);
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {	
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});

		return convertView;
	}

	/**
	 * The button roles are the reverse of their usual slots: the positive slot dismisses the
	 * dialog, and the negative slot runs the delete. The task it starts reads logId and type,
	 * which must already be set.
	 */
	public void confirmDelete() {
		new DialogBuilder(context)
				.setTitle("确认删除？")
				.setMessage("删除之后将从动态中删除！")
				.setPositiveButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.setNegativeButton("确认", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (!isClass) {
							new DeleteOpenLogTask().execute();
						} else {
							new DeleteZoneLogTask().execute();
						}
						dialog.dismiss();
					}
				}).create().show();
	}

	/**
	 * Does nothing but show a toast when offline. Otherwise it posts userid and logid. resultcode
	 * 1 means the post is now liked and -2 means it is now unliked, so a like count of 3 becomes 4
	 * or 2 and isLike is set to match. Any other code shows HttpTask's message for it.
	 */
	protected void likeOpenLog(String logid, final int position) {
		// 检查网络
		if (!ResponseParser3.isNetworkAvailable(context)) {
			Toast.makeText(context, "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT)
					.show();
		}else{
			ArrayList<NameValuePair> p = new ArrayList<NameValuePair>();
			p.add(new BasicNameValuePair("userid", WillingOXApp.currentUser.userid));
			p.add(new BasicNameValuePair("logid", logid));

			new HttpTask(ApiUrls.baseUrl + "mobileAp/addOpenLogLike.shtml", p,
					new HttpTask.ResultListener() {

						@Override
						public void onFailure(String msg) {
							Toast.makeText(context, msg, Toast.LENGTH_SHORT)
									.show();
						}

						@Override
						public void onSuccess(Header[] headers, String result) {
							try {
								JSONObject jObj = new JSONObject(result);
								int resultcode = jObj.getInt("resultcode");
								if (1 == resultcode) {
									zones.get(position).setLike(
											zones.get(position).getLike() + 1);
									zones.get(position).setIsLike(1);
									MyZoneAdapter.this.notifyDataSetChanged();
								} else if (-2 == resultcode) {
									zones.get(position).setLike(
											zones.get(position).getLike() - 1);
									zones.get(position).setIsLike(0);
									MyZoneAdapter.this.notifyDataSetChanged();
								} else {
									String message = HttpTask
											.getErrorMessage(resultcode);
									Toast.makeText(context, message,
											Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		}
	}

	/**
	 * Same flow as likeOpenLog, but for class posts: the post's type is sent too, and a different
	 * endpoint is used.
	 */
	protected void likeZoneLog(String logid, final int position, int type) {
		// 检查网络
		if (!ResponseParser3.isNetworkAvailable(context)) {
			Toast.makeText(context, "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT)
					.show();
		}else{
			ArrayList<NameValuePair> p = new ArrayList<NameValuePair>();
			p.add(new BasicNameValuePair("userid", WillingOXApp.currentUser.userid));
			p.add(new BasicNameValuePair("logid", logid));
			p.add(new BasicNameValuePair("type", type + ""));

			new HttpTask(ApiUrls.baseUrl + "mobileAp/addZoneLogLike.shtml", p,
					new HttpTask.ResultListener() {

						@Override
						public void onFailure(String msg) {
							Toast.makeText(context, msg, Toast.LENGTH_SHORT)
									.show();
						}

						@Override
						public void onSuccess(Header[] headers, String result) {
							try {
								JSONObject jObj = new JSONObject(result);
								int resultcode = jObj.getInt("resultcode");
								if (1 == resultcode) {
									zones.get(position).setLike(
											zones.get(position).getLike() + 1);
									zones.get(position).setIsLike(1);
									MyZoneAdapter.this.notifyDataSetChanged();
								} else if (-2 == resultcode) {
									zones.get(position).setLike(
											zones.get(position).getLike() - 1);
									zones.get(position).setIsLike(0);
									MyZoneAdapter.this.notifyDataSetChanged();
								} else {
									String message = HttpTask
											.getErrorMessage(resultcode);
									Toast.makeText(context, message,
											Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		}
	}

	/**
	 * On resultcode 1 the server returns the post's full reply list, which replaces the model's
	 * list before the rows are rebound. If that array is empty, the toast is shown and the old
	 * list is kept. The keyboard is closed through the window of the activity's currently focused
	 * view.
	 */
	private void replyOpenLog(String logid, final String content,
			final int position) {
		// 检查网络
		if (!ResponseParser3.isNetworkAvailable(context)) {
			Toast.makeText(context, "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT)
					.show();
		}else{
			ArrayList<NameValuePair> p = new ArrayList<NameValuePair>();
			p.add(new BasicNameValuePair("userid", WillingOXApp.currentUser.userid));
			p.add(new BasicNameValuePair("logid", logid));
			p.add(new BasicNameValuePair("replycontent", content));

			new HttpTask(ApiUrls.baseUrl + "mobileAp/addOpenLogReply.shtml", p,
					new HttpTask.ResultListener() {

						@Override
						public void onFailure(String msg) {
							Toast.makeText(context, msg, Toast.LENGTH_SHORT)
									.show();
						}

						@Override
						public void onSuccess(Header[] headers, String result) {
							try {
								JSONObject jObj = new JSONObject(result);
								int resultcode = jObj.getInt("resultcode");
								if (1 == resultcode) {
									Toast.makeText(context, "评论成功！",
											Toast.LENGTH_SHORT).show();
									JSONArray replyArray = jObj
											.getJSONArray("replylist");
									if (replyArray.length() == 0) {
										Toast.makeText(context, "没有数据~!",
												Toast.LENGTH_SHORT).show();
									} else {
										List<ReplyData> replies = JSON
												.parseArray(
														replyArray.toString(),
														ReplyData.class);
										MyZoneAdapter.this.replies = new ArrayList<ReplyData>();
										MyZoneAdapter.this.replies
												.addAll(replies);
										zones.get(position).setReplylist(
												MyZoneAdapter.this.replies);
										MyZoneAdapter.this.notifyDataSetChanged();
										InputMethodManager imm = (InputMethodManager) context
												.getSystemService(Context.INPUT_METHOD_SERVICE);
										imm.hideSoftInputFromWindow(activity
												.getCurrentFocus()
												.getWindowToken(), 0);
									}
								} else {
									String message = HttpTask
											.getErrorMessage(resultcode);
									Toast.makeText(context, message,
											Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		}
	}

	/**
	 * Same flow as replyOpenLog, but the post's type is sent too, and the zone endpoint is used.
	 */
	private void replyZoneLog(String logid, final String content, int type,
			final int position) {
		// 检查网络
		if (!ResponseParser3.isNetworkAvailable(context)) {
			Toast.makeText(context, "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT)
					.show();
		}else{
			ArrayList<NameValuePair> p = new ArrayList<NameValuePair>();
			p.add(new BasicNameValuePair("userid", WillingOXApp.currentUser.userid));
			p.add(new BasicNameValuePair("logid", logid));
			p.add(new BasicNameValuePair("replycontent", content));
			p.add(new BasicNameValuePair("type", type + ""));

			new HttpTask(ApiUrls.baseUrl + "mobileAp/addZoneLogReply.shtml", p,
					new HttpTask.ResultListener() {

						@Override
						public void onFailure(String msg) {
							Toast.makeText(context, msg, Toast.LENGTH_SHORT)
									.show();
						}

						@Override
						public void onSuccess(Header[] headers, String result) {
							try {
								JSONObject jObj = new JSONObject(result);
								int resultcode = jObj.getInt("resultcode");
								if (1 == resultcode) {
									Toast.makeText(context, "评论成功！",
											Toast.LENGTH_SHORT).show();
									JSONArray replyArray = jObj
											.getJSONArray("replylist");
									if (replyArray.length() == 0) {
										Toast.makeText(context, "没有数据~!",
												Toast.LENGTH_SHORT).show();
									} else {
										List<ReplyData> replies = JSON
												.parseArray(
														replyArray.toString(),
														ReplyData.class);
										MyZoneAdapter.this.replies = new ArrayList<ReplyData>();
										MyZoneAdapter.this.replies
												.addAll(replies);
										zones.get(position).setReplylist(
												MyZoneAdapter.this.replies);
										MyZoneAdapter.this.notifyDataSetChanged();
										InputMethodManager imm = (InputMethodManager) context
												.getSystemService(Context.INPUT_METHOD_SERVICE);
										imm.hideSoftInputFromWindow(activity
												.getCurrentFocus()
												.getWindowToken(), 0);
									}
								} else {
									String message = HttpTask
											.getErrorMessage(resultcode);
									Toast.makeText(context, message,
											Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		}
	}

	/**
	 * Deletes a class post. ApiService.getLogByType is called off the main thread with the shared
	 * logId and type. On success, the first post whose logid and type both match is removed. The
	 * list is refreshed in both outcomes.
	 */
	private class DeleteZoneLogTask extends AsyncTask<Void, Void, ApiResult> {

		@Override
		protected ApiResult doInBackground(Void... params) {
			return requestDeleteZoneLog(params);
		}

		@Override
		protected void onPostExecute(ApiResult result) {
			onDeleteZoneLogResult(result);
		}

		protected ApiResult requestDeleteZoneLog(Void... params) {
			ApiService request = new ApiService();
			return request.getLogByType(logId, type);
		}

		protected void onDeleteZoneLogResult(ApiResult result) {
			super.onPostExecute(result);
			if (result != null && result.resultCode == 1) {
				for (int i = 0; i < zones.size(); i++) {
					if (logId == zones.get(i).getLogid()
							&& type == zones.get(i).getType()) {
						zones.remove(i);
						break;
					}
				}
				MyZoneAdapter.this.notifyDataSetChanged();
				Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
			} else {
				MyZoneAdapter.this.notifyDataSetChanged();
				Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Deletes an open post through ApiService.getLogDetail. Posts are matched on logid alone. On
	 * success it also sets WFgmtClass.isRefreshNeeded, so the class fragment reloads the next time
	 * it checks that flag.
	 */
	private class DeleteOpenLogTask extends AsyncTask<Void, Void, ApiResult> {

		@Override
		protected ApiResult doInBackground(Void... params) {
			return requestDeleteOpenLog(params);
		}

		@Override
		protected void onPostExecute(ApiResult result) {
			onDeleteOpenLogResult(result);
		}

		protected ApiResult requestDeleteOpenLog(Void... params) {
			ApiService request = new ApiService();
			return request.getLogDetail(logId);
		}

		protected void onDeleteOpenLogResult(ApiResult result) {
			super.onPostExecute(result);
			if (result != null && result.resultCode == 1) {
				for (int i = 0; i < zones.size(); i++) {
					if (logId == zones.get(i).getLogid()) {
						zones.remove(i);
						break;
					}
				}
				MyZoneAdapter.this.notifyDataSetChanged();
				WFgmtClass.isRefreshNeeded = true;
				Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
			} else {
				MyZoneAdapter.this.notifyDataSetChanged();
				Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Sends the shared logId and lockFlag. Nothing in zones changes, because the controls were
	 * already swapped on click. Success only sets WFgmtClass.isRefreshNeeded.
	 */
	private class LockToggleTask extends AsyncTask<Void, Void, ApiResult> {

		@Override
		protected ApiResult doInBackground(Void... params) {
			return requestLockToggle(params);
		}

		@Override
		protected void onPostExecute(ApiResult result) {
			onLockToggleResult(result);
		}

		protected ApiResult requestLockToggle(Void... params) {
			ApiService request = new ApiService();
			return request.setLogOpen(logId, lockFlag);
		}

		protected void onLockToggleResult(ApiResult result) {
			super.onPostExecute(result);
			if (result != null && result.resultCode == 1) {
				WFgmtClass.isRefreshNeeded = true;
			}
		}
	}

	/**
	 * On success, every post whose userid equals that of the post at clickedPosition gets isFollow
	 * 1, so all of that author's rows switch together. The header count goes up by one, e.g. "7"
	 * becomes "8".
	 */
	private class FollowTask extends AsyncTask<Void, Void, ApiResult> {

		@Override
		protected ApiResult doInBackground(Void... params) {
			return requestFollow(params);
		}

		@Override
		protected void onPostExecute(ApiResult result) {
			onFollowResult(result);
		}

		protected ApiResult requestFollow(Void... params) {
			ApiService request = new ApiService();
			return request.getFollowDetail(targetUserId);
		}

		protected void onFollowResult(ApiResult result) {
			super.onPostExecute(result);
			if (result != null && result.resultCode == 1) {
				for (int i = 0; i < zones.size(); i++) {
					if (zones.get(clickedPosition).getUserid()
							.equals(zones.get(i).getUserid())) {
						zones.get(i).setIsFollow(1);
					}
				}
				int count = Integer.parseInt(followCount) + 1;
				followCount = "" + count;
				MyZoneAdapter.this.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Mirror of FollowTask: on success, all of that author's posts get isFollow 0, and the follow
	 * count goes down by one, e.g. "8" becomes "7".
	 */
	private class UnfollowTask extends AsyncTask<Void, Void, ApiResult> {

		@Override
		protected ApiResult doInBackground(Void... params) {
			return requestUnfollow(params);
		}

		@Override
		protected void onPostExecute(ApiResult result) {
			onUnfollowResult(result);
		}

		protected ApiResult requestUnfollow(Void... params) {
			ApiService request = new ApiService();
			return request.cancelFollow(targetUserId);
		}

		protected void onUnfollowResult(ApiResult result) {
			super.onPostExecute(result);
			if (result != null && result.resultCode == 1) {
				for (int i = 0; i < zones.size(); i++) {
					if (zones.get(clickedPosition).getUserid()
							.equals(zones.get(i).getUserid())) {
						zones.get(i).setIsFollow(0);
					}
				}
				int count = Integer.parseInt(followCount) - 1;
				followCount = "" + count;
				MyZoneAdapter.this.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Holds one row's views so findViewById runs only once per inflated view. getView stores it in
	 * the view's tag and reads it back when the view is reused.
	 */
	class ViewHolder {
		RoundImageView headImg;
		RoundImageView ownHeadImg;
		TextView userName;
		TextView school;
		TextView zoneCount;
		TextView fansCount;
		TextView followCount;
		TextView followButton;
		TextView unfollowButton;
		TextView sendName;
		TextView sendDate;
		ImageView delButton;
		ImageView likeIcon;
		ImageView likedIcon;
		ImageView msgIcon;
		TextView content;
		TextView allText;
		MyGridView imageGrid;
		TextView msgCount;
		TextView likeCount;
		LinearLayout likeLayout;
		LinearLayout replyLayout;
		LinearLayout lockLayout;
		NoScrollListView commentList;
		Button sendButton;
		EditText commentInput;
		LinearLayout unlockLayout;
		LinearLayout infoLayout;
		LinearLayout zoneLayout;
		LinearLayout fansLayout;
		LinearLayout followLayout;
		LinearLayout itemLayout;
		View commentDivider;
	}
}
