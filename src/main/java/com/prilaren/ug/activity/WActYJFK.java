/*
 * Feedback screen that sends the user's typed text to the server. The send button's click path
 * checks that the trimmed text is not blank and then calls submitFeedback. That method checks the
 * network, builds userid, mobile and content parameters from the current user, and posts them to
 * the sendIdeaMsg endpoint while a wait dialog is shown. A resultcode of 0 shows the success
 * message and closes the screen; any other code shows its mapped message and keeps the screen
 * open.
 */
package com.prilaren.ug.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.prilaren.ug.R;
import com.prilaren.ug.api.ApiUrls;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.net.HttpTask;
import com.prilaren.ug.net.ResponseParser3;

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

// 意见反馈页
public class WActYJFK extends BaseActivity {

	private Button leftButton, rightButton, sendButton;
	private TextView titleText;
	private Dialog dialog;
	private EditText etContent;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_yjfk);
		initViews();
	}

	private void initViews() {
		leftButton = (Button) findViewById(R.id.title_btn_left);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(clickListener);
		rightButton = (Button) findViewById(R.id.title_btn_right);
		titleText = (TextView) findViewById(R.id.title_tv_text);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("意见反馈");
		etContent = (EditText) findViewById(R.id.send_et_content);
		sendButton = (Button) findViewById(R.id.send_btn_send);
		sendButton.setOnClickListener(clickListener);
	}

	private android.view.View.OnClickListener clickListener = new android.view.View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_btn_left:
				finishWithAnim();
				break;
			case R.id.send_btn_send:
				// Trimming means input made only of spaces or newlines counts as empty and is
				// rejected, but the text sent on the next steps is the untrimmed original.
				if ("".equals(etContent.getText().toString().trim())) {
					Toast.makeText(WActYJFK.this, "意见不能为空,请输入对我们的意见!",
							Toast.LENGTH_SHORT).show();
					return;
				}
				submitFeedback();
				break;

			}
		}

	};

	// 提交反馈意见
	private void submitFeedback() {
		if (!ResponseParser3.isNetworkAvailable(this)) {
			Toast.makeText(this, "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT).show();
			return;
		}
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// Both identity values come from WillingOXApp.currentUser, so a user must already be
		// stored there before this screen can submit.
		params.add(new BasicNameValuePair("userid", WillingOXApp.currentUser.userid));
		params.add(new BasicNameValuePair("mobile", WillingOXApp.currentUser.userAcc));
		params.add(new BasicNameValuePair("content", etContent.getText()
				.toString()));
		// The dialog stays up for the whole request, and both callbacks dismiss it first so it
		// never outlives the response.
		showWaitDialog(this, "正在提交...");
		new HttpTask(ApiUrls.baseUrl + "mobileAp/sendIdeaMsg.shtml", params,
				new HttpTask.ResultListener() {

					@Override
					public void onSuccess(Header[] headers, String responseStr) {
						waitDialog.dismiss();
						try {
							JSONObject jb = new JSONObject(responseStr);
							int errorCode = jb.getInt("resultcode");
							// A non-zero code leaves the screen open with the typed text intact,
							// so the user can press send again.
							if (errorCode != 0) {
								Toast.makeText(WActYJFK.this,
										HttpTask.getErrorMessage(errorCode),
										Toast.LENGTH_SHORT).show();
								return;
							}

							Toast.makeText(WActYJFK.this,
									HttpTask.getErrorMessage(0),
									Toast.LENGTH_SHORT).show();
							finish();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String error) {
						waitDialog.dismiss();
						Toast.makeText(WActYJFK.this, error, Toast.LENGTH_SHORT)
								.show();
					}

				});
	}

}
