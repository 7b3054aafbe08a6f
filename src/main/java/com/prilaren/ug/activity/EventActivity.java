/*
 * Shows a pull-to-refresh list of items that an ActivityListLoader loads for the id in the
 * launching intent, under a title also taken from the intent. Header and footer pulls call the
 * loader's refresh and loadMore. The loader reports back through the ResultView callbacks:
 * showList redraws the list, hideProgress stops the matching spinner, and showDetail opens a web
 * page for an item. onInitData writes to the views and starts the first load, so the views must be
 * bound before it runs.
 */
package com.prilaren.ug.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prilaren.ug.R;
import com.prilaren.ug.adapters.ActivityAdapter;
import com.prilaren.ug.config.AppState;
import com.prilaren.ug.db.ActivityListLoader;
import com.prilaren.ug.models.BasesModel;
import com.prilaren.ug.net.ResultView;
import com.prilaren.ug.views.PullToRefreshView;

public class EventActivity extends BaseActivity implements ResultView, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{
	//1.定义控件
	private TextView titleText;
	private Button leftButton;
	private PullToRefreshView refreshView;
	private ListView listView;

	//2.适配器
	private ActivityAdapter listAdapter;
	//3.数据仓库
	private ActivityListLoader repository;
	private String title ;//标题的动态设置
	private String id;
	public boolean autoRefresh = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.fgmt_ghd);
		// Views are bound first because onInitData sets text on them and initListeners attaches
		// listeners to them.
		this.initViews5();//初始化控件
		this.onInitData();
		this.initListeners();//添加监听器

	}
	@Override
	protected void onPause() {
		super.onPause();
		if (repository != null) {
			this.refreshView.headerRefreshing();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// autoRefresh is public and starts true, so every resume starts a header refresh unless
		// other code sets it to false.
		if (autoRefresh) {
			this.refreshView.headerRefreshing();
		}
	}
	/*初始化所有的控件*/
	private void initViews5() {
		this.titleText = (TextView) findViewById(R.id.title_tv_text);
		this.leftButton = (Button) findViewById(R.id.title_btn_left);
		this.refreshView = (PullToRefreshView) findViewById(R.id.hd_pull_refresh_view);
		this.listView = (ListView) findViewById(R.id.fhd_listview);
	}
	/*初始化数据*/
	@Override
	public void onInitData() {
		Intent intent = getIntent();
		// The title comes from the extra named "titile", so an intent that uses another key leaves
		// the title null.
		this.title = intent.getStringExtra("titile");
		this.id = intent.getStringExtra("id");
		this.titleText.setVisibility(View.VISIBLE);
		this.leftButton.setVisibility(View.VISIBLE);
		//1.设置标题
		titleText.setText(title);
		//2.repository
		this.repository = new ActivityListLoader(EventActivity.this,id);
		//3.adapter
		this.listAdapter = new ActivityAdapter(EventActivity.this,true);
		// The adapter gets the loader's own list, not a copy, so showList only needs
		// notifyDataSetChanged as long as the loader fills that same list in place.
		this.listAdapter.items = this.repository.items;
		this.listView.setAdapter(this.listAdapter);	
		this.refreshView.headerRefreshing();//加载数据
	}
	/*添加所有的监听器*/
	@Override
	public void initListeners() {
		// 1.返回
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWithAnim();
			}
		});
		this.refreshView.setOnHeaderRefreshListener(this);
		this.refreshView.setOnFooterRefreshListener(this);
		this.listView.setOnItemClickListener(this.itemClickListener);//条目点击
	}
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// The tapped row is marked in the loader, and its item is written to the static
			// AppState.selectedSchool field.
			repository.selectItem(position);	
			AppState.selectedSchool = repository.items.get(position);
		}
	};
	@Override
	public void showProgress(Message msg) {
		
	}
	@Override
	public void hideProgress(Message msg) {
		// A what value of 1 stops the header spinner and 2 stops the footer spinner; any other
		// value leaves both running.
		if(msg.what == 1){
			this.refreshView.onHeaderRefreshComplete();
		}else if(msg.what == 2) {
			this.refreshView.onFooterRefreshComplete();
		}
	}

	@Override
	public void showStatus(Message msg) {
		
	}
	@Override
	public void showList(Message msg) {
		this.listAdapter.notifyDataSetChanged();
	}

	@Override
	public void showDetail(Message msg) {
		BasesModel o =(BasesModel)msg.obj;
		// Only items with a non-empty url open ActWebView. actid becomes a string by
		// concatenation, and the like state, image url and content go along as extras.
		if (!TextUtils.isEmpty(o.url)) {
			Intent intent = new Intent(EventActivity.this,ActWebView.class);
			intent.putExtra("title", o.title);
			intent.putExtra("url",  o.url);
			intent.putExtra("isHd", true);				
			intent.putExtra("hd_list_id", o.actid+"");	
			intent.putExtra("like", o.like);	
			intent.putExtra("islike", o.islike);
			intent.putExtra("imageurl", o.imageurl);
			intent.putExtra("content", o.getContent());
			startActivityWithAnim(intent);			
		}
	}

	@Override
	public void log(String TAG, String msg) {
		
	}

	@Override
	public void updateView(Message msg) {
		
	}

	@Override
	public void showToast(String message) {
		Toast.makeText(EventActivity.this, message, Toast.LENGTH_SHORT).show();
	}
	@Override
	public Context getContext() {
		return EventActivity.this;
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		this.repository.loadMore();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		this.repository.refresh();
	}
}
