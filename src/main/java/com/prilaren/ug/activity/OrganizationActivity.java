/*
 * Displays a paged list of organizations for the id passed in the launching intent, with pull-down
 * refresh and pull-up load-more. OrgListLoader holds the items, and the adapter is given that same
 * list object, so when the loader reports back through the ResultView callbacks, showList only has
 * to notify the adapter. hideProgress stops the header or footer spinner according to msg.what.
 * showDetail opens the detail screen from the model carried in msg.obj, and item taps are handed
 * to the loader's selectItem.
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
import com.prilaren.ug.adapters.OrganizationListAdapter;
import com.prilaren.ug.config.AppState;
import com.prilaren.ug.db.OrgListLoader;
import com.prilaren.ug.models.BasesModel;
import com.prilaren.ug.net.ResultView;
import com.prilaren.ug.views.PullToRefreshView;

/**
 * 机构列表
 *
 */
public class OrganizationActivity extends BaseActivity implements
		ResultView, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private TextView titleText;
	private Button leftButton;
	private PullToRefreshView refreshView;
    private ListView listView;
    private OrganizationListAdapter adapter;
    private OrgListLoader repository;
    private String orgTitle;
    private String orgId;
    /**
     * Public flag: while true, every onResume puts the pull view into header refresh again.
     */
    public boolean refreshOnResume = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The extra key is spelled "titile", so the sender must use exactly that key or the title
        // stays null.
        orgTitle = intent.getStringExtra("titile");
        orgId = intent.getStringExtra("id");
        setContentView(R.layout.activity_organization);
        // Runs after setContentView because it looks up views in the inflated layout and builds
        // the loader with the orgId read just above.
        initViews11();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (repository != null) {
        	refreshView.headerRefreshing();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.refreshOnResume) {
        	refreshView.headerRefreshing();
        }
    }

	private void initViews11() {
		titleText = (TextView)findViewById(R.id.title_tv_text);
		leftButton = (Button)findViewById(R.id.title_btn_left);
		titleText.setVisibility(View.VISIBLE);
		leftButton.setVisibility(View.VISIBLE);
		titleText.setText(orgTitle);
		leftButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				OrganizationActivity.this.finishWithAnim();
			}
		});
		 refreshView = (PullToRefreshView)findViewById(R.id.hd_pull_refresh_view);
		 refreshView.setOnHeaderRefreshListener( this);
		 refreshView.setOnFooterRefreshListener( this);
		listView = (ListView)findViewById(R.id.fhd_listview);
		repository = new OrgListLoader(this, orgId);
		adapter = new OrganizationListAdapter(this, true);
		// The adapter shares the loader's items list rather than a copy, which is why showList
		// needs no data passed to it.
		adapter.list = repository.items;
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		// Puts the pull view into its header-refreshing state for the first load, before any user
		// gesture.
		refreshView.headerRefreshing();
	}
	
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
System.out.println("======OnItemClickListener======");        	
        	// The loader decides what a selection does; the position indexes the same list the
        	// adapter shows.
        	repository.selectItem(position);
            // The tapped item is also kept as the selected one.
            AppState.selectedSchool = repository.items.get(position);
        }
    };

    
	@Override
	public void showProgress(Message msg) {
		
	}

	@Override
	public void hideProgress(Message msg) {
		// what 1 ends a header (refresh) spinner and 2 a footer (load-more) spinner; any other
		// value leaves both running.
		if(msg.what == 1){
			refreshView.onHeaderRefreshComplete();
		} else if(msg.what == 2){
			refreshView.onFooterRefreshComplete();
		}
	}

	@Override
	public void showStatus(Message msg) {
		
	}

	@Override
	public void showList(Message msg) {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void showDetail(Message msg) {
		// msg.obj must be a BasesModel here, or the cast throws.
		BasesModel model = (BasesModel)msg.obj;
		Intent intent = new Intent(OrganizationActivity.this,
				OrganizationDetailActivity.class);
		intent.putExtra("orgId", model.getOrgId());
		// Appending "" always yields a String extra; a null name becomes the text "null".
		intent.putExtra("orgName", model.getOrgName()+"");
		intent.putExtra("orgAbstract", model.getOrgAbstract());
		intent.putExtra("orgPhone", model.getOrgPhone());
		intent.putExtra("orgPic", model.getOrgPic());
		intent.putExtra("orgAddress", model.getOrgAddress());
		
		startActivityWithAnim(intent);
	}

	@Override
	public void updateView(Message msg) {
		
	}

	@Override
	public void log(String tag, String text) {
		
	}

	@Override
	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	@Override
	public Context getContext() {
		// Hands the loader this activity as its Context.
		return this;
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Pull-up asks the loader for the next page; completion comes back through hideProgress
		// with what 2.
		repository.loadMore();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pull-down reloads from the start; completion comes back through hideProgress with what
		// 1.
		repository.refresh();
	}
	
}
