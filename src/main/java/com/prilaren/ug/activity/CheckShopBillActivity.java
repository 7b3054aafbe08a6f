/*
 * Shows a checkout screen for one StoreBean passed in the launching Intent, lets the user change
 * the quantity and pick a delivery address, then creates a shop order and pays it through the
 * Alipay SDK. onResume refills the views and starts PostageTask and DefaultAddressTask, whose
 * results reach the UI as handler7 messages 3, 4 or 5 and 1. Confirming runs SubmitOrderTask,
 * whose OrderStatus feeds payV2. payV2 pays on a worker thread and posts PAY_REQUEST_CODE back to
 * handler7, which on success runs PayStatusTask before finishing. totalPrice, postageCost,
 * postageType and postageMax are shared by all of these and hold numbers as strings.
 */
package com.prilaren.ug.activity;

import android.annotation.SuppressLint;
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
import com.alipay.sdk.app.PayTask;
import com.prilaren.ug.R;
import com.prilaren.ug.api.ApiResult;
import com.prilaren.ug.api.ApiService;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.OrderStatus;
import com.prilaren.ug.models.StoreBean;
import com.prilaren.ug.net.StatusHandler;
import com.prilaren.ug.pay.PayResult;
import com.prilaren.ug.utils.AlipayOrderUtils;

import java.math.BigDecimal;
import java.util.Map;

