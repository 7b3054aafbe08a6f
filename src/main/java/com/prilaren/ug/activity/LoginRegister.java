/*
 * Registration screen that checks a phone number, asks the server to send a check code, and then
 * posts the phone, code, password and JPush id to create an account. Pressing the code button
 * issues the request and starts a CodeCountDownTimer that disables the button and shows the
 * remaining seconds. A server rejection cancels the timer and re-enables the button. A successful
 * registration stores the new user's id and phone on WillingOXApp.currentUser, then posts a
 * confirm dialog that offers LoginActivity or RegisterPerfectinformation. StatusAdapter lists
 * strings in a recycled-row layout.
 */
package com.prilaren.ug.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.prilaren.ug.R;
import com.prilaren.ug.api.ApiUrls;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.net.HttpTask;
import com.prilaren.ug.net.ResponseParser;
import com.prilaren.ug.net.ResponseParser3;
import com.prilaren.ug.utils.StringUtils2;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册页
 * 
 */
public class LoginRegister extends BaseActivity implements View.OnClickListener {
	private Context context;

	private EditText phoneEdit;// 电话号码
	private Button getCodeButton;// 获取验证码
	private EditText codeEdit;// 验证码
	private EditText pwdEdit;// 设置密码
	private EditText confirmPwdEdit;// 确认密码
	private Button registerButton;// 注册

	private String tag = "WActRegister";
	// 弹出窗口的listview中的数据源
	private StatusAdapter statusAdapter = null;
	// 弹出窗口
	private PopupWindow statusPopup = null;
	private int popupHeight = 200;// 弹窗高度

	private Button backButton;// 返回
	private TextView titleView;// 标题
	/**
	 * Null until the first valid code request. It is reset to null when it finishes or the server
	 * rejects the request, so the next press builds a fresh timer.
	 */
	private CodeCountDownTimer countDownTimer = null;
	private String phone = null;
	/**
	 * Read once in onInitData and sent as push_id in the register request.
	 */
	private String pushId;

