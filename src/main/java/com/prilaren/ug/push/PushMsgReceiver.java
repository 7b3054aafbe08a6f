/*
 * Turns JPush custom messages into saved, notified and rebroadcast app messages. Each push JSON is
 * parsed into a PushMsgData. resolveRecipient decides whether the push is for the logged-in user
 * or another stored user. A switch on the message type then picks a title, the activity a
 * notification opens, and whether the relevant screen is visible. The message is saved through
 * WillingOXApp.httpManager and shown as a notification unless pageIndex is 1, and it is sent as a
 * local broadcast when that screen is visible. Chat pushes also go through an asynchronous server
 * fetch that saves the chat message before notifying.
 */
package com.prilaren.ug.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import com.alibaba.fastjson.JSON;
import com.prilaren.ug.R;
import com.prilaren.ug.net.HttpTask;
import com.prilaren.ug.net.ResponseParser3;
import com.prilaren.ug.activity.BanjiKjAc;
import com.prilaren.ug.activity.WActChat;
import com.prilaren.ug.activity.WActChectScore;
import com.prilaren.ug.activity.WActCommonDetail;
import com.prilaren.ug.activity.WActGrowthProcess;
import com.prilaren.ug.activity.WActHome;
import com.prilaren.ug.activity.WActSafetyDetail;
import com.prilaren.ug.activity.WActTextMsgList;
import com.prilaren.ug.activity.WActWelcome;
import com.prilaren.ug.api.ApiUrls;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.ChatMsgData;
import com.prilaren.ug.models.PushMsgData;
import com.prilaren.ug.models.UserData;

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushMsgReceiver extends BroadcastReceiver{
	
	private String logTag = "PushMsgReceiver";
	@Override
	public void onReceive(Context arg0, Intent arg1) {
		// The app's pushes arrive as JPush custom messages whose text is the push JSON.
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(arg1.getAction())) {
			handlePushJson(arg0, arg1.getStringExtra(JPushInterface.EXTRA_MESSAGE));
		}
	}

	/**
	 * Pushes are dropped silently unless a user is logged in with a non-blank userid. The keys
	 * totype, msgtype, toid and title are required: if any is missing, the JSONException is logged
	 * and nothing is saved, notified or broadcast.
	 */
	private void handlePushJson(Context context ,String json){
		Log.e(logTag, "json == "+json);
		if (WillingOXApp.currentUser != null) {
			String useridTest = WillingOXApp.currentUser.userid;
			if (useridTest != null && !"".equals(useridTest.trim())) {
				PushMsgData gpmd = new PushMsgData();
				// Default broadcast action; only the chat case with the chat screen visible
				// replaces it.
				gpmd.action = "com.f150301d.willingox.act.MESSAGE_ACTION";
				boolean foreground = false;
				try {
					JSONObject jo = new JSONObject(json);
					int sendType = jo.getInt("totype");
					int MsgType = jo.getInt("msgtype");
					gpmd.toId = jo.getString("toid");
					gpmd.msg = jo.getString("title");
					gpmd.msgType = MsgType;
					// Defaults to the logged-in user; resolveRecipient overwrites these two fields
					// when the push targets another stored user.
					gpmd.userid = WillingOXApp.currentUser.userid;
					gpmd.toUserName = WillingOXApp.currentUser.realname;
					// msgid is optional: if it is absent or not an int, the error is printed, the
					// field keeps its default and processing continues.
					try {
						gpmd.msgid = jo.getInt("msgid");
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					// Must run before the switch because cases 13 and 14 branch on the isCurUser
					// it sets.
					resolveRecipient(context, sendType, gpmd);

					// Each case sets a fixed title, the target activity, and foreground from that
					// activity's static visibility flag. Types not listed, such as 15 or 16, leave
					// foreground false and set no title or activity.
					switch (gpmd.msgType) {
					case 1:
						gpmd.msgTitle = "通知消息";
						foreground = WActHome.isForeground;
						gpmd.cls = WActCommonDetail.class;
						break;
					case 2:
						gpmd.msgTitle = "评语消息";
						foreground = WActHome.isForeground;
						gpmd.cls = WActTextMsgList.class;
						break;
					case 3:
						gpmd.msgTitle = "作业消息";
						foreground = WActHome.isForeground;
						gpmd.cls = WActCommonDetail.class;
						break;
					case 4:
						gpmd.msgTitle = "预习消息";
						foreground = WActHome.isForeground;
						gpmd.cls = WActHome.class;
						break;
					case 5:
						gpmd.msgTitle = "成长历程消息";
						foreground = WActGrowthProcess.isForeground;
						gpmd.cls = WActGrowthProcess.class;
						break;
					case 6:
						gpmd.msgTitle = "考勤消息";
						foreground = WActSafetyDetail.isActive;
						gpmd.cls = WActSafetyDetail.class;
						break;
					case 7:
						gpmd.msgTitle = "教师OA消息";
						foreground = WActHome.isForeground;
						gpmd.cls = WActHome.class;
						break;
					case 8:
						gpmd.msgTitle = "成绩消息";
						foreground = WActChectScore.isResumed;
						gpmd.cls = WActChectScore.class;
						break;
					case 9:
						gpmd.msgTitle = "班级动态消息";
						gpmd.msgType = 9;
						gpmd.msg = "[动态]"+gpmd.msg;
						foreground = WActHome.isForeground;
						gpmd.cls = BanjiKjAc.class;
						break;
					// Types 10 and 11 are folded into type 9 with a tag prefixed to the text, so
					// from here on they are stored, shown and broadcast as type 9. For example, a
					// type-11 push reaches showNotification with msgType 9.
					case 10:
						gpmd.msgTitle = "班级视频消息";
						gpmd.msgType = 9;
						gpmd.msg = "[视频]"+gpmd.msg;
						foreground = WActHome.isForeground;
						gpmd.cls = WActHome.class;
						break;
					case 11:
						gpmd.msgTitle = "班级相册消息";
						gpmd.msgType = 9;
						gpmd.msg = "[相册]"+gpmd.msg;
						foreground = WActHome.isForeground;
						gpmd.cls = WActHome.class;
						break;
					case 12:
						gpmd.msgTitle = "密码更改消息";
						// Forced to true, so the local broadcast is sent for a password change
						// whatever screen is showing.
						foreground = true;
						gpmd.cls = WActWelcome.class;
						break;

					// For this type the title field carries the new photo value, which is written
					// to the current user, when the push is addressed to it, before the message is saved.
					case 13:
						gpmd.msgTitle = "头像更改消息";
						foreground = WActHome.isForeground;
						if (gpmd.isCurUser) WillingOXApp.currentUser.photo = gpmd.msg;
						gpmd.cls = WActHome.class;
						break;
					case 14:
						gpmd.msgTitle = "聊天消息";
						Log.e(logTag, "gpmd.isCurUser == "+gpmd.isCurUser);
						// Chat pushes are saved inside this case. The second argument is 0 when
						// the chat screen is visible, which also switches to the chat action, and
						// 1 otherwise. The generic save after the switch skips type 14 for this
						// reason.
						if (gpmd.isCurUser) {
							if (WActChat.isForeground) {
								foreground = true;
								gpmd.action = "com.f150301d.willingox.act.CHAT_MSG_ACTION";
								WillingOXApp.httpManager.savePushMsg(gpmd, 0);
							} else if (WActHome.isForeground) {
								WillingOXApp.httpManager.savePushMsg(gpmd, 1);
								foreground = true;
							} else {
								WillingOXApp.httpManager.savePushMsg(gpmd, 1);
								foreground = false;
							}
							gpmd.cls = WActChat.class;
						} else {
							if (WActHome.isForeground) {
								foreground = true;
							} else {
								foreground = false;
							}
							gpmd.cls = WActHome.class;
							WillingOXApp.httpManager.savePushMsg(gpmd, 1);
						}
						// fetchChatMessage returns before its HTTP result arrives; its callbacks
						// call showNotification and broadcastPush when the request ends.
						fetchChatMessage(context, gpmd, foreground);
						break;
					case 17:
						gpmd.msgTitle = "有新活动";
						foreground = WActHome.isForeground;
						gpmd.cls = WActHome.class;
						break;
					case 18:
						gpmd.msgTitle = "首页新闻";
						foreground = WActHome.isForeground;
						gpmd.cls = WActHome.class;
						break;
					}
					Log.e(logTag, "step ==  1");
					// 存入数据库 (a chat push is saved by its case)
					if (gpmd.msgType != 14) WillingOXApp.httpManager.savePushMsg(gpmd, 1);
					Log.e(logTag, "step ==  2");

					// The notification is posted before the local broadcast, and the broadcast is
					// only sent when foreground was set above.
					showNotification(context, gpmd);
					Log.e(logTag, "step ==  3");
					broadcastPush(context, gpmd, foreground);
					Log.e(logTag, "step ==  4");
				} catch (JSONException e) {
					Log.e(logTag, "error occered errormsg == "+e.getMessage() );
					e.printStackTrace();
				}
			}
		}
	
	}

	/**
	 * Marks the push as the current user's when totype 1 and toid equals its userid, when totype 2
	 * and toid equals its classid, or whenever totype is 3. Otherwise the stored user list is
	 * scanned for the first entry whose userid (totype 1) or classid (totype 2) equals toid. That
	 * user's id and name replace the defaults, a toast names its role by usertype, a new-message
	 * notice is saved, and isCurUser becomes false. Example: totype 2, with toid equal to a stored
	 * child's classid but not the current user's, yields that child's userid and the student
	 * toast. If nothing matches, the fields keep the values handlePushJson gave them.
	 */
	public void resolveRecipient(Context ctx, int sendType, PushMsgData gpmd) {
		ArrayList<UserData> udList = WillingOXApp.fetchUserList(false);
		if (sendType == 1 && gpmd.toId.equals(WillingOXApp.currentUser.userid)) {
			gpmd.isCurUser = true;
		} else if (sendType == 2
				&& gpmd.toId.equals(WillingOXApp.currentUser.classid)) {
			gpmd.isCurUser = true;
		} else if (sendType == 3) {
			gpmd.isCurUser = true;
		} else {
			for (int i = 0; i < udList.size(); i++) {
				UserData ud = udList.get(i);
				if (sendType == 1 && ud.userid.equals(gpmd.toId)) {
					gpmd.userid = ud.userid;
					gpmd.toUserName = ud.realname;
					if (ud.usertype == 0) { // 小孩身份
						Toast.makeText(ctx, "学生身份有新消息,请注意查收!", Toast.LENGTH_SHORT).show();
					} else if (ud.usertype == 1) {
						Toast.makeText(ctx, "老师身份有新消息,请注意查收!", Toast.LENGTH_SHORT).show();
					}
					WillingOXApp.saveNewMsgNotice(gpmd.msg);
					gpmd.isCurUser = false;
					break;
				} else if (sendType == 2 && ud.classid.equals(gpmd.toId)) {
					gpmd.userid = ud.userid;
					gpmd.toUserName = ud.realname;
					if (ud.usertype == 0) { // 孩子身份信息
						Toast.makeText(ctx, "学生身份有新消息,请注意查收!", Toast.LENGTH_SHORT).show();
					} else if (ud.usertype == 1) {
						Toast.makeText(ctx, "老师身份有新消息,请注意查收!", Toast.LENGTH_SHORT).show();
					}
					WillingOXApp.saveNewMsgNotice(gpmd.msg);
					gpmd.isCurUser = false;
					break;
				}
			}
		}
	}

	private void showNotification(Context context, PushMsgData gpmd) {
		Log.e(logTag, "WillingOXApp.flag_chat  =="+WillingOXApp.pageIndex);
		// No notification at all is posted while pageIndex is 1.
		if (1!= WillingOXApp.pageIndex){
			String title = gpmd.msgTitle;
			long when = System.currentTimeMillis();
			String ectitle = gpmd.msgTitle;
			Log.e(logTag, "gpmd.msgType   =="+gpmd.msgType);
			// Chat pushes show a fixed text instead of the message body; every other type shows
			// its message text.
			String msg = gpmd.msgType == 14 ? "有新聊天消息!" : gpmd.msg;
			Intent intent = new Intent(context, gpmd.cls);
			intent.putExtra("msgType", gpmd.msgType);
			intent.putExtra("userid", gpmd.userid);
			intent.putExtra("title", gpmd.toUserName);
			intent.putExtra("msg", gpmd.msg);
			intent.putExtra("msgid", gpmd.msgid);
			intent.putExtra("toid", gpmd.toId);
			// WActCommonDetail (types 1 and 3) loads the message of this type: 0 notice, 1 homework.
			intent.putExtra("type", gpmd.msgType == 3 ? 1 : 0);
			// Type 2 puts 8 for usertype 0 and 9 otherwise under the key jumpCode; every other
			// type puts 100 under jumpcode.
			int mJumpcode = 100;
			if (gpmd.msgType == 2 ) {
				if (WillingOXApp.currentUser.usertype == 0) {
					mJumpcode = 8;
					intent.putExtra("jumpCode",mJumpcode);
				} else {
					mJumpcode = 9;
					intent.putExtra("jumpCode", mJumpcode);
				}
			}else{
				intent.putExtra("jumpcode", 100);
			}
			Log.e(logTag, "mJumpcode   =="+mJumpcode);


			
			PendingIntent
					.getActivity(context, 0, intent,
							PendingIntent.FLAG_UPDATE_CURRENT);

			NotificationManager _notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
					
			Notification notification;
			Notification.Builder builder = new Notification.Builder(context);
			PendingIntent contentIntentB = PendingIntent.getActivity(context, 0, intent, 0);
			builder.setContentTitle(title);
			builder.setContentText(msg);
			builder.setSmallIcon(R.drawable.ic_launcher);
			builder.setContentIntent(contentIntentB);
			notification = builder.getNotification();
			// Auto-cancel removes the notification once the user taps it.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			// The fixed id 1 means each new push replaces the notification previously posted with
			// that id instead of stacking beside it.
			_notificationManager.notify(1, notification);
			WillingOXApp.notificationManager.notify(0, notification);
		}
	
	}

	/**
	 * Plays the device's default notification sound once.
	 */
	private void playRingtone(Context ctx) {
		Uri notification = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		Ringtone r = RingtoneManager.getRingtone(ctx, notification);
		r.play();
	}

	/**
	 * Shows a toast and sends nothing when offline. Otherwise it builds a request to bindAppPush
	 * carrying the stored account, password and clientId from WillingOXApp, with devicetype 1.
	 */
	private void bindAppPush(final Context ctx) {
		if (!ResponseParser3.isNetworkAvailable(ctx)) {
			Toast.makeText(ctx, "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT).show();
		} else {
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("mobile",WillingOXApp.currentUser.userAcc));
			params.add(new BasicNameValuePair("pwd",WillingOXApp.currentUser.userPwd));
			params.add(new BasicNameValuePair("clientid",WillingOXApp.clientId));
			params.add(new BasicNameValuePair("devicetype","1"));
			HttpTask httpTask = new HttpTask(ApiUrls.baseUrl + "mobileAp/bindAppPush.shtml",
					params, new HttpTask.ResultListener() {
						@Override
						public void onSuccess(Header[] headers, String mResult) {
							try {
								final JSONObject jo = new JSONObject(mResult);
								final int resultCode = jo.getInt("resultcode");
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
						}

						@Override
						public void onFailure(String mRresultStr) {

						}
					});
		}

	}
	/**
	 * Fetches the chat message for a chat push, sending the current userid, gpmd.msg as msgid and
	 * toId as sendid. Offline, HTTP failure, non-zero resultcode, empty list and unparsable JSON
	 * all still end in showNotification and broadcastPush, so the user is told of the push whether
	 * or not the fetch succeeds. isFou carries the foreground flag chosen in handlePushJson.
	 */
	public void fetchChatMessage(final Context ctx, final PushMsgData gpmd, final boolean isFou) {
		if (!ResponseParser3.isNetworkAvailable(ctx)) {
			Toast.makeText(ctx, "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT).show();
			showNotification(ctx, gpmd);
			broadcastPush(ctx, gpmd, isFou);
		} else {
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("userid",
					WillingOXApp.currentUser.userid));
			params.add(new BasicNameValuePair("msgid", gpmd.msg));
			params.add(new BasicNameValuePair("sendid", gpmd.toId));
			
			HttpTask httpTask = new HttpTask(ApiUrls.baseUrl + "mobileAp/getChatMessage.shtml",
					params, new HttpTask.ResultListener() {
						@Override
						public void onSuccess(Header[] headers, String mResult) {
							System.out.println("pushm:"+mResult);
							try {
								final JSONObject jo = new JSONObject(mResult);
								final int resultCode = jo.getInt("resultcode");
								if (resultCode == 0) {
									JSONArray ja = jo.getJSONArray("list");
									if (ja.length() == 0) {
										// 显示通知并发送广播
										showNotification(ctx, gpmd);
										broadcastPush(ctx, gpmd, isFou);
									} else {
										ArrayList<ChatMsgData> chatmsgList = new ResponseParser3()
												.parseChatMessages(ja);
										if (chatmsgList.size() > 0) {
											// Only the first parsed message is saved, and it is
											// marked unread through isLook false before
											// saveChatMsg.
											chatmsgList.get(0).isLook = false;
											// 未读显示
											Log.e(logTag, logTag+"获取推送的聊天消息 == chatmsgList.get(0)  =="+JSON.toJSONString(chatmsgList.get(0)));
											WillingOXApp.httpManager.saveChatMsg(chatmsgList.get(0));
										}
										// 显示通知
										showNotification(ctx, gpmd);
										broadcastPush(ctx, gpmd, isFou);
									}
								} else {
									// 显示通知
									showNotification(ctx, gpmd);
									// 发送广播
									broadcastPush(ctx, gpmd, isFou);
								}
							} catch (JSONException e) {
								// 显示通知
								showNotification(ctx, gpmd);
								// 发送广播
								broadcastPush(ctx, gpmd, isFou);
								e.printStackTrace();
							}

						}

						@Override
						public void onFailure(String mRresultStr) {
							showNotification(ctx, gpmd);
							broadcastPush(ctx, gpmd, isFou);
						}
					});
		}
	}

	/**
	 * Sends only when isFou is true, through LocalBroadcastManager, so only receivers registered
	 * inside this app process get it. The extras carry msgType and text after any folding done in
	 * the switch.
	 */
	private void broadcastPush(Context ctx, PushMsgData gpmd, boolean isFou) {
		if (isFou) {
			Intent intent = new Intent(gpmd.action);
			intent.putExtra("msgType", gpmd.msgType);
			intent.putExtra("msg", gpmd.msg);
			LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
					.getInstance(ctx);
			localBroadcastManager.sendBroadcast(intent);
		}
	}
}
