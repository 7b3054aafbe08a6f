/*
 * Reads the caller and direction from the extras. It sets the calling flag through setCalling and
 * listens for call state until onDestroy, closing itself once the call is disconnected. Answer and
 * hang up go straight to the chat client's call manager.
 */
package com.prilaren.ug.chat;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hyphenate.chat.EMCallStateChangeListener;
import com.hyphenate.chat.EMClient;
import com.prilaren.ug.R;
import com.prilaren.ug.db.DbHelper;

/**
 * A voice call of the chat service. CallReceiver opens it for an incoming call ("username",
 * "isComingCall"): answer or hang up. Opened again from a notification during the call, it only
 * hangs up. DbHelper's voiceCalling is set while it is open, and it closes when the call ends.
 */
public class VoiceCallActivity extends Activity implements View.OnClickListener {
	private TextView stateText;
	private Button answerButton;
	/**
	 * From the "isComingCall" extra, false when absent; it controls the answer button and whether
	 * hang up rejects.
	 */
	private boolean comingCall;
	/**
	 * Set once answered, so a later hang up ends the call instead of rejecting it.
	 */
	private boolean answered;

	private EMCallStateChangeListener callStateListener = new EMCallStateChangeListener() {
		@Override
		public void onCallStateChanged(CallState callState, CallError error) {
			// Only DISCONNECTED is handled; finish is posted to the UI thread.
			if (callState == CallState.DISCONNECTED) {
				runOnUiThread(new Runnable() {
					public void run() {
						finish();
					}
				});
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_call);
		String username = getIntent().getStringExtra("username");
		comingCall = getIntent().getBooleanExtra("isComingCall", false);
		((TextView) findViewById(R.id.call_name)).setText(username == null ? "" : ChatActivity.displayName(username, 1));
		stateText = (TextView) findViewById(R.id.call_state);
		stateText.setText(comingCall ? "来电" : "通话中");
		answerButton = (Button) findViewById(R.id.call_answer);
		answerButton.setVisibility(comingCall ? View.VISIBLE : View.GONE);
		answerButton.setOnClickListener(this);
		findViewById(R.id.call_hangup).setOnClickListener(this);
		// An overridable hook; onDestroy resets the same flag.
		setCalling(true);
		EMClient.getInstance().callManager().addCallStateChangeListener(callStateListener);
	}

	/**
	 * VideoCallActivity overrides this to set videoCalling instead.
	 */
	protected void setCalling(boolean calling) {
		DbHelper.getInstanceNoContext().voiceCalling = calling;
	}

	@Override
	public void onClick(View v) {
		try {
			if (v.getId() == R.id.call_answer) {
				EMClient.getInstance().callManager().answerCall();
				answered = true;
				answerButton.setVisibility(View.GONE);
				stateText.setText("通话中");
				return;
			}
			// Hanging up before answering an incoming call rejects it; an outgoing or answered
			// call is ended.
			if (comingCall && !answered) {
				EMClient.getInstance().callManager().rejectCall();
			} else {
				EMClient.getInstance().callManager().endCall();
			}
		} catch (Exception e) {
			// Call manager errors are only printed; the screen still closes below.
			e.printStackTrace();
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		// Removed first, so no further state change reaches a finishing screen.
		EMClient.getInstance().callManager().removeCallStateChangeListener(callStateListener);
		setCalling(false);
		super.onDestroy();
	}
}
