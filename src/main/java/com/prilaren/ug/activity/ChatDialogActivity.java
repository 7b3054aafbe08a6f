/*
 * Shows a confirm-to-quit screen with a single active control. Tapping it sends a logout request
 * and clears the login state when the shared "isLogin" flag is set, then opens LoginActivity and
 * closes this screen. The back key is swallowed, so the confirm tap is the only way out.
 */
package com.prilaren.ug.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.prilaren.ug.R;
import com.prilaren.ug.api.ApiUrls;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.net.HttpTask;
import com.prilaren.ug.net.ResponseParser3;

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatDialogActivity extends BaseActivity {
	RelativeLayout ensureLayout;
	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quit_dialog);
		initData();
		onInitData();
		initListeners();
	}

	@Override
	public void initData() {
		ensureLayout = (RelativeLayout) findViewById(R.id.rl_ensure);
	}

	@Override
	public void onInitData() {
	}

	@Override
	public void initListeners() {
		ensureLayout.setOnClickListener(clickListener);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.rl_ensure:
				// The flag defaults to false when absent, in which case no request is sent and the
				// tap goes straight to the login screen.
				if (WillingOXApp.prefs.getBoolean("isLogin", false)) {
					logout();
					// Runs as soon as logout() returns, even when logout() returned early because
					// there was no network.
					clearLoginState();
				}
				// Reached on every confirm tap, whether or not a logout was attempted.
				jumpToLogin();
				break;
			default:
				break;
			}
		}

	};

	/** 登出 */
	private void logout() {
		// When offline, a toast is shown and nothing is sent; the caller still clears state and
		// navigates.
		if (!ResponseParser3.isNetworkAvailable(this)) {
			Toast.makeText(this, "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT).show();
			return;
		}

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// Reads fields of WillingOXApp.currentUser, so a non-null current user is required
		// whenever "isLogin" is true.
		params.add(new BasicNameValuePair("mobile", WillingOXApp.currentUser.userAcc));
		params.add(new BasicNameValuePair("pwd", WillingOXApp.currentUser.userPwd));
		params.add(new BasicNameValuePair("clientid", WillingOXApp.clientId));

		final String msg = "正在退出登录...";

		showWaitDialog(this, msg);

		new HttpTask(ApiUrls.baseUrl + "mobileAp/loginOut.shtml", params, new HttpTask.ResultListener() {

			@Override
			public void onSuccess(Header[] headers, String response) {
				// Both callbacks dismiss the wait dialog opened by showWaitDialog.
				waitDialog.dismiss();
				try {
					JSONObject result = new JSONObject(response);
					int resultcode = result.getInt("resultcode");
					// A zero resultcode counts as success and shows nothing; any other code is
					// mapped to a message through HttpTask.getErrorMessage.
					if (resultcode != 0) {
						Toast.makeText(ChatDialogActivity.this, HttpTask.getErrorMessage(resultcode),
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String response) {
				waitDialog.dismiss();
				Toast.makeText(ChatDialogActivity.this, response, Toast.LENGTH_SHORT).show();
			}
		});

	}

	protected void jumpToLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivityWithAnim(intent);
		// Finishing here removes this screen from the back stack after LoginActivity is started.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// 屏蔽返回键
			return false;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

}
