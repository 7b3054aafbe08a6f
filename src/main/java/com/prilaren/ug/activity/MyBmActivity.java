/*
 * Shows the current user's joined activities in a paged list with pull-to-refresh. A header pull
 * resets to page 1 and replaces the adapter items, while a footer pull requests the next page and
 * appends to them. The page and refreshMode fields are shared between these callbacks and the
 * HttpTask listener. On no network, a request failure, an empty page, a non-1 resultcode or bad
 * JSON, a footer load steps page back so the same page is asked for again. Tapping a row with a
 * URL opens ActWebView with the activity's details.
 */
package com.prilaren.ug.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prilaren.ug.R;
import com.prilaren.ug.adapters.JoinedActivityAdapter;
import com.prilaren.ug.api.ApiUrls;
import com.prilaren.ug.config.AppState;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.BasesModel;
import com.prilaren.ug.models.TerminalResponse;
import com.prilaren.ug.net.HttpTask;
import com.prilaren.ug.net.ResponseParser2;
import com.prilaren.ug.net.ResponseParser3;
import com.prilaren.ug.utils.StringUtils2;
import com.prilaren.ug.views.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的报名
 * 
 */
public class MyBmActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private Context context = null;
	private Button backButton = null;
	private TextView titleView;
	private PullToRefreshView pullView;
	private ListView listView;
	/**
	 * Holds the 1-based page most recently requested. For example, a footer pull from page 3 sets
	 * it to 4, and an empty reply sets it back to 3.
	 */
	private int page = 1;
	// 活动适配器
	private JoinedActivityAdapter adapter = null;
	private int refreshMode = 1; // 1代表下拉刷新 2代表上拉刷新
	private ResponseParser2 parser = new ResponseParser2();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		setContentView(R.layout.act_wodebm);
		// initData must run before the first refresh, because onHeaderRefresh relies on pullView
		// and the adapter it sets up.
		this.initData();

		onHeaderRefresh(pullView);

	}

	@Override
	public void initData() {
		titleView = (TextView) findViewById(R.id.title_tv_text);
		backButton = (Button) findViewById(R.id.title_btn_left);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("参与活动");
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishWithAnim();
			}
		});
		pullView = (PullToRefreshView) findViewById(R.id.banjikj_pullview);
		listView = (ListView) findViewById(R.id.wodehuodong_listview);
		adapter = new JoinedActivityAdapter(context);
		Log.e("MyBmActivity", "参与活动mAdapter.indexList.size  ==" + adapter.items.size());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		pullView.setOnHeaderRefreshListener(this);
		pullView.setOnFooterRefreshListener(this);
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			BasesModel model = adapter.items.get(arg2);
			// The clicked model is stored in AppState.selectedSchool even when it has no URL and
			// nothing is opened.
			AppState.selectedSchool = adapter.items.get(arg2);
			// 网址不为空时打开
			if (!StringUtils2.isEmpty(new String[] { model.url })) {
				Intent i = new Intent(context, ActWebView.class);
				i.putExtra("title", model.title);// 标题
				i.putExtra("url", model.url);// 网址
				i.putExtra("isHd", true);
				i.putExtra("hd_list_id", "" + model.actid);// 活动id
				i.putExtra("like", model.like);// 点赞次数
				i.putExtra("islike", model.islike);// 是否点赞
				i.putExtra("imageurl", model.imageurl);// 封面图
				i.putExtra("content", model.getContent());// 文章内容
				startActivityWithAnim(i);
			}

		}
	};

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Mode 2 tells the response handler to append the results, and to undo this increment if
		// the load yields nothing.
		page++;
		refreshMode = 2;
		loadActivities();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 1;
		refreshMode = 1;
		loadActivities();

	}

	private void loadActivities() {
		// 判断网络是否打开
		if (!ResponseParser3.isNetworkAvailable(context)) {
			Toast.makeText(context, "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT).show();
			// No request is sent, so the spinner of the pull that started the load is stopped here
			// and a footer page increment is undone.
			if (refreshMode == 2) {
				page--;
				pullView.onFooterRefreshComplete();
			} else {
				pullView.onHeaderRefreshComplete();
			}
		} else {

			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("userid", "" + WillingOXApp.currentUser.userid));
			list.add(new BasicNameValuePair("sPage", "" + page));
			Log.e("url接口", ApiUrls.baseUrl + "mobileAp/getMyActivityList.shtml?userid=" + WillingOXApp.currentUser.userid + "&sPage=" + page);
			new HttpTask(ApiUrls.baseUrl + "mobileAp/getMyActivityList.shtml", list, new HttpTask.ResultListener() {
				@Override
				public void onSuccess(Header[] headers, String result) {
					// Which spinner to stop is chosen from page, so a page-1 reply ends the header
					// refresh.
					if (page == 1) {
						pullView.onHeaderRefreshComplete();
					} else {
						pullView.onFooterRefreshComplete();
					}

					if (result == null) {
						if (refreshMode == 2) {
							page--;
						}
					} else {
						try {
							JSONObject jsonObj = new JSONObject(result);
							int resultcode = jsonObj.getInt("resultcode");
							// This endpoint treats resultcode 1 as success, and any other value is
							// handled as a failed load.
							if (1 == resultcode) {
								JSONArray array = jsonObj.getJSONArray("list");
								if (array.length() == 0) {
									if (refreshMode == 2) {
										page--;
									}
								} else {
									TerminalResponse response = new TerminalResponse();
									response = parser.parseResponse(result, BasesModel.class);
									List<BasesModel> hdList = (List<BasesModel>) response.getData();
									Log.e("MyBmActivity", "参与活动 reshormore  ==" + refreshMode);
									// A header refresh replaces the whole list with page 1, while
									// a footer refresh appends the new page after the existing
									// items.
									if (refreshMode == 1) {
										adapter.items.clear();
										Log.e("MyBmActivity", "b hdList.size  ==" + adapter.items.size());
										adapter.items.addAll(hdList);
										Log.e("MyBmActivity", "b1 hdList.size  ==" + adapter.items.size());
									} else {
										adapter.items.addAll(hdList);
									}
									adapter.notifyDataSetChanged();
								}
							} else {
								if (refreshMode == 2) {
									page--;
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							if (refreshMode == 2) {
								page--;
							}
						}
					}
				}

				@Override
				public void onFailure(String error) {
					// The page is stepped back before the spinner is chosen, so the completion
					// call follows the adjusted page value.
					if (refreshMode == 2) {
						page--;
					}
					if (page == 1) {
						pullView.onHeaderRefreshComplete();
					} else {
						pullView.onFooterRefreshComplete();
					}
					Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
				}
			});
		}

	}

}
