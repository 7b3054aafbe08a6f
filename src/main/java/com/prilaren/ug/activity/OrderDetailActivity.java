/*
 * Shows one order's details and drives its payment. onSetup reads the order number from the
 * launching intent and requests the detail; the reply reaches handler21 as message 3, is parsed
 * into orderDetail, and on success showOrderDetail fills the screen. Tapping pay posts a confirm
 * dialog whose confirm button calls checkOrder; the server's reply becomes checkedOrder,
 * loadPayParams copies its payment fields into static fields, and payV2 signs an order string and
 * runs the SDK payment on a new thread. The payment result returns to handler21, which on success
 * reports the paid status through payOrder and reloads the detail, so a detail must have loaded
 * before paying.
 */
package com.prilaren.ug.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.prilaren.ug.R;
import com.prilaren.ug.adapters.OrganizationAdapter;
import com.prilaren.ug.api.ApiUrls;
import com.prilaren.ug.db.OrgListLoader;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.BasesModel;
import com.prilaren.ug.models.TerminalResponse;
import com.prilaren.ug.net.HttpTask;
import com.prilaren.ug.net.HttpTask.ResultListener;
import com.prilaren.ug.net.MessageRepository;
import com.prilaren.ug.net.ResponseParser3;
import com.prilaren.ug.net.ResultView;
import com.prilaren.ug.net.StatusHandler;
import com.prilaren.ug.pay.AuthResult;
import com.prilaren.ug.pay.H5PayDemoActivity;
import com.prilaren.ug.pay.PayResult;
import com.prilaren.ug.utils.AlipayOrderUtils;
import com.prilaren.ug.views.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 */
public class OrderDetailActivity  extends BaseActivity2 implements
		 View.OnClickListener, ResultView, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	// 商户PID
	public static final String PARTNER = "YOUR_PARTNER_ID";
	/**
	 * Filled by loadPayParams from the checked order and read by payV2 and authV2; being static,
	 * the values are shared by every instance and outlive this one.
	 */
	public static String privateKey = "";
	public static String appId = "";
	public static String targetId = "";
	
	/**
	 * Message codes for handler21: 3 carries the detail reply, 6 the payment result map and 7 the
	 * authorization result map, while 0 and 1 are sent by the handler itself after parsing a
	 * detail reply.
	 */
	private static final int MSG_PAY_RESULT = 6;
	private static final int MSG_AUTH_RESULT = 7;
	private static final int MSG_ORDER_DETAIL = 3;
	private PullToRefreshView refreshView;
	private OrganizationAdapter adapter;
	public boolean autoRefresh = true;
	private OrgListLoader dataLoader;
	
	private Context context = null;
	
	private TextView 		titleText;
	private Button 	 		leftButton;
	private Button 	 		payButton;
	
	private TextView 		goodsNameText;
	private TextView 		statusText;
	private TextView 		authCodeText;
	private TextView 		orderNoText;
	private TextView 		totalPriceText;
	private TextView 		priceLabelText;
	private TextView 		updateTimeText;
	private TextView 		authTimeText;
	private TextView 		orgAddressText;
	private TextView 		goodsMsgText;
	
	private RelativeLayout  authTimeLayout;
	private RelativeLayout  totalPriceLayout;
	private RelativeLayout  authCodeLayout;
	
	private LinearLayout    allLayout;

	private String 	 		unusedText;
	private String 	 		orderNo;
	private String 	 		goodsMsg;
	private String 	 		extraInfo;

	/**
	 * Detail from the last successful detail reply; showOrderDetail reads it and fills goodsId,
	 * totalPrice, discountId, goodsMsg and feeTitle, which checkOrder and payV2 use later.
	 */
	private BasesModel orderDetail;
	/**
	 * Data from the checkOrder reply, the source of the payment parameters in loadPayParams.
	 */
	private BasesModel checkedOrder;
	
	private TerminalResponse response;
	
	/**
	 * Empty defaults, so checkOrder sends empty strings rather than nulls for any value
	 * showOrderDetail has not yet set.
	 */
	private String 	 		goodsId = "";
	private String 	 		userId = "";
	private String 	 		totalPrice = "";
	private String 	 		discountId = "";
	private String 			feeTitle;
	
	/**
	 * Set to 1 only after a successful payment result and sent to the server by payOrder.
	 */
	private String 			payStatus;
	private String 			returnUrl;
	
	private MessageRepository httpHelper = new MessageRepository();
	
	String tag;
	private String title;
	
	public OrderDetailActivity() {
		super();
	}
	
	/**
	 * Single dispatcher for every asynchronous result of this screen; the payment and auth threads
	 * post here, so their toasts and view updates run on this handler's thread rather than on the
	 * background thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler21 = new StatusHandler() {
		@Override
		public void handleMessage(Message msg5) {
			if (msg5 != null) {
				switch (msg5.what) { 
				// Detail parsed successfully: show it, then close the loading dialog left open by
				// the request.
				case 0: {
					showOrderDetail();
					getApp(context).hideLoadingDialog();
					break;
				}
				case 1:
				{
					// Server rejected the detail: only the loading dialog is closed and the screen
					// keeps what it showed before.
					getApp(context).hideLoadingDialog();
					break;
				}
				case 3:
				{
					try {
						if(msg5.obj != null){
							Object  object  =  new Object();
							gson = new Gson();
					        // A reply that is not JSON or lacks a data object throws here,
					        // skipping the rest; the catch still hides the loading dialog.
					        JSONObject jobj = new JSONObject(msg5.obj.toString());
					        JSONObject json = jobj.getJSONObject("data");
					        
					        // When the response or its result code is missing, resultCode becomes
					        // the failure text, so only a code of exactly 1 counts as success.
					        response = loadHomeInfo(msg5.obj.toString());
					        if(response!=null){
					        	if(response!=null&&response.getResultcode()!=null){
					        		resultCode = response.getResultcode();
					        	}else{
					        		resultCode = "执行失败!";
					        	}
					        }else{
					        	resultCode = "执行失败!";
					        }
							// Example: a reply with resultcode 1 stores its data as orderDetail
							// and sends message 0; any other code, say 0, sends message 1.
							if(resultCode.equals("1")){
								orderDetail = (BasesModel) response.getData();
								handler21.obtainMessage(0, resultCode).sendToTarget();
							}else{
						        handler21.obtainMessage(1, resultCode).sendToTarget();
							}
					    }
					} catch (Exception e) {
						e.printStackTrace();
						getApp(context).hideLoadingDialog();
					} 
					break;
				}
				case MSG_PAY_RESULT: {
					@SuppressWarnings("unchecked")
					PayResult payResult = new PayResult((Map<String, String>) msg5.obj);
					String resultInfo = payResult.getResult();
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为9000则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						// payOrder sends payStatus 1 with the order number to the server, and
						// requestOrderDetail then reloads the screen; both calls are asynchronous.
						payStatus = "1";
						payOrder();
						Toast.makeText(OrderDetailActivity.this, "支付成功",
								Toast.LENGTH_SHORT).show();
						requestOrderDetail();
					} else {
						Toast.makeText(OrderDetailActivity.this, "支付失败",
								Toast.LENGTH_SHORT).show();

					}
					break;
				}
				case MSG_AUTH_RESULT: {
					// Reached only from authV2; the auth code is shown whether or not
					// authorization succeeded.
					@SuppressWarnings("unchecked")
					AuthResult authResult = new AuthResult(
							(Map<String, String>) msg5.obj, true);
					String resultStatus = authResult.getResultStatus();

					// 判断resultStatus 为“9000”且result_code
					// 为“200”则代表授权成功
					if (TextUtils.equals(resultStatus, "9000")
							&& TextUtils.equals(authResult.getResultCode(), "200")) {
						Toast.makeText(OrderDetailActivity.this, "授权成功\n"
								+ String.format("authCode:%s",
										authResult.getAuthCode()), Toast.LENGTH_SHORT)
								.show();

					} else {
						// 其他状态值则为授权失败
						Toast.makeText(
								OrderDetailActivity.this,
								"授权失败" + String.format("authCode:%s",
										authResult.getAuthCode()), Toast.LENGTH_SHORT)
								.show();

					}
					break;
				}
				default:
					break;
				}}}};
							
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The base class receives handler21 here; context is set right after, and every handler
		// case relies on it through getApp(context).
		initApp(savedInstanceState,this,handler21);
		Intent mIntent = getIntent();
		context = this;
		setContentView(R.layout.activity_order_detail);
		// Order matters: views must exist before onSetup sets the title and requests the detail,
		// and before onPrepare attaches the pay click listener.
		initViews();
		onSetup();
		onPrepare();
	}	 
	
	/**
	 *   加载内容视图contentview
	 */
	private void initViews() {
		titleText = (TextView) findViewById(R.id.title_tv_text);
		leftButton = (Button) findViewById(R.id.title_btn_left);
		
		titleText.setVisibility(View.VISIBLE);
		leftButton.setVisibility(View.VISIBLE);
		
		// 请求焦点
		leftButton.setFocusable(true);
		leftButton.setFocusableInTouchMode(true);
		leftButton.requestFocus();
		leftButton.requestFocusFromTouch();
		
		goodsNameText = (TextView) findViewById(R.id.tv_goodsName);
		statusText = (TextView) findViewById(R.id.tv_status);
		authCodeText = (TextView) findViewById(R.id.tv_authenticationCode);
		orderNoText = (TextView) findViewById(R.id.tv_orderNo);
		totalPriceText = (TextView) findViewById(R.id.tv_totalPrice);
		priceLabelText = (TextView) findViewById(R.id.tv2);
		updateTimeText = (TextView) findViewById(R.id.tv_updateTime);
		authTimeText = (TextView) findViewById(R.id.tv_authenticationTime);
		orgAddressText = (TextView) findViewById(R.id.tv_orgAddress);
		goodsMsgText = (TextView) findViewById(R.id.tv_goodsMsg);
		
		authTimeLayout = (RelativeLayout) findViewById(R.id.layout_authenticationTime);
		totalPriceLayout = (RelativeLayout) findViewById(R.id.layout_totalPrice);
		authCodeLayout = (RelativeLayout) findViewById(R.id.layout_authenticationCode);
		
		payButton = (Button) findViewById(R.id.btn_pay);
		
		// Made visible by showOrderDetail once a detail has loaded.
		allLayout = (LinearLayout) findViewById(R.id.layout_all);
		
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OrderDetailActivity.this.finishWithAnim();
			}
		});
	}


	@Override
	public void onSetup() {
		returnUrl = "http://api.order-service.example/mobileAp/alipayReturnInfo.shtml";
		Intent intent = getIntent();
		// The extra key is spelled titile, matching what OrderListActivity sends; a missing extra
		// gives an empty title or order number.
		title = intent.getStringExtra("titile") == null ? ""
				: intent.getStringExtra("titile");
		orderNo = intent.getStringExtra("orderNo") == null ? ""
				: intent.getStringExtra("orderNo");
		// Needs WillingOXApp.currentUser to be set; its userid is turned into text for checkOrder.
		userId  = WillingOXApp.currentUser.userid + "";
		titleText.setText(title);
		requestOrderDetail();
	}

	/**
	 * Copies orderDetail into the views and into the fields checkOrder and payV2 read, then picks
	 * the status text, the price label and which of the pay button, auth code row and auth time
	 * row are visible. Each null getter value becomes an empty string. Any exception, such as a
	 * null orderDetail, is printed and leaves the screen partly filled, since allLayout is made
	 * visible first.
	 */
	public void showOrderDetail() {
		try{
			allLayout.setVisibility(View.VISIBLE);
			
			totalPrice = orderDetail.getTotalPrice()==null?"":orderDetail.getTotalPrice();
			discountId = orderDetail.getDiscountId()==null?"":orderDetail.getDiscountId();
			goodsMsg = orderDetail.getGoodsMsg()==null?"":orderDetail.getGoodsMsg();
			goodsId = orderDetail.getGoodsId()==null?"":orderDetail.getGoodsId();
			// feeTitle is the goods name plus a payment suffix, or empty when there is no name;
			// payV2 passes it to buildOrderParamMap.
			feeTitle = orderDetail.getGoodsName()==null?"":orderDetail.getGoodsName() + "缴费";
			goodsNameText.setText(orderDetail.getGoodsName()==null?"":orderDetail.getGoodsName()); 
			authCodeText.setText(orderDetail.getAuthenticationCode()==null?"":orderDetail.getAuthenticationCode());
			orderNoText.setText(orderDetail.getOrderNo()==null?"":orderDetail.getOrderNo());
			// The price is shown with a currency suffix, or empty when missing.
			totalPriceText.setText(orderDetail.getTotalPrice()==null?"":orderDetail.getTotalPrice() + "元");
			updateTimeText.setText(orderDetail.getUpdateTime()==null?"":orderDetail.getUpdateTime());
			authTimeText.setText(orderDetail.getAuthenticationTime()==null?"":orderDetail.getAuthenticationTime()); 
			orgAddressText.setText(orderDetail.getOrgAddress()==null?"":orderDetail.getOrgAddress());
			goodsMsgText.setText(goodsMsg);
			
			String authStatus = orderDetail.getAuthenticationStatus()==null?"":orderDetail.getAuthenticationStatus();
			String orderStatus = orderDetail.getOrderStatus()==null?"":orderDetail.getOrderStatus();
			
			// Order status 0 shows the pay button and hides both auth rows; 1 hides the pay button
			// and shows the auth code row, plus the auth time row unless auth status is 0; 2 or
			// any other value hides all three. Example: order status 1 with auth status 2 shows
			// the used text and both rows.
			if (orderStatus.equals("0")) { // 待支付
				statusText.setText("待支付");
				payButton.setVisibility(View.VISIBLE);
				authCodeLayout.setVisibility(View.GONE);
				authTimeLayout.setVisibility(View.GONE);
			} else {
				if (orderStatus.equals("1")) { // 已支付
					payButton.setVisibility(View.GONE);
					if (authStatus.equals("0")) { // 待使用
						statusText.setText("待使用");
						authCodeLayout.setVisibility(View.VISIBLE);
						authTimeLayout.setVisibility(View.GONE);
					} else { // 已使用
						statusText.setText("已使用");
						authCodeLayout.setVisibility(View.VISIBLE);
						authTimeLayout.setVisibility(View.VISIBLE);
					}
					priceLabelText.setText("实付金额");
				} else { 
					 if (orderStatus.equals("2")) { // 已失效
						statusText.setText("已失效");
						priceLabelText.setText("待付金额");
						payButton.setVisibility(View.GONE);
						authCodeLayout.setVisibility(View.GONE);
						authTimeLayout.setVisibility(View.GONE);
					} else { 
						priceLabelText.setText("待付金额");
						payButton.setVisibility(View.GONE);
						authCodeLayout.setVisibility(View.GONE);
						authTimeLayout.setVisibility(View.GONE);
					}
				}
			}
		}catch(Exception e){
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
	}

	/**
	 *    绑定支付按钮的点击事件
	 */
	@Override
	public void onPrepare() {
		super.onPrepare();
		payButton.setOnClickListener(this);
	}
	
	/**
	 * Sends the order number with the common request params to the detail endpoint; the reply
	 * comes back to handler21 as MSG_ORDER_DETAIL, and each handler case then hides the app's
	 * loading dialog.
	 */
	private void requestOrderDetail() {
		String orgList = ApiUrls.baseUrl + "mobileAp/getOrderDetail.shtml";
		Map<String, String> params = getRequestParams();
		params.put("orderNo", orderNo);
		Log.e("url", orgList+"?orderNo=" + orderNo);
		getApp(this).sendRequest(this, true,
				handler21.getClass().getName(),
		  MSG_ORDER_DETAIL,orgList, params);
	}
	
	/**
	 * Reports payStatus and the order number to the server; on success the server's reason text is
	 * toasted, on failure the error text. Offline, only a toast is shown. A reply lacking
	 * resultcode or reason throws JSONException, which is printed.
	 */
	protected void payOrder() {
		if (!ResponseParser3.isNetworkAvailable(context)) {
			Toast.makeText(context, "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT)
					.show();
		} else {
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			params.add(new BasicNameValuePair("payStatus", payStatus));
			params.add(new BasicNameValuePair("orderNo", orderNo));

			new HttpTask(ApiUrls.baseUrl + "mobileAp/payOrder.shtml", params,
					new ResultListener() {
						@Override
						public void onSuccess(Header[] headers, String result) {
							try {
								JSONObject jsonObject = new JSONObject(result);
								int resultcode = jsonObject
										.getInt("resultcode");
								String reason = jsonObject.getString("reason");
								Toast.makeText(context, reason,
										Toast.LENGTH_SHORT).show();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(String error) {
							Toast.makeText(context, error, Toast.LENGTH_SHORT)
									.show();
						}
					});
		}
	}
	
	@Override
	public void showProgress(Message msg) { }

	@Override
	public void hideProgress(Message msg) {
		if (msg.what == 1) {
			refreshView.onFooterRefreshComplete();
		} else if (msg.what == 2) {
			refreshView.onHeaderRefreshComplete();
		}
	}

	@Override
	public void showStatus(Message msg) {
	}

	@Override
	public void showList(Message msg) {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void showDetail(Message msg) { 
	}

	@Override
	public void updateView(Message msg) {
	}

	@Override
	public void log(String url, String hint) {
		
	}

	@Override
	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		dataLoader.loadMore();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		dataLoader.refresh();
	}
		
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_pay: {
			
			// Pay posts the confirm dialog through the base class handler, with goodsMsg as its
			// message.
			handler.post(createConfirmDialog(context, "提示",
					goodsMsg,
					"取消", "确定"));
			
			break;
		}
		}
	}
	
	/**
	 * Builds a Runnable that shows a non-cancelable dialog, stores it in confirmDialogRunnable and
	 * returns it. The positive button only dismisses; the negative button dismisses and then calls
	 * checkOrder. onClick passes the cancel text as positive and the confirm text as negative, so
	 * the confirm-labelled button is the one that starts payment. Both buttons do nothing once the
	 * activity is finishing.
	 */
	public Runnable createConfirmDialog(final Context context,
			final String title, final String message, final String positive,
			final String negative) {
		this.confirmDialogRunnable = new Runnable() {
			public void run() {
				try {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							context).setTitle(title).setMessage(message)
							.setPositiveButton(positive,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// context is cast to Activity, so only an Activity
											// context may be passed in.
											if (context != null
													&& !((Activity) context)
															.isFinishing()) {
												dialog.dismiss();
												}
										}
									})
							.setNegativeButton(negative,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											if (context != null
													&& !((Activity) context)
															.isFinishing()) {
												dialog.dismiss();
												
												checkOrder();
											}
										}
									});
					// Back presses and outside taps do not close it; only the buttons do.
					builder.setCancelable(false);
					builder.show();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		};
		return this.confirmDialogRunnable;
	}
	
	/**
	 * Asks the server to check the order using the user, goods, price, discount and order number
	 * stored by showOrderDetail and onSetup. A result code of 0 shows the server's reason; any
	 * other code takes the reply's data as checkedOrder, loads the payment fields and starts
	 * payV2. Offline, only a toast is shown, and a reply missing resultcode or reason is printed
	 * and dropped.
	 */
	protected void checkOrder() {
		if (!ResponseParser3.isNetworkAvailable(context)) {
			Toast.makeText(context, "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT)
					.show();
		} else {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			
			params.add(new BasicNameValuePair("userId", userId));
			params.add(new BasicNameValuePair("goodsId", goodsId));
			params.add(new BasicNameValuePair("totalPrice", totalPrice));
			params.add(new BasicNameValuePair("discountId", discountId));
			params.add(new BasicNameValuePair("orderNo", orderNo));

			new HttpTask(ApiUrls.baseUrl + "mobileAp/checkOrder.shtml", params,
					new ResultListener() {
						@Override
						public void onSuccess(Header[] headers, String result) {
							try {
								JSONObject jsonObject = new JSONObject(result);
								int resultcode = jsonObject
										.getInt("resultcode");
								String reason  = jsonObject.getString("reason") == null ? "" : jsonObject.getString("reason");
								// The same reply is parsed again by loadHomeInfo, and its data
								// becomes the checked order.
								response = loadHomeInfo(result);
								if (resultcode==0) {
									showToastOnUi(OrderDetailActivity.this, reason);
								} else {
									checkedOrder = (BasesModel) response.getData();
									loadPayParams();
									payV2();
								}			
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(String error) {
							Toast.makeText(context, error, Toast.LENGTH_SHORT)
									.show();
						}
					});
		}
	}
	
	/**
	 * Replaces totalPrice with the checked order's price, so payV2 charges the amount from the
	 * check rather than from the detail, and fills the static appId, targetId and privateKey. An
	 * exception, such as a null checkedOrder, shows a failure toast, and checkOrder still calls
	 * payV2 afterwards.
	 */
	public void loadPayParams() {
		try {
			totalPrice = checkedOrder.getTotalPrice();
			appId = checkedOrder.getAppID();
			targetId = checkedOrder.getTergetID();
			privateKey = checkedOrder.getPrivateKey();
		} catch (Exception ex) {
			ex.printStackTrace();
			showToastOnUi(this,"失败");
		}
	}
	
	
	/**
	 * 支付
	 */
	public void payV2() {
		// An empty app id or key stops payment with a warning whose button finishes this activity.
		if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(privateKey)) {
			new AlertDialog.Builder(this)
					.setTitle("警告")
					.setMessage("需要配置APPID | RSA_PRIVATE")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialoginterface, int i) {
									finish();
								}
							}).show();
			return;
		}
		// Example: with totalPrice 10.00 and order A1, the map built here is encoded by
		// buildOrderParam and signed with privateKey by getSign, and the two are joined with an
		// ampersand into orderInfo.
		Map<String, String> params = AlipayOrderUtils.buildOrderParamMap(appId,"" + totalPrice, feeTitle,
				orderNo,returnUrl);
		String orderParam = AlipayOrderUtils.buildOrderParam(params);

		String sign = AlipayOrderUtils.getSign(params, privateKey);
		final String orderInfo = orderParam + "&" + sign;

		// The SDK call runs on a new thread and hands its result map to handler21 as
		// MSG_PAY_RESULT.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(OrderDetailActivity.this);
				// 调用支付接口，获取支付结果
				Map<String, String> result = alipay.payV2(orderInfo, true);

				Message msg = new Message();
				msg.what = MSG_PAY_RESULT;
				msg.obj = result;
				handler21.sendMessage(msg);
			}
		};

		// 异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * 支付宝账户授权业务
	 * 
	 * @param v
	 */
	public void authV2(View v) {
		// Needs PARTNER, appId, privateKey and targetId all non-empty; otherwise a warning is
		// shown whose button does nothing. Otherwise it signs the auth info the same way payV2
		// signs the order and sends the result to handler21 as MSG_AUTH_RESULT.
		if (TextUtils.isEmpty(PARTNER) || TextUtils.isEmpty(appId)
				|| TextUtils.isEmpty(privateKey)
				|| TextUtils.isEmpty(targetId)) {

			new AlertDialog.Builder(this)
					.setTitle("警告")
					.setMessage(
							"需要配置PARTNER |" + "APP_ID| RSA_PRIVATE| TARGET_ID")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialoginterface, int i) {
								}
							}).show();
			return;
		}

		Map<String, String> authInfoMap = AlipayOrderUtils.buildAuthInfoMap(PARTNER,
				appId, targetId);
		String info = AlipayOrderUtils.buildOrderParam(authInfoMap);

		String sign = AlipayOrderUtils.getSign(authInfoMap, privateKey);
		final String authInfo = info + "&" + sign;
		Runnable authRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造AuthTask 对象
				AuthTask authTask = new AuthTask(OrderDetailActivity.this);
				// 调用授权接口，获取授权结果
				Map<String, String> result = authTask.authV2(authInfo, true);

				Message msg = new Message();
				msg.what = MSG_AUTH_RESULT;
				msg.obj = result;
				handler21.sendMessage(msg);
			}
		};

		// 异步调用
		Thread authThread = new Thread(authRunnable);
		authThread.start();
	}

	/**
	 * 获取支付宝 SDK 版本号
	 */
	public void showSdkVersion() {
		// Creates a PayTask only to read the SDK version and show it in a toast.
		PayTask payTask = new PayTask(this);
		String version = payTask.getVersion();
		Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 打开H5支付页面
	 * 
	 * @param v
	 */
	public void h5Pay(View v) {
		// Opens H5PayDemoActivity with a fixed url passed as the url extra.
		Intent intent = new Intent(this, H5PayDemoActivity.class);
		Bundle extras = new Bundle();
		String url = "http://m.taobao.com";
		extras.putString("url", url);
		intent.putExtras(extras);
		startActivity(intent);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears messages and callbacks already queued on handler21, so none of them touch this
		// activity after it is destroyed.
		this.handler21.removeCallbacksAndMessages(null);
	}
	
}
