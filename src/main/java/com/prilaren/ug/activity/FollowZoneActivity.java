/*
 * Shows one followed user's page: a header with name, photo, school and three counters, then a
 * paged pull-to-refresh list of MyZoneData entries from ApiService.getFollowPage. The user's id
 * and header details come from the intent extras sent by the follower and following lists. Each
 * ZoneLoadTask parses the counters and the list from the response, fills zoneList in place, then
 * posts message 2. The handler then sets the title and header and redraws MyZoneAdapter2. The
 * activity is registered on EventBus from onCreate to onDestroy, so ZoneData events can replace
 * single rows while it is alive.
 */
package com.prilaren.ug.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.prilaren.ug.R;
import com.prilaren.ug.adapters.MyZoneAdapter2;
import com.prilaren.ug.api.ApiResult;
import com.prilaren.ug.api.ApiService;
import com.prilaren.ug.models.MyZoneData;
import com.prilaren.ug.models.ZoneData;
import com.prilaren.ug.views.PullToRefreshView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FollowZoneActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	TextView titleText;
	Button leftButton;
	PullToRefreshView refreshView;
	ListView listView;
	private ZoneMessageHandler handler12;
	private MyZoneAdapter2 adapter;
	private ArrayList<MyZoneData> zoneList = new ArrayList<MyZoneData>();
	/**
	 * enabled, pageNum and pageSize are passed to the adapter once at construction. Java copies
	 * the ints, so later changes to pageNum do not reach the adapter through that argument.
	 */
	private Boolean enabled = true;
	private int pageNum = 1;
	/**
	 * pageSize stays 1 here; it is only passed to the adapter.
	 */
	private int pageSize = 1;
	private String counts;
	private String fansCount;
	private String followersCount;
	private String followId;
	private String userName;
	private String photo;
	private String school;
	/**
	 * Set when a load leaves zoneList empty and a blank MyZoneData row is added; it is handed to
	 * the adapter with the header info.
	 */
	private boolean isEmptyPlaceholder = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_zone);
		// Registration happens before loading, and onDestroy unregisters, so subscriber calls only
		// reach this instance while it exists.
		EventBus.getDefault().register(this);
		initData();
		onInitData();
		initListeners();
	}

	@Override
	public void initData() {
		titleText = (TextView) findViewById(R.id.title_tv_text);
		leftButton = (Button) findViewById(R.id.title_btn_left);
		refreshView = (PullToRefreshView) findViewById(R.id.myzone_pullview);
		listView = (ListView) findViewById(R.id.myzone_listview);
	}

	@Override
	public void onInitData() {
		// These keys match the extras put by FanListActivity and FollowListActivity; followId
		// arrives as a string.
		followId = getIntent().getStringExtra("followId");
		userName = getIntent().getStringExtra("name");
		photo = getIntent().getStringExtra("photo");
		school = getIntent().getStringExtra("school");
		titleText.setVisibility(View.VISIBLE);
		leftButton.setVisibility(View.VISIBLE);
		handler12 = new ZoneMessageHandler();
		zoneList.clear();
		adapter = new MyZoneAdapter2(FollowZoneActivity.this, zoneList,
				enabled, FollowZoneActivity.this, pageNum, pageSize);
		listView.setAdapter(adapter);

		AsyncTask<Void, Void, ApiResult> getZone = new ZoneLoadTask();
		getZone.execute();
		this.showWaitDialog((Context) FollowZoneActivity.this, "正在加载中...");
	}

	@Override
	public void initListeners() {
		leftButton.setOnClickListener(this);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);

		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					// 隐藏键盘
					if (FollowZoneActivity.this.getCurrentFocus() != null) {
						((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
								.hideSoftInputFromWindow(
										FollowZoneActivity.this
												.getCurrentFocus()
												.getWindowToken(), 0);
					}
					break;

				default:
					break;
				}
				// Returning false lets the ListView still handle the touch, so scrolling works
				// while the keyboard is hidden.
				return false;
			}
		});
	}

	/**
	 * Created in onInitData on the main thread, so its messages are handled there and the views
	 * can be touched safely.
	 */
	private class ZoneMessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg != null) {
				switch (msg.what) {
				case 2:
					// Only message 2 is handled. It copies the counters parsed by the last
					// successful load and the intent details into the adapter header before
					// redrawing.
					titleText.setText(userName);
					adapter.setHeaderInfo(counts, fansCount, followersCount,
							userName, photo, school,isEmptyPlaceholder);
					adapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_left:
			finishWithAnim();
			break;
		default:
			break;
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		pageNum = 1;
		new ZoneLoadTask().execute();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		pageNum++;
		new ZoneLoadTask().execute();
	}

	private class ZoneLoadTask extends AsyncTask<Void, Void, ApiResult> {

		@Override
		protected ApiResult doInBackground(Void... params) {
			ApiService service = new ApiService();
			// The request uses both the page number and the followed user's id from the intent.
			ApiResult result = service.getFollowPage(pageNum, followId);
			return result;
		}

		@Override
		protected void onPostExecute(ApiResult result) {
			super.onPostExecute(result);
			if ((result != null) && (result.resultCode == 1)) {
				waitDialog.dismiss();
				if (pageNum == 1) {
					refreshView.onHeaderRefreshComplete();
				} else {
					refreshView.onFooterRefreshComplete();
				}
				try {
					// result.data is expected to be a JSON object holding counts, fansCounts and
					// followersCounts strings plus a list array of entries.
					JSONObject countsObj = JSON.parseObject(result.data);
					counts = countsObj.getString("counts");
					fansCount = countsObj.getString("fansCounts");
					followersCount = countsObj.getString("followersCounts");

					JSONArray jsonArray = countsObj.getJSONArray("list");// 这里取出list转换成JSONArray类型的数组
					// Page 1 clears zoneList before adding, so a header refresh replaces entries
					// while later pages append.
					if (pageNum == 1) {
						zoneList.clear();
						for (int i = 0; i < jsonArray.size(); i++) {// 循环遍历
							// 通过JSON.parseObject把jsonArray里面的对象一个个转换成MyZoneData类型的对象
							MyZoneData product = JSON.parseObject(jsonArray
									.get(i).toString(), MyZoneData.class);
							zoneList.add(product);// 把转换好的对象一条条放到List中
						}
					} else {
						for (int i = 0; i < jsonArray.size(); i++) {
							MyZoneData product = JSON.parseObject(jsonArray
									.get(i).toString(), MyZoneData.class);
							zoneList.add(product);
						}
					}
					// An empty page past the first shows a toast and moves pageNum back. Message 2 is
					// not sent, so the title and header are not updated.
					if ((pageNum > 1) && (jsonArray.size() == 0)) {
						Toast.makeText(FollowZoneActivity.this, "已经到底了~!",
								Toast.LENGTH_SHORT).show();
						pageNum--;
					} else {
						// If every page so far is empty, one blank MyZoneData is added so the list
						// has a row, and isEmptyPlaceholder tells the adapter to draw it as empty.
						if (zoneList.size() == 0) {
							MyZoneData myZoneData = new MyZoneData();
							zoneList.add(myZoneData);
							isEmptyPlaceholder = true;
						}
						Message msg = new Message();
						msg.what = 2;
						handler12.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				waitDialog.dismiss();
				if (pageNum == 1) {
					refreshView.onHeaderRefreshComplete();
				} else {
					refreshView.onFooterRefreshComplete();
					// After a failed footer pull pageNum drops back, so the next pull asks for the
					// same page.
					pageNum--;
				}
				Toast.makeText(FollowZoneActivity.this, "获取U聊列表失败",
						Toast.LENGTH_SHORT).show();
			}
		};
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleMessage(ZoneData zoneData) {
		// The event's position must be an existing index in zoneList, since List.set throws for an
		// index outside it; the entry is replaced and the list redrawn on the main thread.
		int position = zoneData.getPosition();
		MyZoneData myZoneData = zoneData.getMyZoneData();
		zoneList.set(position, myZoneData);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
