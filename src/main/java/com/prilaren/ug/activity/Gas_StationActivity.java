/*
 * Shows a pull-to-refresh list of gas stations for the id and title passed in the starting intent.
 * The loader is built with this activity as its ResultView. Pulling down calls the loader's
 * refresh, pulling up calls its loadMore, and tapping a row calls its selectItem. The ResultView
 * callbacks redraw the adapter, stop the header or footer spinner, show toasts, or open
 * VipListActivity for a chosen merchant.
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
import com.prilaren.ug.net.ResultView;
import com.prilaren.ug.net.ResponseParser2;
import com.prilaren.ug.adapters.GasStationAdapter;
import com.prilaren.ug.db.GasStationListLoader;
import com.prilaren.ug.views.PullToRefreshView;

public class Gas_StationActivity  extends BaseActivity implements ResultView,PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{
	private TextView textView1;
	private Button title_btn_left;
	private ListView listView;
	private PullToRefreshView mRefreshView;
	private GasStationListLoader data;
	private GasStationAdapter adapter;
	private String title;
	public boolean isNeedRefresh = true;
	private String FId;
	private ResponseParser2 rh = new ResponseParser2();
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 Intent intent = getIntent();
		 title = intent.getStringExtra("titile");
		 FId = intent.getStringExtra("id");
		 setContentView(R.layout.activity_gas_list);
		 // Must run after title and FId are read, because initViews sets the title text from title
		 // and builds the loader with FId.
		 initViews();
	 }
	 @Override
	    protected void onPause() {
	        super.onPause();
	    }

	    @Override
	    public void onResume() {
	        super.onResume();
	        // The flag starts true and nothing in this class clears it, so every resume starts a
	        // header refresh.
	        if (isNeedRefresh) {
	            mRefreshView.headerRefreshing();
	        }
	    }
	 private void initViews() {
			textView1 = (TextView) findViewById(R.id.title_tv_text);
			title_btn_left = (Button) findViewById(R.id.title_btn_left);
			textView1.setVisibility(View.VISIBLE);
			title_btn_left.setVisibility(View.VISIBLE);
			textView1.setText(title);
			title_btn_left.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finishWithAnim();
				}
			});
			mRefreshView = (PullToRefreshView) findViewById(R.id.hd_pull_refresh_view);
			
			mRefreshView.setOnHeaderRefreshListener(this);
			mRefreshView.setOnFooterRefreshListener(this);
			listView = (ListView) findViewById(R.id.fhd_listview);
			 data = new GasStationListLoader(this, FId);
	        // The adapter is built over the loader's stations field. showList only calls
	        // notifyDataSetChanged, so new rows reach the screen through that field.
	        adapter = new GasStationAdapter(this, data.stations);
	        listView.setAdapter(adapter);
			listView.setOnItemClickListener(itemClickListener);
			  mRefreshView.headerRefreshing();
		}

	@Override
	public void showProgress(Message msg){}
	@Override
	public void hideProgress(Message msg) {
		// Code 1 ends the pull-down spinner and code 2 the pull-up spinner. Any other code leaves
		// both running.
		if(msg.what == 1){
			 mRefreshView.onHeaderRefreshComplete();
        }else if(msg.what == 2){
            mRefreshView.onFooterRefreshComplete();
        }
	}
	@Override
	public void showStatus(Message msg){}
	@Override
	public void showList(Message msg) {
		 adapter.notifyDataSetChanged();
	}
	@Override
	public void showDetail(Message msg){}
	@Override
	public void log(String str,String name) {
		// Opens the merchant's VIP list, passing the id and name under the extra keys merchantId
		// and merchantName.
		Intent intent = new Intent(this, VipListActivity.class);
		intent.putExtra("merchantId", str);
		intent.putExtra("merchantName", name);
		startActivityWithAnim(intent);
	}
	@Override
	public void updateView(Message msg) {}
	@Override
	public void showToast(String content) {
		Toast.makeText(this,
                content,
                Toast.LENGTH_SHORT)
         .show();
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		data.refresh();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		data.loadMore();
	}
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list's row position goes to the loader unchanged, so it indexes the same order the
        // adapter shows.
        data.selectItem(position);
    }
};
}
