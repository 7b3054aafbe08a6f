/*
 * Lets a user ask for a forgotten password by entering an 11-character phone number. The send
 * button's checks run in clickListener, and then requestPassword sends the number as mobile to
 * forgotPassword.shtml. On resultcode 0, a long toast says the password will arrive by SMS and the
 * activity finishes; any other code shows that code's error message and leaves the screen open.
 */
package com.prilaren.ug.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.prilaren.ug.R;
import com.prilaren.ug.api.ApiUrls;
import com.prilaren.ug.net.HttpTask;
import com.prilaren.ug.net.ResponseParser3;

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class WActFindPw extends BaseActivity {

	private Button backButton;
	private TextView titleText;
	private EditText phoneEdit;
	private Button sendButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_findpw);
		initViews();

	}

	private void initViews() {
		backButton = (Button) findViewById(R.id.title_btn_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(clickListener);

		titleText = (TextView) findViewById(R.id.title_tv_text);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("找回密码");

		phoneEdit = (EditText) findViewById(R.id.send_et_title);

		sendButton = (Button) findViewById(R.id.send_btn_send);
		sendButton.setOnClickListener(clickListener);

	}

	/**
	 * Connectivity is checked before the wait dialog is shown, so the offline branch has no dialog
	 * to dismiss.
	 */
	private void requestPassword(final String phone) {
		if (ResponseParser3.isNetworkAvailable(WActFindPw.this) == false) {
			Toast.makeText(WActFindPw.this, "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT)
					.show();
		} else {
			ArrayList<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("mobile", phone));
			WActFindPw.this.showWaitDialog(WActFindPw.this, "正在发送请求...");
			HttpTask task = new HttpTask(ApiUrls.baseUrl
					+ "mobileAp/forgotPassword.shtml", nameValuePairs,
					new HttpTask.ResultListener() {

						@Override
						public void onSuccess(Header[] headers, String result) {
							waitDialog.dismiss();
							try {
								JSONObject object = new JSONObject(result);
								int code = object.getInt("resultcode");
								if (code != 0) {
									Toast.makeText(WActFindPw.this,
											HttpTask.getErrorMessage(code),
											Toast.LENGTH_SHORT).show();

								} else {
									// 找回成功
									Toast.makeText(WActFindPw.this,
											"您的密码将已短信形式发送到手机，请注意查收",
											Toast.LENGTH_LONG).show();
									// Closes with finish(), unlike the back button, which calls
									// finishWithAnim.
									finish();
								}

							} catch (JSONException e2) {
								// A malformed reply only logs a stack trace; the dialog was
								// dismissed first and the screen stays open.
								e2.printStackTrace();
							}
						}

						@Override
						public void onFailure(String errorMsg) {
							waitDialog.dismiss();
							Toast.makeText(WActFindPw.this, errorMsg,
									Toast.LENGTH_SHORT).show();

						}
					});
		}
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.title_btn_left:
				finishWithAnim();
				break;

			case R.id.send_btn_send:
				String account = phoneEdit.getText().toString();
				// The raw text is tested without trimming, so spaces count toward both the empty
				// test and the length.
				if ("".equals(account)) {
					Toast.makeText(WActFindPw.this, "账号不能为空!",
							Toast.LENGTH_SHORT).show();
					break;
				}

				// Only the length is tested. For example, any 11 characters pass, while 10 or 12
				// are rejected with a toast.
				if (account.length() != 11) {
					Toast.makeText(WActFindPw.this, "账号必须为手机号或手机号位数不正确!",
							Toast.LENGTH_SHORT).show();
					break;
				}

				requestPassword(account);
				break;

			default:
				break;
			}
		}
	};

}
