/*
 * Shows a paged list of book orders that loads once, the first time the fragment is visible with
 * its view created. That first load builds the adapter over orders, runs BookOrderLoader behind a
 * wait dialog and then attaches the pull listeners. Each pull starts a new loader. A header pull
 * resets page to 1 and replaces orders, while a footer pull appends the next page. A failed or
 * empty later page steps page back, and an empty view replaces the list when no orders exist.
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
import com.prilaren.ug.adapters.OrderListAdapter;
import com.prilaren.ug.api.ApiResult;
import com.prilaren.ug.api.ApiService;
import com.prilaren.ug.models.BookOrderBean;
import com.prilaren.ug.views.PullToRefreshView;

import java.util.ArrayList;

/**
 * 书籍订单列表
 */
public class PayBookFragment extends LazyFragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private View rootView;
    private Context context;
    private ListView listView;
    private FrameLayout emptyView;
    private PullToRefreshView refreshView;
    private OrderListAdapter orderAdapter;
    private boolean viewCreated = false;
    /**
     * Makes lazyLoad do its loading only once; after that, orders are reloaded only through pulls.
     */
    private boolean dataLoaded = false;

    private int page = 1;
    /**
     * Sent with every request and given to the adapter; nothing here changes it.
     */
    private String orderStatus = "1";
    private ArrayList<BookOrderBean> orders = new ArrayList<>();


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            this.isVisibleToUser = true;
            onVisible();
        } else {
            this.isVisibleToUser = false;
            onInvisible();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.book_order_list, null);
        initViews(rootView); //初始化控件
        viewCreated = true;
        lazyLoad();
        return rootView;
    }

    @Override
    protected void lazyLoad() {
        if (!viewCreated || !isVisibleToUser || dataLoaded) {
            return;
        }
        dataLoaded = true;
        // Captured here and used for the toasts in handleResult.
        context = getActivity();
        initData();
        initListeners();
    }

    @Override
    public void initViews(View view) {
        //初始化控件
        refreshView = (PullToRefreshView) view.findViewById(R.id.bookorder_pullview);
        listView = (ListView) view.findViewById(R.id.bookorder_listview);
        emptyView = (FrameLayout) view.findViewById(R.id.fl_noorder);
    }

    @Override
    public void initData() {
        orderAdapter = new OrderListAdapter(getActivity(), orders, orderStatus, getActivity());
        listView.setAdapter(orderAdapter);

        loadOrders();
    }

    @Override
    public void initListeners() {
        // 设置刷新监听器,加载更多监听器
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // A footer pull advances the page, while a header pull restarts at page 1. Page 1 clears
        // orders before appending.
        page++;
        new BookOrderLoader().execute();
    }


    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        page = 1;
        new BookOrderLoader().execute();
    }


    // 加载订单列表
    public void loadOrders() {
        new BookOrderLoader().execute();
        // The dialog is shown after execute(), but onPostExecute runs later on the main thread, so
        // waitDialog exists before handleResult dismisses it. Loads started by pulls call dismiss
        // on it as well.
        showWaitDialog(getActivity(), "正在加载中...");
    }

    private class BookOrderLoader extends AsyncTask<Void, Void, ApiResult> {

        @Override
        protected ApiResult doInBackground(Void... params) {
            return loadInBackground(params);
        }

        protected ApiResult loadInBackground(Void... params) {
            ApiService apiService = new ApiService();
            // page is read when the background work runs, so the value just set by a pull listener
            // is used.
            ApiResult apiResult = apiService.getOrderListByType(orderStatus, page);
            return apiResult;
        }

        @Override
        protected void onPostExecute(ApiResult result) {
            handleResult(result);
        }

        protected void handleResult(ApiResult apiResult) {
            super.onPostExecute(apiResult);
            // A missing result or any resultCode other than 1 is a failure. A failed page 1 only
            // completes the header. A failed later page completes the footer and steps page back,
            // for example from 3 to 2.
            if (apiResult == null || apiResult.resultCode != 1) {
                waitDialog.dismiss();
                if (page == 1) {
                    refreshView.onHeaderRefreshComplete();
                } else {
                    refreshView.onFooterRefreshComplete();
                    page--;
                }
                Toast.makeText(context, "获取书籍列表失败", Toast.LENGTH_SHORT).show();
                return;
            }
            waitDialog.dismiss();
            if (page == 1) {
                refreshView.onHeaderRefreshComplete();
            } else {
                refreshView.onFooterRefreshComplete();
            }

            try {
                // apiResult.data is parsed as a JSON array of BookOrderBean objects. Page 1 clears
                // orders first, and later pages append.
                JSONArray array = JSON.parseArray(apiResult.data);
                if (page == 1) {
                    orders.clear();
                    for (int i = 0; i < array.size(); i++) {
                        BookOrderBean binder = JSON.parseObject(array.get(i).toString(), BookOrderBean.class);
                        orders.add(binder);
                    }
                } else {
                    for (int i = 0; i < array.size(); i++) {
                        BookOrderBean binder = JSON.parseObject(array.get(i).toString(), BookOrderBean.class);
                        orders.add(binder);
                    }
                }
                // An empty later page keeps the list, shows the end toast and moves page back.
                // Otherwise the empty view is swapped in when no orders exist.
                if (page > 1 && array.size() == 0) {
                    Toast.makeText(context, "已经到底了~!", Toast.LENGTH_SHORT).show();
                    page--;
                } else {
                    if (orders.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        refreshView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        refreshView.setVisibility(View.VISIBLE);
                    }
                    orderAdapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
