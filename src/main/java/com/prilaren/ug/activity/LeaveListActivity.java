/*
 * Lists leave records in a pull-to-refresh list backed by paged requests to ApiService. When
 * currentUser.usertype is 0 a single list is kept in allLeaves and fetched without a status;
 * otherwise two tabs keep status 1 in yesLeaves and status 0 in noLeaves. LeaveListTask runs each
 * request off the main thread using the shared page and currentType fields, and its result is
 * copied into the matching backing list and then into displayedLeaves, the list the adapter draws.
 * After the first successful load a second one fetches the other status, and RefreshHandler then
 * updates the unread badge from noLeaves.
 */
package com.prilaren.ug.activity;

import android.content.Intent;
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
import com.prilaren.ug.adapters.LeaveListAdapter;
import com.prilaren.ug.api.ApiResult;
import com.prilaren.ug.api.ApiService;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.EventCase;
import com.prilaren.ug.models.LeaveData;
import com.prilaren.ug.views.PullToRefreshView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LeaveListActivity extends BaseActivity implements
        View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {

    private Button backButton;
    private TextView titleText;
    private LinearLayout yesLayout;
    private LinearLayout noLayout;
    private View yesIndicator;
    private View noIndicator;
    private TextView yesText;
    private TextView noText;
    private ListView listView;
    private PullToRefreshView refreshView;
    private LeaveListAdapter adapter = null;
    private ArrayList<LeaveData> allLeaves = new ArrayList<LeaveData>();
    private ArrayList<LeaveData> yesLeaves = new ArrayList<LeaveData>();
    private ArrayList<LeaveData> noLeaves = new ArrayList<LeaveData>();
    /**
     * The adapter is built over this exact list object in onInitData, so it is always cleared and
     * refilled from a backing list rather than replaced.
     */
    private ArrayList<LeaveData> displayedLeaves = new ArrayList<LeaveData>();
    /**
     * Status of the request most recently started by loadLeaves; LeaveListTask reads it when
     * sending the request and again when storing the result, where 1 fills yesLeaves and any other
     * value fills noLeaves.
     */
    private int currentType;
    private RelativeLayout circleLayout; // 消息圆点显示
    private TextView redCountText;// 红点计数器显示
    private RefreshHandler refreshHandler;

    /**
     * Created in onInitData on the main thread, so its badge and adapter updates run there;
     * message 0 shows noLeaves.size() in the red badge, or hides the badge when that list is
     * empty.
     */
    private class RefreshHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case 0:
                        if (noLeaves.size() == 0) {
                            circleLayout.setVisibility(View.GONE);
                        } else {
                            circleLayout.setVisibility(View.VISIBLE);
                            redCountText.setText("" + noLeaves.size());
                        }
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        }
    }

    /**
     * Selected tab: 1 for ll_yes, 0 for ll_no, starting at 1; header and footer refreshes reload
     * this status. page is the page of the selected tab and otherPage that of the other, and
     * onClick swaps them on a tab change so each tab resumes where it stopped.
     */
    private int leaveType = 1;
    // 数据页
    private int page = 1;
    // 另一个标签的数据页
    private int otherPage = 1;

    /**
     * Each execution fetches one page; onPreExecute opens the wait dialog, which both branches of
     * handleResult dismiss.
     */
    private class LeaveListTask extends AsyncTask<Void, Void, ApiResult> {
		@Override
		protected ApiResult doInBackground(Void... params) {
			return requestLeaves(params);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showWaitDialog(LeaveListActivity.this, "正在加载中...");
		}

		@Override
		protected void onPostExecute(ApiResult result) {
			handleResult(result);
		}

		protected ApiResult requestLeaves(Void... params) {
            // Type 0 users ignore currentType and always get the unfiltered list, so both loads
            // started at startup send the same request for them.
            if (WillingOXApp.currentUser.usertype == 0) {
                return new ApiService().getLeaveList(page);
            }
            return new ApiService().getLeaveListByStatus(currentType, page);
		}

		/**
		 * Page 1 replaces the target backing list while later pages append to it; either way
		 * displayedLeaves is rebuilt as a full copy, so the adapter shows every page loaded so far
		 * for the active list.
		 */
		protected void handleResult(ApiResult result) {
			super.onPostExecute(result);
			// Only resultCode 1 counts as success; a null result or any other code goes to the
			// failure branch.
			if (result != null && result.resultCode == 1) {
				waitDialog.dismiss();
				// Ends whichever refresh animation started this load: the header one for page 1,
				// the footer one for later pages.
				if (page == 1) {
					refreshView.onHeaderRefreshComplete();
				} else {
					refreshView.onFooterRefreshComplete();
				}
				try {
                    JSONArray arr = JSON.parseArray(result.data);
                    ArrayList<LeaveData> items = new ArrayList<LeaveData>();
                    for (int i = 0; i < arr.size(); i++) {
                        // Each element is turned back into JSON text and bound to LeaveData; a
                        // malformed element throws JSONException, which skips the list update but
                        // still runs the startup follow-up and the badge message below.
                        items.add(JSON.parseObject(arr.get(i).toString(), LeaveData.class));
                    }

                    if (page == 1) {
                        if (WillingOXApp.currentUser.usertype == 0) {
                            allLeaves.clear();
                            displayedLeaves.clear();
                            for (int i = 0; i < items.size(); i++) {
                                LeaveData lea = items.get(i);
                                allLeaves.add(lea);
                            }

                            for (int i = 0; i < allLeaves.size(); i++) {
                                displayedLeaves.add(allLeaves.get(i));
                            }

                        } else {
                            if (currentType == 1) {
                                yesLeaves.clear();
                                displayedLeaves.clear();
                                for (int i = 0; i < items.size(); i++) {
                                    LeaveData lea = items.get(i);
                                    yesLeaves.add(lea);
                                }

                                for (int i = 0; i < yesLeaves.size(); i++) {
                                    displayedLeaves.add(yesLeaves.get(i));
                                }
                            } else {
                                noLeaves.clear();
                                displayedLeaves.clear();
                                for (int i = 0; i < items.size(); i++) {
                                    LeaveData lea = items.get(i);
                                    noLeaves.add(lea);
                                }

                                for (int i = 0; i < noLeaves.size(); i++) {
                                    displayedLeaves.add(noLeaves.get(i));
                                }
                            }
                        }

                    } else {
                        displayedLeaves.clear();
                        if (WillingOXApp.currentUser.usertype == 0) {
                            for (int i = 0; i < items.size(); i++) {
                                LeaveData lea = items.get(i);
                                allLeaves.add(lea);
                            }

                            for (int i = 0; i < allLeaves.size(); i++) {
                                displayedLeaves.add(allLeaves.get(i));
                            }
                        } else {
                            if (currentType == 1) {
                                for (int i = 0; i < items.size(); i++) {
                                    LeaveData lea = items.get(i);
                                    yesLeaves.add(lea);
                                }

                                for (int i = 0; i < yesLeaves.size(); i++) {
                                    displayedLeaves.add(yesLeaves.get(i));
                                }
                            } else {
                                for (int i = 0; i < items.size(); i++) {
                                    LeaveData lea = items.get(i);
                                    noLeaves.add(lea);
                                }

                                for (int i = 0; i < noLeaves.size(); i++) {
                                    displayedLeaves.add(noLeaves.get(i));
                                }
                            }
                        }
                    }

                    // An empty later page means the end was reached, so page is stepped back and
                    // the next pull asks for the same page again, e.g. page 4 returning nothing
                    // leaves page at 3. The return also skips the startup follow-up and the badge
                    // update.
                    if ((page > 1) && (items.size() == 0)) {
                        Toast.makeText(LeaveListActivity.this, "已经到底了~!", Toast.LENGTH_SHORT).show();
                        page--;
                        return;
                    }

                    adapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Runs once per startup or per reset in onActivityResult: the first successful
                // load starts a load of the opposite status so both tabs get data. Trace:
                // onInitData loads status 0, then this loads status 1, which leaves
                // displayedLeaves showing yesLeaves to match the default leaveType of 1. The
                // follow-up reuses the current page value.
                if (!initialSwitchDone) {
                    initialSwitchDone = true;
                    if (currentType == 0) {
                        loadLeaves(1);
                    } else {
                        loadLeaves(0);
                    }
                }

                // 判断管理消息数量
                Message msg = new Message();
                // Queued rather than run inline, so the badge refresh happens after this callback
                // returns; it is sent after every successful load, including the first of the
                // startup pair.
                msg.what = 0;
                refreshHandler.sendMessage(msg);

            } else {
                // A failed footer load undoes the increment from onFooterRefresh, e.g. page 3
                // failing goes back to 2, so the next pull retries that page; page 1 needs no
                // rollback.
                waitDialog.dismiss();
                if (page == 1) {
                    refreshView.onHeaderRefreshComplete();
                } else {
                    refreshView.onFooterRefreshComplete();
                    page--;
                }
                Toast.makeText(LeaveListActivity.this, "获取请假列表失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus registration happens before any load so EventCase events reach handleMessage;
        // initData must run before onInitData, which uses the views it looks up.
        setContentView(R.layout.act_leave_list);
        EventBus.getDefault().register(this);
        initData();
        onInitData();
        initListeners();
    }

    @Override
    public void initData() {
        titleText = (TextView) findViewById(R.id.title_tv_text);
        backButton = (Button) findViewById(R.id.title_btn_left);
        yesLayout = (LinearLayout) findViewById(R.id.ll_yes);
        noLayout = (LinearLayout) findViewById(R.id.ll_no);
        yesText = (TextView) findViewById(R.id.tv_yes);
        noText = (TextView) findViewById(R.id.tv_no);
        yesIndicator = (View) findViewById(R.id.view_yes);
        noIndicator = (View) findViewById(R.id.view_no);
        listView = (ListView) findViewById(R.id.lv_list);
        refreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
        circleLayout = (RelativeLayout) findViewById(R.id.rl_circle);
        redCountText = (TextView) findViewById(R.id.tv_red);
    }

    @Override
    public void onInitData() {
        // The handler and adapter are created before loadLeaves(0) starts the first task, because
        // handleResult uses both.
        refreshHandler = new RefreshHandler();
        titleText.setVisibility(View.VISIBLE);
        titleText.setText("请假列表");
        backButton.setVisibility(View.VISIBLE);
        // Type 0 users get no tabs, since their list has no status split.
        if (WillingOXApp.currentUser.usertype == 0) {
            yesLayout.setVisibility(View.GONE);
            noLayout.setVisibility(View.GONE);
        } else {
            yesLayout.setVisibility(View.VISIBLE);
            noLayout.setVisibility(View.VISIBLE);
        }
        adapter = new LeaveListAdapter(this, displayedLeaves);
        listView.setAdapter(adapter);
        // Starting with status 0 fills noLeaves first; the follow-up in handleResult then loads
        // status 1.
        loadLeaves(0);

    }

    @Override
    public void initListeners() {
        backButton.setOnClickListener(this);
        yesLayout.setOnClickListener(this);
        noLayout.setOnClickListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(LeaveListActivity.this, LeaveDetailActivity.class);
                // position indexes displayedLeaves and is passed on so an EventCase can later
                // point back at the same row; request code 0 is the one onActivityResult checks.
                intent.putExtra("leaveId", displayedLeaves.get(position).getLeaveId());
                intent.putExtra("toid", WillingOXApp.currentUser.userid);// 自己id
                intent.putExtra("position", position);
                startActivityForResultWithAnim(intent, 0);

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_btn_left:
                this.finish();
                break;
            case R.id.ll_yes:
                // Switching from the other tab swaps the two page counters; e.g. yes on page 3 and
                // no on page 1, clicking no gives page 1 and otherPage 3, and clicking yes again
                // restores page 3. Clicking the tab already selected leaves them untouched.
                if (leaveType != 1) {
                    int p = page;
                    page = otherPage;
                    otherPage = p;
                }
                leaveType = 1;
                currentType = leaveType;
                yesText.setTextColor(getResources().getColor(R.color.app_green));
                yesIndicator.setBackgroundResource(R.color.app_green);
                noText.setTextColor(getResources().getColor(R.color.gray));
                noIndicator.setBackgroundResource(R.color.graylight);
                // A tab change makes no request; it only shows what the backing list already
                // holds.
                displayedLeaves.clear();
                for (int i = 0; i < yesLeaves.size(); i++) {
                    displayedLeaves.add(yesLeaves.get(i));
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.ll_no:
                // Mirror of the ll_yes case for status 0, showing the cached noLeaves.
                if (leaveType != 0) {
                    int p = page;
                    page = otherPage;
                    otherPage = p;
                }
                leaveType = 0;
                currentType = leaveType;
                noText.setTextColor(getResources().getColor(R.color.app_green));
                noIndicator.setBackgroundResource(R.color.app_green);
                yesText.setTextColor(getResources().getColor(R.color.gray));
                yesIndicator.setBackgroundResource(R.color.graylight);
                displayedLeaves.clear();
                for (int i = 0; i < noLeaves.size(); i++) {
                    displayedLeaves.add(noLeaves.get(i));
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A pull from the top restarts the selected tab at page 1, which makes handleResult
        // replace its backing list.
        page = 1;
        loadLeaves(leaveType);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // handleResult undoes this increment if the page comes back empty or the request fails.
        page += 1;
        loadLeaves(leaveType);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tab visibility is re-applied each time the screen returns to the foreground, using the
        // same rule as onInitData.
        if (WillingOXApp.currentUser.usertype == 0) {
            yesLayout.setVisibility(View.GONE);
            noLayout.setVisibility(View.GONE);
        } else {
            yesLayout.setVisibility(View.VISIBLE);
            noLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * currentType is set before the task starts because the task reads it both for the request and
     * for sorting the result; each call starts a new task with its own wait dialog.
     */
    public void loadLeaves(int t) {
        currentType = t;
        new LeaveListTask().execute();
    }

    /**
     * Cleared in onActivityResult so the one-time load of the opposite status runs again.
     */
    private boolean initialSwitchDone = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the detail screen reports an update, both tabs reload from page 1: the opposite
        // status is requested first and the follow-up in handleResult then requests the selected
        // one, so displayedLeaves ends on the selected tab. Example: leaveType 1 loads status 0,
        // then status 1.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            if (data.getBooleanExtra("isUpdate", false)) {
                initialSwitchDone = false;
                page = 1;
                otherPage = 1;
                loadLeaves(1 - leaveType);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessage(EventCase ec) {
        // position is the row index passed to the detail screen; it is applied to displayedLeaves
        // as currently filled, marking that row read.
        int position = ec.getPosition();
        displayedLeaves.get(position).setIsRead(1);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

}
