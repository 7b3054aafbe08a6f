/*
 * Shows one course order fetched by its order number and lets the user pay for it through Alipay,
 * cancel it, or open the course page. Every network call runs in an AsyncTask whose main-thread
 * callback stores the parsed bean in a field (orderDetail or orderStatus) and posts a message to
 * handler9, which renders the order or drives the next payment step. Payment follows a fixed
 * chain: the pay button fetches payment settings, handler9 then calls payV2, whose worker thread
 * posts the Alipay result back, and a success result triggers confirmEnroll. A successful cancel
 * or enroll broadcasts update_info and closes the screen.
 */
package com.prilaren.ug.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.squareup.picasso.Picasso;
import com.prilaren.ug.R;
import com.prilaren.ug.api.ApiResult;
import com.prilaren.ug.api.ApiService;
import com.prilaren.ug.models.CourseOrderDetailBean;
import com.prilaren.ug.models.OrderStatus;
import com.prilaren.ug.net.StatusHandler;
import com.prilaren.ug.pay.PayResult;
import com.prilaren.ug.utils.AlipayOrderUtils;
import com.prilaren.ug.utils.ViewUtils;
import com.prilaren.ug.views.ConfirmDialog;

import java.util.Map;

public class CourseOrderDetail extends BaseActivity implements View.OnClickListener {
	TextView tvOrgName, tvCourseName, tvCourseTime, tvApplicablePeople,
			tvCourseLocation, tvCoursePrice, tvStatus;
	TextView tvAuthCode, tvDate, tvNotes, tvCancelOrder, tvPayDate, tvAuthDate;
	TextView tvTitle, tvOrderNo;
	RelativeLayout rlBottom;
	LinearLayout llAuthInfo, llPayDate, llAuthDate, llWeb;
	/**
	 * Set only by OrderDetailTask; the pay, cancel, web and enroll paths all read it, so they
	 * assume the detail has already loaded.
	 */
	CourseOrderDetailBean orderDetail;
	/**
	 * Read from the orderNo intent extra; the detail and payment-settings requests send this
	 * value, while cancel and enroll send the order number held in orderDetail.
	 */
	private String orderNo;
	/**
	 * Comes from the isGo extra and defaults to false; while false, tapping the web row does
	 * nothing.
	 */
	private boolean openCourseWeb = false;
	TextView tvPay;
	private Button titleBackButton;
	/**
	 * Filled by OrderStatusTask just before it posts MSG_REQUEST_STATUS, so payV2 sees the
	 * settings fetched by the latest pay tap.
	 */
	OrderStatus orderStatus;
	/**
	 * Broadcast action matched by CourseOrderListActivity's receiver; the two strings must stay
	 * equal or the list won't reload after a cancel or payment.
	 */
	final private String updateAction = "update_info";

	ImageView itemImage;

