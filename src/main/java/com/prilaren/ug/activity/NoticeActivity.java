/*
 * Shows a paged, pull-to-refresh list of notices grouped by week. onInitData picks
 * ReceiveNoticeTask (getPagedByType) or SendNoticeTask (getCommentsByType) from the intent's type
 * extra, the current user's usertype and the selected tab. Header and footer pulls repeat that
 * choice with pageIndex reset or advanced. Each task parses the JSON reply into NoticeWeekBean
 * groups in weekList and posts message 1 to MessageHandler, which flattens the groups into
 * noticeList, the list that NoticeAdapter draws. Tapping a row opens NoticeDetailActivity with the
 * row position, and an EventCase carrying that position comes back through EventBus, which is
 * registered in onInitData and unregistered in onDestroy.
 */
package com.prilaren.ug.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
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
import com.prilaren.ug.adapters.NoticeAdapter;
import com.prilaren.ug.api.ApiResult;
import com.prilaren.ug.api.ApiService;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.EventCase;
import com.prilaren.ug.models.NoticeBean;
import com.prilaren.ug.models.NoticeWeekBean;
import com.prilaren.ug.views.PullToRefreshView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NoticeActivity extends BaseActivity implements
View.OnClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

	private Button leftButton;
	private TextView titleText;
	private TextView leftText, rightText;
	private ListView listView;
	private PullToRefreshView refreshView;
	/**
	 * Every week group fetched so far for the current view; later pages are appended to it, and
	 * page 1 replaces it.
	 */
	private ArrayList<NoticeWeekBean> weekList = new ArrayList<NoticeWeekBean>();
	/**
	 * The same list instance is handed to NoticeAdapter, so clearing or adding here and then
	 * calling notifyDataSetChanged changes the rows shown.
	 */
	private ArrayList<NoticeBean> noticeList = new ArrayList<NoticeBean>();
	private MessageHandler handler;
	private NoticeAdapter noticeAdapter;
	private LinearLayout tabLayout;
	private RelativeLayout receiveTab, sendTab;
	private View leftIndicator, rightIndicator;
	/**
	 * 0 selects the receive tab and 1 the send tab; it is passed to the adapter as its view mode
	 * and to the detail screen as "flag".
	 */
	private int tabType = 0;
	/**
	 * One-based page number read by the tasks and the handler: 1 means replace the list, and
	 * anything higher means append.
	 */
	private int pageIndex;
	/**
	 * Number of week groups added by the most recent appended page; the handler uses it to find
	 * the new tail of weekList.
	 */
	private int weekCount = 0;
	/**
	 * Taken from the "type" extra; only 0 and 1 set a title and start a task, and any other value
	 * leaves the list empty.
	 */
	private int noticeType = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_list);
		// Views must be looked up before onInitData, which reads them right away.
		initData();
		onInitData();
		initListeners();
	}

	@Override
	public void initData() {
		leftButton = (Button) findViewById(R.id.title_btn_left);
		titleText = (TextView) findViewById(R.id.title_tv_text);
		leftText = (TextView) findViewById(R.id.tv_left);
		rightText = (TextView) findViewById(R.id.tv_right);
		listView = (ListView) findViewById(R.id.notice_listview);
		refreshView = (PullToRefreshView) findViewById(R.id.notice_pull_refresh_view);
		tabLayout = (LinearLayout) findViewById(R.id.ll_tab);
		leftIndicator = findViewById(R.id.view_left);
		rightIndicator = findViewById(R.id.view_right);
		receiveTab = (RelativeLayout) findViewById(R.id.rl_receive);
		sendTab = (RelativeLayout) findViewById(R.id.rl_send);
	}

	@Override
	public void onInitData() {
		EventBus.getDefault().register(this);
		noticeType = getIntent().getIntExtra("type", -1);
		handler = new MessageHandler();
		pageIndex = 1;
		leftButton.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);
		if(noticeType == 0) {
			titleText.setText("广播通知");
		} else if(noticeType == 1) {
			titleText.setText("作业通知");
		}
		// The adapter gets the initial tabType; onClick later updates it through setViewMode.
		noticeAdapter = new NoticeAdapter(this, noticeList, tabType, noticeType);
		listView.setAdapter(noticeAdapter);
		noticeAdapter.notifyDataSetChanged();
		// Choice of task: type 0 with usertype 1 shows the tab bar and follows tabType (0 on first
		// load, so receive); type 0 for other users always receives, with the tabs hidden; type 1
		// hides the tabs and sends for usertype 1, receiving otherwise.
		if(noticeType == 0) {
			if(WillingOXApp.currentUser.usertype == 1) {
				tabLayout.setVisibility(View.VISIBLE);
				if(tabType == 0) {
					new ReceiveNoticeTask().execute();
					showWaitDialog(NoticeActivity.this, "正在加载...");
				} else if(tabType == 1) {
					new SendNoticeTask().execute();
					showWaitDialog(NoticeActivity.this, "正在加载...");
				}
			} else {
				tabType = 0;
				new ReceiveNoticeTask().execute();
				showWaitDialog(NoticeActivity.this, "正在加载...");
				tabLayout.setVisibility(View.GONE);
			}
		} else if(noticeType == 1) {
			tabLayout.setVisibility(View.GONE);
			if(WillingOXApp.currentUser.usertype == 1) {
				new SendNoticeTask().execute();
				showWaitDialog(NoticeActivity.this, "正在加载...");
			} else {
				new ReceiveNoticeTask().execute();
				showWaitDialog(NoticeActivity.this, "正在加载...");
			}
		}
	}

	@Override
	public void initListeners() {
		leftButton.setOnClickListener(this);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		receiveTab.setOnClickListener(this);
		sendTab.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(NoticeActivity.this, NoticeDetailActivity.class);
				Bundle bundle = new Bundle();
				// The position indexes noticeList, the same list the adapter draws, and the detail
				// screen sends it back unchanged in an EventCase.
				bundle.putSerializable("noticeBean", noticeList.get(position));
				bundle.putInt("position", position);
				bundle.putInt("flag", tabType);
				intent.putExtras(bundle);
				startActivityWithAnim(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_left:
			finishWithAnim();
			break;
		case R.id.rl_receive:
			// The rows are cleared before the header refresh is requested, so rows from the other
			// tab are not left on screen.
			tabType = 0;
			noticeAdapter.setViewMode(tabType);
			noticeList.clear();
			leftText.setTextColor(Color.parseColor("#4EB234"));
			leftIndicator.setBackgroundResource(R.color.app_green);
			rightText.setTextColor(Color.parseColor("#808080"));
			rightIndicator.setBackgroundResource(R.color.gainsboro);
			refreshView.headerRefreshing();
			break;
		case R.id.rl_send:
			tabType = 1;
			noticeAdapter.setViewMode(tabType);
			noticeList.clear();
			rightText.setTextColor(Color.parseColor("#4EB234"));
			rightIndicator.setBackgroundResource(R.color.app_green);
			leftText.setTextColor(Color.parseColor("#808080"));
			leftIndicator.setBackgroundResource(R.color.gainsboro);
			refreshView.headerRefreshing();
			break;
		default:
			break;
		}
	}

	/**
	 * Pulling the footer advances to the next page and appends. Pulling the header reloads from
	 * page 1. The task choice repeats the rules in onInitData.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Advanced before the task runs; the task steps it back if the page comes back empty or
		// the request fails, so the next pull asks for the same page again.
		pageIndex ++;
		if(noticeType == 0) {
			if(WillingOXApp.currentUser.usertype == 1) {
				if(tabType == 0) {
					new ReceiveNoticeTask().execute();
				} else if(tabType == 1) {
					new SendNoticeTask().execute();
				}
			} else {
				// Users whose usertype is not 1 are held on the receive tab.
				tabType = 0;
				new ReceiveNoticeTask().execute();
			}
		} else if(noticeType == 1) {
			if(WillingOXApp.currentUser.usertype == 1) {
				new SendNoticeTask().execute();
			} else {
				new ReceiveNoticeTask().execute();
			}
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Resetting to 1 makes the task replace weekList instead of appending to it.
		pageIndex = 1;
		if(noticeType == 0) {
			if(WillingOXApp.currentUser.usertype == 1) {
				if(tabType == 0) {
					new ReceiveNoticeTask().execute();
				} else if(tabType == 1) {
					new SendNoticeTask().execute();
				}
			} else {
				tabType = 0;
				new ReceiveNoticeTask().execute();
			}
		} else if(noticeType == 1) {
			if(WillingOXApp.currentUser.usertype == 1) {
				new SendNoticeTask().execute();
			} else {
				new ReceiveNoticeTask().execute();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	// Flattens the weekly groups into the list; isSee marks the first notice of a new week.
	private class MessageHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg == null) {
				return;
			}
			switch (msg.what) {
			case 1: 
				// On page 1 every group is flattened, and the first notice of each group gets
				// isSee 1 so a week header is shown above it.
				if(pageIndex == 1) {
					for(int j=0; j<weekList.size(); j++) {
						for(int i=0; i<weekList.get(j).getMapList().size(); i++) {
							NoticeBean noticeBean = weekList.get(j).getMapList().get(i);
							noticeBean.setWeek(weekList.get(j).getWeek());
							if(i == 0) {
								noticeBean.setIsSee(1);
							} else {
								noticeBean.setIsSee(0);
							}
							noticeList.add(noticeBean);
						}
					}
				} else {
					// Only the last weekCount groups are new. For example, with 3 groups already
					// held and a page bringing 2, weekCount is 2 and j runs over indexes 3 and 4.
					for(int j=weekList.size()-weekCount; j<weekList.size(); j++) {
						for(int i=0; i<weekList.get(j).getMapList().size(); i++) {
							NoticeBean noticeBean = weekList.get(j).getMapList().get(i);
							noticeBean.setWeek(weekList.get(j).getWeek());
							if(i == 0) {
								// A week can be split across two pages. If the group before this
								// one has the same week, the first notice gets isSee 0, so no
								// second header appears for that week.
								if(j > 0 && weekList.get(j-1).getWeek().equals(weekList.get(j).getWeek())) {
									noticeBean.setIsSee(0);
								} else {
									noticeBean.setIsSee(1);
								}
							} else {
								noticeBean.setIsSee(0);
							}
							noticeList.add(noticeBean);
						}
					}
				}
				noticeAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}

	// Marks the notice opened in the detail screen as read.
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleMessage(EventCase ec) {
		int position=ec.getPosition();
		// The position comes from the detail screen and indexes noticeList as it was when the row
		// was tapped.
		noticeList.get(position).setIsRead(1);
		noticeAdapter.notifyDataSetChanged();
	}	
	/**
	 * Loads one page of received notices off the main thread; the reply is handled in
	 * onPostExecute on the main thread.
	 */
	private class ReceiveNoticeTask extends AsyncTask<Void, Void, ApiResult> {
		@Override
		protected ApiResult doInBackground(Void... params) {
			return requestNotices(params);
		}
		@Override
		protected void onPostExecute(ApiResult result) {
			showResult(result);
		}

		protected ApiResult requestNotices(Void... params) {
			ApiService apiService = new ApiService();
			// pageIndex and noticeType are read when the task runs, not when it is created.
			return apiService.getPagedByType(pageIndex, noticeType);
		}

		protected void showResult(ApiResult result) {
			super.onPostExecute(result);
			if(result != null && result.resultCode == 1) {
				waitDialog.dismiss();
				// The header or footer animation that matches the current page is ended before
				// parsing, so it stops even if parsing throws.
				if(pageIndex == 1) {
					refreshView.onHeaderRefreshComplete();
				} else {
					refreshView.onFooterRefreshComplete();
				}
				try {
					JSONArray jsonArray = JSON.parseArray(result.data);
					// Page 1 rebuilds weekList and clears noticeList for the handler to refill;
					// later pages append and record how many groups were added.
					if(pageIndex == 1) {
						weekList.clear();
						for(int i=0; i<jsonArray.size(); i++) {
							NoticeWeekBean bean = JSON.parseObject(jsonArray.get(i).toString(), NoticeWeekBean.class);
							weekList.add(bean);
						}
						noticeList.clear();
					} else {
						for(int i=0; i<jsonArray.size(); i++) {
							NoticeWeekBean bean = JSON.parseObject(jsonArray.get(i).toString(), NoticeWeekBean.class);
							weekList.add(bean);
						}
						weekCount = jsonArray.size();
					}
					// An empty later page leaves weekCount at 0 and sends no message, so the rows
					// stay as they are, and pageIndex is stepped back.
					if(pageIndex > 1 && jsonArray.size() == 0) {
						Toast.makeText(NoticeActivity.this, "已经到底了~!", Toast.LENGTH_SHORT).show();
						pageIndex--;
					} else {
						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);
					}
				} catch (JSONException e) {
					// A parse failure is only printed; the list keeps its previous rows.
					e.printStackTrace();
				}
			} else {
				// A null result or a resultCode other than 1 is treated as failure; for later
				// pages the page number is rolled back so the same page is retried.
				waitDialog.dismiss();
				if(pageIndex == 1) {
					refreshView.onHeaderRefreshComplete();
				} else {
					refreshView.onFooterRefreshComplete();
					pageIndex--;
				}
				Toast.makeText(NoticeActivity.this, "获取通知列表失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Works the same way as ReceiveNoticeTask, but the data comes from getCommentsByType.
	 */
	private class SendNoticeTask extends AsyncTask<Void, Void, ApiResult> {
		@Override
		protected ApiResult doInBackground(Void... params) {
			return requestNotices(params);
		}
		@Override
		protected void onPostExecute(ApiResult result) {
			showResult(result);
		}

		protected ApiResult requestNotices(Void... params) {
			ApiService apiService = new ApiService();
			// Uses the same pageIndex and noticeType fields as the receive task, so both feed the
			// same weekList and noticeList.
			return apiService.getCommentsByType(pageIndex, noticeType);
		}

		protected void showResult(ApiResult result) {
			super.onPostExecute(result);
			if(result != null && result.resultCode == 1) {
				waitDialog.dismiss();
				if(pageIndex == 1) {
					refreshView.onHeaderRefreshComplete();
				} else {
					refreshView.onFooterRefreshComplete();
				}
				try {
					JSONArray jsonArray = JSON.parseArray(result.data);
					if(pageIndex == 1) {
						weekList.clear();
						for(int i=0; i<jsonArray.size(); i++) {
							NoticeWeekBean bean = JSON.parseObject(jsonArray.get(i).toString(), NoticeWeekBean.class);
							weekList.add(bean);
						}
						noticeList.clear();
					} else {
						for(int i=0; i<jsonArray.size(); i++) {
							NoticeWeekBean bean = JSON.parseObject(jsonArray.get(i).toString(), NoticeWeekBean.class);
							weekList.add(bean);
						}
						weekCount = jsonArray.size();
					}
					// As in the receive task, an empty later page rolls pageIndex back and leaves
					// the rows unchanged.
					if(pageIndex > 1 && jsonArray.size() == 0) {
						Toast.makeText(NoticeActivity.this, "已经到底了~!", Toast.LENGTH_SHORT).show();
						pageIndex--;
					} else {
						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				waitDialog.dismiss();
				if(pageIndex == 1) {
					refreshView.onHeaderRefreshComplete();
				} else {
					refreshView.onFooterRefreshComplete();
					pageIndex--;
				}
				Toast.makeText(NoticeActivity.this, "获取通知列表失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
