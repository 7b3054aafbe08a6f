/*
 * Shows the user's addresses in a pull-to-refresh list, one page at a time. LoadAddressTask
 * fetches the current page from ApiService in the background; back on the UI thread it replaces
 * the list for page 1 or appends later pages, and steps page back when a later page is empty or
 * the call fails. onResume reruns onInitData and initListeners, so the list reloads each time the
 * screen comes to the front. An "addressListRefresh" broadcast triggers the same reload.
 */
package com.prilaren.ug.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.prilaren.ug.R;
import com.prilaren.ug.adapters.AddressAdapter;
import com.prilaren.ug.api.ApiResult;
import com.prilaren.ug.api.ApiService;
import com.prilaren.ug.models.AddressBean;
import com.prilaren.ug.views.PullToRefreshView;

import java.util.ArrayList;

/**
 * 地址管理
 */
public class AddressManageActivity extends BaseActivity implements
        View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {
    private TextView titleText;
    private Button leftButton;
    private RelativeLayout addLayout;
    private PullToRefreshView refreshView;
    private ListView addressListView;
    private LinearLayout emptyLayout;
    /**
     * The single action both registered for in onInitData and checked in AddressRefreshReceiver.
     */
    private final String refreshAction = "addressListRefresh";
    private BroadcastReceiver refreshReceiver;
    private AddressAdapter addressAdapter;
    /**
     * Shared with AddressAdapter and changed in place by LoadAddressTask.
     */
    private ArrayList<AddressBean> addresses = new ArrayList<AddressBean>();
    /**
     * 1-based page sent to the server; a header pull resets it, a footer pull advances it.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_manage);
        initData();
    }

    @Override
    public void initData() {
        titleText = (TextView) findViewById(R.id.title_tv_text);
        leftButton = (Button) findViewById(R.id.title_btn_left);
        refreshView = (PullToRefreshView) findViewById(R.id.address_pullview);
        addressListView = (ListView) findViewById(R.id.address_listview);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_address);
        addLayout = (RelativeLayout) findViewById(R.id.rl_add);
    }

    @Override
    public void onInitData() {
        titleText.setVisibility(View.VISIBLE);
        leftButton.setVisibility(View.VISIBLE);
        titleText.setText("地址管理");
        // register once; onDestroy only unregisters the current receiver
        if (refreshReceiver == null) {
            refreshReceiver = new AddressRefreshReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(refreshAction);
            registerReceiver(refreshReceiver, intentFilter);
        }
        // A new adapter is made on each resume, but over the same addresses list, so rows already
        // loaded show at once.
        addressAdapter = new AddressAdapter(this, addresses);
        addressListView.setAdapter(addressAdapter);
        // Loads whatever page the last pull left in page, since page is not reset here.
        loadAddresses();
    }

    @Override
    public void initListeners() {
        leftButton.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_btn_left:
                finishWithAnim();
                break;
            case R.id.rl_add:
                Intent addIntent = new Intent(AddressManageActivity.this, AddAddressActivity.class);
                addIntent.putExtra("title", "新增收货地址");
                startActivityWithAnim(addIntent);
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Doing setup in onResume reloads the list after the user returns from AddAddressActivity.
        onInitData();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the one registration made on the first onInitData.
        unregisterReceiver(refreshReceiver);
    }

    public void loadAddresses() {
        new LoadAddressTask().execute();
        // The dialog is shown after execute, but onPostExecute runs on this same UI thread only
        // after this method returns, so showWaitDialog has finished before the result dismisses
        // waitDialog.
        showWaitDialog(this,"正在加载中...");
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // A footer pull asks for the next page; a header pull starts again from page 1.
        page++;
        new LoadAddressTask().execute();
        showWaitDialog(this,"正在加载中...");
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        page = 1;
        new LoadAddressTask().execute();
        showWaitDialog(this,"正在加载中...");
    }

    /**
     * page is read both in doInBackground and again in onPostExecute rather than captured at the
     * start, so the branches below use its value at delivery time.
     */
    private class LoadAddressTask extends AsyncTask<Void, Void, ApiResult> {
        @Override
        protected ApiResult doInBackground(Void... params) {
            ApiService apiService = new ApiService();
            ApiResult apiResult = apiService.getPagedOrders(page);
            return apiResult;
        }

        @Override
        protected void onPostExecute(ApiResult apiResult) {
            super.onPostExecute(apiResult);
            // resultCode 1 marks success; any other code, or a null result, goes to the failure
            // branch.
            if (apiResult != null && apiResult.resultCode == 1) {
                waitDialog.dismiss();
                // Only the exact text "[]" on page 1 counts as an empty list, and then the
                // ll_address layout is hidden; any other reply shows it.
                if (apiResult.data.equals("[]") && page == 1) {
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    // Closes whichever pull started the request: the header for page 1, the footer
                    // otherwise.
                    if (page == 1) {
                        refreshView.onHeaderRefreshComplete();
                    } else {
                        refreshView.onFooterRefreshComplete();
                    }
                    JSONArray jsonArray = null;
                    try {
                        jsonArray = JSON.parseArray(apiResult.data);
                        // Page 1 replaces the list, while later pages append to it.
                        if (page == 1) {
                            addresses.clear();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                AddressBean addressBean = JSON.parseObject(jsonArray
                                        .get(i).toString(), AddressBean.class);
                                addresses.add(addressBean);
                            }
                        } else {
                            for (int i = 0; i < jsonArray.size(); i++) {
                                AddressBean addressBean = JSON.parseObject(jsonArray
                                        .get(i).toString(), AddressBean.class);
                                addresses.add(addressBean);
                            }
                        }
                        // An empty later page means the end of the list: page steps back so the
                        // next footer pull asks for the same page again; e.g. page 2 is pulled to
                        // 3, page 3 returns [], and page goes back to 2.
                        if (page > 1 && jsonArray.size() == 0) {
                            Toast.makeText(AddressManageActivity.this, "已经到底了~!",
                                    Toast.LENGTH_SHORT).show();
                            page--;
                        } else {
                            addressAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        // Rows parsed before a bad element stay in the list, and the adapter is
                        // not notified.
                        e.printStackTrace();
                    }
                }
            } else {
                // On failure the pull is closed and a later page is rolled back, so the next
                // footer pull retries it.
                waitDialog.dismiss();
                if (page == 1) {
                    refreshView.onHeaderRefreshComplete();
                } else {
                    refreshView.onFooterRefreshComplete();
                    page--;
                }
                Toast.makeText(AddressManageActivity.this, "获取地址列表失败", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * Reloads the current page when the refresh broadcast arrives; any other action is ignored.
     */
    public class AddressRefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (intent.getAction().equals(refreshAction)) {
                    loadAddresses();
                }
            }
        }
    }

}
