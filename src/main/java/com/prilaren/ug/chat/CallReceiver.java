/*
 * Turns an incoming-call broadcast into a started call screen. The caller goes on as "username"
 * and the screen is marked as incoming, so it offers answer and hang up.
 */
package com.prilaren.ug.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prilaren.ug.db.DbHelper;

/**
 * Receives the chat service's incoming-call broadcast (extras "from" and "type": "video" or
 * "voice") and opens the matching call screen, while a chat user is logged in.
 */
public class CallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// When isLoggedInBefore2 is false the broadcast is ignored and nothing opens.
		if (!DbHelper.getInstanceNoContext().isLoggedInBefore2()) {
			return;
		}
		String from = intent.getStringExtra("from");
		String type = intent.getStringExtra("type");
		// Any type other than exactly "video", null included, opens the voice screen.
		Intent call = new Intent(context, "video".equals(type) ? VideoCallActivity.class : VoiceCallActivity.class);
		call.putExtra("username", from);
		call.putExtra("isComingCall", true);
		// A receiver's context has no activity task, so NEW_TASK is required to start an activity
		// from it.
		call.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(call);
	}
}
