/*
 * Shows the signed-in user's collected items as a paged list. A pull down sets pageIndex to 1 and
 * a pull up advances it. Both then call loadCollects, which posts the user id and page number to
 * the collection endpoint. It replaces collectList for page 1 or appends to it for later pages,
 * then tells the adapter to redraw. Each outcome ends the pull-to-refresh indicator, and a later
 * page that fails or comes back empty steps pageIndex back, so the next pull up asks for the same
 * page again. Tapping an item that has a URL opens it in the web view screen.
 */
package com.prilaren.ug.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prilaren.ug.R;
import com.prilaren.ug.api.ApiUrls;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.MyCollectBean;
import com.prilaren.ug.net.HttpTask;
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

public class WAcMyCollect extends BaseActivity implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	public static final int REQUEST_CODE = 1;// 请求码
	private Context context;

	private Button btnLeft;
	private Button btnRight;
	private TextView titleText;

	private ListView listView;
	private MyCollectAdapter adapter;
	/**
	 * Page number sent as sPage, starting at 1. loadCollects reads it again when the response
	 * arrives, to decide between replacing and appending rows and which indicator to end.
	 */
	private int pageIndex;
	private PullToRefreshView refreshView;

	/**
	 * Backing list for the adapter. Page 1 results replace its contents and later pages are
	 * appended, so rows stay in server order across pages.
	 */
	private List<MyCollectBean> collectList = new ArrayList<MyCollectBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wac_my_collect);
		context = this;

		initViews14();
	}

	private void initViews14() {
		btnLeft = (Button) findViewById(R.id.title_btn_left);
		btnRight = (Button) findViewById(R.id.title_btn_right);
		titleText = (TextView) findViewById(R.id.title_tv_text);

		titleText.setText("我的收藏");
		btnLeft.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);

		btnLeft.setOnClickListener(this);

		pageIndex = 1;
		listView = (ListView) findViewById(R.id.listView_mycollect);
		refreshView = (PullToRefreshView) findViewById(R.id.mycollect_ptrView);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);

		adapter = new MyCollectAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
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
	protected void onResume() {
		// Runs on every return to this screen, including coming back from the web view opened by
		// an item click: page 1 again.
		refreshView.headerRefreshing();
		super.onResume();
	}

	/**
	 * Fetches page pageIndex for the current user. Every exit ends the indicator that started the
	 * request: the header for page 1, the footer otherwise.
	 */
	private void loadCollects() {
		if (!ResponseParser3.isNetworkAvailable(context)) {
			Toast.makeText(context, "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT).show();
			// Offline: close the indicator and, for a pull up, undo the increment made in
			// onFooterRefresh. For example, page 3 goes back to 2, so the next pull up retries 3.
			if (pageIndex == 1) {
				refreshView.onHeaderRefreshComplete();
			} else {
				refreshView.onFooterRefreshComplete();
				pageIndex--;
			}
			return;
		}

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		Log.e("WAcMyCollect", "userid    ===" + WillingOXApp.currentUser.userid);
		// The user id comes from WillingOXApp.currentUser, which must already be set when this
		// screen loads.
		params.add(new BasicNameValuePair("userid", WillingOXApp.currentUser.userid));
		params.add(new BasicNameValuePair("sPage", "" + pageIndex));

		showWaitDialog(context, "正在发送...");
		new HttpTask(ApiUrls.baseUrl + "mobileAp/getCollect.shtml", params,
				new HttpTask.ResultListener() {

					@Override
					public void onSuccess(Header[] headers, String response) {
						waitDialog.dismiss();
						if (pageIndex == 1) {
							refreshView.onHeaderRefreshComplete();
						} else {
							refreshView.onFooterRefreshComplete();
						}
						try {
							JSONObject jo = new JSONObject(response);
							int resultCode = jo.getInt("resultcode");
							if (resultCode != 0) {
								String msg = HttpTask
										.getErrorMessage(resultCode);
								Toast.makeText(context, msg,
										Toast.LENGTH_SHORT).show();
							}
							JSONArray ja = jo.getJSONArray("list");
							// An empty later page means the end of the list. The counter goes back
							// one, so the rows already shown stay and the next pull up asks for
							// the same page again; for example, page 4 returns nothing and
							// pageIndex becomes 3.
							if (pageIndex > 1 && ja.length() == 0) {
								Toast.makeText(context, "已经到底了~!",
										Toast.LENGTH_SHORT).show();
								pageIndex--;
								return;
							}
							// Page 1 replaces the list, so a pull down or a return to the screen
							// doesn't duplicate rows.
							if (pageIndex == 1) {
								collectList.clear();
							}
							ResponseParser3 parser = new ResponseParser3();
							ArrayList<MyCollectBean> mLIst = parser
									.parseMyCollects(ja);
							Log.e("mLIst    ===",
									"从网上请求下来的 mLIst.size    ===" + mLIst.size());
							collectList.addAll(mLIst);
							Log.e("mLIst    ===",
									"最后数据源 mCollectionList.size    ==="
											+ collectList.size());
							adapter.notifyDataSetChanged();

						} catch (JSONException e) {
							waitDialog.dismiss();
							if (pageIndex == 1) {
								refreshView.onHeaderRefreshComplete();
							} else {
								refreshView.onFooterRefreshComplete();
							}
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String error) {
						waitDialog.dismiss();
						if (pageIndex == 1) {
							refreshView.onHeaderRefreshComplete();
						} else {
							refreshView.onFooterRefreshComplete();
							// A failed pull up rolls the page back so it can be retried. A failed
							// page 1 leaves the old rows in place.
							pageIndex--;
						}
						Toast.makeText(context, error, Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		pageIndex = 1;
		loadCollects();
	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Advance before loading; loadCollects undoes this when offline, on failure or on an empty
		// page.
		pageIndex++;
		loadCollects();
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Only items with a non-empty URL open anything. Type 0 sends kindcode A, type 1 sends
			// B, and any other type sends no kindcode.
			if (!StringUtils2.isEmpty(collectList.get(position).getUrl())) {
				Intent i = new Intent(WAcMyCollect.this, ActWebView.class);
				i.putExtra("opcode", 2);
				if(collectList.get(position).getType() == 0){
					i.putExtra("kindcode", "A");
				}else if(1 == collectList.get(position).getType() ){
					i.putExtra("kindcode", "B");
				}
				i.putExtra("id", collectList.get(position).getId());
				i.putExtra("title", collectList.get(position).getName());
				i.putExtra("url", collectList.get(position).getUrl());
				// onActivityResult takes no action for this request code.
				startActivityForResult(i, REQUEST_CODE);
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE:

			break;
		default:
			break;
		}
	}

	/**
	 * Reads the activity's collectList directly, so notifyDataSetChanged is all it needs after the
	 * list changes. Item ids are row positions.
	 */
	class MyCollectAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;

		public MyCollectAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getCount() {
			return collectList.size();
		}

		@Override
		public Object getItem(int position) {
			return collectList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MyCollectViewHolder holder = null;
			// A new row inflates the layout once and caches its icon and name views in the tag; a
			// recycled row reuses them.
			if (convertView == null) {
				holder = new MyCollectViewHolder();
				convertView = inflater.inflate(R.layout.wac_my_collect_item, null);
				holder.imageView = (ImageView) convertView.findViewById(R.id.img_collect);
				holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
				convertView.setTag(holder);
			} else {
				holder = (MyCollectViewHolder) convertView.getTag();
			}
			
			// The icon depends on item type: 0 uses home_select, 1 uses ziyuan_select.
			int type = collectList.get(position).getType();
			if(type == 0){
				holder.imageView.setImageResource(R.drawable.home_select);
			}else if(1 == type){
				holder.imageView.setImageDrawable(getResources().getDrawable(R.drawable.ziyuan_select));
			}
			holder.nameText.setText(collectList.get(position).getName());

			return convertView;
		}

	    class MyCollectViewHolder {
			private ImageView imageView;
			private TextView nameText;
		}
	}
}