	/**
	 * Message codes for handler9: 1 renders orderDetail, MSG_PAY_RESULT carries the Alipay result
	 * map, and MSG_REQUEST_STATUS starts payV2.
	 */
	private static final int MSG_PAY_RESULT = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_order_detail);
		// The order matters: onInitData uses views that initData looks up and starts the first
		// load, and initListeners needs the same views.
		initData();
		onInitData();
		initListeners();
	}

	@Override
	public void initData() {
		tvOrgName = (TextView) findViewById(R.id.tv_orgName);
		tvCourseName = (TextView) findViewById(R.id.tv_courseName);
		tvCourseTime = (TextView) findViewById(R.id.tv_courseTimePeriod);
		tvApplicablePeople = (TextView) findViewById(R.id.tv_courseApplicablePeople);
		tvCourseLocation = (TextView) findViewById(R.id.tv_courseLocation);
		tvCoursePrice = (TextView) findViewById(R.id.tv_coursePrice);
		tvDate = (TextView) findViewById(R.id.tv_date);
		tvAuthCode = (TextView) findViewById(R.id.tv_authenticationCode);
		tvNotes = (TextView) findViewById(R.id.tv_notes);
		tvCancelOrder = (TextView) findViewById(R.id.tv_cancelOrder);
		tvPay = (TextView) findViewById(R.id.tv_pay);
		tvOrderNo = (TextView) findViewById(R.id.tv_orderNo);
		tvPayDate = (TextView) findViewById(R.id.tv_paydate);
		tvAuthDate = (TextView) findViewById(R.id.tv_authdate);
		tvStatus = (TextView) findViewById(R.id.tv_status);
		tvTitle = (TextView) findViewById(R.id.title_tv_text);
		titleBackButton = (Button) findViewById(R.id.title_btn_left);
		itemImage = (ImageView) findViewById(R.id.item_image);
		rlBottom = (RelativeLayout) findViewById(R.id.rl_bottom);
		llAuthInfo = (LinearLayout) findViewById(R.id.ll_renzheng);
		llPayDate = (LinearLayout) findViewById(R.id.ll_paydate);
		llAuthDate = (LinearLayout) findViewById(R.id.ll_authdate);
		llWeb = (LinearLayout) findViewById(R.id.ll_web);

	}

	@Override
	public void onInitData() {
		tvTitle.setVisibility(View.VISIBLE);
		titleBackButton.setVisibility(View.VISIBLE);
		tvTitle.setText("订单详情");
		orderNo = getIntent().getStringExtra("orderNo");
		openCourseWeb = getIntent().getBooleanExtra("isGo", false);
		loadOrderDetail();
	}

	@Override
	public void initListeners() {
		tvCancelOrder.setOnClickListener(this);
		tvPay.setOnClickListener(this);
		titleBackButton.setOnClickListener(this);
		llWeb.setOnClickListener(this);
	}

	private static final int MSG_REQUEST_STATUS = 3;

	/**
	 * All asynchronous results come back through this handler, so rendering and each next payment
	 * step are started from one place after super.handleMessage runs.
	 */
	private Handler handler9 = new StatusHandler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg != null) {
				switch (msg.what) {
				case 1:
					tvOrgName.setText(orderDetail.getOrgName());
					tvCourseName.setText(orderDetail.getCourseName());
					tvCourseTime.setText("上课时间："
							+ orderDetail.getCourseTimePeriod());
					tvApplicablePeople.setText("适学人群："
							+ orderDetail.getCourseApplicablePeople());
					tvCourseLocation.setText("上课地点："
							+ orderDetail.getCourseLocation());
					tvCoursePrice.setText("￥ " + orderDetail.getTotalPrice());
					tvDate.setText(orderDetail.getCourseOrderCreateTime());
					tvNotes.setText("    " + orderDetail.getEnrollMsg());
					tvOrderNo.setText(orderDetail.getOrderNo());
					// For courseIsFree "1" the authentication code is always shown and the bottom
					// bar hidden, and authenticationStatus picks the enrolled or authenticated
					// label; a value other than "1" or "0" leaves every visibility as the layout
					// set it.
					if (orderDetail.getCourseIsFree().equals("1")) {//免费课程
						llPayDate.setVisibility(View.GONE);
						llAuthInfo.setVisibility(View.VISIBLE);
						rlBottom.setVisibility(View.GONE);
						tvAuthCode.setText(orderDetail.getAuthenticationCode());
						if (orderDetail.getAuthenticationStatus() == 1) {
							tvStatus.setText("已认证");
							llAuthDate.setVisibility(View.VISIBLE);
							tvAuthDate.setText(orderDetail
									.getAuthenticationTime());
						} else if (orderDetail.getAuthenticationStatus() == 0) {
							tvStatus.setText("已报名");
							llAuthDate.setVisibility(View.GONE);
						}
					} else if (orderDetail.getCourseIsFree().equals("0")) {//付费课程
						// For paid courses the first matching case wins: order status 0 shows only
						// the bottom pay and cancel bar, status 1 with authentication 0 shows the
						// pay date and code, and authentication 1 shows all dates. Example: order
						// status 0 with authentication 1 takes the first branch and is shown as
						// unpaid.
						if (orderDetail
								.getCourseOrderStatus() == 0) {
							llPayDate.setVisibility(View.GONE);
							llAuthInfo.setVisibility(View.GONE);
							llAuthDate.setVisibility(View.GONE);
							rlBottom.setVisibility(View.VISIBLE);
							tvStatus.setText("未支付");
						} else if (orderDetail
								.getCourseOrderStatus() == 1  && orderDetail.getAuthenticationStatus() == 0) {
							llPayDate.setVisibility(View.VISIBLE);
							llAuthInfo.setVisibility(View.VISIBLE);
							llAuthDate.setVisibility(View.GONE);
							rlBottom.setVisibility(View.GONE);
							tvPayDate.setText(orderDetail
									.getCourseOrderPaidTime());
							tvAuthCode.setText(orderDetail
									.getAuthenticationCode());
							tvStatus.setText("已报名");
						} else if (orderDetail
								.getAuthenticationStatus() == 1) {
							llPayDate.setVisibility(View.VISIBLE);
							llAuthInfo.setVisibility(View.VISIBLE);
							llAuthDate.setVisibility(View.VISIBLE);
							rlBottom.setVisibility(View.GONE);
							tvPayDate.setText(orderDetail
									.getCourseOrderPaidTime());
							tvAuthDate.setText(orderDetail
									.getAuthenticationTime());
							tvAuthCode.setText(orderDetail
									.getAuthenticationCode());
							tvStatus.setText("已认证");
						}
					}
					// The image spans the screen width at a 4:1 ratio; a 1080-pixel-wide screen
					// gives a 1080 by 270 box.
					ViewGroup.LayoutParams layoutParams = itemImage.getLayoutParams();
					layoutParams.width = ViewUtils
							.getScreenWidth(CourseOrderDetail.this);
					layoutParams.height = (ViewUtils
							.getScreenWidth(CourseOrderDetail.this)) / 4;
					itemImage.setLayoutParams(layoutParams);
					// Picasso loads only when an image URL is present; otherwise the ImageView
					// keeps whatever the layout gave it.
					if (!TextUtils.isEmpty(orderDetail.getCourseImg()))
						Picasso.with(CourseOrderDetail.this)
								.load(orderDetail.getCourseImg()).into(itemImage);
					break;

				case MSG_PAY_RESULT:
					@SuppressWarnings("unchecked")
					PayResult payResult = new PayResult((Map<String, String>) msg.obj);
					// Only the status string "9000" leads to confirmEnroll; any other status
					// closes the screen with a failure toast and sends nothing to the server.
					if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
						confirmEnroll();// 确认报名
					} else {
						finishWithAnim();
						Toast.makeText(CourseOrderDetail.this, "支付失败",
								Toast.LENGTH_SHORT).show();
					}

					break;
				case MSG_REQUEST_STATUS:
					payV2(); // 阿里支付
					break;
				default:
					break;
				}
			}

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_pay:
			requestPayInfo();
			break;
		case R.id.ll_web:
			// The row is always clickable, but only opens the course page when the isGo extra was
			// true.
			if (openCourseWeb) {
				Intent intent = new Intent(CourseOrderDetail.this,
						CourseWebView.class);
				// The course ID is passed as a string, built by concatenation.
				intent.putExtra("courseId", "" + orderDetail.getCourseId());
				intent.putExtra("courseImg", orderDetail.getCourseImg());
				intent.putExtra("isShow", false);
				startActivityWithAnim(intent);
			}
			break;
		case R.id.tv_cancelOrder:
			showCancelDialog(CourseOrderDetail.this);
			break;
		case R.id.title_btn_left:
			// Back uses plain finish, unlike the animated close used after a failed payment.
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Only the positive button cancels; cancelOrder just starts the task, so the dialog is
	 * dismissed before any server result arrives.
	 */
	public void showCancelDialog(Activity context) {
		new ConfirmDialog.DialogBuilder(context).setTitle("温馨提示")
				.setMessage("确定取消订单吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						cancelOrder();
						dialog.dismiss();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				}).create().show();
	}

	public void loadOrderDetail() {
		new OrderDetailTask().execute();
	}

	public void requestPayInfo() {
		new OrderStatusTask().execute();
	}

	/**
	 * Needs orderStatus set by OrderStatusTask and orderDetail set by OrderDetailTask before it is
	 * called.
	 */
	public void payV2() {
		// When the app ID or private key is empty, a warning dialog is shown and confirming it
		// closes the activity; no payment is started.
		if (TextUtils.isEmpty(orderStatus.getAppID())
				|| TextUtils.isEmpty(orderStatus.getPrivateKey())) {
			new AlertDialog.Builder(this)
					.setTitle("警告")
					.setMessage("需要配置APPID | RSA_PRIVATE")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialoginterface,
										int i) {
									finish();
								}
							}).show();
			return;
		}

		// The amount is the total price turned into text, the subject is the course name, and the
		// order's own number is used; a fixed URL is passed last.
		Map<String, String> params = AlipayOrderUtils.buildOrderParamMap(
				orderStatus.getAppID(), orderDetail.getTotalPrice() + "",
				orderDetail.getCourseName(), orderDetail.getOrderNo(),
				"http://api.edu-app.example/mobileAp/alipayCourseReturnInfo.shtml");

		String orderParam = AlipayOrderUtils.buildOrderParam(params);
		// The signature is computed over the same params map with the private key from
		// orderStatus, then joined to the encoded parameters with "&" to form the string given to
		// PayTask.
		String sign = AlipayOrderUtils.getSign(params,
				orderStatus.getPrivateKey());

		final String orderInfo = orderParam + "&" + sign;

		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(CourseOrderDetail.this);
				// PayTask.payV2 blocks this worker thread until it returns its result map.
				Map<String, String> result = alipay.payV2(orderInfo, true);
				Log.i("msp", result.toString());

				// The map goes back through handler9, so the result is handled there rather than
				// on the pay thread.
				Message msg = new Message();
				msg.what = MSG_PAY_RESULT;
				msg.obj = result;
				handler9.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	public void confirmEnroll() {
		new EnrollOrderTask().execute();
	}

	public void cancelOrder() {
		new CancelOrderTask().execute();
	}

	/**
	 * Runs the request with orderNo in the background and passes the result to handleOrderDetail
	 * on the main thread.
	 */
	private class OrderDetailTask extends AsyncTask<Void, Void, ApiResult> {

		@Override
		protected ApiResult doInBackground(Void... params) {
			return requestOrderDetail(params);
		}

		@Override
		protected void onPostExecute(ApiResult result) {
			handleOrderDetail(result);
		}

		protected ApiResult requestOrderDetail(Void... params) {
			// The response of this call is what handleOrderDetail parses as the order detail.
			return new ApiService().cancelOrder(orderNo);
		}

		protected void handleOrderDetail(ApiResult result) {
			// resultCode 1 is the only success. The data is parsed twice, first to a JSONObject
			// and back to text, then into the bean. A parse error only prints the stack trace, so
			// no render message is sent and the views keep their layout values.
			if (result != null && result.resultCode == 1) {
				JSONObject jsonObject;
				try {
					jsonObject = JSON.parseObject(result.data);
					orderDetail = JSON.parseObject(jsonObject.toString(),
							CourseOrderDetailBean.class);
					Message msg = new Message();
					msg.what = 1;
					handler9.sendMessage(msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(CourseOrderDetail.this, "获取课程订单详情失败",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Runs on every pay tap; success stores orderStatus and posts MSG_REQUEST_STATUS, and failure
	 * shows the server's reason, or a default text when there is no result at all.
	 */
	private class OrderStatusTask extends AsyncTask<Void, Void, ApiResult> {

		@Override
		protected ApiResult doInBackground(Void... params) {
			return requestOrderStatus(params);
		}

		@Override
		protected void onPostExecute(ApiResult result) {
			handleOrderStatus(result);
		}

		protected ApiResult requestOrderStatus(Void... params) {
			return new ApiService().confirmOrder(orderNo);
		}

		protected void handleOrderStatus(ApiResult result) {
			if (result != null && result.resultCode == 1) {
				JSONObject jsonObject;
				try {
					jsonObject = JSON.parseObject(result.data);
					orderStatus = JSON.parseObject(jsonObject.toString(),
							OrderStatus.class);
					Message msg = new Message();
					msg.what = MSG_REQUEST_STATUS;
					handler9.sendMessage(msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(CourseOrderDetail.this,
						result != null ? result.reason : "获取支付信息失败",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * On success the update_info broadcast lets the list reload before this screen closes; on
	 * failure the screen stays open so the user can try again.
	 */
	private class CancelOrderTask extends AsyncTask<Void, Void, ApiResult> {

		@Override
		protected ApiResult doInBackground(Void... params) {
			return requestCancel(params);
		}

		@Override
		protected void onPostExecute(ApiResult result) {
			handleCancelResult(result);
		}

		protected ApiResult requestCancel(Void... params) {
			return new ApiService().payOrder(orderDetail.getOrderNo());
		}

		protected void handleCancelResult(ApiResult result) {
			if (result != null && result.resultCode == 1) {
				Intent intent = new Intent();
				intent.setAction(updateAction);
				sendBroadcast(intent);
				Toast.makeText(CourseOrderDetail.this, result.reason,
						Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(CourseOrderDetail.this,
						result != null ? result.reason : "取消订单失败",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	private class EnrollOrderTask extends AsyncTask<Void, Void, ApiResult> {

		@Override
		protected ApiResult doInBackground(Void... params) {
			return requestEnroll(params);
		}

		@Override
		protected void onPostExecute(ApiResult result) {
			handleEnrollResult(result);
		}

		protected ApiResult requestEnroll(Void... params) {
			return new ApiService().getOrderStatus(orderDetail.getOrderNo());
		}

		protected void handleEnrollResult(ApiResult result) {

			// Unlike cancel, both outcomes close the activity, but only success broadcasts
			// update_info, so after a failed confirmation the list keeps its old data until its
			// next load.
			if (result != null && result.resultCode == 1) {
				Intent intent = new Intent();
				intent.setAction(updateAction);
				sendBroadcast(intent);
				Toast.makeText(CourseOrderDetail.this, result.reason,
						Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(CourseOrderDetail.this,
						result != null ? result.reason : "支付结果确认失败",
						Toast.LENGTH_SHORT).show();
				finish();
			}
		}

	}
}
