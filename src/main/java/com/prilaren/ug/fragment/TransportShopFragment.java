/*
 * Shows a paged list of shop orders of type "2" and loads it only once the view exists and the
 * fragment is visible. lazyLoad checks viewCreated, isVisibleToUser and dataLoaded, then builds
 * the adapter over the shared orders list and starts the first OrderLoadTask. Pulling the header
 * resets page to 1 and pulling the footer advances it. Each task reads that same page field when
 * fetching and again when handling the result, which decides whether rows are replaced or
 * appended. If a later page fails or comes back empty, page is stepped back so the next pull asks
 * for the same page again.
 */
package com.prilaren.ug.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.prilaren.ug.R;
import com.prilaren.ug.adapters.ShopOrderAdapter;
import com.prilaren.ug.api.ApiResult;
import com.prilaren.ug.api.ApiService;
import com.prilaren.ug.models.ShopOrderBean;
import com.prilaren.ug.views.PullToRefreshView;

import java.util.ArrayList;

public class TransportShopFragment extends LazyFragment implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private View rootView;
	private boolean viewCreated = false;
	private boolean dataLoaded = false;
	private Context context;
	private PullToRefreshView pullView;
	private ListView listView;
	private FrameLayout noOrderView;
	private ShopOrderAdapter adapter;
	private int page = 1;
	private String orderType = "2";
	private ArrayList<ShopOrderBean> orders = new ArrayList<ShopOrderBean>();

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Copies the hint into the inherited isVisibleToUser flag that lazyLoad reads, then calls
		// the matching base visibility hook.
		if (getUserVisibleHint()) {
			this.isVisibleToUser = true;
			onVisible();
		} else {
			this.isVisibleToUser = false;
			onInvisible();
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.book_order_list, null);
		initViews(rootView);
		
		// Must be set before lazyLoad, or its first check returns and nothing loads until a later
		// call.
		viewCreated = true;
		lazyLoad();
		return rootView;
	}

	@Override
	protected void lazyLoad() {
		// The views must exist (so listView and pullView are non-null), the fragment must be
		// visible, and nothing may have loaded yet; setting dataLoaded first turns later calls
		// into no-ops, so the adapter and listeners are created once.
		if (!viewCreated || !isVisibleToUser || dataLoaded) {
			return;
		} else {
			dataLoaded = true;
			// Stored here, before any task can finish, because handleOrders passes it to its
			// toasts.
			context = getActivity();
			initData();
			initListeners();
		}
	}

	@Override
	public void initViews(View view) {
		pullView = (PullToRefreshView) view.findViewById(R.id.bookorder_pullview);
		listView = (ListView) view.findViewById(R.id.bookorder_listview);
		noOrderView = (FrameLayout) view.findViewById(R.id.fl_noorder);
	}

	@Override
	public void initData() {
		// The adapter holds the same orders list that handleOrders changes in place, so
		// notifyDataSetChanged is enough to show new rows.
		adapter = new ShopOrderAdapter(getActivity(), orders, orderType,
				getActivity());
		listView.setAdapter(adapter);
		loadOrders();
	}

	@Override
	public void initListeners() {
		pullView.setOnHeaderRefreshListener(this);
		pullView.setOnFooterRefreshListener(this);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Advanced before the task starts because the task reads page both when fetching and when
		// handling the result.
		page++;
		new OrderLoadTask().execute();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 1;
		new OrderLoadTask().execute();
	}

	public void loadOrders() {
		new OrderLoadTask().execute();
		showWaitDialog(getActivity(), "正在加载中...");
	}


	private class OrderLoadTask extends AsyncTask<Void, Void, ApiResult> {

		protected ApiResult doInBackground(Void... params) {
			return fetchOrders(params);
		}

		protected void onPostExecute(ApiResult result) {
			handleOrders(result);
		}

		protected ApiResult fetchOrders(Void... params) {
			// Reads page on the background thread at run time, so it fetches whatever page the
			// last refresh set.
			return new ApiService().getShopListByType(orderType, page);
		}

		protected void handleOrders(ApiResult result) {
			super.onPostExecute(result);
			// Only resultCode 1 counts as success; a null result or any other code takes the
			// failure branch.
			if (result != null && (result.resultCode == 1)) {
				waitDialog.dismiss();
                if(page == 1){
                    pullView.onHeaderRefreshComplete();
                }else{
                    pullView.onFooterRefreshComplete();
                }
				try {
					JSONArray array = JSON.parseArray(result.data);
					ShopOrderBean bean;
					// Page 1 replaces the list and later pages append to it; for example, page 3
					// with 10 items grows the list by 10.
					if (page == 1) {
						orders.clear();
						for (int i = 0; i < array.size(); i++) {
							bean = JSON.parseObject(array.get(i).toString(),
									ShopOrderBean.class);
							orders.add(bean);
						}
					} else {
						for (int i = 0; i < array.size(); i++) {
							bean = JSON.parseObject(array.get(i).toString(),
									ShopOrderBean.class);
							orders.add(bean);
						}
					}
					// A later page with no items leaves the list alone and steps page back, e.g.
					// from 4 to 3, so the next footer pull asks for page 4 again.
					if ((page > 1) && (array.size() == 0)) {
						Toast.makeText(context,
								"已经到底了~!", Toast.LENGTH_SHORT).show();
								page--;
					} else {
						// Page 1 with an empty array shows the no-order view and hides the pull
						// view, so no list is drawn.
						if(orders.size()==0){
							noOrderView.setVisibility(View.VISIBLE);
							pullView.setVisibility(View.GONE);
						}else{
							noOrderView.setVisibility(View.GONE);
							pullView.setVisibility(View.VISIBLE);
						}
                        adapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				waitDialog.dismiss();
				if (page == 1) {
					pullView.onHeaderRefreshComplete();
				} else {
					pullView.onFooterRefreshComplete();
					// Only a later page is rolled back; a failed page 1 stays at 1.
					page--;
				}
				Toast.makeText(context, "获取商品列表失败",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
