/*
 * Lists book orders of status "3" page by page in a pull-to-refresh list, and loads nothing until
 * the view is built and the fragment is visible. onCreateView calls lazyLoad, which goes ahead
 * only when both the prepared flag and the visibility flag kept by setUserVisibleHint are set. On
 * its single run it builds the OrderListAdapter over orders, starts the first request and attaches
 * the pull listeners. Each pull sets pageIndex and starts LoadBookOrdersTask, which fetches that
 * page in the background and then, on the UI thread, replaces or extends orders and refreshes the
 * views.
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
import com.prilaren.ug.views.PullToRefreshView.OnFooterRefreshListener;
import com.prilaren.ug.views.PullToRefreshView.OnHeaderRefreshListener;

import java.util.ArrayList;

public class ReceivedBookFragment extends LazyFragment implements
        OnHeaderRefreshListener, OnFooterRefreshListener {
    private View rootView;
    private Context context;

    private boolean isPrepared; // 标志位，标志Fragment已经初始化完成
    private boolean mHasLoadedOnce; // 标志位，是一次性的

    private PullToRefreshView pullView;
    private ListView listView;
    private FrameLayout emptyView;
    private OrderListAdapter adapter;
    /**
     * The page the next request asks for. Page 1 makes the task clear and refill orders, and any
     * higher page is appended; a header pull resets it and a footer pull increments it before the
     * task reads it.
     */
    private int pageIndex = 1;
    private String status = "3";

    /**
     * Given to the adapter in initData and changed in place by the task, which calls
     * notifyDataSetChanged afterwards.
     */
    private ArrayList<BookOrderBean> orders = new ArrayList<BookOrderBean>();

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
        initViews(rootView);

        // Set only once initViews has found the views, so a visibility change that arrives before
        // onCreateView cannot make lazyLoad use null views.
        isPrepared = true;

        lazyLoad();

        return rootView;
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisibleToUser) {
            return;
        }
        if (mHasLoadedOnce) {
            return;
        }
        // Set before loading, so later visibility changes never build a second adapter or send the
        // first request twice, even if that request failed; after that, only pulls reload.
        mHasLoadedOnce = true;
        // 填充各控件的数据
        context = getActivity();
        initData();
        initListeners();
    }

    @Override
    public void initViews(View view) {
        pullView = (PullToRefreshView) view.findViewById(R.id.bookorder_pullview);
        listView = (ListView) view.findViewById(R.id.bookorder_listview);
        emptyView = (FrameLayout) view.findViewById(R.id.fl_noorder);
    }

    @Override
    public void initData() {
        adapter = new OrderListAdapter(getActivity(), orders, status, getActivity());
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
        // Moved forward before the task reads it. Example: with pages 1 and 2 loaded, a footer
        // pull asks for page 3, and onPostExecute returns the index to 2 if page 3 fails or is
        // empty.
        pageIndex++;
        new LoadBookOrdersTask().execute();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        pageIndex = 1;
        new LoadBookOrdersTask().execute();
    }

    public void loadOrders() {
        // Only the first load shows the wait dialog; pulls run the task without it.
        new LoadBookOrdersTask().execute();
        showWaitDialog(getActivity(), "正在加载中...");
    }

    private class LoadBookOrdersTask extends AsyncTask<Void, Void, ApiResult> {
        @Override
        protected ApiResult doInBackground(Void... params) {
            ApiService apiService = new ApiService();
            return apiService.getOrderListByType(status, pageIndex);
        }

        @Override
        protected void onPostExecute(final ApiResult result) {
            super.onPostExecute(result);

            // A null result or any resultCode other than 1 counts as a failure. The task closes
            // the dialog and the matching refresh indicator, then shows the failure toast.
            if (result == null || result.resultCode != 1) {
                waitDialog.dismiss();
                if (pageIndex == 1) {
                    pullView.onHeaderRefreshComplete();
                } else {
                    pullView.onFooterRefreshComplete();
                    // Takes back the footer pull's increment, so the next footer pull retries the
                    // same page.
                    pageIndex--;
                }
                Toast.makeText(context, "获取书籍列表失败", Toast.LENGTH_SHORT).show();
                return;
            }

            waitDialog.dismiss();

            // Page 1, from the first load or a header pull, ends the header refresh, and any later
            // page ends the footer refresh.
            if (pageIndex == 1)
                pullView.onHeaderRefreshComplete();
            else
                pullView.onFooterRefreshComplete();

            try {
                // result.data is parsed as a JSON array before orders changes, so a malformed body
                // throws into the catch with the list untouched.
                JSONArray jsonArray = JSON.parseArray(result.data);
                BookOrderBean order;
                if (pageIndex == 1) {
                    orders.clear();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        order = JSON.parseObject(jsonArray.get(i).toString(), BookOrderBean.class);
                        orders.add(order);
                    }
                } else {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        order = JSON.parseObject(jsonArray.get(i).toString(), BookOrderBean.class);
                        orders.add(order);
                    }
                }
                // An empty later page shows the end toast, moves pageIndex back and skips
                // notifying the adapter. Example: page 3 returns 0 items, so pages 1 and 2 stay
                // shown.
                if (pageIndex > 1 && jsonArray.size() == 0) {
                    Toast.makeText(context, "已经到底了~!", Toast.LENGTH_SHORT).show();
                    pageIndex--;
                } else {
                    // Runs for page 1 whether or not it has items, and for later pages with items.
                    // When orders is empty, the empty frame replaces the pull view; for example,
                    // page 1 with 0 orders shows only the frame.
                    if (orders.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        pullView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        pullView.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
