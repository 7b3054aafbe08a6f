/*
 * Reads the node id, channel and stream extras, logs in to the node and starts its video through
 * the shared HMJniInterface. It keeps both handles so that onDestroy can release them.
 */
package com.prilaren.ug.camera;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.huamaitel.api.HMDefines;
import com.huamaitel.api.HMJniInterface;
import com.prilaren.ug.R;
import com.prilaren.ug.db.WillingOXApp;

/**
 * Live video of a camera node from DeviceActivity (extras "nodeId", "channel", "video_stream"):
 * logs in to the device and opens the stream through the camera SDK; leaving the screen closes
 * the stream and the device session.
 */
public class PlayActivity extends Activity implements View.OnClickListener {
	private int userId;
	/**
	 * Stays 0 when the login failed or startVideo returned 0; the state text and onDestroy both
	 * test for 0.
	 */
	private int videoHandle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_play);
		int nodeId = getIntent().getIntExtra("nodeId", 0);
		HMJniInterface jni = WillingOXApp.getJniInterface();
		TextView titleText = (TextView) findViewById(R.id.title_tv_text);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(jni.getNodeName(nodeId));
		View backButton = findViewById(R.id.title_btn_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		TextView stateText = (TextView) findViewById(R.id.play_state);

		userId = jni.login(nodeId);
		if (userId != 0) {
			HMDefines.OpenVideoParam param = new HMDefines.OpenVideoParam();
			param.channel = getIntent().getIntExtra("channel", 0);
			// Missing extras default to channel 0 and code stream 1.
			param.codeStream = getIntent().getIntExtra("video_stream", 1);
			videoHandle = jni.startVideo(userId, param, new HMDefines.OpenVideoRes());
		}
		stateText.setText(videoHandle != 0 ? "正在播放" : "设备不在线！");
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		// The video is stopped before the logout, the reverse of the order they were opened in;
		// each step runs only when its handle is non-zero.
		if (videoHandle != 0) {
			WillingOXApp.getJniInterface().stopVideo(videoHandle);
		}
		if (userId != 0) {
			WillingOXApp.getJniInterface().logout(userId);
		}
		super.onDestroy();
	}
}
