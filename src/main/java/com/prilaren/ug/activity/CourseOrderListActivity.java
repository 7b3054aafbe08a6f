/*
 * Shows a paged list of course orders that is fetched in the background and refilled or extended
 * by pull gestures. Each fetch runs as an OrderListTask that reads the shared pageNo field. On
 * success, page 1 replaces the list contents and later pages append to it. A broadcast with the
 * update action, or a return to the screen, reloads from page 1. The wait dialog shown by
 * loadOrders is dismissed whenever a task reports its result.
 */
package com.prilaren.ug.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.prilaren.ug.R;
import com.prilaren.ug.adapters.CourseListAdapter;
import com.prilaren.ug.api.ApiResult;
import com.prilaren.ug.api.ApiService;
import com.prilaren.ug.models.CourseOrderBean;
import com.prilaren.ug.views.PullToRefreshView;

import java.util.ArrayList;

public class CourseOrderListActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private TextView titleText;
	private Button titleBackButton;
	private PullToRefreshView pullView;
	private ListView listView;
	private CourseListAdapter adapter;
	/**
	 * Backing list shared with the adapter; it is changed in place so the adapter sees the same
	 * instance.
	 */
	private ArrayList<CourseOrderBean> orders = new ArrayList<CourseOrderBean>();
	/**
	 * One-based page index, read by the task when it runs and again when it handles the result.
	 */
	private int pageNo = 1;

	final private String updateAction = "update_info";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_list);
		initData();
		// Registered here and unregistered in onDestroy, so each create/destroy pair registers the
		// receiver once.
		registerUpdateReceiver();
		onInitData();
		initListeners();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilds the adapter and reloads page 1 on every resume.
		onInitData();
		initListeners();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(updateReceiver);
		super.onDestroy();
	}

	@Override
	public void initData() {
		titleText = (TextView) findViewById(R.id.title_tv_text);
		titleBackButton = (Button) findViewById(R.id.title_btn_left);
		pullView = (PullToRefreshView) findViewById(R.id.course_pullview);
		listView = (ListView) findViewById(R.id.course_listview);
	}

	@Override
	public void onInitData() {
		titleText.setVisibility(View.VISIBLE);
		titleBackButton.setVisibility(View.VISIBLE);
		titleText.setText("课程订单");
		adapter = new CourseListAdapter(CourseOrderListActivity.this, orders);
		listView.setAdapter(adapter);
		loadOrders();
	}

	@Override
	public void initListeners() {
		pullView.setOnHeaderRefreshListener(this);
		pullView.setOnFooterRefreshListener(this);
		listView.setOnItemClickListener(itemClickListener);
		titleBackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishWithAnim();
			}
		});
	}

	public void registerUpdateReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(updateAction);
		registerReceiver(updateReceiver, intentFilter);
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int i,
				long l) {
		}
	};

	private BroadcastReceiver updateReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads only for the update action; other intents are ignored.
			if (intent != null && intent.getAction().equals(updateAction)) {
				loadOrders();
			}
		}

	};

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Advances the page before the request, so the task fetches the next page; handleOrders
		// steps it back when that fetch fails or returns nothing.
		pageNo++;
		new OrderListTask().execute();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Resetting to 1 makes handleOrders clear the list before refilling it.
		pageNo = 1;
		new OrderListTask().execute();
	}

	public void loadOrders() {
		pageNo = 1;
		new OrderListTask().execute();
		// The dialog is shown after the task is started; handleOrders relies on waitDialog to
		// dismiss it.
		showWaitDialog((Context) this, "正在加载中...");
	}

	private class OrderListTask extends AsyncTask<Void, Void, ApiResult> {

		@Override
		protected ApiResult doInBackground(Void... params) {
			return requestOrders(params);
		}

		@Override
		protected void onPostExecute(ApiResult result) {
			handleOrders(result);
		}

		/**
		 * Runs off the main thread and reads pageNo at that moment, not when the task was created.
		 */
		protected ApiResult requestOrders(Void... params) {
			return new ApiService().getOrderList(pageNo);
		}

		protected void handleOrders(ApiResult result) {
			super.onPostExecute(result);
			// A result counts as successful only when it is non-null and resultCode is 1.
			if (result != null && result.resultCode == 1) {
				waitDialog.dismiss();
				// Closes whichever pull indicator matches this fetch, keyed by the current page
				// number.
				if (pageNo == 1) {
					pullView.onHeaderRefreshComplete();
				} else {
					pullView.onFooterRefreshComplete();
				}
				JSONArray jsonArray;
				try {
					jsonArray = JSON.parseArray(result.data);
					if (pageNo == 1) {
						orders.clear();
						for (int i = 0; i < jsonArray.size(); i++) {
							CourseOrderBean order = (CourseOrderBean) JSON
									.parseObject(jsonArray.get(i).toString(),
											CourseOrderBean.class);
							orders.add(order);
						}
					} else {
						for (int i = 0; i < jsonArray.size(); i++) {
							CourseOrderBean order = (CourseOrderBean) JSON
									.parseObject(jsonArray.get(i).toString(),
											CourseOrderBean.class);
							orders.add(order);
						}
					}
					// An empty page after the first means no more data. For example, if page 3
					// comes back empty, pageNo returns to 2, so the next footer pull asks for page
					// 3 again.
					if (pageNo > 1 && jsonArray.size() == 0) {
						Toast.makeText(CourseOrderListActivity.this, "已经到底了~!",
								Toast.LENGTH_SHORT).show();
						pageNo--;
					} else {
						adapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				waitDialog.dismiss();
				if (pageNo == 1) {
					pullView.onHeaderRefreshComplete();
				} else {
					pullView.onFooterRefreshComplete();
					// Only footer fetches roll back, so a failed page 1 stays at 1.
					pageNo--;
				}
				Toast.makeText(CourseOrderListActivity.this, "获取课程列表失败",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

}
