/*
 * Collects a participant's enrollment details for an activity and posts them to the server. When
 * the selected school's isFree value is "1", it then starts an Alipay payment for the order number
 * the server returns. onCreate binds views, reads school settings, the activity id and the user
 * id, then wires clicks; the commit button runs checkInput and then submitEnroll. payV2 signs the
 * stored orderNo into a payment request on a worker thread, and the SDK result returns through
 * payHandler on the main thread, where a success status triggers queryPayResult before the screen
 * closes. AppState.selectedSchool must already be set, because both the static keys and onInitData
 * read it.
 */
package com.prilaren.ug.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.prilaren.ug.R;
import com.prilaren.ug.adapters.PopItemAdapter;
import com.prilaren.ug.api.ApiUrls;
import com.prilaren.ug.config.AppState;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.net.HttpTask;
import com.prilaren.ug.net.ResponseParser3;
import com.prilaren.ug.pay.AuthResult;
import com.prilaren.ug.pay.H5PayDemoActivity;
import com.prilaren.ug.pay.PayResult;
import com.prilaren.ug.utils.AlipayOrderUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 填写个人报名信息
 */
public class WActBm extends BaseActivity implements View.OnClickListener{


	// 商户PID
	public static final String PARTNER_ID = "YOUR_PARTNER_ID";
	/**
	 * These constants are read from AppState.selectedSchool once, when the class is first
	 * initialized, so a school chosen later in the same process does not change them; a null
	 * selectedSchool at that moment makes class initialization fail.
	 */
	public static final String APP_ID = AppState.selectedSchool.getAppID();
	public static final String TARGET_ID = AppState.selectedSchool.getTergetID();

	/**
	 * Key passed to AlipayOrderUtils.getSign for both the payment and the authorization
	 * parameters; payV2 and authV2 stop early when it is empty.
	 */
	public static final String RSA_PRIVATE =   AppState.selectedSchool.getPrivateKey();

	/**
	 * Message codes for payHandler: payV2 posts MSG_PAY_RESULT and authV2 posts MSG_AUTH_RESULT.
	 */
	private static final int MSG_PAY_RESULT = 1;

	private static final int MSG_AUTH_RESULT = 2;

	private String userId;
	private String activityId;
	private String userMobile;
	private String userName;
	private String teacherName;
	private String schoolName;
	private String groupName;
	private String notes;

	private View popupView;
	private PopupWindow popupWindow;
	private ListView groupListView;
	PopItemAdapter groupAdapter;
	/**
	 * Payment settings copied from the selected school in onInitData; entryFee becomes the order
	 * amount and orderSubject the order title in payV2.
	 */
	private String entryFee;
	private String isFree;
	private String orderSubject;
	private String notifyUrl;
	/**
	 * Set to "1" only when the SDK returns status "9000", and then sent to the server by
	 * queryPayResult.
	 */
	private String payStatus;

	String tempOrderId;

	private RelativeLayout groupNameLayout;
	private TextView titleText;
	private TextView groupTypeText;
	private Button titleBtnLeft;
	private Button commitButton;
	private EditText addressEdit;
	private EditText favoriteEdit;
	private EditText nameEdit;
	private EditText telEdit;
	private EditText notesEdit;

	private Context activityContext = null;
	private ArrayList<String> groupNames=new ArrayList<>();

