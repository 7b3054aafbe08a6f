/*
 * Receives push broadcasts and turns each one into an activity launch. The extra JSON is read from
 * the broadcast bundle once. A custom message opens AttendanceMessage with its title and content.
 * An opened notification reads "type" to choose the target activity, then adds ids and the whole
 * original bundle to the intent. Parsed values and the intent under construction live in instance
 * fields, and every launch uses FLAG_ACTIVITY_NEW_TASK. describeBundle and printBundle only render
 * or print bundle contents; onReceive does not call them.
 */
package com.prilaren.ug.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.prilaren.ug.activity.ActWebView;
import com.prilaren.ug.activity.AttendanceActivity;
import com.prilaren.ug.activity.AttendanceMessage;
import com.prilaren.ug.activity.LeaveDetailActivity;
import com.prilaren.ug.activity.WActCommonDetail;
import com.prilaren.ug.activity.WActHome;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles push broadcasts. A custom message opens AttendanceMessage; tapping a notification opens an
 * activity chosen by the "type" field of the extra JSON.
 */
public class MyReceiver extends BroadcastReceiver {
	/**
	 * Log tag used by the diagnostic logging in describeBundle.
	 */
	private static final String TAG = "JPush";
    String id;
    String msgTitle;
    String msgContent;
    String pushMessage;
    int notificationId;
    int msgCount;
    public String extraData;
    private String msgid;
    private String toid;
    private String title;
    private int type;
    private String msg_len;
    private String evening;
    private String morning;
    private String content;
    private String msgType;
    private String conntent;
    private String create_time;
    private String url;
    private String imageurl;
	/**
	 * Intent being built for the current broadcast, kept as a field so the catch block and the
	 * final launch lines can reach it.
	 */
	private Intent target;
	int receivedCount=0;
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// Both branches parse this same string, so a broadcast without the extra JSON fails
		// parsing in either branch.
		String message = bundle.getString(JPushInterface.EXTRA_EXTRA);
		// A custom message stores id, title and content in fields and shows them in AttendanceMessage.
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			 try {
					// getString throws JSONException when a key is absent, so a message missing
					// id, msgTitle or msgContent launches nothing.
					JSONObject j_temp = new JSONObject(message);
					id = j_temp.getString("id");
					msgTitle = j_temp.getString("msgTitle");
					msgContent = j_temp.getString("msgContent");
					target = new Intent(context, AttendanceMessage.class);
					target.putExtra("titleContent", msgTitle);
					target.putExtra("content", msgContent);
					// A receiver's context is not an activity, so starting an activity from it
					// needs a new task.
					target.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(target);
				} catch (JSONException e) {
					e.printStackTrace();
				}
		}else if(JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())){
			try {
				JSONObject msg = new JSONObject(message);
				msgType = msg.getString("type");
				// Type "5" opens a web page; an empty url returns early without launching, and
				// this branch never reads msgid or toid.
				if(msgType.equals("5")){
					title = msg.getString("title");
					id = msg.getString("id");
					url = msg.getString("url");
					imageurl = msg.getString("imageurl");
					if(url.equals("")){
						return;
					}
					 target = new Intent(context,ActWebView.class);
					 target.putExtra("opcode", 1);
						target.putExtra("kindcode", "A");
					 target.putExtra("id", id);
						target.putExtra("title", title);
						target.putExtra("url", url);
						target.putExtra("imageurl", imageurl);
				}else{
				// Types "0", "1", "3" and "4" all open WActCommonDetail; for example "2" opens
				// AttendanceActivity with the extra "content".
				if(msgType.equals("0")){
					target = new Intent(context,WActCommonDetail.class);
				}else if(msgType.equals("1")){
					target = new Intent(context,WActCommonDetail.class);
				}else if(msgType.equals("2")){
					content = msg.getString("content");
					target = new Intent(context,AttendanceActivity.class);
					target.putExtra("content", content);
				}else if(msgType.equals("3")||msgType.equals("4")){
					target = new Intent(context,WActCommonDetail.class);
				}else if(msgType.equals("6")){
					target = new Intent(context,LeaveDetailActivity.class);
				}else{
					// Any other type opens the app's home.
					target = new Intent(context,WActHome.class);
				}
				// For every type except "6", msgid and the type go out as Integer values, so "3"
				// with msgid "12" yields extras msgid=12 and type=3. A non-numeric msgid throws
				// NumberFormatException, which the JSONException catch does not handle.
				if(!msgType.equals("6")){
					msgid = msg.getString("msgid");
					toid = msg.getString("toid");
					target.putExtra("msgid", Integer.valueOf(msgid));
					target.putExtra("toid", toid);
					target.putExtra("type",Integer.valueOf(msgType));
				}else{//请假
					// Type "6" passes msgid unchanged as a string under "leaveId".
					msgid = msg.getString("msgid");
					toid = msg.getString("toid");
					target.putExtra("leaveId", msgid);
					target.putExtra("toid", toid);
					
				}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// After a parse failure the launch goes ahead only if target is already set;
				// otherwise nothing starts.
				if (target == null) return;
			}
			// Copies every raw push extra into the target, on top of the extras set above.
			target.putExtras(bundle);
			target.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			context.startActivity(target);
		}
		
	}
	
	// 打印所有的 intent extra 数据
	private static String describeBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		
		// Each key is read with the getter matching its expected type: notification id as int,
		// connection change as boolean, the extra JSON expanded key by key, and everything else as
		// a string.
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));		
			}else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));			
			}else if(key.equals(JPushInterface.EXTRA_EXTRA)){
				// An empty extra string is logged and skipped rather than parsed.
				if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
					Log.i(TAG, "This message has no Extra data");
					continue;
				}
				
				try {
					JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
					Iterator<String> it =  json.keys();
					
					// Each JSON key becomes its own line, prefixed with the outer bundle key; for
					// example {"a":"1"} appends "key:<extra key>, value: [a - 1]".
					while (it.hasNext()) {
						String myKey = it.next().toString();
						sb.append("\nkey:" + key + ", value: [" +
								myKey + " - " +json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					Log.e(TAG, "Get message extra JSON error!");
				}
				
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}
	
	/**
	 * Prints the bundle, its EXTRA_MESSAGE text (held in notficationID) and its extra JSON to
	 * standard output.
	 */
	private void printBundle(Context context,Bundle bundle){
		System.out.println("===?????????????"+bundle);
		String notficationID = bundle.getString(JPushInterface.EXTRA_MESSAGE);
		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
		System.out.println("===?????????????"+extras+"==oooooooo==="+notficationID);
	}
}
