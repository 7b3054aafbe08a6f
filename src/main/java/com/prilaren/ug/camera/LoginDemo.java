/*
 * Collects the account and password, then runs the camera SDK login on a worker thread behind a
 * progress dialog and reports the outcome on the UI thread. The SDK channel and the device tree
 * are stored in static fields of WillingOXApp.
 */
package com.prilaren.ug.camera;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.huamaitel.api.HMDefines;
import com.prilaren.ug.R;
import com.prilaren.ug.db.WillingOXApp;

/**
 * The camera SDK demo's login: signs in to the camera server with the typed account, loads the
 * device list, user info, transfer info when the account uses it, and the device tree, then opens
 * DeviceActivity. A failure disconnects and shows a toast.
 */
public class LoginDemo extends Activity implements View.OnClickListener {
	private static final String SERVER_HOST = "www.jimukk.com";
	private static final short SERVER_PORT = 80;
	private EditText userText;
	private EditText passwordText;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_login);
		userText = (EditText) findViewById(R.id.camera_login_user);
		passwordText = (EditText) findViewById(R.id.camera_login_password);
		findViewById(R.id.camera_login_button).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The server host and port are fixed; the device model and the Android release are sent
		// along with the credentials.
		final HMDefines.LoginServerInfo serverInfo = new HMDefines.LoginServerInfo();
		serverInfo.ip = SERVER_HOST;
		serverInfo.port = SERVER_PORT;
		// Only the user name is trimmed; the password is sent exactly as typed.
		serverInfo.user = userText.getText().toString().trim();
		serverInfo.password = passwordText.getText().toString();
		serverInfo.model = Build.MODEL;
		serverInfo.version = Build.VERSION.RELEASE;
		progressDialog = ProgressDialog.show(this, null, "正在登录...");
		// The SDK calls run off the UI thread. runOnUiThread brings the outcome back, dismisses
		// the dialog, and then either opens DeviceActivity or shows the error.
		new Thread() {
			public void run() {
				final String error = login(serverInfo);
				runOnUiThread(new Runnable() {
					public void run() {
						progressDialog.dismiss();
						if (error == null) {
							startActivity(new Intent(LoginDemo.this, DeviceActivity.class));
						} else {
							Toast.makeText(LoginDemo.this, error, Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}.start();
	}

	/** Returns null on success, otherwise the text to show. */
	private String login(HMDefines.LoginServerInfo serverInfo) {
		StringBuilder errorInfo = new StringBuilder();
		// The returned channel is used by every later call; -1 means failure, and the text left in
		// errorInfo becomes the toast.
		WillingOXApp.cameraChannel = WillingOXApp.getJniInterface().connectServer(serverInfo, errorInfo);
		if (WillingOXApp.cameraChannel == -1) {
			return errorInfo.toString();
		}
		HMDefines.UserInfo userInfo = null;
		// User info is fetched only after getDeviceList returns 0; any other result leaves
		// userInfo null and fails the login.
		if (WillingOXApp.getJniInterface().getDeviceList(WillingOXApp.cameraChannel) == 0) {
			userInfo = WillingOXApp.getJniInterface().getUserInfo(WillingOXApp.cameraChannel);
		}
		// Transfer info is required only when useTransferService is non-zero. A failure at either
		// step disconnects the channel so that no session is left open.
		if (userInfo == null || (userInfo.useTransferService != 0
				&& WillingOXApp.getJniInterface().getTransferInfo(WillingOXApp.cameraChannel) != 0)) {
			WillingOXApp.getJniInterface().disconnectServer(WillingOXApp.cameraChannel);
			return "login fail";
		}
		// The tree is fetched last, once every earlier step has succeeded.
		WillingOXApp.cameraStream = WillingOXApp.getJniInterface().getTree(WillingOXApp.cameraChannel);
		return null;
	}
}
