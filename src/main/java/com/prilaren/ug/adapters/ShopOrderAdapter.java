/*
 * Lists shop orders and runs the actions on each one: pay, delete, view shipment, confirm receipt
 * and open details. The type string picks one status panel for every row: "1" awaiting payment,
 * "2" in transit, "3" completed. Each button click copies its row's data into shared fields, which
 * the AsyncTasks read later from a background thread, so one action should run at a time. Paying
 * runs PayOrderTask, then payV2, an Alipay worker thread, payHandler and finally CancelOrderTask.
 * Successful server tasks remove the order from the list and redraw.
 */
package com.prilaren.ug.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prilaren.ug.R;
import com.prilaren.ug.activity.KuaiDiDetailActivity;
import com.prilaren.ug.activity.ShopOrderDetailActivity;
import com.prilaren.ug.activity.StoreDetailActivity;
import com.prilaren.ug.api.ApiResult;
import com.prilaren.ug.api.ApiService;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.KuaiDiDetailBean;
import com.prilaren.ug.models.OrderStatus;
import com.prilaren.ug.models.ShopOrderBean;
import com.prilaren.ug.net.StatusHandler;
import com.prilaren.ug.pay.PayResult;
import com.prilaren.ug.utils.AlipayOrderUtils;
import com.prilaren.ug.views.ConfirmDialog;

import java.util.ArrayList;
import java.util.Map;

public class ShopOrderAdapter extends BaseAdapter {
	/**
	 * Shared per-action state, written by click listeners on the UI thread and read by the tasks'
	 * fetch methods. A new click before a task runs replaces what that task sends.
	 */
	private String orderNo, sid, onePrice, totalPrice, shopName;
	private ArrayList<ShopOrderBean> orders = new ArrayList<ShopOrderBean>();
	private Context context;
	private LayoutInflater inflater;
	private Activity activity;
	/**
	 * Filled by ExpressDetailTask before it is passed on to KuaiDiDetailActivity.
	 */
	private KuaiDiDetailBean expressDetail;
	/**
	 * Set only by PayOrderTask on success. payV2 and CancelOrderTask read it, so they must run
	 * after that task.
	 */
	private OrderStatus orderStatus;
	/**
	 * Chooses the panel and status text in getView and the row-click target. Values other than
	 * "1", "2" and "3" leave panels as inflated or recycled.
	 */
	private String type;

	/**
	 * The what code that tags Alipay results posted to payHandler.
	 */
	private final static int PAY_MSG = 2;

	/**
	 * Keeps the caller's list itself, so orders removed by the tasks also vanish from the caller's
	 * list.
	 */
	public ShopOrderAdapter(Context context, ArrayList orders, String type,
			Activity activity) {
		this.context = context;
		this.orders = orders;
		this.type = type;
		inflater = LayoutInflater.from(context);
		this.activity = activity;
	}

	/**
	 * Receives the Alipay result map posted by the worker thread in payV2 and chooses between
	 * completing the order and showing a failure toast.
	 */
	private Handler payHandler = new StatusHandler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (null == msg)
				return;

