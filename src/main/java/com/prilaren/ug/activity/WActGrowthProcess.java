/*
 * Shows one student's growth messages as a paged list with pull-to-refresh. initViews reads the
 * student name and userid from the launching intent and binds GrowthAdapter, which reads the
 * shared items list directly. onResume, onNewIntent and a msgType 5 push call
 * refreshView.headerRefreshing(). onHeaderRefresh resets page to 1 and onFooterRefresh raises it,
 * and both call loadData. loadData posts userid, type 3 and the page number; its callback clears
 * and refills items for page 1 or appends for later pages, then notifies the adapter. The page
 * field is shared between the pull handlers and that callback, so a later page that fails or comes
 * back empty steps page back by one.
 */
package com.prilaren.ug.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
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
import com.prilaren.ug.models.MsgData;
import com.prilaren.ug.net.HttpTask;
import com.prilaren.ug.net.ResponseParser3;
import com.prilaren.ug.views.PullToRefreshView;

import java.util.ArrayList;
import java.util.LinkedList;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WActGrowthProcess extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{

	/**
	 * Static, so one flag is shared by every instance of this screen; it is true between onResume
	 * and onPause.
	 */
	public static boolean isForeground = false;
	/*********     views         *********/
	
	// title
	private Button btnLeft;
	private Button btnRight;
	private TextView titleText;

	// ui
	private PullToRefreshView refreshView;
	private ListView listView;
	
	
	// data
	private LinkedList<MsgData> items;
	private GrowthAdapter adapter;
	/**
	 * One-based page number sent as sPage. A footer pull raises it before loading, and the load
	 * moves it back down when that page cannot be shown.
	 */
	private int page;
	
	
	/*********     data         *********/
	private String userId;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_growth_list);
		initViews();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// setIntent has to come first, because getIntent otherwise keeps returning the intent the
		// activity was first created with, and the title and userid below would be stale.
		setIntent(intent);
		String studentname = getIntent().getStringExtra("title");
		titleText.setText(studentname + "的成长");
		userId = getIntent().getStringExtra("userid");
		
		refreshView.headerRefreshing();
		
		super.onNewIntent(intent);
	}

	@Override
	protected void onResume() {
		// Reloads from page 1 every time the screen comes to the foreground, including the first
		// start after onCreate and returning from WActSendMsg or the detail screen.
		refreshView.headerRefreshing();
		isForeground = true;
		super.onResume();
	}

	@Override
	protected void onPause() {
		isForeground = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initViews() {
		btnLeft = (Button) findViewById(R.id.title_btn_left);
		btnRight = (Button) findViewById(R.id.title_btn_right);
		titleText = (TextView) findViewById(R.id.title_tv_text);
		titleText.setVisibility(View.VISIBLE);
		
		String studentname = getIntent().getStringExtra("title");
		// If the title extra is missing, string concatenation puts the literal text null before
		// the suffix.
		titleText.setText(studentname + "的成长");
		userId = getIntent().getStringExtra("userid");
		btnLeft.setVisibility(View.VISIBLE);
		btnLeft.setOnClickListener(buttonClickListener);
		
		btnRight.setVisibility(View.VISIBLE);
		btnRight.setOnClickListener(buttonClickListener);
		
		btnRight.setText("发布");
		
		refreshView = (PullToRefreshView) findViewById(R.id.growth_pull_refresh_view);
		listView = (ListView) findViewById(R.id.growth_listview);
		
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		
    	items = new LinkedList<MsgData>();
    	adapter = new GrowthAdapter(this);
    	listView.setAdapter(adapter);
    	listView.setOnItemClickListener(itemClickListener);
    	
    	page = 1;
	}
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(WActGrowthProcess.this, WActCommonDetail.class);
			intent.putExtra("jumpCode", 3);
			intent.putExtra("title", "成长");
			// The tapped message reaches WActCommonDetail through the shared app object, not
			// through the intent. It is read from items by position because GrowthAdapter.getItem
			// returns null.
			app.msgData = items.get(position);
			startActivityWithAnim(intent);
		}
    	
    };
    
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.title_btn_left:
				finishWithAnim();
				break;
			case R.id.title_btn_right:
				Intent intent = new Intent(WActGrowthProcess.this, WActSendMsg.class);
				intent.putExtra("jumpCode", 4);
				intent.putExtra("title", "发布成长事件");
				startActivityWithAnim(intent);
				break;
			}
		}
	};
    

	/**
	 * Adapter over the activity's items field, with no copy of its own; callers must call
	 * notifyDataSetChanged after changing items. getItem and getItemId return fixed placeholders.
	 */
	private class GrowthAdapter extends BaseAdapter{

		private LayoutInflater inflater;
		
		public GrowthAdapter(Context context){
			inflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates and caches child views only for a fresh row; recycled rows reuse the
			// ViewHolder stored in the tag.
			if(convertView == null){
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.growth_list_item, null);
				
				holder.arrow = (ImageView) convertView.findViewById(R.id.growth_item_jt);
				holder.icon = (ImageView) convertView.findViewById(R.id.growth_item_icon);
				holder.line = (ImageView) convertView.findViewById(R.id.growth_item_line);
				holder.text = (TextView) convertView.findViewById(R.id.growth_item_text);
				
				convertView.setTag(holder);
			}
			
			holder = (ViewHolder) convertView.getTag();
			// Row 0 gets the list_jt background and every later row gets list_line, so the first
			// entry looks different from the rest.
			if(position > 0){
				holder.arrow.setBackgroundResource(R.drawable.list_line);
			}else{
				holder.arrow.setBackgroundResource(R.drawable.list_jt);
			}
			holder.text.setText(Html.fromHtml(buildItemText(items.get(position))));
			return convertView;
		}
		
		/**
		 * Builds the HTML for a row: the Date value in teal, a line break, then msgTitle in black,
		 * which Html.fromHtml turns into styled text.
		 */
		private String buildItemText(MsgData msgData){
			StringBuffer sb = new StringBuffer();
			sb.append("<font color=\"#00bbaa\">").append(msgData.Date).append("</font>").append("<br>");
			sb.append("<font color=\"black\">").append(msgData.msgTitle).append("</font>");
			return sb.toString();
		}
		
		class ViewHolder{
			ImageView arrow;
			ImageView icon;
			ImageView line;
			TextView text;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Footer pull asks for the next page, and its results are appended to the list.
		page += 1;
		loadData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Header pull goes back to page 1, which clears the list on success.
		page = 1;
		loadData();
	}
	
	/**
	 * One request per call. The page value at the time of the response decides whether the header
	 * or the footer spinner is stopped, and whether items is replaced or extended.
	 */
	private void loadData(){
		if( !ResponseParser3.isNetworkAvailable(this)){
			Toast.makeText(this, "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT).show();
			// Offline: page 1 only stops the header spinner. A later page also steps page back,
			// for example from 3 to 2, so the next footer pull asks for page 3 again.
			if(page == 1){
				refreshView.onHeaderRefreshComplete();
			}else{
				refreshView.onFooterRefreshComplete();
				page--;
			}
		}else{
			ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("userid", userId));
			// 3 -- 成长
			nvps.add(new BasicNameValuePair("type", "3"));
			nvps.add(new BasicNameValuePair("sPage", page+""));
			new HttpTask(ApiUrls.baseUrl+ "mobileAp/searchRecvNetMessage.shtml", nvps, new HttpTask.ResultListener() {
				
				@Override
				public void onSuccess(Header[] headers, String response) {
					
					// The spinner is stopped before parsing, so even a response that fails to
					// parse ends the refresh.
					if(page == 1){
						refreshView.onHeaderRefreshComplete();
					}else{
						refreshView.onFooterRefreshComplete();
					}
					
					try {
						
						Log.e("WActGrowthProcess","response == " +response);
						JSONObject jsonObj = new JSONObject(response);
						int resultcode = jsonObj.getInt("resultcode");
						// A nonzero resultcode shows its mapped message and, for a later page,
						// undoes the increment from onFooterRefresh.
						if(resultcode != 0){
							Toast.makeText(WActGrowthProcess.this, HttpTask.getErrorMessage(resultcode), Toast.LENGTH_SHORT).show();
							if(page > 1){
								page--;
							}
						}else{
							JSONArray mArray = jsonObj.getJSONArray("list");
							if(page > 1){
								// An empty later page only shows the end-of-list toast. The list
								// is left as is and page moves back, so the next footer pull
								// asks for the same page again.
								if(mArray.length() == 0){
									Toast.makeText(WActGrowthProcess.this, "已经到底了~!", Toast.LENGTH_SHORT).show();
									page--;
								}else{
									fillList(mArray);
								}
							}else{
								if(page == 1){
									items.clear();
								}
								fillList(mArray);
							}
						}
					} catch (JSONException e) {
						
						// On a body that is not valid JSON, the refresh is ended and page keeps
						// its current value.
						if(page == 1){
							refreshView.onHeaderRefreshComplete();
						}else{
							refreshView.onFooterRefreshComplete();
						}
						
						e.printStackTrace();
					}
				}
				
				// Converts the JSON array with parseMsgListTolerant, appends the results to the
				// end of items, and redraws the list.
				private void fillList(JSONArray mArray) {
					ResponseParser3 parser = new ResponseParser3();
					ArrayList<MsgData> msgList = parser.parseMsgListTolerant(mArray, 0);
					for (MsgData msgData : msgList) {
						Log.e("WActGrowthProcess",msgData.toString());
					}
					items.addAll(msgList);
					adapter.notifyDataSetChanged();
				}
				
				@Override
				public void onFailure(String responseMsg) {
					
					// A transport failure mirrors the offline case: only later pages roll page
					// back. The failure text is then shown as a toast.
					if(page == 1){
						refreshView.onHeaderRefreshComplete();
					}else{
						refreshView.onFooterRefreshComplete();
						page--;
					}
					
					Toast.makeText(WActGrowthProcess.this, responseMsg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	@Override
	public void onIntentReceived(Intent intent) {
		
		// Only a pushed msgType 5 reloads this screen's own student (the push names none); other
		// message types leave this screen unchanged.
		int msgType = intent.getIntExtra("msgType", 0);
		
		if(msgType == 5){
			// These reads use the intent last set by onNewIntent, so the reload keeps the student
			// already on this screen.
			String studentname = getIntent().getStringExtra("title");
			titleText.setText(studentname + "的成长");
			userId = getIntent().getStringExtra("userid");
			
			refreshView.headerRefreshing();
		}
		
		super.onIntentReceived(intent);
	}
    
    
}
