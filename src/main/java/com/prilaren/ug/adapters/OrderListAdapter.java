/*
 * Shows a list of book orders and lets the user act on each row: pay, cancel or delete, look up
 * delivery, or confirm receipt. Every row uses the same status section, chosen by the adapter-wide
 * orderType. A button click copies the row's order data into shared fields, then starts one of the
 * inner AsyncTasks, either directly or after a confirm dialog. The tasks read those fields in the
 * background, call ApiService, and on a result code of 1 either remove the matching row or open a
 * detail screen. Payment is a chain: PayOrderTask fills orderStatus, payV2 signs and runs the
 * Alipay call on its own thread, and payHandler starts CancelOrderTask when the status is "9000".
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
import com.prilaren.ug.R;
import com.prilaren.ug.activity.BookDetailActivity;
import com.prilaren.ug.activity.BookOrderDetailActivity;
import com.prilaren.ug.activity.KuaiDiDetailActivity;
import com.prilaren.ug.api.ApiResult;
import com.prilaren.ug.api.ApiService;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.BookOrderBean;
import com.prilaren.ug.models.KuaiDiDetailBean;
import com.prilaren.ug.models.OrderStatus;
import com.prilaren.ug.net.StatusHandler;
import com.prilaren.ug.pay.PayResult;
import com.prilaren.ug.utils.AlipayOrderUtils;
import com.prilaren.ug.views.ConfirmDialog;

import java.util.ArrayList;
import java.util.Map;

public class OrderListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<BookOrderBean> orders = new ArrayList<BookOrderBean>();
	private String orderType;
	private LayoutInflater inflater;
	/**
	 * Set by a row's click listener just before its task or dialog starts. The tasks read it only
	 * when they run, so a later click on another row replaces the order they act on.
	 */
	private String orderNo;
	private String bookId;
	private KuaiDiDetailBean expressDetail;
	/**
	 * unitPrice, totalPrice and bookName are captured together from one row by the pay button and
	 * read later by PayOrderTask and payV2.
	 */
	private String unitPrice;
	private String totalPrice;
	private String bookName;
	private Activity activity;
	/**
	 * Stays null until PayOrderTask gets a result code of 1. payV2 and CancelOrderTask dereference
	 * it, so both must run only after that parse.
	 */
	private OrderStatus orderStatus;

	/**
	 * The given list reference is stored, so rows the tasks remove are removed from the caller's
	 * list too. The empty list made by the field initializer is discarded here.
	 */
	public OrderListAdapter(Context context, ArrayList orders, String orderType, Activity activity) {
		this.context = context;
		this.orders = orders;
		this.orderType = orderType;
		inflater = LayoutInflater.from(this.context);
		this.activity = activity;
	}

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
		// The row id is its position, so ids shift whenever a row is removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// A recycled row arrives with its ViewHolder in the tag, so the layout is inflated and its
		// views looked up once per row view, not on every bind.
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.book_order_adapter, null);
			holder.remarksText = (TextView) convertView.findViewById(R.id.tv_booknote);
			holder.bookNameText = (TextView) convertView.findViewById(R.id.tv_bookName);
			holder.numText = (TextView) convertView.findViewById(R.id.tv_num);
			holder.countText = (TextView) convertView.findViewById(R.id.tv_count);
			holder.totalPriceText = (TextView) convertView.findViewById(R.id.tv_totalprice);
			holder.storeText = (TextView) convertView.findViewById(R.id.tv_store);
			holder.unitPriceText = (TextView) convertView.findViewById(R.id.tv_uprice);
			holder.typeText = (TextView) convertView.findViewById(R.id.tv_type);
			holder.coverImage = (ImageView) convertView.findViewById(R.id.item_image);
			holder.payContainer = (RelativeLayout) convertView.findViewById(R.id.rl_pay);
			holder.transportContainer = (RelativeLayout) convertView.findViewById(R.id.rl_transport);
			holder.receivedContainer = (RelativeLayout) convertView.findViewById(R.id.rl_received);
			holder.cancelButton = (LinearLayout) convertView.findViewById(R.id.ll_cancel);
			holder.payButton = (LinearLayout) convertView.findViewById(R.id.ll_pay);
			holder.transportButton = (LinearLayout) convertView.findViewById(R.id.ll_transport);
			holder.deleteButton = (LinearLayout) convertView.findViewById(R.id.ll_delete);
			holder.confirmButton = (LinearLayout) convertView.findViewById(R.id.ll_confirm);
			holder.postageText = (TextView) convertView.findViewById(R.id.tv_postagecost);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// orderType is the same for every row, so all rows show the same action bar. For example,
		// "2" shows only the transport container with the text 快递中. Any other value leaves
		// visibility and status text as the fresh layout or the recycled row had them.
		if (orderType.equals("1")) {
			holder.payContainer.setVisibility(View.VISIBLE);
			holder.transportContainer.setVisibility(View.GONE);
			holder.receivedContainer.setVisibility(View.GONE);
			holder.typeText.setText("等待买家付款");
			holder.typeText.setTextColor(Color.parseColor("#FFA500"));
		} else if (orderType.equals("2")) {
			holder.payContainer.setVisibility(View.GONE);
			holder.transportContainer.setVisibility(View.VISIBLE);
			holder.receivedContainer.setVisibility(View.GONE);
			holder.typeText.setText("快递中");
			holder.typeText.setTextColor(Color.parseColor("#FFA500"));
		} else if (orderType.equals("3")) {
			holder.payContainer.setVisibility(View.GONE);
			holder.transportContainer.setVisibility(View.GONE);
			holder.receivedContainer.setVisibility(View.VISIBLE);
			holder.typeText.setText("交易成功");
			holder.typeText.setTextColor(Color.parseColor("#4EB234"));
		}

		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(orders.get(position).getPic(), holder.coverImage, WillingOXApp.displayOptions);
		holder.bookNameText.setText(orders.get(position).getBname());
		holder.remarksText.setText(orders.get(position).getRemarks());
		// numText and countText show the same count in two forms: a count of 3 gives "x 3" and
		// "3".
		holder.numText.setText("x " + orders.get(position).getCount());
		holder.countText.setText(orders.get(position).getCount() + "");
		holder.totalPriceText.setText("￥" + String.valueOf(orders.get(position).getTotalPrice()));
		holder.storeText.setText(orders.get(position).getBookstore());
		holder.unitPriceText.setText("￥" + orders.get(position).getOnePrice());
		holder.postageText.setText("(邮费 ￥" + orders.get(position).getPostageCost() + ")");

		// Listeners are set again on every bind, so on a recycled row they capture the current
		// position and not the one the view first showed.
		holder.cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				orderNo = orders.get(position).getOrderNo();
				confirmDelete();
			}
		});

		// Delete goes through the same confirmDelete path as cancel. The two buttons differ only
		// in which container holds them.
		holder.deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				orderNo = orders.get(position).getOrderNo();
				confirmDelete();
			}
		});

		holder.payButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Copies the row's order number, book id, prices and name into the shared fields
				// that PayOrderTask and payV2 read later.
				orderNo = orders.get(position).getOrderNo();
				bookId = orders.get(position).getBid() + "";
				unitPrice = orders.get(position).getOnePrice();
				totalPrice = orders.get(position).getTotalPrice();
				bookName = orders.get(position).getBname();
				new PayOrderTask().execute();
			}
		});

		holder.transportButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				orderNo = orders.get(position).getOrderNo();
				new QueryExpressTask().execute();
			}
		});

		holder.confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				orderNo = orders.get(position).getOrderNo();
				confirmReceipt();
			}
		});

		// A click on the row itself opens the book page only when orderType is "1". Every other
		// type opens the order detail screen, keyed by orderNo.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (orderType.equals("1")) {
					Intent intent = new Intent(context, BookDetailActivity.class);
					intent.putExtra("bid", orders.get(position).getBid() + "");
					context.startActivity(intent);
				} else {
					Intent intent = new Intent(context, BookOrderDetailActivity.class);
					intent.putExtra("orderNo", orders.get(position).getOrderNo());
					context.startActivity(intent);
				}
			}
		});

		return convertView;
	}

	/**
	 * Tag for the message that carries the Alipay result map from the payment thread to
	 * payHandler.
	 */
	private static final int MSG_PAY_RESULT = 2;

	private Handler payHandler = new StatusHandler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg != null) {

				switch (msg.what) {
					case MSG_PAY_RESULT:
						// The payment thread puts the map returned by PayTask.payV2 in msg.obj,
						// which is why this cast holds.
						PayResult payResult = new PayResult((Map<String, String>) msg.obj);
						String resultStatus = payResult.getResultStatus();
						// Only the status string "9000" counts as success and starts the cancel
						// task. Any other status, including null, shows 支付失败.
						if (TextUtils.equals(resultStatus, "9000")) {
							onPaySuccess();
						} else {
							Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
						}
						break;
				}

			}

		}
	};

	public void payV2() {
		// Payment stops if the server reply gave no app id or private key. Confirming the warning
		// finishes the host activity.
		if (TextUtils.isEmpty(orderStatus.getAppID()) || TextUtils.isEmpty(orderStatus.getPrivateKey())) {
			new AlertDialog.Builder(context).setTitle("警告").setMessage("需要配置APPID | RSA_PRIVATE")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialoginterface, int which) {
							activity.finish();
						}
					}).show();
			return;
		}

		// The payment uses the order number from orderStatus, the server's reply, not the orderNo
		// field. Amount and subject come from totalPrice and bookName captured at the click.
		Map<String, String> params = AlipayOrderUtils.buildOrderParamMap(orderStatus.getAppID(), totalPrice, bookName, orderStatus.getOrderNo(), "http://api.bookshop.example/mobileAp/alipayBookReturnInfo.shtml");

		String orderParam = AlipayOrderUtils.buildOrderParam(params);

		String sign = AlipayOrderUtils.getSign(params, orderStatus.getPrivateKey());
		// The signed string is the parameter string, then "&", then the sign value. For example, a
		// parameter string "a=1" with sign "s" gives "a=1&s".
		final String orderInfo = orderParam + "&" + sign;

		// The Alipay call blocks, so it runs off the UI thread and reports back through the handler
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// PayTask is built on the host activity, not the adapter context, which is why the
				// constructor takes an Activity.
				PayTask alipay = new PayTask(activity);
				Map<String, String> result = alipay.payV2(orderInfo, true);
				Log.i("msp", result.toString());
				// The result is handed to payHandler rather than used here, so the Toast and the
				// follow-up task start from the handler and not from this background thread.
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
	 * A confirmed payment runs CancelOrderTask, which calls getOrderPayInfo with orderStatus's
	 * order number and removes that row on success.
	 */
	public void onPaySuccess() {
		new CancelOrderTask().execute();
	}

	/**
	 * ReceiveOrderTask starts only from the positive button. The negative button just closes the
	 * dialog, and orderNo keeps the value the click set.
	 */
	public void confirmReceipt() {
		ConfirmDialog.DialogBuilder builder = new ConfirmDialog.DialogBuilder(context);
		builder.setTitle("温馨提示").setMessage("请确认已收货,小心“财货两空”!").setNegativeButton("取消",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						new ReceiveOrderTask().execute();
					}
				});

		builder.create().show();
	}

	/**
	 * DeleteOrderTask starts only after the user confirms, and it acts on whatever orderNo holds
	 * at that moment.
	 */
	public void confirmDelete() {
		ConfirmDialog.DialogBuilder builder = new ConfirmDialog.DialogBuilder(context);
		builder.setTitle("温馨提示").setMessage("确定删除订单么？").setNegativeButton("取消",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						new DeleteOrderTask().execute();
					}
				});

		builder.create().show();
	}

	/**
	 * Sends orderNo through ApiService.deleteOrder. On a result code of 1 it shows 收货成功 and drops
	 * the rows with that order number.
	 */
	private class ReceiveOrderTask extends AsyncTask<Void, Void, ApiResult> {
		@Override
		protected ApiResult doInBackground(Void... params) {
			return requestReceive(params);
		}

		protected void onPostExecute(ApiResult result) {
			onReceiveResult(result);
		}

		protected ApiResult requestReceive(Void... params) {
			ApiService apiService = new ApiService();
			return apiService.deleteOrder(orderNo);
		}

		protected void onReceiveResult(ApiResult result) {
			// A null result shows nothing, and the row stays. A non-null result with another code
			// shows the server's reason text.
			if (result != null && result.resultCode == 1) {
				Toast.makeText(context, "收货成功", Toast.LENGTH_SHORT).show();
				for (int index = 0; index < orders.size(); index++) {
					if (orders.get(index).getOrderNo().equals(orderNo)) {
						orders.remove(index);
					}
				}
				OrderListAdapter.this.notifyDataSetChanged();
			} else if (result != null) {
				Toast.makeText(context, result.reason, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Runs only from onPaySuccess. It keys both the request and the row removal on orderStatus's
	 * order number, not on orderNo.
	 */
	private class CancelOrderTask extends AsyncTask<Void, Void, ApiResult> {
		@Override
		protected ApiResult doInBackground(Void... params) {
			return requestCancel(params);
		}

		protected void onPostExecute(ApiResult result) {
			onCancelResult(result);
		}

		protected ApiResult requestCancel(Void... params) {
			ApiService apiService = new ApiService();
			return apiService.getOrderPayInfo(orderStatus.getOrderNo());
		}

		protected void onCancelResult(ApiResult result) {
			if (result != null && result.resultCode == 1) {
				Toast.makeText(context, result.reason, Toast.LENGTH_SHORT).show();
				for (int index = 0; index < orders.size(); index++) {
					if (orders.get(index).getOrderNo().equals(orderStatus.getOrderNo())) {
						orders.remove(index);
					}
				}
				OrderListAdapter.this.notifyDataSetChanged();
			} else if (result != null) {
				Toast.makeText(context, result.reason, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Sends orderNo through ApiService.receiveOrder. On success it opens KuaiDiDetailActivity with
	 * the parsed delivery data.
	 */
	private class QueryExpressTask extends AsyncTask<Void, Void, ApiResult> {
		@Override
		protected ApiResult doInBackground(Void... params) {
			return requestExpress(params);
		}

		protected void onPostExecute(ApiResult result) {
			onExpressResult(result);
		}

		protected ApiResult requestExpress(Void... params) {
			ApiService apiService = new ApiService();
			return apiService.receiveOrder(orderNo);
		}

		protected void onExpressResult(ApiResult result) {
			if (result != null && result.resultCode == 1) {
				// result.data is parsed to a JSONObject and written back to text before it is
				// mapped onto KuaiDiDetailBean. The bean is passed as a Serializable extra under
				// "kuaiDiDetailBean".
				JSONObject jsonObject = JSON.parseObject(result.data);
				expressDetail = JSON.parseObject(jsonObject.toString(), KuaiDiDetailBean.class);

				Intent intent = new Intent(context, KuaiDiDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("kuaiDiDetailBean", expressDetail);
				intent.putExtras(bundle);
				context.startActivity(intent);
			} else if (result != null) {
				Toast.makeText(context, result.reason, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * First step of payment: sends orderNo, bookId and unitPrice through updateOrderItem. A
	 * successful reply supplies the OrderStatus that payV2 needs.
	 */
	private class PayOrderTask extends AsyncTask<Void, Void, ApiResult> {
		@Override
		protected ApiResult doInBackground(Void... params) {
			return requestPay(params);
		}

		protected void onPostExecute(ApiResult result) {
			onPayInfoResult(result);
		}

		protected ApiResult requestPay(Void... params) {
			ApiService apiService = new ApiService();
			return apiService.updateOrderItem(orderNo, bookId, unitPrice);
		}

		protected void onPayInfoResult(ApiResult s) {
			if (s != null && s.resultCode == 1) {
				JSONObject jsonObject = JSON.parseObject(s.data);

				// This assignment must come before payV2, which reads the app id, private key and
				// order number from orderStatus.
				orderStatus = JSON.parseObject(jsonObject.toString(), OrderStatus.class);
				payV2();
			} else if (s != null) {
				Toast.makeText(context, s.reason, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Sends orderNo through ApiService.refundOrder. On a result code of 1 it shows 删除成功 and
	 * removes the matching rows.
	 */
	private class DeleteOrderTask extends AsyncTask<Void, Void, ApiResult> {
		@Override
		protected ApiResult doInBackground(Void... params) {
			return requestDelete(params);
		}

		protected void onPostExecute(ApiResult result) {
			onDeleteResult(result);
		}

		protected ApiResult requestDelete(Void... params) {
			ApiService apiService = new ApiService();
			return apiService.refundOrder(orderNo);
		}

		protected void onDeleteResult(ApiResult result) {
			if (result != null && result.resultCode == 1) {
				Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
				for (int index = 0; index < orders.size(); index++) {
					if (orders.get(index).getOrderNo().equals(orderNo)) {
						orders.remove(index);
					}
				}
				// Refreshing after the removal keeps getCount and getView in step with the
				// shortened list.
				OrderListAdapter.this.notifyDataSetChanged();
			} else if (result != null) {
				Toast.makeText(context, result.reason, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Holds the view lookups for one inflated row and is stored as that row's tag. The pay,
	 * transport and received containers are the three mutually exclusive action bars that getView
	 * toggles.
	 */
	class ViewHolder {
		TextView remarksText;
		TextView bookNameText;
		TextView numText;
		TextView totalPriceText;
		TextView storeText;
		TextView unitPriceText;
		TextView typeText;
		TextView postageText;
		TextView countText;
		ImageView coverImage;

		RelativeLayout payContainer;
		RelativeLayout transportContainer;
		RelativeLayout receivedContainer;

		LinearLayout cancelButton;
		LinearLayout payButton;
		LinearLayout transportButton;
		LinearLayout deleteButton;
		LinearLayout confirmButton;
	}

}
