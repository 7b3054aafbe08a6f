/*
 * Drives the checkout screen for a single book: shows the book passed in the launching Intent,
 * lets the user change the quantity, and keeps the displayed and submitted total in step with the
 * postage rule fetched from the server. Each onResume resets the screen and starts LoadPostageTask
 * and LoadAddressTask. Their results, and the Alipay result, go back through handler6, which
 * redraws the address block and postage lines. Confirming runs SubmitOrderTask, then payV2, which
 * signs the order and calls PayTask on a worker thread. A reply of "9000" leads to PaySuccessTask,
 * which finishes the activity whatever the server answers.
 */
package com.prilaren.ug.activity;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prilaren.ug.R;
import com.prilaren.ug.api.ApiResult;
import com.prilaren.ug.api.ApiService;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.BookBean;
import com.prilaren.ug.models.OrderStatus;
import com.prilaren.ug.net.StatusHandler;
import com.prilaren.ug.pay.PayResult;
import com.prilaren.ug.utils.AlipayOrderUtils;

import java.math.BigDecimal;
import java.util.Map;

public class CheckBillActivity extends BaseActivity implements View.OnClickListener {

	TextView titleText;
	Button backButton;

	TextView nameText;
	TextView phoneText;
	TextView addressText;
	TextView storeText;
	TextView bookNameText;
	TextView noteText;
	TextView unitPriceText;
	TextView quantityText;
	TextView currentQuantityText;
	TextView countText;
	TextView totalPriceText;
	TextView bottomTotalText;
	ImageView bookImage;
	ImageView confirmImage;
	ImageView addImage;
	ImageView decImage;
	ImageView storeImage;

	EditText noteInput;

	RelativeLayout addressLayout;
	RelativeLayout noAddressLayout;

	BookBean bookBean;

	/**
	 * Current order quantity; onInitData resets it to 1 and the decrement handler never lets it
	 * drop below 1.
	 */
	int quantity = 1;

	String address;
	String consignee;
	String phone;
	String addressId;
	String bookId;
	String note;
	/**
	 * Postage rule from LoadPostageTask: "1" means no postage, "2" means postage is waived once
	 * the amount reaches postageMax, and any other value always adds postageCost; it stays null
	 * until that task succeeds.
	 */
	private String postageType;
	private String postageCost;
	String unitPrice;
	/**
	 * Amount sent to createOrder and to Alipay, kept as a string and rewritten by every quantity
	 * change and every postage message.
	 */
	String totalPrice;
	/**
	 * Threshold for the type "2" postage rule; it is only assigned when the server reports type
	 * "2".
	 */
	private String postageMax;
	/**
	 * Unit price times quantity; it is only set by the add and decrement handlers, so it keeps its
	 * default of 0 until the quantity is changed.
	 */
	private float subtotal;

	/**
	 * Parsed reply of createOrder; payV2 and PaySuccessTask read the app id, private key and order
	 * number from it, so both need a successful SubmitOrderTask first.
	 */
	private OrderStatus orderStatus;

