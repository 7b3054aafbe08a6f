/*
 * Lists orders in a pull-to-refresh list and opens the detail screen for a tapped order.
 * OrderListLoader owns the items that OrderAdapter displays: header pulls call refresh, footer
 * pulls call loadMore, and taps go to selectItem. Through the ResultView methods, showList redraws
 * the list, hideProgress ends the matching refresh animation, and showDetail opens
 * OrderDetailActivity.
 */
package com.prilaren.ug.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.prilaren.ug.R;
import com.prilaren.ug.adapters.OrderAdapter;
import com.prilaren.ug.db.OrderListLoader;
import com.prilaren.ug.models.BasesModel;
import com.prilaren.ug.net.ResponseParser2;
import com.prilaren.ug.net.ResultView;
import com.prilaren.ug.utils.JsonUtils;
import com.prilaren.ug.views.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.alipay.JSONException;

/**
 * 订单列表
 */
public class OrderListActivity extends BaseActivity implements ResultView,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{

	private TextView titleText;
	private Button leftButton;

	private ListView listView;
	private ResponseParser2 listState = new ResponseParser2();

	private PullToRefreshView refreshView;
	private OrderAdapter adapter;
	public boolean autoRefresh = true;
	private OrderListLoader dataManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent mIntent = getIntent();
		this.setContentView(R.layout.activity_order_list);
		initViews11();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Once initViews11 has created the loader, pausing also starts a header refresh.
		if (this.dataManager != null) {
			this.refreshView.headerRefreshing();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// autoRefresh starts true, so each resume starts a header refresh unless the flag has been
		// cleared.
		if (this.autoRefresh){
			this.refreshView.headerRefreshing();
		}
	}
	
	private void initViews11() {
		titleText = (TextView) findViewById(R.id.title_tv_text);
		leftButton = (Button) findViewById(R.id.title_btn_left);
		titleText.setVisibility(View.VISIBLE);
		leftButton.setVisibility(View.VISIBLE);
		titleText.setText("订单列表");
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OrderListActivity.this.finishWithAnim();
			}
		});
		this.refreshView = (PullToRefreshView) findViewById(R.id.hd_pull_refresh_view);
		this.refreshView.setOnHeaderRefreshListener(this);
		this.refreshView.setOnFooterRefreshListener(this);
		this.listView = (ListView) findViewById(R.id.fhd_listview);
		this.dataManager = new OrderListLoader(this);
		this.adapter = new OrderAdapter(this,true);
		// The adapter is given the loader's own items list, so loader changes appear after
		// showList calls notifyDataSetChanged.
		this.adapter.orders = dataManager.items;
		this.listView.setAdapter(adapter);
		this.listView.setOnItemClickListener(itemClickListener);
		// Starts the first load as soon as the views are wired.
		this.refreshView.headerRefreshing();
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			System.out.println("======OnItemClickListener======");
			// The position is passed unchanged; the loader decides what selecting it does.
			OrderListActivity.this.dataManager.selectItem(position);
		}
	};

	@Override
	public void showProgress(Message msg) {
		
	}

	@Override
	public void hideProgress(Message msg) {
		// what 1 ends a footer refresh and 2 a header refresh; any other code leaves both running.
		if (msg.what == 1) {
			refreshView.onFooterRefreshComplete();
		} else if (msg.what == 2) {
			refreshView.onHeaderRefreshComplete();
		}
	}

	@Override
	public void showStatus(Message msg) {}

	@Override
	public void showList(Message msg) {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void log(String url, String resultCode){ }

	@Override
	public void showDetail(Message msg) {
		// msg.obj must be a BasesModel; storeDiscounts runs on it before the detail screen opens
		// with the titile key and its order number, and any exception stops the launch.
		BasesModel order = (BasesModel)msg.obj;
		try {
			this.listState.storeDiscounts(order);
			Intent paymntIntent = new Intent(this, OrderDetailActivity.class);
			paymntIntent.putExtra("titile", "订单详情");
			paymntIntent.putExtra("orderNo", order.getOrderNo());
			this.startActivityWithAnim(paymntIntent);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Reads the reply's data array into a list of clazz through JsonUtils.toList; any failure,
	 * such as a missing data array, is printed and the empty list is returned.
	 */
	public List parseList(String result, Class clazz) throws JSONException {
		List list = new ArrayList();
		try {
			Gson gson = new Gson();
	        JSONObject jobj = new JSONObject(result);
	        JSONArray jArry = jobj.getJSONArray("data");
	        if (jArry == null || "".equals(jArry)) {
	        	list.add(gson.fromJson("" + jArry, clazz));
	        } else {
	        	list = JsonUtils.toList(clazz, jArry);
       }
       } catch (Exception e) {
		e.printStackTrace();
       }
       return list;
	}
	
	@Override
	public void updateView(Message msg) {
		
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
		dataManager.loadMore();
	}
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		dataManager.refresh();
	}
}
