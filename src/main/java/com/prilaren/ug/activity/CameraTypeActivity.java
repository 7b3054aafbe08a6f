/*
 * Shows a two-row list of camera views and, when a row is picked, logs into the camera server
 * through the native interface from WillingOXApp and then opens DeviceActivity. A row click calls
 * loginWithFlag, which fills serverInfo and does the rest on a background thread. That thread
 * calls connectServer2, then fetches the device list, the user info, the transfer info when needed
 * and the device tree, all on the shared WillingOXApp.cameraChannel. Errors and failures go as
 * messages to handler5, which closes the loading indicator and shows a toast; MSG_FAILURE also
 * disconnects the channel.
 */
package com.prilaren.ug.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.huamaitel.api.HMDefines;
import com.prilaren.ug.R;
import com.prilaren.ug.camera.DeviceActivity;
import com.prilaren.ug.config.AppState;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.MsgListData;

import java.util.ArrayList;

public class CameraTypeActivity extends BaseActivity implements View.OnClickListener {

	private Context context = null;
	private String logTag = "MyDynamic";
	private ListView listView;
	private TextView titleView;
	private Button backButton;
	private ProgressDialog progressDialog;
	private static final String SERVER_HOST = "www.jimukk.com";
	private static final short SERVER_PORT = 80;
	private static final int MSG_LOAD = 1;
	private static final int MSG_ERROR = 2;
	private static final int MSG_SUCCESS = 3;
	private static final int MSG_FAILURE = 4;
	/**
	 * Built in createHandler without a Looper argument, so it delivers on the main thread that
	 * runs onCreate; postMessage drops messages while it is still null.
	 */
	private Handler handler5;
	private ArrayList<MsgListData> messages;
	private MsgListAdapter adapter;
	/**
	 * Read from the isPerfectIfo preference; when false, the first row sends the user to
	 * RegisterPerfectinformation instead of logging in.
	 */
	private boolean hasPerfectInfo = false;
	private Thread loginThread = null;
	private Thread connectThread = null;
	private HMDefines.LoginServerInfo serverInfo = null;
	/**
	 * Both credentials are overwritten from preferences in onInitData; an empty value for either
	 * makes the first row show a toast instead of logging in.
	 */
	private String username = "sampleuser";
	private String password = "PASSWORD_PLACEHOLDER";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, this, messageHandler);
		setContentView(R.layout.activity_jxt_camera);
		context = this;
		// createHandler runs first so handler5 exists before any click. initData must come before
		// onInitData because onInitData uses the listView that initData looks up.
		createHandler();
		initData();
		onInitData();
		initListeners();
	}

	@Override
	public void initData() {
		titleView = (TextView) findViewById(R.id.title_tv_text);
		titleView.setText("影像类型");
		titleView.setVisibility(View.VISIBLE);
		backButton = (Button) findViewById(R.id.title_btn_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.findex_listview);
	}

	@Override
	public void onInitData() {
		username = WillingOXApp.prefs.getString("username", "");
		password = WillingOXApp.prefs.getString("password", "");
		hasPerfectInfo = WillingOXApp.prefs.getBoolean("isPerfectIfo", false);
		// The list is filled before the adapter is set, because the adapter's getCount reads
		// messages.size().
		buildMessageList();
		adapter = new MsgListAdapter(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Positions follow the row order built in buildMessageList: 0 is the first row, 1 the
			// second.
			switch (position) {
			case 0:
				// Row 0 needs a logged-in user, complete profile info and stored credentials; each
				// missing condition leads to a different screen or message.
				if (WillingOXApp.prefs.getBoolean("isLogin", false)) {
					if (!hasPerfectInfo) {
						startActivityAndFinish(CameraTypeActivity.this,
								RegisterPerfectinformation.class);
					} else {
						if (!username.equals("") && !password.equals("")) {
							loginWithFlag(username, password, false);
						} else {
							Toast.makeText(CameraTypeActivity.this,
									"您的学校暂未开通此功能~", Toast.LENGTH_SHORT)
									.show();
						}
					}
				} else {
					showLoginRequiredDialog(CameraTypeActivity.this);
				}

				break;
			case 1:
				// Row 1 logs in with fixed guest credentials and passes true as the offline flag,
				// where row 0 passes false.
				loginWithFlag("guestviewer", "PASSWORD_PLACEHOLDER", true);
				break;
			case 2:
				break;
			}
		}

	};

	@Override
	protected void onResume() {
		super.onResume();
		// Clears the back-pressed flag on every return to this screen so it does not carry over.
		if (AppState.backPressed) {
			AppState.backPressed = false;
		}
	}

	public void loginWithFlag(final String username, final String password,
			Boolean flag) {
		showLoading("正在加载数据...");
		// Records on AppState whether this login is the guest one (true) or the user's own
		// (false).
		AppState.isOffline = flag;
		loginThread = new Thread() {

			public void run() {
				// serverInfo is a field shared by both login methods and read by connectServer2,
				// so it must be filled before that call.
				serverInfo = new HMDefines.LoginServerInfo();
				serverInfo.ip = SERVER_HOST;
				serverInfo.port = SERVER_PORT;
				serverInfo.user = username;
				serverInfo.password = password;
				serverInfo.model = Build.MODEL;
				serverInfo.version = Build.VERSION.RELEASE;

				// A non-null result is the error text from the native connect; null means the
				// channel in WillingOXApp.cameraChannel is open.
				String errorMsg = connectServer2();
				if (errorMsg != null) {
					Log.e(logTag, "Connect server fail.");
					postMessage(MSG_ERROR, errorMsg);
				} else {
					Log.i(logTag, "Connect server success.");
					// Each native step returns 0 or a value on success; the first failure posts
					// MSG_FAILURE and stops, and the handler then disconnects the channel.
					if (WillingOXApp.getJniInterface().getDeviceList(
							WillingOXApp.cameraChannel) != 0) {
						postStatus(MSG_FAILURE);
						return;
					}

					HMDefines.UserInfo userInfo = WillingOXApp.getJniInterface().getUserInfo(
							WillingOXApp.cameraChannel);
					if (userInfo == null) {
						postStatus(MSG_FAILURE);
						return;
					}

					// Transfer info is fetched only when the user info has a non-zero
					// useTransferService.
					if (userInfo.useTransferService != 0) {
						int ret = WillingOXApp.getJniInterface().getTransferInfo(
								WillingOXApp.cameraChannel);
						if (ret != 0) {
							postStatus(MSG_FAILURE);
							return;
						}
					}

					// The device tree goes into the shared WillingOXApp.cameraStream field before
					// DeviceActivity is started.
					WillingOXApp.cameraStream = WillingOXApp.getJniInterface().getTree(
							WillingOXApp.cameraChannel);
					Intent intent = new Intent();
					Intent listIntent = new Intent(CameraTypeActivity.this,
							DeviceActivity.class);
					listIntent.putExtra("jumpCode", 1);
					listIntent.putExtra("title","通讯录");
					startActivityWithAnim(listIntent);
					dismissLoading();
				}
			}
		};

		loginThread.start();
	}

	/**
	 * Runs the same connect and fetch sequence as loginWithFlag on connectThread, but leaves
	 * AppState.isOffline unchanged.
	 */
	public void loginQuick(final String username, final String password) {
		showLoading("正在加载数据...");
		connectThread = new Thread() {

			public void run() {
				serverInfo = new HMDefines.LoginServerInfo();
				serverInfo.ip = SERVER_HOST;
				serverInfo.port = SERVER_PORT;
				serverInfo.user = username;
				serverInfo.password = password;
				serverInfo.model = Build.MODEL;
				serverInfo.version = Build.VERSION.RELEASE;

				String errorMsg = connectServer2();
				if (errorMsg != null) {
					Log.e(logTag, "Connect server fail.");
					postMessage(MSG_ERROR, errorMsg);
				} else {
					Log.i(logTag, "Connect server success.");
					if (WillingOXApp.getJniInterface().getDeviceList(
							WillingOXApp.cameraChannel) != 0) {
						postStatus(MSG_FAILURE);
						return;
					}

					HMDefines.UserInfo userInfo = WillingOXApp.getJniInterface().getUserInfo(
							WillingOXApp.cameraChannel);
					if (userInfo == null) {
						postStatus(MSG_FAILURE);
						return;
					}

					if (userInfo.useTransferService != 0) {
						int ret = WillingOXApp.getJniInterface().getTransferInfo(
								WillingOXApp.cameraChannel);
						if (ret != 0) {
							postStatus(MSG_FAILURE);
							return;
						}
					}

					WillingOXApp.cameraStream = WillingOXApp.getJniInterface().getTree(
							WillingOXApp.cameraChannel);
					Intent intent = new Intent();
					Intent listIntent = new Intent(CameraTypeActivity.this,
							DeviceActivity.class);
					listIntent.putExtra("jumpCode", 1);
					listIntent.putExtra("title","通讯录");
					startActivityWithAnim(listIntent);
					dismissLoading();
				}
			}
		};

		connectThread.start();
	}

	/**
	 * 组装列表数据
	 */
	private void buildMessageList() {
		// The list is reused on repeated calls; clearing it keeps rows from doubling.
		if (messages == null) {
			messages = new ArrayList<MsgListData>();
		}
		messages.clear();
		MsgListData data1 = new MsgListData();
		data1.title = "学校影像";
		data1.content = "通知消息提示";
		data1.date = "";
		data1.num = 0;
		// msgType is 1 for usertype 0 and 7 for usertype 1; any other user type leaves it as
		// MsgListData sets it.
		if (WillingOXApp.currentUser.usertype == 0) {
			data1.msgType = 1;
		} else if (WillingOXApp.currentUser.usertype == 1) {
			data1.msgType = 7;
		}

		messages.add(data1);

		MsgListData data2 = new MsgListData();
		data2.title = "公众影像";
		data2.content = "作业消息提示";
		data2.date = "";
		data2.num = 0;
		data2.msgType = 3;

		messages.add(data2);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_left:
			finishWithAnim();
			break;

		}

	}

	private void showProgress(String message) {
		progressDialog = ProgressDialog.show(this, null, message);
		progressDialog.setCancelable(true);
	}

	private void createHandler() {
		handler5 = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Every message closes the loading indicator first, so each login outcome ends it.
				dismissLoading();

				switch (msg.what) {
				// Runs the same fetch sequence as the login threads, but on the main thread, and
				// reports its outcome by sending MSG_SUCCESS or MSG_FAILURE back to this handler.
				case MSG_LOAD:

					if (WillingOXApp.getJniInterface().getDeviceList(WillingOXApp.cameraChannel) != 0) {
						handler5.sendEmptyMessage(MSG_FAILURE);
						return;
					}

					HMDefines.UserInfo userInfo = WillingOXApp.getJniInterface().getUserInfo(WillingOXApp.cameraChannel);
					if (userInfo == null) {
						handler5.sendEmptyMessage(MSG_FAILURE);
						return;
					}

					if (userInfo.useTransferService != 0) {
						int ret = WillingOXApp.getJniInterface().getTransferInfo(WillingOXApp.cameraChannel);
						if (ret != 0) {
							handler5.sendEmptyMessage(MSG_FAILURE);
							return;
						}
					}

					WillingOXApp.cameraStream = WillingOXApp.getJniInterface().getTree(
							WillingOXApp.cameraChannel);
					handler5.sendEmptyMessage(MSG_SUCCESS);

					break;
				// MSG_ERROR always expects the error text from connectServer2 in obj; sending it
				// through postStatus would leave obj null.
				case MSG_ERROR:
					Toast.makeText(CameraTypeActivity.this,
							msg.obj.toString(), Toast.LENGTH_SHORT).show();
					break;
				case MSG_SUCCESS:
					Intent intent = new Intent();
					intent.setClass(CameraTypeActivity.this,
							DeviceActivity.class);
					CameraTypeActivity.this.startActivity(intent);
					Log.i(logTag, "login success");
					break;
				case MSG_FAILURE:
					// Closes the channel that connectServer2 opened before telling the user.
					WillingOXApp.getJniInterface().disconnectServer(WillingOXApp.cameraChannel);
					Toast.makeText(CameraTypeActivity.this, "login fail",
							Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private class MsgListAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public MsgListAdapter(Context context) {

			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId carry no data; clicks are handled by position alone.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			MsgListViewHolder holder;
			// A row is inflated only when there is no recycled view; the holder stored as the tag
			// saves repeated findViewById calls.
			if (convertView == null) {
				holder = new MsgListViewHolder();
				convertView = inflater.inflate(R.layout.list_model_item, null);
				holder.titleText = (TextView) convertView
						.findViewById(R.id.list_textview_title);
				convertView.setTag(holder);
			} else {
				holder = (MsgListViewHolder) convertView.getTag();
			}

			// Only the title is shown; the date is just logged.
			holder.titleText.setText(messages.get(position).title);
			Log.e(logTag,
					"msgList.get(position).date=="
							+ messages.get(position).date);

			return convertView;
		}
	}

	class MsgListViewHolder {
		TextView titleText;
		TextView contentText;
	}

	/**
	 * Sends a bare status code with a null payload.
	 */
	private void postStatus(int status) {
		postMessage(status, null);
	}

	private void postMessage(int what, String obj) {
		if (handler5 != null) {
			Message msg = new Message();
			msg.what = what;
			msg.obj = obj;
			handler5.sendMessage(msg);
		}
	}

	private void dismissProgress() {
		// Nulls the field after dismissing, so the check stays false until showProgress builds a
		// new dialog.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public String connectServer2() {
		StringBuilder errorMsg = new StringBuilder();
		// The native call returns the channel number and writes any error text into errorMsg; -1
		// is the value treated as failure.
		WillingOXApp.cameraChannel = WillingOXApp.getJniInterface().connectServer(
				serverInfo, errorMsg);
		if (WillingOXApp.cameraChannel == -1)
			return errorMsg.toString();

		return null;
	}

}
