/*
 * Lets a logged-in user change their password. The sure button checks the three fields against the
 * stored credentials, then submitPasswordChange posts the change to the server. On success the new
 * password is saved and the session is cleared, other screens are told to finish through a
 * broadcast, and the user is sent to LoginActivity to sign in again. Cancel and the back button
 * only close the screen.
 */
package com.prilaren.ug.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.prilaren.ug.R;
import com.prilaren.ug.config.AppState;
import com.prilaren.ug.api.ApiUrls;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.UserData;
import com.prilaren.ug.net.HttpTask;
import com.prilaren.ug.net.ResponseParser3;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class WActChangePwd extends BaseActivity {
	private Button titleBtnLeft;
	private Button titleBtnRight;
	private TextView titleText;
	private EditText oldPwdEdit,newPwdEdit,confirmPwdEdit;
	private Button cancelButton,sureButton;
	private Dialog loadingDialog3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_changepw);
		initViews17();
	}

	private void initViews17() {
		//头部标题
		titleBtnLeft = (Button) findViewById(R.id.title_btn_left);
		titleBtnLeft.setVisibility(View.VISIBLE);
		titleBtnLeft.setOnClickListener(clickListener);
		titleBtnRight = (Button) findViewById(R.id.title_btn_right);
		cancelButton = (Button)findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(clickListener);
		titleText = (TextView) findViewById(R.id.title_tv_text);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("修改密码");
		oldPwdEdit=(EditText)findViewById(R.id.input_userpw);
		newPwdEdit=(EditText)findViewById(R.id.input_usernewpw);
		sureButton=(Button)findViewById(R.id.btn_sure);
		sureButton.setOnClickListener(clickListener);
		confirmPwdEdit=(EditText)findViewById(R.id.input_usernewpw_confirm);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.title_btn_left:
				case R.id.btn_cancel:
					finishWithAnim();
					break;
				case R.id.btn_sure:
					// The old password is compared with the stored userPwd without trimming, so a
					// stray space fails here, while the later old-versus-new check trims both
					// values.
					if(!WillingOXApp.currentUser.userPwd.equals(oldPwdEdit.getText().toString()))
					{Toast.makeText(WActChangePwd.this, "原密码不正确,请重新输入!", Toast.LENGTH_SHORT).show();
						return;
					}
					if("".equals(newPwdEdit.getText().toString().trim()))
					{Toast.makeText(WActChangePwd.this, "新密码不能为空!", Toast.LENGTH_SHORT).show();
						return;
					}
					if("".equals(confirmPwdEdit.getText().toString().trim()))
					{Toast.makeText(WActChangePwd.this, "确认新密码不能为空!", Toast.LENGTH_SHORT).show();
						return;
					}
					// Length is counted after trimming: " abc12 " counts as 5 and is rejected,
					// "abc123" (6) passes, and 13 characters fail.
					if((newPwdEdit.getText().toString().trim().length()<6) || (newPwdEdit.getText().toString().trim().length()>12))
					{Toast.makeText(WActChangePwd.this, "请输入6到12位密码!", Toast.LENGTH_SHORT).show();
						return;
					}
					// The confirmation must match the untrimmed text, so trailing spaces typed
					// into only one field make the two differ.
					if(!newPwdEdit.getText().toString().equals(confirmPwdEdit.getText().toString()))
					{Toast.makeText(WActChangePwd.this, "新密码和确认新密码不一致!", Toast.LENGTH_SHORT).show();
						return;
					}
					if(oldPwdEdit.getText().toString().trim().equals(newPwdEdit.getText().toString().trim()))
					{Toast.makeText(WActChangePwd.this, "旧密码和新密码一致!", Toast.LENGTH_SHORT).show();
						return;
					}
					submitPasswordChange();
					break;
				default:
					break;
			}
		}
	};

	private void submitPasswordChange(){
		if (!ResponseParser3.isNetworkAvailable(WActChangePwd.this)) {
			Toast.makeText(WActChangePwd.this,"无网络,请检查网络是否打开!",Toast.LENGTH_SHORT).show();
			return;
		}
		List<BasicNameValuePair> params= new ArrayList<>();
		params.add(new BasicNameValuePair("mobile", WillingOXApp.currentUser.userAcc));
		// The stored password is sent as oldpwd; the first check in the click handler guarantees
		// it equals what the user typed.
		params.add(new BasicNameValuePair("oldpwd",WillingOXApp.currentUser.userPwd));
		params.add(new BasicNameValuePair("newpwd",  newPwdEdit.getText().toString()));

		showWaitDialog(WActChangePwd.this, "正在提交...");
		new HttpTask(ApiUrls.baseUrl + "mobileAp/editPwd.shtml", params, new HttpTask.ResultListener() {

			@Override
			public void onSuccess(org.apache.http.Header[] headers, String message) {
				// The wait dialog shown before the request is closed on every callback path,
				// including a JSON error.
				waitDialog.dismiss();
				JSONObject json = null;
				try{
					json = new JSONObject(message);
					int resultCode =json.getInt("resultcode");
					// Only resultcode 0 counts as success; other codes are turned into a message
					// by HttpTask.getErrorMessage.
					if (resultCode != 0){
						Toast.makeText(WActChangePwd.this, HttpTask.getErrorMessage(resultCode),Toast.LENGTH_SHORT).show();
						return;
					}
					// The new password is saved first, then the session is cleared: login flags
					// reset, currentUser replaced by an empty UserData, stored user data and the
					// cached login response removed, and a finish broadcast sent before
					// LoginActivity opens with jumpCode 2.
					WillingOXApp.currentUser.userPwd=newPwdEdit.getText().toString();
					WillingOXApp.saveUserData(WillingOXApp.currentUser);
					Toast.makeText(WActChangePwd.this, "密码修改成功",Toast.LENGTH_SHORT).show();
					setResult(RESULT_OK);
					WillingOXApp.prefs.edit().putBoolean("isPerfectIfo",false).commit();
					WillingOXApp.prefs.edit().putBoolean("isLogin",false).commit();
					WillingOXApp.currentUser=new UserData();
					WillingOXApp.saveUserData(null);
					WillingOXApp.httpManager.deleteCache("mobileAp/login.shtml");
					WillingOXApp.sendFinishedBroadcast(WActChangePwd.this);
					WillingOXApp.prefs.edit().putBoolean("isLogin",false).commit();
					Intent jumpIntent = new Intent(WActChangePwd.this,LoginActivity.class);
					jumpIntent.putExtra("jumpCode",2);
					startActivityWithAnim(jumpIntent);
					finish();
				} catch (JSONException e) {
					waitDialog.dismiss();
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String message) {
				waitDialog.dismiss();
				Toast.makeText(WActChangePwd.this, message, Toast.LENGTH_SHORT).show();
			}


		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Clears AppState.backPressed, which WActBm sets after a successful enrollment.
		if (AppState.backPressed) {
			AppState.backPressed=false;
		}
	}
}