	private ResponseParser helper = new ResponseParser();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wact_register);
		context = this;
		// findViews must run before initListeners, because the listeners are set on the buttons it
		// looks up.
		findViews();
		onInitData();
		initListeners();
	}

	private void findViews() {
		titleView = (TextView) findViewById(R.id.title_tv_text);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(getString(R.string.titlebar_register));
		backButton = (Button) findViewById(R.id.title_btn_left);
		backButton.setVisibility(View.VISIBLE);
		phoneEdit = (EditText) findViewById(R.id.register_et_tel);
		getCodeButton = (Button) findViewById(R.id.btn_getcode);
		codeEdit = (EditText) findViewById(R.id.register_putcode);
		pwdEdit = (EditText) findViewById(R.id.register_setpwd);
		confirmPwdEdit = (EditText) findViewById(R.id.register_comfirmpwd);
		registerButton = (Button) findViewById(R.id.register_btn_enter);
	}

	@Override
	public void onInitData() {
		pushId = JPushInterface.getRegistrationID(context);
	}

	@Override
	public void initListeners() {
		getCodeButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_getcode:
			phone = phoneEdit.getText().toString().trim() == null ? "" : phoneEdit.getText().toString().trim();
			if (!StringUtils2.isMobile(phone)) {
				Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_LONG).show();
			} else {
				sendCheckCode(phone);
				// The timer is created only when none exists and then started, so its length is
				// WillingOXApp.requestTimeout in milliseconds with a one-second tick.
				if (countDownTimer == null) {
					countDownTimer = new CodeCountDownTimer(WillingOXApp.requestTimeout, 1000);
				}
				countDownTimer.start();
			}
			break;
		case R.id.register_btn_enter:
			phone = phoneEdit.getText().toString().trim();
			String code = codeEdit.getText().toString().trim();
			String pwd = pwdEdit.getText().toString().trim();
			String confirmPwd = confirmPwdEdit.getText().toString().trim();
			// Checks run in order and only the first failure is shown. For example, a valid phone
			// with code "12345" stops at the length check with "验证码错误", and password "abc12" (5
			// chars) stops at the 6–12 check.
			if (!StringUtils2.isMobile(phone)) {
				Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_LONG).show();
			} else if (phone.length() != 11) {
				Toast.makeText(this, "手机号错误！", Toast.LENGTH_SHORT).show();
			} else if (StringUtils2.isEmpty(new String[] { code })) {
				Toast.makeText(context, "验证码不能为空", Toast.LENGTH_LONG).show();
			} else if (code.length() < 6) {
				Toast.makeText(context, "验证码错误", Toast.LENGTH_LONG).show();
			} else if (StringUtils2.isEmpty(pwd)) {
				Toast.makeText(context, "密码不能为空", Toast.LENGTH_LONG).show();
			} else if (pwd.length() < 6 || pwd.length() > 12) {
				Toast.makeText(context, "请输入6到12位密码!", Toast.LENGTH_SHORT).show();
			} else if (!pwd.equals(confirmPwd)) {
				Toast.makeText(context, "两次输入密码不一致", Toast.LENGTH_LONG).show();
			} else {
				register(phone, code, pwd);
			}
			break;
		case R.id.title_btn_left:
			finishWithAnim();
			break;
		default:
			break;
		}
	}

	// 获取验证码
	private void sendCheckCode(final String phone) {
		// 判断网络是否打开
		if (!ResponseParser3.isNetworkAvailable(this)) {
			Toast.makeText(this, "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT).show();
		} else {
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			// 获取验证码的请求参数
			list.add(new BasicNameValuePair("mobile", phone));
			showWaitDialog(this, "正在发送...");
			new HttpTask(ApiUrls.baseUrl + "mobileAp/getCheckCode.shtml", list, new HttpTask.ResultListener() {
				@Override
				public void onSuccess(Header[] headers, String result) {
					waitDialog.dismiss();
					JSONObject jsonObj;
					// The account is set to the phone on any server reply, before resultcode is
					// examined.
					WillingOXApp.currentUser.userAcc = phone;
					try {
						jsonObj = new JSONObject(result);
						int resultcode = jsonObj.getInt("resultcode");
						Log.e(tag, "JSON.toJSONString(jsonObj) =" + JSON.toJSONString(jsonObj));
						// A nonzero resultcode means rejection. The timer is cancelled and the
						// button restored so the user can ask again without waiting out the
						// countdown.
						if (resultcode != 0) {
							Toast.makeText(LoginRegister.this, HttpTask.getErrorMessage(resultcode), Toast.LENGTH_SHORT).show();
							if (countDownTimer != null) {
								countDownTimer.cancel();
								getCodeButton.setEnabled(true);
								getCodeButton.setText("获取验证码");
								countDownTimer = null;
							}
						} else {
							Toast.makeText(LoginRegister.this, "正在发送", Toast.LENGTH_SHORT).show();
						}

					} catch (JSONException e) {
						waitDialog.dismiss();
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(String error) {
					waitDialog.dismiss();
					Toast.makeText(LoginRegister.this, error, Toast.LENGTH_SHORT).show();

				}
			});

		}

	}

	private void register(final String phone, String code, final String pwd) {
		// 判断网络是否打开
		if (!ResponseParser3.isNetworkAvailable(this)) {
			Toast.makeText(this, "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT).show();
		} else {
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			// 注册的请求参数
			list.add(new BasicNameValuePair("mobile", phone));
			// The account type is fixed to "0" for this screen.
			list.add(new BasicNameValuePair("usertype", "0"));
			list.add(new BasicNameValuePair("code_num", code));
			list.add(new BasicNameValuePair("pwd", pwd));
			list.add(new BasicNameValuePair("push_id", pushId));
			showWaitDialog(this, "正在注册...");
			new HttpTask(ApiUrls.baseUrl + "mobileAp/register.shtml", list, new HttpTask.ResultListener() {
				@Override
				public void onSuccess(Header[] headers, String result) {
					waitDialog.dismiss();
					JSONObject jsonObj;
					// The account and password are stored on currentUser before resultcode is
					// checked, so they are set even when the server rejects the registration.
					WillingOXApp.currentUser.userAcc = phone;
					WillingOXApp.currentUser.userPwd = pwd;

					try {
						jsonObj = new JSONObject(result);
						int resultcode = jsonObj.getInt("resultcode");

						if (resultcode != 0) {
							Toast.makeText(LoginRegister.this, HttpTask.getErrorMessage(resultcode), Toast.LENGTH_SHORT).show();
						} else {
							// On success the new id is taken from the first object of the "list"
							// array. A missing array or field throws JSONException and is caught
							// below.
							Object userId = jsonObj.getJSONArray("list").getJSONObject(0).get("id");
							Toast.makeText(LoginRegister.this, "注册成功", Toast.LENGTH_SHORT).show();
							WillingOXApp.currentUser.userid = userId.toString();
							WillingOXApp.currentUser.userAcc = phone;
							// The confirm dialog runs on the activity's handler and receives both
							// target activity classes, so the user can choose between logging in
							// directly and completing school details.
							handler.post(createConfirmTaskWithCancel(context, "提示", "注册成功，是否去完善学校信息？", "直接登录", "完善信息", LoginRegister.this, LoginActivity.class, RegisterPerfectinformation.class));
						}
					} catch (JSONException e) {
						waitDialog.dismiss();
						e.printStackTrace();
					}

				}

				@Override
				public void onFailure(String error) {
					waitDialog.dismiss();
					Toast.makeText(LoginRegister.this, error, Toast.LENGTH_SHORT).show();
				}
			});
		}

	}

	// 验证码发送计时器
	class CodeCountDownTimer extends CountDownTimer {
		public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Restores the button label and clears the field, so the next code request creates a
			// new timer.
			getCodeButton.setText("获取验证码");
			getCodeButton.setEnabled(true);
			countDownTimer = null;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			getCodeButton.setEnabled(false);
			// Integer division drops the fraction, for example 42500 ms remaining shows "42s".
			getCodeButton.setText(millisUntilFinished / 1000 + "s");
		}
	}

	// 适配器
	
	class StatusAdapter extends BaseAdapter {

		private Context context;
		private List<String> items;

		public StatusAdapter(Context context, List<String> items) {
			this.context = context;
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		/**
		 * Reuses a recycled row when one is given, reading its holder from the tag, and inflates a
		 * new row with its holder only when convertView is null.
		 */
		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			final StatusViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new StatusViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.pop_register_statue_item, null);
				viewHolder.statusText = (TextView) convertView.findViewById(R.id.tv_statueNm);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (StatusViewHolder) convertView.getTag();
			}
			viewHolder.statusText.setText(items.get(pos));
			return convertView;
		}

		class StatusViewHolder {
			private TextView statusText;
		}
	}
}
