/*
 * Shows a paged pull-to-refresh list of followers fetched with ApiService.getFollowers, and opens
 * FollowZoneActivity for a tapped row. onInitData starts the first FansLoadTask, and header and
 * footer pulls start more tasks after changing the shared pageNum field. Each task fetches on a
 * background thread. Back on the main thread it parses the JSON array into GuanZhuBean rows,
 * replaces or extends fansList, stops the matching spinner and redraws the adapter that wraps
 * fansList.
 */
package com.prilaren.ug.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.prilaren.ug.adapters.FollowAdapter;
import com.prilaren.ug.api.ApiResult;
import com.prilaren.ug.api.ApiService;
import com.prilaren.ug.models.GuanZhuBean;
import com.prilaren.ug.views.PullToRefreshView;

import java.util.ArrayList;

public class FanListActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private TextView titleText;
	private Button leftButton;
	private PullToRefreshView refreshView;
	private ListView listView;
	private FollowAdapter adapter = null;
	/**
	 * The adapter wraps this same list, so rows are changed here in place and appear after
	 * notifyDataSetChanged.
	 */
	private ArrayList<GuanZhuBean> fansList = new ArrayList<GuanZhuBean>();
	private FansMessageHandler handler10;
	/**
	 * 1 means the first page, which replaces the list. Each footer pull adds one, so after two
	 * pulls the next request asks for page 3.
	 */
	private int pageNum = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guanzhu_list);
		initData();
		onInitData();
		initListeners();
	}

	@Override
	public void initData() {
		titleText = (TextView) findViewById(R.id.title_tv_text);
		leftButton = (Button) findViewById(R.id.title_btn_left);
		listView = (ListView) findViewById(R.id.lv_list);
		refreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
	}

	@Override
	public void onInitData() {
		handler10 = new FansMessageHandler();
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("粉丝");
		leftButton.setVisibility(View.VISIBLE);
		adapter = new FollowAdapter(FanListActivity.this,fansList);
		listView.setAdapter(adapter);
 
		AsyncTask<Void, Void, ApiResult> getFans = new FansLoadTask();
		getFans.execute();
		// The dialog is shown just after execute but still before onPostExecute, which runs later
		// on the main thread and dismisses it.
		this.showWaitDialog((Context) FanListActivity.this, "正在加载中...");
	}

	@Override
	public void initListeners() {
		leftButton.setOnClickListener(this);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(FanListActivity.this, FollowZoneActivity.class);
				// followId, photo, name and school are the extra keys FollowZoneActivity reads.
				// followId is sent as a string.
				intent.putExtra("followId", ""+fansList.get(position).getFollowId());
				intent.putExtra("photo", fansList.get(position).getPhoto());
				intent.putExtra("name", fansList.get(position).getUname());
				intent.putExtra("school", fansList.get(position).getSchoolName());
				startActivityWithAnim(intent);
			}
		});
	}
	private class FansMessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg != null) {
				switch (msg.what) {
				case 0:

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
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		pageNum = 1;
		new FansLoadTask().execute();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// pageNum is raised before the task starts. The task reads the field again when its result
		// arrives, so the value at that moment decides whether rows are replaced or appended.
		pageNum++;
		new FansLoadTask().execute();
	}

	private class FansLoadTask extends AsyncTask<Void, Void, ApiResult> {


		@Override
		protected ApiResult doInBackground(Void... params) {
			ApiService service = new ApiService();
			ApiResult result = service.getFollowers(pageNum);
			return result;
		}

		@Override
		protected void onPostExecute(ApiResult result) {
			super.onPostExecute(result);
			// Success needs a non-null result whose resultCode is 1; anything else takes the
			// failure branch below.
			if ((result != null) &&(result.resultCode == 1)) {
				waitDialog.dismiss();
				if (pageNum == 1) {
					refreshView.onHeaderRefreshComplete();
				} else {
					refreshView.onFooterRefreshComplete();
				}
				try {
					JSONArray jsonArray = JSON.parseArray(result.data);// 这里把result转换成JSONArray类型的数组
					ArrayList<GuanZhuBean> tempList = new ArrayList<GuanZhuBean>();// 创建一个GuanZhuBean类型的List集合
					for (int i = 0; i < jsonArray.size(); i++) {// 循环遍历
						// 通过JSON.parseObject把jsonArray里面的对象一个个转换成GuanZhuBean类型的对象
						GuanZhuBean product = JSON.parseObject(jsonArray.get(i).toString(), GuanZhuBean.class);
						tempList.add(product);// 把转换好的对象一条条放到List中
					}
					if (pageNum == 1) {
						fansList.clear();
					}
					for (int i = 0; i < tempList.size(); i++) {
						GuanZhuBean data = tempList.get(i);
						fansList.add(data);
					}

					// An empty page past the first counts as the end and pageNum drops by one. If
					// a pull to page 3 returns nothing, the next pull asks for page 3 again. The
					// return also skips the redraw and message 0.
					if((pageNum > 1) && (tempList.size() == 0)) {
						Toast.makeText(FanListActivity.this, "已经到底了~!",Toast.LENGTH_SHORT).show();
						pageNum--;
						return;
					} else {
						adapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				Message msg = new Message();
				msg.what = 0;
				handler10.sendMessage(msg);
			} else {
				waitDialog.dismiss();
				if (pageNum == 1) {
					refreshView.onHeaderRefreshComplete();
				} else {
					refreshView.onFooterRefreshComplete();
					// A failed footer pull moves pageNum back, so the same page is asked for next
					// time. A failed first page keeps pageNum at 1.
					pageNum--;
				}
				Toast.makeText(FanListActivity.this, "获取粉丝列表失败", Toast.LENGTH_SHORT).show();
			}
		};
	}
}
