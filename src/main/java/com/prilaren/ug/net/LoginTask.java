/*
 * Holds the login settings and a UI Handler for a camera-server session whose channel and stream
 * live in WillingOXApp static fields. connect fills a LoginServerInfo with the fixed host, port,
 * account and the device model and OS version, then calls connectServer through the JNI interface
 * and stores the returned channel. The handler built by initHandler runs the steps after a
 * connection. On MSG_CONNECTED it fetches the device list, the user info and, if needed, the
 * transfer info, then loads the device tree. Any non-zero result or null user info queues
 * MSG_FAILED, which disconnects and shows a toast. run only loops while AppState.isRefreshing is
 * true.
 */
package com.prilaren.ug.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.huamaitel.api.HMDefines;
import com.prilaren.ug.db.WillingOXApp;

public class LoginTask extends Thread {
	private static Context appContext = null;
	private static final int MSG_CONNECTED = 1; // 连接成功
	private static final int MSG_TOAST = 2; // 提示消息
	private static final int MSG_LOADED = 3; // 加载成功
	private static final int MSG_FAILED = 4; // 加载失败
	private static final String serverHost = "www.jimukk.com";
	private static final short serverPort = 80;
	private Handler handler;
	private ProgressDialog progressDialog;
	private volatile Thread worker;
	public volatile boolean running = false;
	private HMDefines.LoginServerInfo serverInfo = null;
	private String accountName = "example_user";
	private String password = "<password>";
	private String taskName = "ScanTask";
	public void run() {
		while(com.prilaren.ug.config.AppState.isRefreshing){
		}
	}
	private void showProgress(String message){
		progressDialog = ProgressDialog.show(appContext, null, message);
		progressDialog.setCancelable(true);
	}
	private void initHandler(){
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Every message, including the chained MSG_LOADED and MSG_FAILED ones, dismisses
				// the progress dialog first.
				dismissProgress();
				switch (msg.what) {
				case MSG_CONNECTED: // 连接成功
					int result = WillingOXApp.getJniInterface().getDeviceList(WillingOXApp.cameraChannel);
					if (result != 0) {
						// sendEmptyMessage here is the Handler's own method, so MSG_FAILED is
						// queued to this same handler and handled in a later pass.
						sendEmptyMessage(MSG_FAILED);
						break;
					}
					HMDefines.UserInfo userInfo = WillingOXApp.getJniInterface().getUserInfo(WillingOXApp.cameraChannel);
					if (userInfo == null) {
						sendEmptyMessage(MSG_FAILED);
						break;
					}
					// Transfer info is fetched only when the user info asks for the transfer
					// service.
					if (userInfo.useTransferService != 0) {// 连接转发
						int r = WillingOXApp.getJniInterface().getTransferInfo(WillingOXApp.cameraChannel);
						if (r != 0) {
							sendEmptyMessage(MSG_FAILED);
							break;
						}
					}
					// 加载设备
					WillingOXApp.cameraStream = WillingOXApp.getJniInterface().getTree(WillingOXApp.cameraChannel);
					sendEmptyMessage(MSG_LOADED);
					break;

				case MSG_LOADED: // 加载成功
					break;

				case MSG_FAILED: // 加载失败
					// 断开连接
					WillingOXApp.getJniInterface().disconnectServer(WillingOXApp.cameraChannel);
					Toast.makeText(appContext, "login fail",
							Toast.LENGTH_SHORT).show();
					break;

				case MSG_TOAST: // 提示
					// A MSG_TOAST message must carry non-null text, because obj is dereferenced
					// here.
					Toast.makeText(appContext, msg.obj.toString(),
							Toast.LENGTH_SHORT).show();
					break;
				}
			}

		};
	}
	private void sendCode(int code) {
		sendMessage(code, null);
	}

	private void sendMessage(int what, String message) {
		// Messages sent before the handler exists are dropped.
		if (handler != null) {
			Message msg = new Message();
			msg.what = what;
			msg.obj = message;
			handler.sendMessage(msg);
		}
	}
	private void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			// Clearing the field makes a second dismiss a no-op.
			progressDialog = null;
		}
	}
	public String connect() {
		StringBuilder errorInfo = new StringBuilder();
		serverInfo = new HMDefines.LoginServerInfo();
		serverInfo.ip = serverHost;
		serverInfo.port = serverPort;
		serverInfo.user = accountName;
		serverInfo.password = password;
		serverInfo.model = Build.MODEL;
		serverInfo.version = Build.VERSION.RELEASE;
		WillingOXApp.cameraChannel = WillingOXApp.getJniInterface().connectServer(serverInfo, errorInfo);
		// A channel of -1 marks a failed connect, and the text collected in errorInfo is returned.
		// On success the result is null.
		if (WillingOXApp.cameraChannel == -1) {
			return errorInfo.toString();
		}
		return null;
	}
}