			switch (msg.what) {
			case PAY_MSG: {
				// msg.obj is the Map returned by PayTask.payV2, wrapped in PayResult to read its
				// status.
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				String resultStatus = payResult.getResultStatus();
				// 9000 为支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// On success, CancelOrderTask reports the payment and removes the paid order
					// from the list.
					cancelOrder();
				} else {
					Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
				}
				break;
			}
			}
		}

	};

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.shop_order_adapter, null);

			holder.note = (TextView) convertView.findViewById(R.id.tv_booknote);
			holder.bookName = (TextView) convertView.findViewById(R.id.tv_bookName);
			holder.num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.count = (TextView) convertView.findViewById(R.id.tv_count);
			holder.totalPriceView = (TextView) convertView.findViewById(R.id.tv_totalprice);
			holder.store = (TextView) convertView.findViewById(R.id.tv_store);
			holder.uprice = (TextView) convertView.findViewById(R.id.tv_uprice);
			holder.typeView = (TextView) convertView.findViewById(R.id.tv_type);
			holder.image = (ImageView) convertView.findViewById(R.id.item_image);
			holder.payLayout = (RelativeLayout) convertView.findViewById(R.id.rl_pay);
			holder.transportLayout = (RelativeLayout) convertView.findViewById(R.id.rl_transport);
			holder.receivedLayout = (RelativeLayout) convertView.findViewById(R.id.rl_received);
			holder.cancelButtonLayout = (LinearLayout) convertView.findViewById(R.id.ll_cancel);
			holder.payButtonLayout = (LinearLayout) convertView.findViewById(R.id.ll_pay);
			holder.transportButtonLayout = (LinearLayout) convertView.findViewById(R.id.ll_transport);
			holder.deleteButtonLayout = (LinearLayout) convertView.findViewById(R.id.ll_delete);
			holder.confirmButtonLayout = (LinearLayout) convertView.findViewById(R.id.ll_confirm);
			holder.postageView = (TextView) convertView.findViewById(R.id.tv_postagecost);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every row gets the same status panel and label because type is fixed for the adapter.
		// Only one of the three layouts is visible for each value.
		if (type.equals("1")) {
			holder.payLayout.setVisibility(View.VISIBLE);
			holder.transportLayout.setVisibility(View.GONE);
			holder.receivedLayout.setVisibility(View.GONE);

			holder.typeView.setText("等待买家付款");
			holder.typeView.setTextColor(Color.parseColor("#FFA500"));
		}else if(type.equals("2")){
			holder.payLayout.setVisibility(View.GONE);
			holder.transportLayout.setVisibility(View.VISIBLE);
			holder.receivedLayout.setVisibility(View.GONE);

			holder.typeView.setText("快递中");
			holder.typeView.setTextColor(Color.parseColor("#FFA500"));
		}else if(type.equals("3")){
			holder.payLayout.setVisibility(View.GONE);
			holder.transportLayout.setVisibility(View.GONE);
			holder.receivedLayout.setVisibility(View.VISIBLE);

			holder.typeView.setText("交易成功");
			holder.typeView.setTextColor(Color.parseColor("#4EB234"));
		}
		// 加载图片
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(orders.get(position).getPic(), holder.image,
				WillingOXApp.displayOptions);

		holder.bookName.setText(orders.get(position).getSname());
		holder.note.setText(orders.get(position).getRemarks());
		// The same count shows in two formats, for example 2 gives "x 2" and "2".
		holder.num.setText("x " + orders.get(position).getCount());
		holder.count.setText("" + orders.get(position).getCount());
		// Prices are shown as strings after "￥". The postage line below wraps its cost in
		// parentheses, for example "(邮费 ￥10)".
		holder.totalPriceView.setText("￥" + orders.get(position).getTotalPrice());
		holder.store.setText(orders.get(position).getShopstore());
		holder.uprice.setText("￥" + orders.get(position).getOnePrice());
		holder.postageView.setText("(邮费 ￥" + orders.get(position).getPostageCost() + ")");

		// Listeners are set again on every bind so that a recycled view acts on its current
		// position. Each listener sets orderNo just before it opens its dialog.
		holder.cancelButtonLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				orderNo = orders.get(position).getOrderNo();
				confirmDelete();
			}
		});

		// The delete and cancel buttons both lead to confirmDelete and then DeleteOrderTask.
		holder.deleteButtonLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				orderNo = orders.get(position).getOrderNo();
				confirmDelete();
			}
		});

		// Copies all five values PayOrderTask and payV2 need before starting it. totalPrice and
		// shopName are read later, after the server replies.
		holder.payButtonLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				orderNo = orders.get(position).getOrderNo();
				sid = orders.get(position).getSid() + "";
				onePrice = orders.get(position).getOnePrice();
				totalPrice = orders.get(position).getTotalPrice();
				shopName = orders.get(position).getSname();
				new PayOrderTask().execute();
			}
		});

		// Starts ExpressDetailTask, which on success opens the shipment screen.
		holder.transportButtonLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				orderNo = orders.get(position).getOrderNo();
				new ExpressDetailTask().execute();
			}
		});

		holder.confirmButtonLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				orderNo = orders.get(position).getOrderNo();
				confirmReceipt();
			}
		});

		// A tap on an unpaid order (type "1") opens the store item by its sid. Any other type
		// opens the order's detail screen by order number.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(type.equals("1")){
					Intent intent = new Intent(context, StoreDetailActivity.class);
					intent.putExtra("sid", orders.get(position).getSid() + "");
					context.startActivity(intent);
					}else{
						Intent intent = new Intent(context, ShopOrderDetailActivity.class);
						intent.putExtra("orderNo", orders.get(position).getOrderNo());
						context.startActivity(intent);
					}
			}
		});

		return convertView;
	}

	class ViewHolder {
		TextView note, bookName, num, totalPriceView, store, uprice, typeView, postageView, count;
		ImageView image;
		RelativeLayout payLayout, transportLayout, receivedLayout;
		LinearLayout cancelButtonLayout, payButtonLayout, transportButtonLayout, deleteButtonLayout,
				confirmButtonLayout;
	}

	/**
	 * Needs orderStatus from PayOrderTask. If the app id or private key is empty, it shows a
	 * warning whose button closes the activity, and pays nothing. Otherwise it builds the Alipay
	 * parameter map from the app id, totalPrice, shopName, the server's order number and a fixed
	 * return address, signs it and joins both parts with "&".
	 */
	public void payV2() {
		if (TextUtils.isEmpty(orderStatus.getAppID()) || (TextUtils.isEmpty(orderStatus.getPrivateKey()))) {
			new AlertDialog.Builder(context)
					.setTitle("警告")
					.setMessage("需要配置APPID | RSA_PRIVATE")
					.setPositiveButton(
							"确定",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialoginterface, int i) {
									activity.finish();
								}
							}).show();
			return;
		}
		Map<String, String> params = AlipayOrderUtils.buildOrderParamMap(orderStatus.getAppID(), totalPrice, shopName,
				orderStatus.getOrderNo(), "http://api.shop.example/mobileAp/alipayBookReturnInfo.shtml");
		String orderInfo = AlipayOrderUtils.buildOrderParam(params);

		String sign = AlipayOrderUtils.getSign(params, orderStatus.getPrivateKey());
		final String payInfo = orderInfo + "&" + sign;
		// PayTask.payV2 blocks until the payment flow ends, so it runs on a plain worker thread.
		// Its result goes back through payHandler instead of touching views here.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(activity);
				Map<String, String> result = alipay.payV2(payInfo, true);
				Log.i("msp", result.toString());

				Message msg = new Message();
				msg.what = PAY_MSG;
				msg.obj = result;
				payHandler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * Only the pay handler calls this. It starts CancelOrderTask.
	 */
	public void cancelOrder() {
		new CancelOrderTask().execute();
	}

	/**
	 * Asks for confirmation first. Only the positive button starts ConfirmReceiptTask, with the
	 * orderNo the tapped row set.
	 */
	public void confirmReceipt() {
		new ConfirmDialog.DialogBuilder(context).setTitle("温馨提示").setMessage("请确认已收货,小心“财货两空”!")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						new ConfirmReceiptTask().execute();
					}
				}).create().show();
	}

	/**
	 * Asks for confirmation first. Only the positive button starts DeleteOrderTask for the current
	 * orderNo.
	 */
	public void confirmDelete() {
		new ConfirmDialog.DialogBuilder(context).setTitle("温馨提示").setMessage("确定删除订单么？")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						new DeleteOrderTask().execute();
					}
				}).create().show();
	}

	/**
	 * Fetches shipment details for orderNo in the background. On resultCode 1 it maps the data
	 * JSON to a KuaiDiDetailBean and passes it as a Serializable extra to KuaiDiDetailActivity. A
	 * null result does nothing.
	 */
	private class ExpressDetailTask extends AsyncTask<Void, Void, ApiResult> {
		@Override
		protected ApiResult doInBackground(Void... params) {
			return fetch(params);
		}

		@Override
		protected void onPostExecute(ApiResult apiResult) {
			handleResult(apiResult);
		}

		protected ApiResult fetch(Void... params) {
			return new ApiService().confirmShopOrder(orderNo);
		}

		protected void handleResult(ApiResult result) {
			if (null != result && result.resultCode == 1) {
				// The data string is parsed, serialized again and then mapped onto the bean class.
				JSONObject jsonObject = JSON.parseObject(result.data);
				expressDetail = JSON.parseObject(jsonObject.toString(), KuaiDiDetailBean.class);

				Intent intent = new Intent(context, KuaiDiDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("kuaiDiDetailBean", expressDetail);
				intent.putExtras(bundle);
				context.startActivity(intent);
			} else if (null != result) {
				Toast.makeText(context, result.reason, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 确定收货任务
	 */
	private class ConfirmReceiptTask extends AsyncTask<Void, Void, ApiResult> {
		@Override
		protected ApiResult doInBackground(Void... params) {
			return fetch(params);
		}

		@Override
		protected void onPostExecute(ApiResult apiResult) {
			handleResult(apiResult);
		}

		protected ApiResult fetch(Void... params) {
			return new ApiService().deleteShopOrder(orderNo);
		}

		/**
		 * On resultCode 1 it shows a success toast, drops rows whose order number equals orderNo
		 * and redraws. Other codes show the server's reason, and a null result is ignored.
		 */
		protected void handleResult(ApiResult result) {
			if (null != result && result.resultCode == 1) {
				Toast.makeText(context, "收货成功", Toast.LENGTH_SHORT).show();

				for (int i = 0; i < orders.size(); i++) {
					if (orders.get(i).getOrderNo().equals(orderNo)) {
						orders.remove(i);
					}
				}
				notifyDataSetChanged();
			} else if (null != result) {
				Toast.makeText(context, result.reason, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 删除订单任务
	 */
	private class DeleteOrderTask extends AsyncTask<Void, Void, ApiResult> {
		@Override
		protected ApiResult doInBackground(Void... params) {
			return fetch(params);
		}

		@Override
		protected void onPostExecute(ApiResult apiResult) {
			handleResult(apiResult);
		}

		protected ApiResult fetch(Void... params) {
			return new ApiService().cancelShopOrder(orderNo);
		}

		/**
		 * Same removal flow as receipt confirmation, with a delete-success toast. It uses the
		 * shared orderNo, so the row removed is the one last clicked.
		 */
		protected void handleResult(ApiResult result) {
			if (null != result && result.resultCode == 1) {
				Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();

				for (int i = 0; i < orders.size(); i++) {
					if (orders.get(i).getOrderNo().equals(orderNo)) {
						orders.remove(i);
					}
				}
				notifyDataSetChanged();
			} else if (null != result) {
				Toast.makeText(context, result.reason, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 获取支付信息后发起支付宝支付
	 */
	private class PayOrderTask extends AsyncTask<Void, Void, ApiResult> {
		@Override
		protected ApiResult doInBackground(Void... params) {
			return fetch(params);
		}

		@Override
		protected void onPostExecute(ApiResult apiResult) {
			handleResult(apiResult);
		}

		/**
		 * Sends the order number, item id and unit price the pay button copied.
		 */
		protected ApiResult fetch(Void... params) {
			return new ApiService().updateShopOrderItem(orderNo, sid, onePrice);
		}

		/**
		 * On resultCode 1 it stores the returned OrderStatus and calls payV2 right away.
		 * onPostExecute runs on the UI thread, so the warning dialog there can be shown.
		 */
		protected void handleResult(ApiResult result) {
			if (null != result && result.resultCode == 1) {
				JSONObject jsonObject = JSON.parseObject(result.data);
				orderStatus = JSON.parseObject(jsonObject.toString(), OrderStatus.class);
				payV2();
			} else if (null != result) {
				Toast.makeText(context, result.reason, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 支付成功后调用，成功后从列表中移除该订单
	 */
	private class CancelOrderTask extends AsyncTask<Void, Void, ApiResult> {
		@Override
		protected ApiResult doInBackground(Void... params) {
			return fetch(params);
		}

		@Override
		protected void onPostExecute(ApiResult apiResult) {
			handleResult(apiResult);
		}

		/**
		 * Uses orderStatus's order number rather than the shared orderNo, so a click on another
		 * row during payment does not change which order is reported.
		 */
		protected ApiResult fetch(Void... params) {
			return new ApiService().getShopOrderDetail(orderStatus.getOrderNo());
		}

		/**
		 * Shows the server's reason text even on success, then removes the rows matching the paid
		 * order number and redraws.
		 */
		protected void handleResult(ApiResult result) {
			if (null != result && result.resultCode == 1) {
				Toast.makeText(context, result.reason, Toast.LENGTH_SHORT).show();
				// 删除这个
				for (int i = 0; i < orders.size(); i++) {
					if (orders.get(i).getOrderNo().equals(orderStatus.getOrderNo())) {
						orders.remove(i);
					}
				}
				notifyDataSetChanged();
			} else if (null != result) {
				Toast.makeText(context, result.reason, Toast.LENGTH_SHORT).show();
			}
		}
	}

}
