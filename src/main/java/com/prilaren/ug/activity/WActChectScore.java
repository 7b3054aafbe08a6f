/*
 * Shows a paged list of score records for the student named by the "userid" extra. A header
 * refresh sets page to 1 and a footer pull increments it. Both then call loadScores, which posts
 * userid, type, toid and sPage to searchMsg.shtml through HttpTask. The response handler ends the
 * matching refresh animation. On page 1 it clears scoreList, and on any page it appends the parsed
 * ScoreListData. page moves back when there is no network, when the request fails, when the server
 * refuses it or when a later page comes back empty. initViews, onNewIntent and a pushed msgType 8
 * call headerRefreshing to start loading again.
 */
package com.prilaren.ug.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prilaren.ug.R;
import com.prilaren.ug.api.ApiUrls;
import com.prilaren.ug.net.HttpTask;
import com.prilaren.ug.net.ResponseParser3;
import com.prilaren.ug.adapters.ScoreDetailAdapter;
import com.prilaren.ug.models.ScoreDetailData;
import com.prilaren.ug.models.ScoreListData;
import com.prilaren.ug.views.NoScrollListView;
import com.prilaren.ug.views.PullToRefreshView;

import java.util.ArrayList;
import java.util.LinkedList;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WActChectScore extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	/**
	 * Public and static; true only between onResume and onPause of this screen.
	 */
	public static boolean isResumed = false;
	private Button backButton;
	private Button rightButton;
	private TextView titleView;
	private PullToRefreshView refreshView;
	private ListView listView;
	private ScoreAdapter adapter;
	/**
	 * Sent as both the userid and the toid parameter of each request.
	 */
	private String userId = "";
	/** 数据集 */
	private LinkedList<ScoreListData> scoreList;
	/** 当前页面 */
	private int page;//主要用来做分页加载
	/** 空提示 */
	private TextView emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_gmsg_list);
		initViews();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// setIntent makes later getIntent calls, such as the one in onIntentReceived, read this
		// new intent's extras instead of the launching one.
		setIntent(intent);
		String title = intent.getStringExtra("title");
		titleView.setText(title + "的成绩");
		userId = intent.getStringExtra("userid");
		refreshView.headerRefreshing();
		super.onNewIntent(intent);
	}

	@Override
	protected void onResume() {
		isResumed = true;
		super.onResume();
	}

	@Override
	protected void onPause() {
		isResumed = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		}
	};

	private void initViews() {
		// Pages are numbered from 1; loadScores treats page 1 as a reload and any higher page as
		// an append.
		page = 1;
		
		backButton = (Button) findViewById(R.id.title_btn_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(clickListener);
		rightButton = (Button) findViewById(R.id.title_btn_right);
		titleView = (TextView) findViewById(R.id.title_tv_text);
		titleView.setVisibility(View.VISIBLE);

		String title = getIntent().getStringExtra("title");
		// A missing "title" extra concatenates as the text "null" before the suffix.
		titleView.setText(title + "的成绩");
		userId = getIntent().getStringExtra("userid");

		emptyView = (TextView) findViewById(R.id.empty_list_view);

		listView = (ListView) findViewById(R.id.gmsg_listview);
		// The ListView shows emptyView whenever the adapter's count is 0, such as after a page 1
		// reload that returns no records.
		listView.setEmptyView(emptyView);

		refreshView = (PullToRefreshView) findViewById(R.id.msg_pull_refresh_view);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		refreshView.headerRefreshing();

		scoreList = new LinkedList<ScoreListData>();
		adapter = new ScoreAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_btn_left:
				finishWithAnim();
				break;
			}
		}
	};

	class ScoreViewHolder {
		TextView titleView;
		TextView subjectView;
		TextView scoreView;
		TextView remarkView;
		NoScrollListView detailListView;
	}

	private class ScoreAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context context;

		public ScoreAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			this.context = context;
		}

		@Override
		public int getCount() {
			return scoreList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				ScoreViewHolder holder = new ScoreViewHolder();
				convertView = inflater.inflate(R.layout.chectscore_list_item,
						null);

				holder.titleView = (TextView) convertView
						.findViewById(R.id.score_item_title);
				holder.subjectView = (TextView) convertView
						.findViewById(R.id.score_item_km);
				holder.scoreView = (TextView) convertView
						.findViewById(R.id.score_item_chj);
				holder.remarkView = (TextView) convertView
						.findViewById(R.id.score_item_py);
				holder.detailListView = (NoScrollListView) convertView
						.findViewById(R.id.score_listview);
				
				convertView.setTag(holder);
			}
			

			ScoreViewHolder holder = (ScoreViewHolder) convertView.getTag();

			holder.titleView.setText(scoreList.get(position).name 
					+ "             " + scoreList.get(position).date);
			ArrayList<ScoreDetailData> detailList = scoreList.get(position).detailList;
			// A fresh ScoreDetailAdapter is built on every bind. A null or empty detail list sets
			// a null adapter, so a reused row does not keep the details of the record it showed
			// before.
			if (detailList != null && detailList.size() > 0) {
				ScoreDetailAdapter	detailAdapter = new ScoreDetailAdapter(context, detailList);
				holder.detailListView.setAdapter(detailAdapter);
			} else {
				holder.detailListView.setAdapter(null);
			}
			return convertView;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// page is advanced before the request is sent; the failure paths in loadScores move it
		// back so that the same page is requested again next time.
		page++;
		loadScores();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 1;
		loadScores();
	}

	private void loadScores() {
		// Without a network no request is sent. The animation for the current page is ended and
		// page is moved back. For example, a footer pull that raised page from 2 to 3 returns it
		// to 2, so the next pull asks for page 3 again.
		if (!ResponseParser3.isNetworkAvailable(WActChectScore.this)) {
			if (page == 1) {
				refreshView.onHeaderRefreshComplete();
			} else {
				refreshView.onFooterRefreshComplete();
			}
			page--;
			Toast.makeText(WActChectScore.this, "无网络,请检查网络是否打开!",
					Toast.LENGTH_SHORT).show();
		} else {
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("userid", userId));
			params.add(new BasicNameValuePair("type", "3"));
			params.add(new BasicNameValuePair("toid", userId));
			// sPage carries the 1-based page counter as a decimal string.
			params.add(new BasicNameValuePair("sPage", page + ""));

			new HttpTask(ApiUrls.baseUrl+"mobileAp/searchMsg.shtml", params, new HttpTask.ResultListener() {

				@Override
				public void onSuccess(Header[] header, String content) {
					// Ends the animation that matches the page: page 1 ends the header refresh, later
					// pages the footer one. Every response path must end one of them, or the
					// indicator stays on screen.
					if (page == 1) {
						refreshView.onHeaderRefreshComplete();
					} else {
						refreshView.onFooterRefreshComplete();
					}
					try {
						
						JSONObject jsonObject = new JSONObject(content);
						int resultCode = jsonObject.getInt("resultcode");
						// A nonzero resultcode leaves scoreList unchanged, shows the mapped error
						// text and moves a later page back.
						if (resultCode != 0) {
							Toast.makeText(WActChectScore.this,
									HttpTask.getErrorMessage(resultCode),
									Toast.LENGTH_SHORT).show();
							if (page > 1) {
								page--;
							}
						} else {
							JSONArray jsonArray = jsonObject.getJSONArray("list");
							// An empty later page means the end has been reached: the toast shows
							// and the list is kept. page moves back by one. An empty page 1
							// goes to the else branch, clears the list, and adds nothing, so
							// emptyView appears.
							if (page > 1 && jsonArray.length() == 0) {
								Toast.makeText(WActChectScore.this,
										"已经到底了~!", Toast.LENGTH_SHORT).show();
								page--;
							} else {
								// Only page 1 clears the list before the parsed records are
								// appended, so later pages extend what is already shown.
								if (page == 1) {
									scoreList.clear();
								}
								ResponseParser3 parser = new ResponseParser3();
								ArrayList<ScoreListData> tempList = parser.parseScoreList(jsonArray);
								scoreList.addAll(tempList);
								adapter.notifyDataSetChanged();
							}
						}
					} catch (JSONException e) {
						// A malformed body leaves scoreList and page as they were.
						if (page == 1) {
							refreshView.onHeaderRefreshComplete();
						} else {
							refreshView.onFooterRefreshComplete();
						}
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(String msg) {
					// A failed request ends the animation, moves page back by one and shows the
					// message HttpTask supplies.
					if (page == 1) {
						refreshView.onHeaderRefreshComplete();
					} else {
						refreshView.onFooterRefreshComplete();
					}
					page--;
					Toast.makeText(WActChectScore.this, msg, Toast.LENGTH_SHORT)
							.show();
				}
			});
		}
	}

	@Override
	public void onIntentReceived(Intent mIntent) {
		// Only a pushed msgType 8 reloads the list, of this screen's own student (the push names
		// none). A missing extra defaults to 0, and the screen is left unchanged.
		int msgType = mIntent.getIntExtra("msgType", 0);
		if (msgType == 8) {
			// getIntent returns the latest intent stored by onNewIntent, so the reload uses the
			// student most recently opened on this screen.
			String title = getIntent().getStringExtra("title");
			titleView.setText(title + "的成绩");
			userId = getIntent().getStringExtra("userid");
			refreshView.headerRefreshing();
		}
		super.onIntentReceived(mIntent);
	}
}