	TextView postageText;
	TextView billTipText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_bill);

		initData();
		onInitData();
		initListeners();
	}

	@Override
	public void initData() {
		titleText = (TextView) findViewById(R.id.title_tv_text);
		backButton = (Button) findViewById(R.id.title_btn_left);

		noAddressLayout = (RelativeLayout) findViewById(R.id.rl_noaddress);

		nameText = (TextView) findViewById(R.id.tv_name);
		phoneText = (TextView) findViewById(R.id.tv_phone);
		addressText = (TextView) findViewById(R.id.tv_address);
		storeText = (TextView) findViewById(R.id.tv_store);
		bookNameText = (TextView) findViewById(R.id.tv_bookName);
		noteText = (TextView) findViewById(R.id.tv_booknote);
		unitPriceText = (TextView) findViewById(R.id.tv_uprice);
		quantityText = (TextView) findViewById(R.id.tv_num);
		currentQuantityText = (TextView) findViewById(R.id.tv_curnum);
		countText = (TextView) findViewById(R.id.tv_count);
		totalPriceText = (TextView) findViewById(R.id.tv_totalprice);
		bottomTotalText = (TextView) findViewById(R.id.tv_totalprice1);
		bookImage = (ImageView) findViewById(R.id.iv_img);
		confirmImage = (ImageView) findViewById(R.id.iv_confirm);
		addImage = (ImageView) findViewById(R.id.iv_add);
		decImage = (ImageView) findViewById(R.id.iv_dec);
		storeImage = (ImageView) findViewById(R.id.iv_store);
		noteInput = (EditText) findViewById(R.id.et_note);

		addressLayout = (RelativeLayout) findViewById(R.id.rl_address);

		postageText = (TextView) findViewById(R.id.tv_postagecost);
		billTipText = (TextView) findViewById(R.id.tv_billtip);
	}

	@Override
	public void onInitData() {
		quantity = 1;
		titleText.setVisibility(View.VISIBLE);
		backButton.setVisibility(View.VISIBLE);
		titleText.setText("结算页面");

		// Throws if the Intent has no extras or no "bookbean" entry, because getExtras() and the
		// bean are dereferenced directly.
		bookBean = (BookBean) getIntent().getExtras().getSerializable("bookbean");

		unitPrice = bookBean.getUprice();

		storeText.setText(bookBean.getBookstore());
		bookNameText.setText(bookBean.getBname());
		noteText.setText(bookBean.getRemarks());
		unitPriceText.setText("￥ " + bookBean.getUprice());
		currentQuantityText.setText("" + quantity);
		countText.setText("" + quantity);
		quantityText.setText("x " + quantity);
		totalPriceText.setText("￥ " + bookBean.getUprice());
		bottomTotalText.setText("￥ " + bookBean.getUprice());

		totalPrice = bookBean.getUprice();

		ImageLoader.getInstance().displayImage(bookBean.getPic(), bookImage,
				WillingOXApp.displayOptions);

		storeImage.setImageResource(R.drawable.book);

	}

	@Override
	public void initListeners() {
		backButton.setOnClickListener(this);
		addImage.setOnClickListener(this);
		decImage.setOnClickListener(this);
		confirmImage.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		noAddressLayout.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.title_btn_left:
			this.finishWithAnim();
			break;

		case R.id.rl_noaddress:
		case R.id.rl_address:
			Intent intent = new Intent(CheckBillActivity.this,
					AddressManageActivity.class);
			startActivityForResultWithAnim(intent, 0);

			break;

		case R.id.iv_confirm:
			// An order can't be submitted until LoadAddressTask has supplied an address id.
			if (TextUtils.isEmpty(addressId)) {
				showToast(this, "请选择收货地址！");
			} else {
				bookId = bookBean.getBid();
				note = noteInput.getText().toString().trim();

				// Decides the postage sent with the order: zero if none was loaded or the type is
				// "1"; for type "2" zero once subtotal reaches postageMax; otherwise the loaded
				// cost stays.
				if (TextUtils.isEmpty(postageCost)) {
					postageCost = "0";
				} else {
					if (postageType.equals("1")) {
						postageCost = "0";
					} else if (postageType.equals("2")) {
						if (subtotal >= Float.parseFloat(postageMax)) {
							postageCost = "0";
						}
					}

				}

				new SubmitOrderTask().execute();
			}

			break;

		case R.id.iv_add:
			quantity++;

			currentQuantityText.setText("" + quantity);
			countText.setText("" + quantity);
			quantityText.setText("x " + quantity);

			// Example: unit price "12.5" and quantity 3 give a subtotal of 37.5; with type "2",
			// postageMax "50" and postageCost "6", 37.5 is below 50, so the total becomes 43.5.
			subtotal = Float.parseFloat(unitPrice) * quantity;

			// The float is converted exactly, then rounded half-up to two decimals before the
			// comparison and the display.
			BigDecimal b = new BigDecimal(subtotal);

			float f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

			// A null type, meaning postage never loaded, is treated like type "1", so the total is
			// the subtotal alone.
			if (postageType == null || "1".equals(postageType)) {
				totalPriceText.setText("￥ " + f1);
				bottomTotalText.setText("￥ " + f1);

				totalPrice = "" + f1;
			} else if ("2".equals(postageType)) {
				if (f1 >= Float.parseFloat(postageMax)) {
					postageText.setText("免邮费");
					totalPriceText.setText("￥ " + f1);
					bottomTotalText.setText("￥ " + f1);

					totalPrice = "" + f1;
				} else {
					postageText.setText("￥ " + postageCost);
					totalPriceText.setText("￥ "
							+ (Float.parseFloat(postageCost) + f1));
					bottomTotalText.setText("￥ "
							+ (Float.parseFloat(postageCost) + f1));

					totalPrice = "" + (f1 + Float.parseFloat(postageCost));
				}

			} else if ("3".equals(postageType)) {
				postageText.setText("￥ " + postageCost);
				totalPriceText.setText("￥ "
						+ (Float.parseFloat(postageCost) + f1));
				bottomTotalText.setText("￥ "
						+ (Float.parseFloat(postageCost) + f1));

				totalPrice = "" + (f1 + Float.parseFloat(postageCost));
			}

			break;

		case R.id.iv_dec:
			quantity--;

			// Clamps at 1, so pressing decrement at quantity 1 still redraws the same values.
			if (quantity < 1) {
				quantity = 1;
			}

			currentQuantityText.setText("" + quantity);
			countText.setText("" + quantity);
			quantityText.setText("x " + quantity);

			subtotal = Float.parseFloat(unitPrice) * quantity;

			BigDecimal b1 = new BigDecimal(subtotal);

			float f2 = b1.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

			if (postageType == null || "1".equals(postageType)) {
				totalPriceText.setText("￥ " + f2);
				bottomTotalText.setText("￥ " + f2);

				totalPrice = "" + f2;
			} else if ("2".equals(postageType)) {
				if (f2 >= Float.parseFloat(postageMax)) {
					postageText.setText("免邮费");
					totalPriceText.setText("￥ " + f2);
					bottomTotalText.setText("￥ " + f2);

					totalPrice = "" + f2;
				} else {
					postageText.setText("￥ " + postageCost);
					totalPriceText.setText("￥ "
							+ (Float.parseFloat(postageCost) + f2));
					bottomTotalText.setText("￥ "
							+ (Float.parseFloat(postageCost) + f2));

					totalPrice = "" + (f2 + Float.parseFloat(postageCost));
				}
			} else if ("3".equals(postageType)) {
				postageText.setText("￥ " + postageCost);
				totalPriceText.setText("￥ "
						+ (Float.parseFloat(postageCost) + f2));
				bottomTotalText.setText("￥ "
						+ (Float.parseFloat(postageCost) + f2));

				totalPrice = "" + (f2 + Float.parseFloat(postageCost));
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Runs createOrder off the UI thread; onPostExecute runs on the UI thread, where a success
	 * moves straight on to payment.
	 */
	private class SubmitOrderTask extends AsyncTask<Void, Void, ApiResult> {
		@Override
		protected ApiResult doInBackground(Void... params) {

			return doRequest(params);
		}

		@Override
		protected void onPostExecute(ApiResult result) {
			onResult(result);
		}

		protected ApiResult doRequest(Void... params) {
			ApiResult apiResult = null;
			ApiService apiService = new ApiService();

			// The total, unit price and postage are sent as the strings computed on screen.
			apiResult = apiService.createOrder(bookBean.getBid(), totalPrice,
					unitPrice, addressId, note, "" + quantity, postageCost);

			return apiResult;
		}

		protected void onResult(ApiResult result) {
			if (result != null && result.resultCode == 1) {

				try {
					// The data string is parsed, then serialised and parsed again into
					// OrderStatus. A JSONException is only printed, so the user gets no message
					// and payment does not start.
					JSONObject jsonObject = JSON.parseObject(result.data);

					orderStatus = JSON.parseObject(jsonObject.toString(),
							OrderStatus.class);

					payV2();

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(CheckBillActivity.this,
						result != null ? result.reason : "提交订单失败",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	private static final int SDK_PAY_FLAG = 2;

	/**
	 * Single UI callback for the activity: what 1 redraws the address, SDK_PAY_FLAG handles the
	 * Alipay result, and 3, 4 and 5 redraw postage for types "1", "2" and others.
	 */
	private Handler handler6 = new StatusHandler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg != null) {
				switch (msg.what) {
				case 1:
					// The empty-address layout is shown only when address, consignee and phone are
					// all empty; if any one is present, the filled layout is used.
					if (TextUtils.isEmpty(address) && TextUtils.isEmpty(consignee)
							&& TextUtils.isEmpty(phone)) {
						addressLayout.setVisibility(View.GONE);
						noAddressLayout.setVisibility(View.VISIBLE);
					} else {
						addressLayout.setVisibility(View.VISIBLE);
						noAddressLayout.setVisibility(View.GONE);

						nameText.setText(consignee);
						phoneText.setText(phone);
						addressText.setText("收货地址：" + address);
					}

					break;
				case SDK_PAY_FLAG:
					@SuppressWarnings("unchecked")
					PayResult payResult = new PayResult((Map<String, String>) msg.obj);

					String resultStatus = payResult.getResultStatus();

					// Any status other than "9000" closes the screen and shows a failure toast;
					// only "9000" goes on to confirm the payment with the server.
					if (TextUtils.equals(resultStatus, "9000")) {
						onPaySuccess();
					} else {
						finishWithAnim();
						Toast.makeText(CheckBillActivity.this, "支付失败", Toast.LENGTH_SHORT)
						.show();
					}
					break;

				case 3:

					postageText.setText("免邮费");
					billTipText.setVisibility(View.GONE);
					// postageCost was set to "0" just before this message, so the total equals the
					// unit price.
					totalPriceText.setText("￥ "
							+ (Float.parseFloat(unitPrice) + Float
									.parseFloat(postageCost)));
					bottomTotalText.setText("￥ "
							+ (Float.parseFloat(unitPrice) + Float
									.parseFloat(postageCost)));

					totalPrice = "" + (Float.parseFloat(unitPrice) + Float
							.parseFloat(postageCost));

					break;

				case 4:

					float f3 = Float.parseFloat(unitPrice);

					// Compares only the single-unit price, because the quantity has just been
					// reset to 1. Example: price 30, postageMax 50, cost 8 shows postage 8 and
					// total 38; price 60 zeroes postageCost and the total becomes 60.
					if (f3 < Float.parseFloat(postageMax)) {
						postageText.setText("￥ " + postageCost);
					} else {
						postageText.setText("免邮费");
						postageCost = "0";
					}

					billTipText.setVisibility(View.VISIBLE);
					billTipText.setText("温馨提示：购物满" + postageMax + "元包邮");
					totalPriceText
							.setText("￥ "
									+ (Float.parseFloat(unitPrice) + Float
											.parseFloat(postageCost)));
					bottomTotalText.setText("￥ "
							+ (Float.parseFloat(unitPrice) + Float
									.parseFloat(postageCost)));

					totalPrice = "" + (Float.parseFloat(unitPrice) + Float
							.parseFloat(postageCost));

					break;

				case 5:
					// Flat postage: the total is always unit price plus postageCost, and the
					// free-postage tip is hidden.
					postageText.setText("￥ " + postageCost);
					billTipText.setVisibility(View.GONE);
					totalPriceText.setText("￥ "
							+ (Float.parseFloat(unitPrice) + Float
									.parseFloat(postageCost)));
					bottomTotalText.setText("￥ "
							+ (Float.parseFloat(unitPrice) + Float
									.parseFloat(postageCost)));

					totalPrice = "" +(Float.parseFloat(unitPrice) + Float
							.parseFloat(postageCost));

					break;

				default:
					break;
				}
			}
		}

	};

	/**
	 * 支付宝支付业务
	 */
	public void payV2() {

		// Without an app id or private key from the server, a dialog is shown instead of paying,
		// and its button closes the activity.
		if (TextUtils.isEmpty(orderStatus.getAppID())
				|| TextUtils.isEmpty(orderStatus.getPrivateKey())) {
			new AlertDialog.Builder(this)
					.setTitle("警告")
					.setMessage("需要配置APPID | RSA_PRIVATE")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialoginterface, int i) {
									finish();
								}
							}).show();
			return;
		}

		// Order parameters carry the current totalPrice, the book name as the subject and the
		// server's order number; the signature is computed over the same map and appended after
		// "&".
		Map<String, String> params = AlipayOrderUtils.buildOrderParamMap(orderStatus.getAppID(),
				totalPrice, bookBean.getBname(), orderStatus.getOrderNo(),
				"http://api.shop.example/mobileAp/alipayBookReturnInfo.shtml");
		String orderParam = AlipayOrderUtils.buildOrderParam(params);

		String privateKey = orderStatus.getPrivateKey();

		String sign = AlipayOrderUtils.getSign(params, privateKey);

		final String orderInfo = orderParam + "&" + sign;

		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// PayTask.payV2 blocks until the payment flow ends, so it runs on a new plain
				// thread and its result map goes back through handler6.
				PayTask alipay = new PayTask(CheckBillActivity.this);
				Map<String, String> result = alipay.payV2(orderInfo, true);
				Log.i("msp", result.toString());

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				handler6.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * Loads the default delivery address with getWallet; on success it fills the four address
	 * fields and sends what 1 so handler6 redraws the block.
	 */
	private class LoadAddressTask extends AsyncTask<Void, Void, ApiResult> {

		@Override
		protected ApiResult doInBackground(Void... params) {
			return doRequest(params);
		}

		@Override
		protected void onPostExecute(ApiResult result) {
			onResult(result);
		}

		protected ApiResult doRequest(Void... params) {
			ApiResult apiResult = null;
			ApiService apiService = new ApiService();
			apiResult = apiService.getWallet();
			return apiResult;
		}

		protected void onResult(ApiResult result) {
			if (result != null && result.resultCode == 1) {
				try {
					JSONObject jsonObject = JSON.parseObject(result.data);

					address = jsonObject.getString("address");
					consignee = jsonObject.getString("cname");
					phone = jsonObject.getString("mobile");
					// addressId is what the confirm button checks and what createOrder receives.
					addressId = jsonObject.getString("aid");

					Message msg = new Message();
					msg.what = 1;
					handler6.sendMessage(msg);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(CheckBillActivity.this, "获取默认地址失败",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		onInitData();
		initListeners();

		new LoadPostageTask().execute();

		new LoadAddressTask().execute();

	}

	public void onPaySuccess() {

		new PaySuccessTask().execute();
	}

	/**
	 * Confirms payment with getOrderPayInfo using the order number. The activity finishes on both
	 * branches; only the toast text differs, with a fallback when the result is null.
	 */
	private class PaySuccessTask extends AsyncTask<Void, Void, ApiResult> {
		@Override
		protected ApiResult doInBackground(Void... params) {

			return doRequest(params);
		}

		@Override
		protected void onPostExecute(ApiResult result) {
			onResult(result);
		}

		protected ApiResult doRequest(Void... params) {
			ApiResult apiResult = null;
			ApiService apiService = new ApiService();

			apiResult = apiService.getOrderPayInfo(orderStatus.getOrderNo());

			return apiResult;
		}

		protected void onResult(ApiResult result) {
			if (result != null && result.resultCode == 1) {
				Toast.makeText(CheckBillActivity.this, result.reason, Toast.LENGTH_SHORT)
				.show();
				CheckBillActivity.this.finish();
			} else {
				Toast.makeText(CheckBillActivity.this,
						result != null ? result.reason : "支付结果确认失败", Toast.LENGTH_SHORT)
				.show();
				CheckBillActivity.this.finish();
			}
		}

	}

	/**
	 * Fetches the postage rule with addToCart for this book and sends what 3, 4 or 5 by type.
	 * postageMax is read only for type "2", which the message 4 branch needs.
	 */
	private class LoadPostageTask extends AsyncTask<Void, Void, ApiResult> {
		@Override
		protected ApiResult doInBackground(Void... params) {
			return doRequest(params);
		}

		@Override
		protected void onPostExecute(ApiResult result) {
			onResult(result);
		}

		protected ApiResult doRequest(Void... params) {
			ApiResult apiResult = null;
			ApiService apiService = new ApiService();
			apiResult = apiService.addToCart(bookBean.getBid());
			return apiResult;
		}

		protected void onResult(ApiResult result) {

			if (result != null && result.resultCode == 1) {

				try {
					JSONObject jsonObject = JSON.parseObject(result.data);

					postageType = jsonObject.getString("postageType");

					// A reply without "postageType" leaves it null, so equals throws here.
					if (postageType.equals("1")) {
						postageCost = "0";

						Message msg = new Message();
						msg.what = 3;
						handler6.sendMessage(msg);

					} else if (postageType.equals("2")) {

						postageCost = jsonObject.getString("postageCost");
						postageMax = jsonObject.getString("postageMax");

						Message msg = new Message();
						msg.what = 4;
						handler6.sendMessage(msg);

					} else {
						postageCost = jsonObject.getString("postageCost");

						Message msg = new Message();
						msg.what = 5;
						handler6.sendMessage(msg);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				Toast.makeText(CheckBillActivity.this, "获取邮费失败", Toast.LENGTH_SHORT)
						.show();
			}

		}
	}
}