public class CheckShopBillActivity extends BaseActivity implements
		View.OnClickListener {

	TextView titleText;
	Button backButton;

	// 无地址时显示的布局
	RelativeLayout noAddressLayout;
	// 如果有地址，则显示
	RelativeLayout addressLayout;

	// 联系人名字
	TextView nameText;
	// 联系人电话
	TextView phoneText;
	// 地址信息
	TextView addressText;

	// 商户信息
	TextView storeText;
	// 书名
	TextView bookNameText;
	// 书备注
	TextView bookNoteText;
	// 单价
	TextView unitPriceText;
	// 商品数目和购买数目
	TextView numText;
	// 购买数目
	TextView curNumText;
	// 合计数目——此处有个+和-的按钮
	TextView countText;
	// 总价
	TextView totalPriceText;
	// 底部展示的总价
	TextView totalPriceBottomText;
	// 邮费
	TextView postageCostText;
	// 满多少元包邮提示
	TextView billTipText;

	// 图标
	ImageView bookImage;
	// 确认按钮，点击确认进行支付
	ImageView confirmButton;
	// 数量增加按钮
	ImageView addImage;
	// 数量减少按钮
	ImageView decImage;
	// 用于显示店铺标志
	ImageView storeImage;

	// 备注
	EditText noteEditText;

	// 传入的此商品单价
	String unitPrice;
	// 联系人名字
	String contactName;
	// 联系人电话
	String contactPhone;
	// 备注
	String note;
	// 地址id
	String addressId;
	// 地址信息
	String address;
	// 邮费
	String postageCost;
	// 最大包邮上限
	String postageMax;
	// 邮费类型
	private String postageType;

	// 此商品的总额
	String totalPrice;
	// 传入的商品
	StoreBean store;
	// 商品购买数量
	int quantity = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initData must run before onInitData, which writes into the views it looks up;
		// initListeners then makes this activity the click handler for every tappable view.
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

		noAddressLayout  = (RelativeLayout) findViewById(R.id.rl_noaddress);
		nameText = (TextView) findViewById(R.id.tv_name);
		phoneText = (TextView) findViewById(R.id.tv_phone);
		addressText = (TextView) findViewById(R.id.tv_address);

		storeText = (TextView) findViewById(R.id.tv_store);
		bookNameText = (TextView) findViewById(R.id.tv_bookName);
		bookNoteText = (TextView) findViewById(R.id.tv_booknote);
		unitPriceText = (TextView) findViewById(R.id.tv_uprice);
		numText = (TextView) findViewById(R.id.tv_num);
		curNumText = (TextView) findViewById(R.id.tv_curnum);
		countText = (TextView) findViewById(R.id.tv_count);
		totalPriceText = (TextView) findViewById(R.id.tv_totalprice);
		totalPriceBottomText = (TextView) findViewById(R.id.tv_totalprice1);
		bookImage = (ImageView) findViewById(R.id.iv_img);
		confirmButton = (ImageView) findViewById(R.id.iv_confirm);
		addImage = (ImageView) findViewById(R.id.iv_add);
		decImage = (ImageView) findViewById(R.id.iv_dec);
		storeImage = (ImageView) findViewById(R.id.iv_store);

		noteEditText = (EditText) findViewById(R.id.et_note);

		addressLayout = (RelativeLayout) findViewById(R.id.rl_address);

		postageCostText = (TextView) findViewById(R.id.tv_postagecost);
		billTipText = (TextView) findViewById(R.id.tv_billtip);
	}

	@Override
	public void onInitData() {
		// Quantity is reset here because onResume calls this again, so every return to the screen,
		// including back from AddressManageActivity, starts over at one item.
		quantity = 1;
		titleText.setVisibility(View.VISIBLE);
		backButton.setVisibility(View.VISIBLE);
		titleText.setText("结算页面");
		// The launching Intent must carry a serializable StoreBean under "storeBean"; getExtras
		// returns null for an intent without extras, and the lines below then throw.
		store = (StoreBean) getIntent().getExtras().getSerializable("storeBean");
		unitPrice = store.getUprice();
		storeText.setText(store.getShopStore());
		bookNameText.setText(store.getSname());
		bookNoteText.setText(store.getRemarks());

		unitPriceText.setText("￥ " + store.getUprice());
		curNumText.setText("" + quantity);
		countText.setText("" + quantity);
		numText.setText("x " + quantity);
		totalPriceText.setText("￥ " + store.getUprice());
		totalPriceBottomText.setText("￥ " + store.getUprice());
		// The first total is the bare unit price; the postage message from PostageTask replaces it
		// once the shop's rules arrive.
		totalPrice = this.store.getUprice();
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(store.getPic(), bookImage,
				WillingOXApp.displayOptions);

		storeImage.setImageResource(R.drawable.shop);

	}

	@Override
	public void initListeners() {
		backButton.setOnClickListener(this);
		addImage.setOnClickListener(this);
		decImage.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		noAddressLayout.setOnClickListener(this);
	}
	
	/**
	 * Creates the order off the UI thread from the current fields, then on the UI thread parses
	 * the reply into orderStatus, which payV2 needs before it can build the payment.
	 */
	private class SubmitOrderTask extends AsyncTask<Void, Void, ApiResult> {
		protected ApiResult doInBackground(Void... unused) {
			return submitOrder(unused);
		}

		protected void onPostExecute(ApiResult ret) {
			handleSubmitResult(ret);
		}

		protected ApiResult submitOrder(final Void... unused) {
			final ApiService api = new ApiService();
			// postageCost is the value the confirm branch of onClick last set, which may already
			// be "0" under the free-postage rules; quantity is sent as a string.
			return api.createShopOrder(store.getSid(), totalPrice, unitPrice, addressId, note, quantity + "",postageCost);
		}

		protected void handleSubmitResult(final ApiResult ret) {
			// resultCode 1 means success; a null result shows nothing, and a parse error only
			// prints the stack trace, so payment never starts in either case.
			if (ret != null && ret.resultCode == 1) {
				try {
					com.alibaba.fastjson.JSONObject data = JSON.parseObject(ret.data);
					orderStatus = JSON.parseObject(data.toString(), OrderStatus.class);
					payV2();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (ret != null) {
				Toast.makeText(CheckShopBillActivity.this,
						ret.reason, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_noaddress:
		case R.id.rl_address:
			Intent getAddress = new Intent(CheckShopBillActivity.this ,AddressManageActivity.class);
			startActivityForResultWithAnim(getAddress, 0);
			break;
		case R.id.iv_add:
			quantity++;
			curNumText.setText("" + quantity);
			countText.setText("" + quantity);
			numText.setText("x " + quantity);
			// 计算此商品总价,并按四舍五入取到2位小数
			subtotal = Float.parseFloat(unitPrice) * quantity;
			// Rounds the goods subtotal half-up to two decimals before display, e.g. unit price
			// "12.5" and quantity 3 give 37.5, shown as "￥ 37.5".
			BigDecimal bd = new BigDecimal(subtotal);
			float addedTotal = bd.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
			// Type "1" never adds postage, type "2" adds postageCost unless the goods subtotal
			// reaches postageMax, and type "3" always adds it; any other type, or none yet because
			// PostageTask has not returned, leaves the totals as they were.
			if("1".equals(postageType)){
				totalPriceText.setText("￥ " + addedTotal);
				totalPriceBottomText.setText("￥ " + addedTotal);
				totalPrice = addedTotal + "";
			}else if("2".equals(postageType)){
				// With postageMax "50" and unit price 20, quantity 2 gives 40, below 50, so
				// postageCost is added; quantity 3 gives 60, so postage is shown as free and the
				// total is 60.
				if(addedTotal >= Float.parseFloat(postageMax)){
					postageCostText.setText("免邮费");
					totalPriceText.setText("￥ " + addedTotal);
					totalPriceBottomText.setText("￥ " + addedTotal);
					totalPrice = addedTotal + "";
				} else {
					postageCostText.setText("￥ " + postageCost);
					totalPriceText.setText("￥ " + (addedTotal + Float.parseFloat(postageCost)));
					totalPriceBottomText.setText("￥ " + (addedTotal + Float.parseFloat(postageCost)));
					totalPrice = (addedTotal + Float.parseFloat(postageCost)) + "";
				}
			}else if("3".equals(postageType)){
				postageCostText.setText("￥ " + postageCost);
				totalPriceText.setText("￥ " + (addedTotal + Float.parseFloat(postageCost)));
				totalPriceBottomText.setText("￥ " + (addedTotal + Float.parseFloat(postageCost)));
				totalPrice = addedTotal + Float.parseFloat(postageCost) + "";
			}
			break;
		case R.id.iv_dec:
			// Quantity is clamped at 1, so pressing minus at one item just recomputes the same
			// totals.
			quantity--;
			if (quantity < 1)
				quantity = 1;
			curNumText.setText("" + quantity);
			countText.setText("" + quantity);
			numText.setText("x " + quantity);
			// Same pricing as the plus branch, so the postage rules and the free-postage threshold
			// follow the lower quantity.
			subtotal = Float.parseFloat(unitPrice) * quantity;
			BigDecimal bd2 = new BigDecimal(subtotal);
			float reducedTotal = bd2.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
			if("1".equals(postageType)){
				totalPriceText.setText("￥ " + reducedTotal);
				totalPriceBottomText.setText("￥ " + reducedTotal);
				totalPrice = reducedTotal + "";
			}else if("2".equals(postageType)){
				if(reducedTotal >= Float.parseFloat(postageMax)){
					postageCostText.setText("免邮费");
					totalPriceText.setText("￥ " + reducedTotal);
					totalPriceBottomText.setText("￥ " + reducedTotal);
					totalPrice = reducedTotal + "";
				} else {
					postageCostText.setText("￥ " + postageCost);
					totalPriceText.setText("￥ " + (reducedTotal + Float.parseFloat(postageCost)));
					totalPriceBottomText.setText("￥ " + (reducedTotal + Float.parseFloat(postageCost)));
					totalPrice = (reducedTotal + Float.parseFloat(postageCost)) + "";
				}
			}else if("3".equals(postageType)){
				postageCostText.setText("￥ " + postageCost);
				totalPriceText.setText("￥ " + (reducedTotal + Float.parseFloat(postageCost)));
				totalPriceBottomText.setText("￥ " + (reducedTotal + Float.parseFloat(postageCost)));
				totalPrice = reducedTotal + Float.parseFloat(postageCost) + "";
			}
			break;
		case R.id.iv_confirm:
			// An order needs an address id, and only DefaultAddressTask sets it.
			if(TextUtils.isEmpty(addressId)){
				showToast(this, "请选择收货地址！");
			} else {
				note = noteEditText.getText().toString()
						.trim();
				// postageCost becomes the amount sent with the order: "0" when none was fetched,
				// for type "1", or for type "2" once subtotal is above postageMax; otherwise the
				// fetched cost stays.
				if(TextUtils.isEmpty(postageCost)){
					postageCost = "0";
				} else if(postageType.equals("1")){
					postageCost = "0";
				} else if(postageType.equals("2") && subtotal > Float.parseFloat(postageMax)){
					postageCost = "0";
				}
				// totalPrice already includes postage from the last quantity change or postage
				// message.
				new SubmitOrderTask().execute();
			}
			break;
		case R.id.title_btn_left:
			finishWithAnim();
			break;
		default:
			break;
		}
	}

	/**
	 * Message code for the Alipay result in handler7; codes 1, 3, 4 and 5 come from the address
	 * and postage tasks.
	 */
	private static final int PAY_REQUEST_CODE = 2;

	/**
	 * 支付宝支付业务
	 *
	 */
	public void payV2() {
		// The app id and signing key both come from the order reply; if either is empty a dialog
		// shows, and pressing its button finishes the activity without paying.
		if (TextUtils.isEmpty(orderStatus.getAppID()) || TextUtils.isEmpty(orderStatus.getPrivateKey())) {
			new AlertDialog.Builder(this).setTitle("警告").setMessage("需要配置APPID | RSA_PRIVATE").setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialoginterface, int i) {
					finish();
				}
			}).show();
			return;
		}

		// The map holds the app id, totalPrice as the amount, the item name, the server's order
		// number and a fixed notify address; the sign is computed over the same map and appended
		// after "&".
		Map params = AlipayOrderUtils.buildOrderParamMap(orderStatus.getAppID(), totalPrice, store.getSname(), orderStatus.getOrderNo(), "http://api.shop.example/mobileAp/alipayShopReturnInfo.shtml");
		String orderParam = AlipayOrderUtils.buildOrderParam(params);

		String sign = AlipayOrderUtils.getSign(params, orderStatus.getPrivateKey());

		final String orderInfo = orderParam + "&" + sign;
		// PayTask.payV2 blocks while the Alipay flow runs, so it runs on a new thread and its
		// result map goes to handler7 on the main thread as PAY_REQUEST_CODE.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(CheckShopBillActivity.this);
				// 调用支付接口，获取支付结果
				Map<String, String> result = alipay.payV2(orderInfo, true);
				Log.i("msp", result.toString());

				Message msg = new Message();
				msg.what = PAY_REQUEST_CODE;
				msg.obj = result;
				handler7.sendMessage(msg);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * Goods-only amount, unit price times quantity, written only by the plus and minus buttons and
	 * read by the confirm branch's free-postage check.
	 */
	private float subtotal;
	/**
	 * Set by SubmitOrderTask from the server's reply; payV2 and PayStatusTask read its app id, key
	 * and order number.
	 */
	private OrderStatus orderStatus;
	/**
	 * Runs after onCreate and on every return, so the screen is rebuilt from the StoreBean and
	 * postage and address are fetched again; the two tasks can finish in either order, each
	 * updating only its own views.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		onInitData();
		initListeners();
		new PostageTask().execute();
		new DefaultAddressTask().execute();
	}

	/**
	 * Runs on the main thread and reads shared fields that the sending code set just before
	 * sending; StatusHandler's own handling runs first.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler7 = new StatusHandler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg != null) {
				switch (msg.what) {
				case PAY_REQUEST_CODE:
					@SuppressWarnings("unchecked")
					PayResult payResult = new PayResult((Map<String, String>) msg.obj);
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为“9000”则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						// Success is checked with the server before the screen closes.
						checkPayResult();
					} else {
						// 判断resultStatus 为非“9000”则代表可能支付失败
						finishWithAnim();
						Toast.makeText(CheckShopBillActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
					}
					break;
				// Sent by DefaultAddressTask; the no-address layout shows only when address, name
				// and phone are all empty.
				case 1:
					if(TextUtils.isEmpty(address) && TextUtils.isEmpty(contactName) && TextUtils.isEmpty(contactPhone)){
						addressLayout.setVisibility(View.GONE);
						noAddressLayout.setVisibility(View.VISIBLE);
					} else {
						addressLayout.setVisibility(View.VISIBLE);
						noAddressLayout.setVisibility(View.GONE);
						nameText.setText(contactName);
						phoneText.setText(contactPhone);
						addressText.setText("收货地址：" + address);
					}
					break;
				// Postage type "1": postageCost is "0", so the total equals the unit price; like
				// cases 4 and 5 this assumes one item, the quantity onResume just reset.
				case 3:
					postageCostText.setText("免邮费");
					billTipText.setVisibility(View.GONE);
					totalPriceText.setText("￥ " + (Float.parseFloat(unitPrice) + Float.parseFloat(postageCost)));
					totalPriceBottomText.setText("￥ " + (Float.parseFloat(unitPrice) + Float.parseFloat(postageCost)));
					totalPrice=  (Float.parseFloat(unitPrice) + Float.parseFloat(postageCost)) + "";
					break;
				// Type "2": free when one item's price already reaches postageMax, which also
				// zeroes postageCost; e.g. max "50" with unit price 60 shows free postage and
				// total 60, while unit price 20 shows the cost and a total of 20 plus it.
				case 4:
					if(Float.parseFloat(unitPrice) < Float.parseFloat(postageMax)){
						postageCostText.setText("￥ " + postageCost);
					} else {
						postageCostText.setText("免邮费");
						postageCost = "0";
					}
					billTipText.setVisibility(View.VISIBLE);
					billTipText.setText("温馨提示：购物满" + postageMax + "元包邮");
					totalPriceText.setText("￥ " + (Float.parseFloat(unitPrice) + Float.parseFloat(postageCost)));
					totalPriceBottomText.setText("￥ " + (Float.parseFloat(unitPrice) + Float.parseFloat(postageCost)));
					totalPrice=  (Float.parseFloat(unitPrice) + Float.parseFloat(postageCost)) + "";
					break;
				// Any other type: postage is always added to the unit price.
				case 5:
					postageCostText.setText("￥ " + postageCost);
					billTipText.setVisibility(View.GONE);
					totalPriceText.setText("￥ " + (Float.parseFloat(unitPrice) + Float.parseFloat(postageCost)));
					totalPriceBottomText.setText("￥ " + (Float.parseFloat(unitPrice) + Float.parseFloat(postageCost)));
					totalPrice=  (Float.parseFloat(unitPrice) + Float.parseFloat(postageCost)) + "";
					break;
				default:
					break;
				}
			}
		}
	};

	public void checkPayResult() {
		new PayStatusTask().execute();
	}

	/**
	 * Fetches the order detail by order number after Alipay reports success; whatever the reply,
	 * it shows the reason when there is one and finishes the activity.
	 */
	private class PayStatusTask extends AsyncTask<Void, Void, ApiResult> {
		@Override
		protected ApiResult doInBackground(Void... params) {
			return fetchOrderStatus(params);
		}

		@Override
		protected void onPostExecute(ApiResult result) {
			handleOrderStatus(result);
		}

		protected ApiResult fetchOrderStatus(Void... params) {
			final ApiService api = new ApiService();
			return api.getShopOrderDetail(orderStatus.getOrderNo());
		}

		protected void handleOrderStatus(ApiResult result) {

			if (result != null && result.resultCode == 1) {
				Toast.makeText(CheckShopBillActivity.this, result.reason, Toast.LENGTH_SHORT).show();
				finish();
			} else {
				if (result != null) {
					Toast.makeText(CheckShopBillActivity.this, result.reason, Toast.LENGTH_SHORT).show();
				}
				finish();
			}
		}
	}

	/**
	 * Loads the default address through getWallet; its address, cname, mobile and aid fields fill
	 * the contact fields and addressId, then message 1 redraws the address block.
	 */
	private class DefaultAddressTask extends AsyncTask<Void, Void, ApiResult> {
		@Override
		protected ApiResult doInBackground(Void... params) {
			return fetchDefaultAddress(params);
		}

		@Override
		protected void onPostExecute(ApiResult result) {
			handleDefaultAddress(result);
		}

		protected ApiResult fetchDefaultAddress(Void... params) {
			final ApiService api = new ApiService();
			return api.getWallet();
		}

		protected void handleDefaultAddress(ApiResult result) {
			if (result != null && result.resultCode == 1) {
				try {
					com.alibaba.fastjson.JSONObject data = JSON.parseObject(result.data);
					address = data.getString("address");
					contactName = data.getString("cname");
					contactPhone = data.getString("mobile");
					addressId = data.getString("aid");
					Message msg = new Message();
					msg.what = 1;
					handler7.sendMessage(msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				// A null or failed reply only shows a toast, leaving addressId empty so confirming
				// asks for an address.
				Toast.makeText(CheckShopBillActivity.this, "获取默认地址失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Reads postageType for the store's sid and sets postageCost and postageMax before posting 3,
	 * 4 or 5, so handler7 always sees the values it reads.
	 */
	private class PostageTask extends AsyncTask<Void, Void, ApiResult> {
		@Override
		protected ApiResult doInBackground(Void... params) {
			return fetchPostage(params);
		}

		@Override
		protected void onPostExecute(ApiResult result) {
			handlePostage(result);
		}

		protected ApiResult fetchPostage(Void... params) {
			final ApiService api = new ApiService();
			return api.getShopInfo(store.getSid());
		}

		protected void handlePostage(ApiResult result) {
			if (result != null && result.resultCode == 1) {
				try {
					com.alibaba.fastjson.JSONObject data = JSON.parseObject(result.data);
					postageType = data.getString("postageType");
					if (postageType.equals("1")) {
						postageCost = "0";
						Message msg = new Message();
						msg.what = 3;
						handler7.sendMessage(msg);
					} else if (postageType.equals("2")){
						postageCost = data.getString("postageCost");
						postageMax = data.getString("postageMax");
						Message msg = new Message();
						msg.what = 4;
						handler7.sendMessage(msg);
					} else {
						postageCost = data.getString("postageCost");
						Message msg = new Message();
						msg.what = 5;
						handler7.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(CheckShopBillActivity.this, "获取邮费失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
