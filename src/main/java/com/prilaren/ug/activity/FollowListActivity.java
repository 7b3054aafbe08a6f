/*
 * Shows a paged pull-to-refresh list of followed users fetched with ApiService.getFollowList;
 * tapping a row opens FollowZoneActivity for that user. The first FollowLoadTask starts in
 * onInitData, and each header or footer pull sets pageNum and starts another. The task's
 * background step only fetches. Its main-thread step stops the spinner chosen by pageNum, parses
 * result.data as a JSON array of GuanZhuBean, fills followList in place and redraws
 * FollowAdapter2, which wraps that same list. A failure rolls back a footer page and shows a
 * toast.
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
import com.prilaren.ug.adapters.FollowAdapter2;
import com.prilaren.ug.api.ApiResult;
import com.prilaren.ug.api.ApiService;
import com.prilaren.ug.models.GuanZhuBean;
import com.prilaren.ug.views.PullToRefreshView;

import java.util.ArrayList;

public class FollowListActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private TextView titleText;
	private Button leftButton;
	private PullToRefreshView refreshView;
	private ListView listView;
	private FollowAdapter2 adapter = null;
	/**
	 * This list object is handed to FollowAdapter2 and never replaced, only cleared and refilled,
	 * so the adapter always sees the current rows.
	 */
	private ArrayList<GuanZhuBean> followList = new ArrayList<GuanZhuBean>();
	private FollowMessageHandler handler11;
	/**
	 * Page 1 replaces the list and later pages append. Each footer pull adds one, so two pulls
	 * lead to a request for page 3.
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
		handler11 = new FollowMessageHandler();
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("关注");
		leftButton.setVisibility(View.VISIBLE);
		adapter = new FollowAdapter2(FollowListActivity.this,followList);
		listView.setAdapter(adapter);
		AsyncTask<Void, Void, ApiResult> getFollows = new FollowLoadTask();
		getFollows.execute();
		// The wait dialog appears after execute. onPostExecute cannot run until this main-thread
		// call returns, so the dialog exists by the time it is dismissed.
		this.showWaitDialog((Context) FollowListActivity.this, "正在加载中...");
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
				Intent intent = new Intent(FollowListActivity.this, FollowZoneActivity.class);
				// These extras match what FollowZoneActivity reads; the numeric followId is turned
				// into a string by concatenating it with an empty string.
				intent.putExtra("followId", ""+followList.get(position).getFollowId());
				intent.putExtra("photo", followList.get(position).getPhoto());
				intent.putExtra("name", followList.get(position).getUname());
				intent.putExtra("school", followList.get(position).getSchoolName());
				startActivityWithAnim(intent);
			}
		});
	} 
	private class FollowMessageHandler extends Handler {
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
		new FollowLoadTask().execute();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The new page number is in place before the task starts, and doInBackground reads the
		// field when it runs.
		pageNum++;
		new FollowLoadTask().execute();
	}

	private class FollowLoadTask extends AsyncTask<Void, Void, ApiResult> {


		@Override
		protected ApiResult doInBackground(Void... params) {
			ApiService service = new ApiService();
			// pageNum is read here on the background thread and read again in onPostExecute, so
			// both steps use the field's value at that time.
			ApiResult result = service.getFollowList(pageNum);
			return result;
		}

		@Override
		protected void onPostExecute(ApiResult result) {
			super.onPostExecute(result);
			// Any null result or a resultCode other than 1 goes to the failure branch.
			if ((result != null) &&(result.resultCode == 1)) {
				waitDialog.dismiss();
				// The spinner to stop is picked by pageNum: page 1 means a header pull or the
				// first load, and higher pages mean a footer pull.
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
					// Clearing happens only after the whole array is parsed. A JSONException
					// during parsing jumps to the catch and leaves followList as it was.
					if (pageNum == 1) {
						followList.clear();
					}
					for (int i = 0; i < tempList.size(); i++) {
						GuanZhuBean data = tempList.get(i);
						followList.add(data);
					} 
					 
					// An empty page past the first shows a toast and moves pageNum back. It returns
					// before notifyDataSetChanged and before message 0 is sent.
					if((pageNum > 1) && (tempList.size() == 0)) {
						Toast.makeText(FollowListActivity.this, "已经到底了~!",Toast.LENGTH_SHORT).show();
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
				handler11.sendMessage(msg);
			} else { 
				waitDialog.dismiss();
				if (pageNum == 1) {
					refreshView.onHeaderRefreshComplete();
				} else {
					refreshView.onFooterRefreshComplete();
					// Moving back one page after a failed footer pull means the next footer pull
					// asks for the same page again. For example, a failed page 2 leaves pageNum at
					// 1.
					pageNum--;
				}
				Toast.makeText(FollowListActivity.this, "获取关注列表失败", Toast.LENGTH_SHORT).show();
			}
		};
	}
}
