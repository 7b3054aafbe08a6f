/*
 * Shows one activity-enrollment record and lets the user pay its entry fee through the Alipay SDK.
 * onCreate registers handler13 with the base class, then onSetup reads the intent extras and
 * requests the detail. The reply comes back to handler13 as MSG_LOAD_DETAIL. On success it is
 * stored in detailData and posted again as MSG_LOAD_DATA, which fills the views. Tapping pay
 * copies the Alipay keys from detailData into static fields. It then signs an order and runs
 * PayTask on a worker thread; its result returns as MSG_PAY_RESULT. A successful payment is
 * reported to the server and the detail is reloaded. A server-confirmed result also sets
 * AppState.backPressed, which makes onResume reload.
 */
package com.prilaren.ug.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.prilaren.ug.R;
import com.prilaren.ug.net.HttpTask;
import com.prilaren.ug.net.ResponseParser3;
import com.prilaren.ug.net.StatusHandler;
import com.prilaren.ug.api.ApiUrls;
import com.prilaren.ug.config.AppState;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.BasesModel;
import com.prilaren.ug.models.TerminalResponse;
import com.prilaren.ug.pay.H5PayDemoActivity;
import com.prilaren.ug.pay.PayResult;
import com.prilaren.ug.pay.AuthResult;
import com.prilaren.ug.utils.AlipayOrderUtils;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class HDDetailActivity extends BaseActivity2 implements
        View.OnClickListener {

	private TextView titleView;
	private Button backButton;
	private TextView activityNameView,statusView,userNameView,mobileView,teacherView,
	schoolView,groupView,notesView,orderNoView,totalPriceView;
	private RelativeLayout authTimeLayout,authCodeLayout;
	public boolean isNeedReload = true;
	private String title;
	private Context con = null;
	private BasesModel detailData;
	/**
	 * totalPrice, payStatus and orderNo are shared between the handler, fillDetail and
	 * submitPayResult. payStatus stays null until a payment succeeds.
	 */
	private String returnUrl,totalPrice = "",activityId,userId = "",payStatus,orderNo;
    private Button payButton;
    private static final int MSG_LOAD_DATA = 0;	//载入获取数据
    private static final int MSG_LOAD_COMPLETE = 1;	//载入结束
    private static final int MSG_LOAD_DETAIL = 3;	//载入获取详情
    private static final int MSG_LOAD_MORE_FAIL = 4;

    private static final int MSG_PAY_RESULT = 6;		//获取支付宝支付结果返回
    private static final int MSG_AUTH_RESULT = 7;		//获取支付宝授权结果返回

    public static final String PARTNER_ID = "YOUR_PARTNER_ID";
    /**
     * These are static, so they keep the last record's values across instances until loadPayParams
     * overwrites them. payV2 and authV2 refuse to run while they are empty.
     */
    public static String appId = "";
    public static  String targetId = "";

    public static String privateKey ="";
    private TerminalResponse tRep;
    String resultMsg;

    protected void onCreate(Bundle savedInstanceState) {
    	// handler13 is passed in before the layout is set; the same handler is the target named in
    	// loadDetail's request.
    	super.initApp(savedInstanceState,this,handler13);
    	Intent intent = this.getIntent();
        con = this;
        setContentView(R.layout.activity_hd_detail);
        initViews();
        onSetup();
        onPrepare();
    }

    private void initViews() {
    	titleView = (TextView) findViewById(R.id.title_tv_text);
		backButton = (Button) findViewById(R.id.title_btn_left);
		titleView.setVisibility(View.VISIBLE);
		backButton.setVisibility(View.VISIBLE);
		
		backButton.setFocusable(true);  
		backButton.setFocusableInTouchMode(true);  
		backButton.requestFocus();  
		backButton.requestFocusFromTouch(); 

		activityNameView = (TextView) findViewById(R.id.tv_hdName);
		statusView = (TextView) findViewById(R.id.tv_status);
		userNameView = (TextView) findViewById(R.id.tv_username);
		mobileView = (TextView) findViewById(R.id.tv_userMobile);
		teacherView = (TextView) findViewById(R.id.tv_teachername);
		schoolView = (TextView) findViewById(R.id.tv_schoolname);
		groupView = (TextView) findViewById(R.id.tv_groupname);
		notesView = (TextView) findViewById(R.id.tv_notes);
		orderNoView = (TextView) findViewById(R.id.tv_orderNo);
		authTimeLayout = (RelativeLayout) findViewById(R.id.layout_authenticationTime);
		authCodeLayout = (RelativeLayout) findViewById(R.id.layout_authenticationCode);
		payButton = (Button) findViewById(R.id.btn_pay);
		totalPriceView = (TextView) findViewById(R.id.tv_totalPrice);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finishWithAnim();
			}
		});
		
    }

	@Override
	public void onSetup() {
		returnUrl = "http://api.sample.example/mobileAp/alipayActReturnInfo.shtml";
		Intent intent = this.getIntent();
        // A missing extra becomes an empty string, so orderNo and activityId are never null. That
        // matters because orderNo is later sent to the server and activityId goes into the request
        // map.
        title = intent.getStringExtra("titile") == null ? "":  intent.getStringExtra("titile");
        orderNo = intent.getStringExtra("orderNo") == null ? "" : intent.getStringExtra("orderNo");
        activityId = intent.getStringExtra("actid") == null ? "" : intent.getStringExtra("actid");
        // Needs WillingOXApp.currentUser to be set already. Appending an empty string turns the
        // numeric or object id into text for the request.
        userId = WillingOXApp.currentUser.userid+"";
        titleView.setText("报名详情");
        // onResume calls onSetup again, so the extras are read again and the detail is refetched.
        loadDetail();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler13 = new StatusHandler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg != null) {
				switch (msg.what) {
				case MSG_LOAD_COMPLETE:
					getApp(con).hideLoadingDialog();
					break;
				case MSG_LOAD_DETAIL:
					try {
						if(msg.obj != null){
							Object obj = new Object();
							gson = new Gson();

							JSONObject json  = new JSONObject(msg.obj.toString()).getJSONObject("data");
							// loadHomeInfo turns the raw reply into a TerminalResponse. A missing
							// response or result code becomes a failure text, so the equals check
							// below never sees null.
							tRep = loadHomeInfo(msg.obj.toString());
							if (tRep!= null && tRep.getResultcode()!= null) {

								resultCode = tRep.getResultcode();

							} else {
								resultCode = "执行失败!";
							}
							// Only code "1" moves on to filling the views. Any other code goes to
							// MSG_LOAD_COMPLETE, which only closes the loading dialog and leaves
							// the old views in place.
							if(resultCode.equals("1")){
								detailData = (BasesModel) tRep.getData();
								handler13.obtainMessage(MSG_LOAD_DATA, resultCode)
					                    .sendToTarget();
							}else{
								handler13.obtainMessage(MSG_LOAD_COMPLETE, resultCode)
	                            .sendToTarget();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						getApp(con).hideLoadingDialog();
					}
					break;
                case MSG_PAY_RESULT: {
                    // msg.obj is the map that PayTask.payV2 returned on the pay thread.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult(); // 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                    	// The success status triggers two network calls: submitPayResult reports
                    	// the payment with orderNo, and loadDetail fetches the updated record.
                    	payStatus = "1";
                        submitPayResult();
                        loadDetail();
                    } else {
                        Toast.makeText(HDDetailActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case MSG_AUTH_RESULT: {
                    // Only reached through authV2. Both the status and the result code must match
                    // for a success toast; anything else shows a failure toast with whatever auth
                    // code came back.
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(HDDetailActivity.this,
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(HDDetailActivity.this,
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()),
                                Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
				case MSG_LOAD_DATA:
					// detailData was set in the MSG_LOAD_DETAIL branch just before this message
					// was posted.
					fillDetail();
					getApp(con).hideLoadingDialog();
					break;
				}
			}

		}

	};

    public void fillDetail(){
    	try {
    		// totalPrice is kept for later payment use; the screen shows the entry fee instead.
    		if(detailData.getTotalPrice() == null){
                totalPrice = "";
            }else{
                totalPrice =  detailData.getTotalPrice();
            }
    		activityNameView.setText(title);
    		// A missing entry fee is shown as "0元"; otherwise the fee is shown with "元" appended.
    		totalPriceView.setText(detailData.getEntryFee() == null ? "0元" : detailData.getEntryFee()+"元");
    		userNameView.setText(detailData.getUserName() == null ? "" : detailData.getUserName());
    		mobileView.setText(detailData.getUserMobile() == null ? "" : detailData.getUserMobile());
    		teacherView.setText(detailData.getTeacherName() == null ? "" : detailData.getTeacherName());
    		schoolView.setText(detailData.getSchoolName() == null ? "" : detailData.getSchoolName());
    		groupView.setText(detailData.getGroupName() == null ? "" : detailData.getGroupName());
    		notesView.setText(detailData.getNotes() == null ? "" : detailData.getNotes());
    		orderNoView.setText(detailData.getOrderNo() == null ? "" : detailData.getOrderNo());
    		// Status codes: activity "1" checks enrollment, "2" and "3" show gray not-started and
    		// ended labels. For example, activity "1", enroll "1" and pay "0" shows "待支付" and
    		// makes the pay button visible. Any other pay status hides it.
    		if(detailData.getActivityStatus().equals("1")){
    			if(detailData.getResultEnroll().equals("0")){
    				statusView.setText("我要报名");
    				statusView.setBackgroundResource(R.drawable.setbar_bg);
    			}else if(detailData.getResultEnroll().equals("1")){
    				if(detailData.getPayStatus().equals("0")){
    					statusView.setText("待支付");
    					statusView.setBackgroundResource(R.drawable.setbar_bg);
    					payButton.setVisibility(View.VISIBLE);
    				}else{
    					statusView.setText("已报名");
    					statusView.setBackgroundResource(R.drawable.setbar_bg);
    					payButton.setVisibility(View.GONE);
    				}
    			}
    		}else if(detailData.getActivityStatus().equals("2")){
    			statusView.setText("未开始");
    			statusView.setBackgroundResource(R.color.gray);
    		}else if(detailData.getActivityStatus().equals("3")){
    			statusView.setText("已结束");
    			statusView.setBackgroundResource(R.color.gray);
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	@Override
    protected void onPause() {
        super.onPause();
    }
	@Override
    public void onResume() {
        super.onResume();
        // AppState.backPressed is set by submitPayResult after the server confirms a payment. This
        // reloads once, then clears the flag so the next resume does not reload.
        if (AppState.backPressed) {
        	onSetup();
        	AppState.backPressed = false;
        }
    }
	@Override
	public void onPrepare() {
		super.onPrepare();
        // Runs in onCreate after onSetup, so the pay button's listener is this activity's onClick.
        payButton.setOnClickListener(this);
	}

	private void loadDetail() {
		String url = ApiUrls.baseUrl + "mobileAp/getActDetailsById.shtml";
        Map<String, String> params = getRequestParams();
        params.put("actid", activityId);
        params.put("userid", userId);
        // The handler's class name and MSG_LOAD_DETAIL tell the app where to deliver the reply,
        // which handler13 handles in that branch. The true flag goes with the loading dialog that
        // the handler later hides.
        getApp(this).sendRequest(this, true, handler13.getClass()
                .getName(), MSG_LOAD_DETAIL, url, params);
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued messages, such as a late pay or detail result, so none is handled after the
        // views are gone.
        handler13.removeCallbacksAndMessages(null);
    }
    protected void submitPayResult() {
    	// With no network the result is only toasted and never sent. The detail reload in the pay
    	// branch still runs.
    	if(!ResponseParser3.isNetworkAvailable(con)){
            Toast.makeText(con,"无网络,请检查网络是否打开!" ,Toast.LENGTH_SHORT).show();
        } else {
        	ArrayList<BasicNameValuePair> p = new ArrayList<BasicNameValuePair> ();
        	p.add(new BasicNameValuePair("payStatus", payStatus));
        	p.add(new BasicNameValuePair("orderNo", orderNo));
    		// The server result is shown as its reason text. Only resultcode 1 sets the flag that
    		// triggers the reload in onResume.
    		new HttpTask(ApiUrls.baseUrl+"mobileAp/alipayResult.shtml",p, new HttpTask.ResultListener(){
     		@Override
    		public void onSuccess(Header[] headers, String response) {
    			try {
    				JSONObject json = new JSONObject(response);
    				int resultcode = json.getInt("resultcode") ;
    				String reason = json.getString("reason");
    				Toast.makeText(con,reason ,Toast.LENGTH_SHORT).show();
    				if(resultcode == 1){
    					AppState.backPressed = true;
    				}
    			} catch (JSONException e) {
    				e.printStackTrace();
    			}
    		}

    			@Override
    			public void onFailure(String errorMsg) {
    				Toast.makeText(con,errorMsg ,Toast.LENGTH_SHORT).show();
    			}
    		});
        }
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.btn_pay:
        	// loadPayParams must run first: payV2 reads the static appId and privateKey it sets.
        	// If detailData is still null, the keys keep their old values and payV2's empty check
        	// decides.
        	loadPayParams();
            payV2();
            break;
        default:
            break;
		}
	}

	public void loadPayParams(){
		try {
			totalPrice =  detailData.getTotalPrice();
			appId = detailData.getAppID();
			targetId = detailData.getTergetID();
			privateKey = detailData.getPrivateKey();
		} catch (Exception e) {
			e.printStackTrace();
			showToastOnUi(this, "失败");
		}
	}
	/**
     * 支付宝支付业务
     */
    public void payV2() {
        // With no app id or key, the dialog's OK button closes the whole screen.
        if (TextUtils.isEmpty(appId) || (TextUtils.isEmpty(privateKey))) {
            new AlertDialog.Builder(this).setTitle("警告").setMessage("需要配置APPID | RSA_PRIVATE")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialoginterface, int i) {
                            finish();
                        }
                    }).show();
            return;
        }

        // The order uses the entry fee as the amount, the title as the subject and the record's
        // order number. The signature is built over the same map and joined with "&", so
        // orderParam and sign must come from one params map.
        Map<String, String> params = AlipayOrderUtils.buildOrderParamMap(appId, detailData.getEntryFee() + "", title, detailData.getOrderNo(),returnUrl);
        String orderParam = AlipayOrderUtils.buildOrderParam(params);

        String sign = AlipayOrderUtils.getSign(params, privateKey);
        final String orderInfo = orderParam + "&" + sign;

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(HDDetailActivity.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = MSG_PAY_RESULT;
                msg.obj = result;
                handler13.sendMessage(msg);
            }
        };

        // PayTask.payV2 blocks until the payment flow ends, so it runs off the main thread and
        // hands its result map back through handler13.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 支付宝账户授权业务
     */
    public void authV2(View v) {
        // Unlike payV2, failing this check only shows the dialog; the screen stays open.
        if (TextUtils.isEmpty(PARTNER_ID) || TextUtils.isEmpty(appId)
                || TextUtils.isEmpty(privateKey) || TextUtils.isEmpty(targetId)) {
            new AlertDialog.Builder(this).setTitle("警告").setMessage("需要配置PARTNER |APP_ID| RSA_PRIVATE| TARGET_ID")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialoginterface, int i) {
                        }
                    }).show();
            return;
        }

        Map<String, String> authInfoMap = AlipayOrderUtils.buildAuthInfoMap(PARTNER_ID, appId, targetId);
        String info = AlipayOrderUtils.buildOrderParam(authInfoMap);

        String sign = AlipayOrderUtils.getSign(authInfoMap, privateKey);
        final String authInfo = info + "&" + sign;

        Runnable authRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(HDDetailActivity.this);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(authInfo, true);

                Message msg = new Message();
                msg.what = MSG_AUTH_RESULT;
                msg.obj = result;
                handler13.sendMessage(msg);
            }
        };

        // Same pattern as payV2: authV2 blocks, so its result returns to the main thread as
        // MSG_AUTH_RESULT.
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }


    /**
     * 打开H5支付页面
     */
    public void h5Pay(View v) {
        // Opens the H5 pay screen with a fixed page address in the "url" extra; nothing from the
        // loaded record is passed.
        Intent h5Pay = new Intent(HDDetailActivity.this,H5PayDemoActivity.class);
        Bundle extras = new Bundle();
        String url = "http://m.taobao.com";
        extras.putString("url", url);

        h5Pay.putExtras(extras);
        startActivity(h5Pay);

    }
}