	/**
	 * Order number from a successful enrollment request; it stays empty until submitEnroll
	 * succeeds, and both payV2 and queryPayResult send it.
	 */
	private String orderNo="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityContext = this;
		setContentView(R.layout.act_hd_bm);
		// Order matters: initListeners attaches to views found in initViews16, and initPopup
		// inside onInitData needs activityContext, which is set above.
		initViews16();
		onInitData();
		initListeners();
	}

	/**
	 * Created during construction on the main thread, so handleMessage runs there and may show
	 * toasts and close the screen even though the SDK calls run on worker threads.
	 */
	@SuppressLint("HandlerLeak")
	private Handler payHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_PAY_RESULT: {
					@SuppressWarnings("unchecked")
					PayResult result = new PayResult((Map<String, String>) msg.obj);
					String resultInfo = result.getResult();

					String resultStatus = result.getResultStatus();
					// Only "9000" counts as a completed payment here; it records payStatus and
					// reports to the server, which closes the screen once it answers, while any
					// other status closes the screen at once without notifying the server.
					if (TextUtils.equals(resultStatus, "9000")) {
						payStatus="1";
						queryPayResult();
					} else {
						// 判断resultStatus 为非"9000"则代表可能支付失败
						finishWithAnim();
						Toast.makeText(WActBm.this, "支付失败", Toast.LENGTH_SHORT).show();
					}
					break;
				}
				case MSG_AUTH_RESULT: {
					@SuppressWarnings("unchecked")
					AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
					String resultStatus = authResult.getResultStatus();

					// 判断resultStatus 为“9000”且result_code
					// 为“200”则代表授权成功
					if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
						Toast.makeText(WActBm.this, "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
					} else {
						// 其他状态值则为授权失败
						Toast.makeText(WActBm.this, "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

					}
					break;
				}
				default:
					break;
			}
		};
	};

	/**
	 * Only looks up and caches views and sets the title; click listeners are attached later in
	 * initListeners.
	 */
	private void initViews16(){

		// 头部
		titleText=(TextView)findViewById(R.id.title_tv_text);
		titleBtnLeft=(Button)findViewById(R.id.title_btn_left);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(getString(R.string.hdbm_title));
		titleBtnLeft.setVisibility(View.VISIBLE);

		// 提交按钮
		commitButton=(Button)findViewById(R.id.hdbm_commit);

		//数据填写
		addressEdit=(EditText)findViewById(R.id.hdbm_addresse);
		favoriteEdit=(EditText)findViewById(R.id.hdbm_favriete);
		nameEdit=(EditText)findViewById(R.id.hdbm_name);
		telEdit=(EditText)findViewById(R.id.hdbm_tel);
		notesEdit=(EditText)findViewById(R.id.et_notes);

		groupNameLayout=(RelativeLayout)findViewById(R.id.rl_groupName);
		groupTypeText=(TextView)findViewById(R.id.tv_grouptype);
	}

	@Override
	public void onInitData() {
		// Sent to Alipay in payV2 as the payment notification address.
		notifyUrl="http://api.campus.example/mobileAp/alipayActReturnInfo.shtml";
		// A null school title leaves just the suffix as the order subject.
		orderSubject=(AppState.selectedSchool.title==null? "":AppState.selectedSchool.title)+"缴费";
		entryFee=AppState.selectedSchool.getEntryFee();
		isFree=AppState.selectedSchool.getIsFree()==null? "":AppState.selectedSchool.getIsFree();

		Intent intent = getIntent();
		if (null != intent) {
			Bundle bundle = intent.getExtras();
			if (null != bundle) {
				// Activity id comes from the "hdid" extra; with no intent or extras it stays null
				// and is sent that way in submitEnroll.
				activityId = bundle.getString("hdid");
			}
		}
		userId = (WillingOXApp.currentUser.userid == null)?"":WillingOXApp.currentUser.userid;
		initPopup();
		// Fixed group choices for the popup list; the chosen text is copied into groupTypeText and
		// read back by checkInput as groupName.
		groupNames.add("学前组");
		groupNames.add("小低组（1-2年级）");
		groupNames.add("小中组（3-4年级）");
		groupNames.add("小高组（5-6年级）");
		groupNames.add("初中组");
		groupNames.add("高中组");
		groupNames.add("其他");
	}

	@Override
	public void initListeners() {
		titleBtnLeft.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		groupNameLayout.setOnClickListener(this);
	}


	private void initPopup(){
		popupView = LayoutInflater.from(activityContext).inflate(R.layout.pop,null);
		popupView.setBackgroundResource(R.drawable.color);
		DisplayMetrics  metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The popup is half the screen width and two sevenths of its height in integer math: on a
		// 1080x1920 display it is 540 by 548 pixels (3840/7 truncated).
		popupWindow = new PopupWindow(popupView, metrics.widthPixels/2, metrics.heightPixels*2/7);
		groupListView=(ListView)popupView.findViewById(R.id.class_listview);
	}
	public Boolean checkInput(){
		Boolean isOK = true;
		// Each field is trimmed and cached in a member so that submitEnroll later sends exactly
		// these values.
		userMobile = (telEdit.getText().toString().trim() == null) ? "" : telEdit.getText().toString().trim();
		userName = (nameEdit.getText().toString().trim() == null) ? "" : nameEdit.getText().toString().trim();
		teacherName = (addressEdit.getText().toString().trim() == null) ? "" : addressEdit.getText().toString().trim();
		schoolName = (favoriteEdit.getText().toString().trim() == null) ? "" : favoriteEdit.getText().toString().trim();
		groupName = (groupTypeText.getText().toString().trim() == null) ? "" : groupTypeText.getText().toString().trim();
		notes = (notesEdit.getText().toString().trim() == null) ? "" : notesEdit.getText().toString().trim();

		// Every check runs even after one fails, so several toasts can queue; the phone only has
		// to be exactly 11 characters, so "1380013800" (10) fails while any 11-character text
		// passes.
		if ((userMobile == null) || (userMobile.length() <= 0)) {
			showToast(this, "手机号为空！");
			isOK = false;
		} else if (userMobile.length() != 11) {
			showToast(this, "手机号错误！");
			isOK = false;
		}
		// Only phone and name are required; teacher, school, group and notes may be empty.
		if (userName.equals("")) {
			showToast(this, "姓名为空！");
			isOK = false;
		}
		return isOK;
	}
	/**
	 * 报名
	 */
	protected void submitEnroll() {

		// Without a network nothing is sent and the form stays filled, so the user can try again.
		if (!ResponseParser3.isNetworkAvailable(activityContext)) {
			Toast.makeText(activityContext, "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT).show();
			return;
		}
		List<BasicNameValuePair> params= new ArrayList<>();
		params.add(new BasicNameValuePair("userid", userId));
		params.add(new BasicNameValuePair("activityid", activityId));
		params.add(new BasicNameValuePair("userMobile",userMobile));
		params.add(new BasicNameValuePair("userName", userName));
		params.add(new BasicNameValuePair("teacherName", teacherName));
		params.add(new BasicNameValuePair("schoolName",schoolName));
		params.add(new BasicNameValuePair("groupName",groupName));
		params.add(new BasicNameValuePair("notes", notes));

		new HttpTask(ApiUrls.baseUrl + "mobileAp/enrollActivity.shtml", params, new HttpTask.ResultListener() {

			@Override
			public void onSuccess(org.apache.http.Header[] headers, String message) {
				try {
					JSONObject json = new JSONObject(message);
					int resultCode = json.getInt("resultcode");
					String reason = (json.getString("reason") == null) ? "" : json.getString("reason");
					// The server's reason text is shown whatever resultcode turns out to be.
					Toast.makeText(activityContext,reason,Toast.LENGTH_SHORT).show();
					// A resultcode of 1 means the enrollment was stored: the order number is kept
					// here and in AppState.selectedSchool, and AppState.backPressed is raised. Any
					// other code only shows the reason and keeps this screen open.
					if (resultCode==1){
						orderNo=json.getString("orderNo");
						AppState.backPressed=true;
						AppState.selectedSchool.setOrderNo(orderNo);
						// An isFree value of "1" leads to payment; any other value, including the
						// empty default from onInitData, closes the screen.
						if (isFree.equals("1")){
							payV2();
						}else {
							finishWithAnim();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(String message) {
				Toast.makeText(activityContext,message,Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 查询支付完成后，回传给服务器
	 */
	protected void queryPayResult() {

		if (!ResponseParser3.isNetworkAvailable(activityContext)) {
			Toast.makeText(activityContext, "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT).show();
			return;
		}
		List<BasicNameValuePair> params= new ArrayList<>();
		// payStatus is "1" whenever this runs from the payment handler.
		params.add(new BasicNameValuePair("payStatus", payStatus));
		params.add(new BasicNameValuePair("orderNo", orderNo));

		new HttpTask(ApiUrls.baseUrl + "mobileAp/alipayResult.shtml", params, new HttpTask.ResultListener() {

			@Override
			public void onSuccess(org.apache.http.Header[] headers, String message) {
				try {
					JSONObject json = new JSONObject(message);
					int resultCode = json.getInt("resultcode");
					String reason =  json.getString("reason");
					Toast.makeText(activityContext,reason,Toast.LENGTH_SHORT).show();
					// The screen closes after any reply that parses, whatever resultcode says; a
					// JSON error leaves it open.
					finishWithAnim();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(String message) {
				Toast.makeText(activityContext, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_btn_left:
				finishWithAnim();
				break;
			// Shows the popup first, then gives its list a new adapter and item listener on every
			// tap, so the list always reflects groupNames.
			case R.id.rl_groupName:
				showGroupPopup(groupNameLayout);
				groupAdapter = new PopItemAdapter(activityContext,groupNames);
				groupListView.setAdapter(groupAdapter);
				groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The label is read from the tapped row view rather than from groupNames,
						// so it is exactly what the adapter displayed.
						TextView name=(TextView)view.findViewById(R.id.pop_name);
						groupTypeText.setText(name.getText());
						groupTypeText.setTextColor(Color.BLACK);
						popupWindow.dismiss();
					}
				});

				break;
			case R.id.hdbm_commit:

				if (checkInput()){
					submitEnroll();
				}
				break;
			default:
				break;
		}
	}

	public void showGroupPopup(RelativeLayout groupNameLayout){
		// An empty background drawable combined with focusable and outside-touchable lets a tap
		// outside the popup or the back key dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.anim.popanim);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(groupNameLayout,0,0);
	}
	/**
	 * 支付宝支付业务
	 *
	 */
	public void payV2() {
		// Without an app id or private key the order cannot be signed, so a dialog says so and its
		// button closes the screen.
		if (TextUtils.isEmpty(APP_ID) || (TextUtils.isEmpty(RSA_PRIVATE))) {
			new AlertDialog.Builder(this).setTitle("警告").setMessage("需要配置APPID | RSA_PRIVATE")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialoginterface, int i) {
							finish();
						}
					}).show();
			return;
		}

		// The order is built from entryFee, orderSubject, the server's orderNo and notifyUrl; the
		// signature over the same map is then joined to the encoded parameters with "&".
		Map<String, String> params =AlipayOrderUtils.buildOrderParamMap(APP_ID, "" + entryFee, orderSubject, orderNo, notifyUrl);
		String orderParam = AlipayOrderUtils.buildOrderParam(params);
		String sign = AlipayOrderUtils.getSign(params, RSA_PRIVATE);
		final String payParams = orderParam + "&" + sign;
		// PayTask.payV2 blocks until the user leaves the payment UI, so it runs on a new thread
		// and hands its result map to payHandler instead of touching the UI.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(WActBm.this);
				Map<String, String> result = alipay.payV2(payParams, true);

				Log.i("msp", result.toString());

				Message msg = new Message();
				msg.what = MSG_PAY_RESULT;
				msg.obj = result;
				payHandler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * 支付宝账户授权业务
	 *
	 * @param v
	 */
	public void authV2(View v) {
		// Authorization needs all four identifiers; if any is empty, the dialog only informs the
		// user and the screen stays open.
		if (TextUtils.isEmpty(PARTNER_ID) || TextUtils.isEmpty(APP_ID) || TextUtils.isEmpty(RSA_PRIVATE)
				|| TextUtils.isEmpty(TARGET_ID)) {
			new AlertDialog.Builder(this).setTitle("警告").setMessage("需要配置PARTNER |APP_ID| RSA_PRIVATE| TARGET_ID")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialoginterface, int i) {
						}
					}).show();
			return;
		}

		Map<String, String> authInfoMap = AlipayOrderUtils.buildAuthInfoMap(PARTNER_ID, APP_ID, TARGET_ID);

		String orderParam = AlipayOrderUtils.buildOrderParam(authInfoMap);

		String sign = AlipayOrderUtils.getSign(authInfoMap, RSA_PRIVATE);

		final String authInfo = orderParam + "&" + sign;
		// As with payment, the blocking auth call runs off the main thread and reports through
		// payHandler with MSG_AUTH_RESULT.
		Runnable authRunnable = new Runnable() {

			@Override
			public void run() {

				AuthTask authTask = new AuthTask(WActBm.this);
				Map<String, String> result = authTask.authV2(authInfo, true);
				Message msg = new Message();

				msg.what = MSG_AUTH_RESULT;

				msg.obj = result;

				payHandler.sendMessage(msg);
			}
		};

		Thread authThread = new Thread(authRunnable);

		authThread.start();
	}

	/**
	 * 打开 H5 支付页面。
	 *
	 * @param v
	 */
	public void h5Pay(View v) {
		// Opens H5PayDemoActivity with a fixed page address passed in the "url" extra.
		Intent intent = new Intent(this, H5PayDemoActivity.class);
		Bundle extras = new Bundle();
		String url = "http://m.taobao.com";
		extras.putString("url", url);
		intent.putExtras(extras);
		startActivity(intent);
	}



}
