/*
 * Lists the goods of one merchant, named by the "merchantName" and "merchantId" extras, with
 * pull-to-refresh at the header and load-more at the footer. A GoodsListLoader owns the goods list
 * that the adapter displays and is handed this activity, which implements ResultView. Pulling the
 * header calls the loader's refresh and pulling the footer calls loadMore. hideProgress uses
 * msg.what to stop the matching indicator. A list tap goes to selectItem, and showDetail opens
 * ActVipWebView for the Goods in msg.obj.
 */
package com.prilaren.ug.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prilaren.ug.R;
import com.prilaren.ug.adapters.GoodsListAdapter;
import com.prilaren.ug.db.GoodsListLoader;
import com.prilaren.ug.models.Goods;
import com.prilaren.ug.net.ResponseParser2;
import com.prilaren.ug.net.ResultView;
import com.prilaren.ug.views.PullToRefreshView;

public class VipListActivity extends BaseActivity implements ResultView,
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private GoodsListLoader goodsLoader;

    private GoodsListAdapter adapter;

    private PullToRefreshView refreshView;
    private TextView titleText;
    private Button titleLeftButton;

    private String merchantName;
    private String merchantId;

    private ListView listView;

    /**
     * While true, every onResume starts a header refresh; it is public so other code can switch
     * this off.
     */
    public boolean autoRefresh = true;

    private ResponseParser2 messageDispatcher = new ResponseParser2();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extras are read before initViews, which uses merchantName for the title and
        // merchantId for the loader.
        Intent intent = getIntent();
        merchantName = intent.getStringExtra("merchantName");
        merchantId = intent.getStringExtra("merchantId");

        setContentView(R.layout.activity_vip_list);
        initViews();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is refreshed each time the screen returns to the foreground, including right
        // after onCreate.
        if (autoRefresh) {
            refreshView.headerRefreshing();
        }
    }

    private void initViews() {

        titleText = (TextView) findViewById(R.id.title_tv_text);
        titleLeftButton = (Button) findViewById(R.id.title_btn_left);
        titleText.setVisibility(View.VISIBLE);
        titleLeftButton.setVisibility(View.VISIBLE);
        titleText.setText(merchantName);
        titleLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithAnim();
            }
        });

        refreshView = (PullToRefreshView) findViewById(R.id.hd_pull_refresh_view);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        listView = (ListView) findViewById(R.id.fhd_listview);

        goodsLoader = new GoodsListLoader(this, merchantId);
        // The adapter wraps the loader's own goods list, so showList only needs
        // notifyDataSetChanged.
        adapter = new GoodsListAdapter(this, goodsLoader.goods);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);

        // The header refresh starts as soon as the views are set up on open.
        refreshView.headerRefreshing();
    }

    @Override
    public void showProgress(Message msg) {

    }

    @Override
    public void hideProgress(Message msg) {
        // what 1 ends the header refresh and what 2 ends the footer load; any other value leaves
        // both indicators as they are.
        if (msg.what == 1) {
            refreshView.onHeaderRefreshComplete();
        } else if (msg.what == 2) {
            refreshView.onFooterRefreshComplete();
        }
    }

    @Override
    public void showStatus(Message msg) {

    }

    @Override
    public void log(String tag, String message) {

    }

    @Override
    public void showList(Message msg) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showDetail(Message msg) {
        // Only what 1 opens a detail; msg.obj must then be a Goods, which is passed as a
        // Serializable under "goods" with a fixed title.
        if (msg.what == 1) {
            Goods good = (Goods) msg.obj;
            Intent i = new Intent(VipListActivity.this, ActVipWebView.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("goods", good);
            bundle.putString("title", "详情");
            i.putExtras(bundle);
            startActivityWithAnim(i);
        }
    }

    @Override
    public void updateView(Message msg) {

    }

    @Override
    public void showToast(String txt) {
        Toast.makeText(this, txt, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Footer pulls ask the loader for the next page; header pulls in onHeaderRefresh reload
        // from the start.
        goodsLoader.loadMore();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        goodsLoader.refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback and message on mainHandler, so none of them
        // run after the activity is gone.
        mainHandler.removeCallbacksAndMessages(null);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // Only the tapped position goes to the loader, which looks up the Goods in its own
            // list.
            goodsLoader.selectItem(position);
        }
    };
}
