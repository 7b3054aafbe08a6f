/*
 * Binds an attendance card number to the logged-in user. The send button checks that the trimmed
 * number is not empty, then submitCardBinding posts userid, ecid and cardid to
 * mobileAp/addUserCard.shtml while a wait dialog shows. When resultcode is 1, the number is stored
 * on WillingOXApp.currentUser and in the "cardSN" preference, AppState.backPressed is set so
 * screens that check it in onResume reload, and the activity finishes. Any other result code shows
 * the server's reason and leaves the screen open.
 */
package com.prilaren.ug.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.prilaren.ug.R;
import com.prilaren.ug.api.ApiUrls;
import com.prilaren.ug.config.AppState;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.net.HttpTask;
import com.prilaren.ug.net.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AddUserCard extends BaseActivity {
	private Button leftButton, rightButton, confirmButton;
	private TextView titleText;
	private EditText cardNoEdit;
	private Dialog  loadingDialog2;
	@Override
	protected void onCreate(Bundle arg0)
	{ 
		super.onCreate(arg0);
		setContentView(R.layout.act_kqkbd);
		initViews3();
		
	}
	/**
	 * Both the back button and the send button use one listener, which switches on the view id.
	 */
	private void initViews3(){
		//标题栏
		leftButton=(Button) this.findViewById(R.id.title_btn_left);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(clickListener);
		rightButton = (Button) this.findViewById(R.id.title_btn_right);
		titleText = (TextView) this.findViewById(R.id.title_tv_text);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("绑定考勤卡");
		
		/**视图层相关*/
		cardNoEdit = (EditText) this.findViewById(R.id.send_et_content);
		confirmButton = (Button) this.findViewById(R.id.send_btn_send);
		confirmButton.setOnClickListener(clickListener);
	}
	
	//事件分配
	private View.OnClickListener clickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				// 返回键
				case R.id.title_btn_left:
					finishWithAnim();
					break;
			    case R.id.send_btn_send:
			    	// A blank or all-space entry is stopped here with a toast, so
			    	// submitCardBinding always gets a non-empty trimmed number.
			    	if ("".equals(cardNoEdit.getText().toString().trim())){
			    		Toast.makeText(AddUserCard.this, "考勤卡号不能为空,请输入正确的考勤卡号!", Toast.LENGTH_SHORT).show();
			    		return;
			    	}
			    	submitCardBinding();
			    	break;
	    		default:
					break;
			}
		}

	};
	
	private void submitCardBinding(){
		// Without a network nothing is sent and no wait dialog is shown.
		if (!NetworkUtils.isNetworkAvailable(this))
		{
			Toast.makeText(this, "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT).show();
			return;
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
    	// userid and ecid come from WillingOXApp.currentUser, so a logged-in user is a
    	// precondition.
    	params.add(new BasicNameValuePair("userid", WillingOXApp.currentUser.userid));
    	params.add(new BasicNameValuePair("ecid", WillingOXApp.currentUser.ecid));
    	params.add(new BasicNameValuePair("cardid", cardNoEdit.getText().toString().trim()));
    	showWaitDialog(this, "正在提交...");
    	Log.e("url绑定考勤卡接口",ApiUrls.baseUrl + "mobileAp/addUserCard.shtml?userid="+WillingOXApp.currentUser.userid+"&ecid="+WillingOXApp.currentUser.ecid+
    			"&cardid="+cardNoEdit.getText().toString().trim());
    	new HttpTask(ApiUrls.baseUrl + "mobileAp/addUserCard.shtml", params, new HttpTask.ResultListener() {
		
			@Override
			public void onSuccess(Header[] header, String json) {
				// The dialog is dismissed before parsing, so a JSON error leaves no dialog open
				// and is only printed.
				waitDialog.dismiss();
				try
	            {
	                JSONObject jsonObject = new JSONObject(json); 
	                int resultCode = jsonObject.getInt("resultcode");
	                String reason=jsonObject.getString("reason");
	                // The server's reason text is shown whatever the result; only resultcode 1
	                // changes local state.
	                if (resultCode==1) {
	                	Toast.makeText(AddUserCard.this, reason, Toast.LENGTH_SHORT).show();
	                	//更新用户对象的考勤卡号
	                	WillingOXApp.currentUser.cardSN = cardNoEdit.getText().toString().trim();
	                	// Setting this flag makes a screen that checks it in onResume, such as
	                	// ActVipWebView, reload its data when the user returns.
	                	AppState.backPressed = true;
	                	// commit() writes the number to preferences at once, so it persists across
	                	// restarts along with the in-memory cardSN.
	                	WillingOXApp.prefs.edit().putString("cardSN", cardNoEdit.getText().toString().trim()).commit();
	                	finish();//结束当前窗口
					}else {
						Toast.makeText(AddUserCard.this, reason, Toast.LENGTH_SHORT).show();
					}
	                
	            }
	            catch (JSONException e)
	            {
	                e.printStackTrace();
	                
	            }

			}

			@Override
			public void onFailure(String error) {
				// A request failure also dismisses the dialog and shows the error text, and the
				// screen stays open so the user can retry.
				waitDialog.dismiss();
				Toast.makeText(AddUserCard.this, error, Toast.LENGTH_SHORT).show();

			}
		});

	}
}
