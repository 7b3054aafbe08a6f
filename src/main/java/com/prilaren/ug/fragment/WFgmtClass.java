/*
 * Shows the "U聊" notice feed as a paged pull-to-refresh list whose adapter also receives the
 * user's zone, fan and follower counts. The root view and its setup are created once, and EventBus
 * registration is paired with unregistration in onDestroy. Three AsyncTasks share the page field
 * and zoneList; their results reach the screen either directly or through ZoneHandler, where
 * message 1 reloads the list and message 2 pushes the counts into the adapter. Header and footer
 * pulls reset or advance page and fetch both the counts and the list. Incoming ZoneData events
 * replace one row in place, and onActivityResult and onResume can restart loading from page 1.
 */
package com.prilaren.ug.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.prilaren.ug.R;
import com.prilaren.ug.activity.Personal_dynamics;
import com.prilaren.ug.adapters.MyZoneAdapter;
import com.prilaren.ug.api.ApiResult;
import com.prilaren.ug.api.ApiService;
import com.prilaren.ug.models.MyZoneData;
import com.prilaren.ug.models.MyZoneList;
import com.prilaren.ug.models.ZoneData;
import com.prilaren.ug.views.PullToRefreshView;
import com.prilaren.ug.views.RoundImageView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class WFgmtClass extends BaseFgmt implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	TextView titleText;
	Button leftButton;
	PullToRefreshView pullView;
	ListView listView;
	ImageView rightIcon;
	RoundImageView headImage;
	View rootView;

	/**
	 * These three counts are written by ZoneCountTask and read by ZoneHandler case 2.
	 */
	private String zoneCount;
	private String fansCount;
	private String followersCount;
	private ZoneHandler handler;
	private MyZoneAdapter adapter = null;
	/** 页码 **/
	private int page = 1;
	/** U聊信息列表 **/
	private ArrayList<MyZoneData> zoneList = new ArrayList<MyZoneData>();
	/** 判断是否为 聊天模式 **/
	private Boolean isChatMode = false;
	private int viewType = 1;
	/**
	 * Static, so any code can set it; onResume reads it and, while it is true, rebuilds the list
	 * from page 1 on every resume.
	 */
	public static Boolean isRefreshNeeded = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// A kept view is detached from its old parent and not set up again, so EventBus
		// registration happens once, which EventBus requires for a given subscriber.
		if (rootView != null) {
			if (rootView.getParent() != null) {
				((ViewGroup) rootView.getParent()).removeView(rootView);
			}
		} else {
			rootView = inflater.inflate(R.layout.my_zone, null);
			EventBus.getDefault().register(this);
			initViews(rootView);
			initData();
			initListeners();
		}
		return rootView;
	}

    @Override
    public void initData() {
        // Set to true here, so the chat branch below and in the refresh handlers is the one taken
        // after this call.
        isChatMode = true;
        titleText.setVisibility(View.VISIBLE);
        titleText.setText("U聊");
        rightIcon.setBackgroundResource(R.drawable.btn_hd_fb);
        rightIcon.setVisibility(View.GONE);
        leftButton.setVisibility(View.GONE);

        handler = new ZoneHandler();
        // initData also runs from onResume, so the list is emptied and a new adapter is built over
        // it; the adapter gets the page value as it is now, and later changes to page do not reach
        // it.
        zoneList.clear();
        adapter = new MyZoneAdapter(getActivity(), zoneList, isChatMode,
                getActivity(), page, viewType);
        listView.setAdapter(adapter);
        if (isChatMode) {
            titleText.setText("U聊");
            new ZoneListTask().execute();
            showWaitDialog(getActivity(), "正在加载中...");
        } else {
            titleText.setText("我的空间");
            new ZoneSpaceTask().execute();
            showWaitDialog(getActivity(), "正在加载中...");
        }
        // Runs alongside the list fetch with no fixed order of completion; its counts reach the
        // adapter through handler message 2.
        new ZoneCountTask().execute();
    }

    @Override
    public void initViews(View view) {
        titleText = (TextView) rootView.findViewById(R.id.title_tv_text);
        leftButton = (Button) rootView.findViewById(R.id.title_btn_left);
        rightIcon = (ImageView) rootView.findViewById(R.id.title_btn_right1);
        rightIcon.setImageResource(R.drawable.btn_hd_fb);
        pullView = (PullToRefreshView) rootView.findViewById(R.id.myzone_pullview);
        listView = (ListView) rootView.findViewById(R.id.myzone_listview);
        headImage = (RoundImageView) rootView.findViewById(R.id.ig_headImg);
    }

	@Override
	public void initListeners() {
		leftButton.setOnClickListener(this);
		rightIcon.setOnClickListener(this);
		pullView.setOnHeaderRefreshListener(this);
		pullView.setOnFooterRefreshListener(this);

		// Action 2 is MotionEvent.ACTION_MOVE: dragging the list hides the soft keyboard when a
		// view has focus, and returning false lets the list still scroll.
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View paramAnonymousView,
                                   MotionEvent paramAnonymousMotionEvent) {
				switch (paramAnonymousMotionEvent.getAction()) {
				case 2:
					if (getActivity().getCurrentFocus() != null)
						((InputMethodManager) getActivity().getSystemService(
								"input_method")).hideSoftInputFromWindow(
								getActivity().getCurrentFocus().getWindowToken(), 0);
					break;
				}
				return false;
			}
		});
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Advanced before the tasks start because ZoneListTask reads page both when fetching and
		// when handling the result.
		page++;
		if (isChatMode) {
			new ZoneCountTask().execute();
			new ZoneListTask().execute();
		} else {
			new ZoneSpaceTask().execute();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 1;
		if (isChatMode) {
			new ZoneCountTask().execute();
			new ZoneListTask().execute();
		} else {
			new ZoneSpaceTask().execute();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_btn_left:
			finishWithAnim();
			break;
		case R.id.title_btn_right1:
			Intent intent = new Intent(getActivity(),
                    Personal_dynamics.class);
			intent.putExtra("isClass", isChatMode);
			startActivityForResultWithAnim(intent, 0);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 matches the launch in onClick; a RESULT_OK return resets page to 1 and
		// lets ZoneHandler case 1 reload the list.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			page = 1;
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
        // onResume also runs after the first onCreateView, so with the flag set, initData runs a
        // second time and its fetches are repeated; initListeners only replaces the same
        // listeners.
        if (isRefreshNeeded) {
			page = 1;
			initData();
			initListeners();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus calls this on the main thread; position must be a valid index into zoneList or set
	 * throws, e.g. position 3 replaces the fourth row.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleMessage(ZoneData zoneDataBean) {
        int position = zoneDataBean.getPosition();
        MyZoneData myZoneData = zoneDataBean.getMyZoneData();
        zoneList.set(position, myZoneData);
        adapter.notifyDataSetChanged();
	}

	private class ZoneCountTask extends AsyncTask<Void, Void, ApiResult> {

		protected ApiResult doInBackground(Void... params) {
			return fetchZoneCount(params);
		}

		protected void onPostExecute(ApiResult result) {
			handleZoneCount(result);
		}

		protected ApiResult fetchZoneCount(Void... params) {
			return new ApiService().getUserInfo();
		}

		protected void handleZoneCount(ApiResult result) {
			// org.json's getString throws when a key is missing, so any absent count skips message
			// 2 and the adapter keeps its earlier counts.
			if (result != null && (result.resultCode == 1)) {
				try {
					JSONObject object = new JSONObject(result.data);
					zoneCount = object.getString("counts");
					fansCount = object.getString("fansCounts");
					followersCount = object.getString("followersCounts");
					Message message = new Message();
					message.what = 2;
					handler.sendMessage(message);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				// Only zoneCount is reset and no message is sent, so the adapter does not see this
				// value until a later successful load.
				zoneCount = "0";
				Toast.makeText(getActivity(), "获取我的空间条数失败",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/** 获取U聊列表 **/
	private class ZoneListTask extends AsyncTask<Void, Void, ApiResult> {

		protected ApiResult doInBackground(Void... params) {
			return fetchZoneList(params);
		}

		protected void onPostExecute(ApiResult result) {
			handleZoneList(result);
		}

		protected ApiResult fetchZoneList(Void... params) {
			return new ApiService().getPagedNotices(page);
		}

		/**
		 * Page 1 finishes a header refresh and replaces zoneList; later pages finish a footer
		 * refresh and append.
		 */
		protected void handleZoneList(ApiResult result) {
			super.onPostExecute(result);
			if (result != null && (result.resultCode == 1)) {
				waitDialog.dismiss();
                if(page == 1){
                    pullView.onHeaderRefreshComplete();
                }else{
                    pullView.onFooterRefreshComplete();
                }
				try {
					JSONArray array = JSON.parseArray(result.data);
					MyZoneData myZoneData;
					if (page == 1) {
						zoneList.clear();
						for (int i = 0; i < array.size(); i++) {
							myZoneData = JSON.parseObject(array.get(i)
									.toString(), MyZoneData.class);
							zoneList.add(myZoneData);
						}
					} else {
						for (int i = 0; i < array.size(); i++) {
							myZoneData = JSON.parseObject(array.get(i)
									.toString(), MyZoneData.class);
							zoneList.add(myZoneData);
						}
					}
					// An empty later page steps page back, e.g. from 5 to 4, so the next footer
					// pull asks for page 5 again; the list is not redrawn.
					if ((page > 1) && (array.size() == 0)) {
						Toast.makeText(getActivity(),
								"已经到底了~!", Toast.LENGTH_SHORT).show();
								page--;
					} else {
                        adapter.notifyDataSetChanged();
					}
				} catch (com.alibaba.fastjson.JSONException e) {
					e.printStackTrace();
				}
			} else {
				waitDialog.dismiss();
				if (page == 1) {
					pullView.onHeaderRefreshComplete();
				} else {
					pullView.onFooterRefreshComplete();
					// Only a failed later page is rolled back; page 1 stays at 1.
					page--;
				}
				Toast.makeText(getActivity(), "获取U聊列表失败",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/** 获取我的空间列表 **/
    private class ZoneSpaceTask extends AsyncTask<Void, Void, ApiResult> {

        protected ApiResult doInBackground(Void... params) {
            return fetchSpaceList(params);
        }

        protected void onPostExecute(ApiResult result) {
            handleSpaceList(result);
        }

        protected ApiResult fetchSpaceList(Void... params) {
            return new ApiService().getClassStudents(page);
        }

        protected void handleSpaceList(ApiResult result) {
            super.onPostExecute(result);
            if (result != null && (result.resultCode == 1)) {
                waitDialog.dismiss();
                if (page == 1) {
                    pullView.onHeaderRefreshComplete();
                } else {
                    pullView.onFooterRefreshComplete();
                }
                try {
                    com.alibaba.fastjson.JSONObject object = JSON.parseObject(result.data);
                    // The response object is read as a MyZoneList, and the items from its getList
                    // are copied into the shared zoneList.
                    MyZoneList myZoneList = JSON.parseObject(object.toString(), MyZoneList.class);
                    MyZoneData myZoneData;
                    if (page == 1) {
                        zoneList.clear();
                        for (int i = 0; i < myZoneList.getList().size(); i++) {
                            myZoneData = myZoneList.getList().get(i);
                            zoneList.add(myZoneData);
                        }
                    } else {
                        for (int i = 0; i < myZoneList.getList().size(); i++) {
                            myZoneData = myZoneList.getList().get(i);
                            zoneList.add(myZoneData);
                        }
                    }
                    // Same rule as the notice list: an empty later page steps page back and leaves
                    // the list unchanged.
                    if ((page > 1) && (myZoneList.getList().size() == 0)) {
                        Toast.makeText(getActivity(), "已经到底了~!", Toast.LENGTH_SHORT).show();
                        page--;
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } catch (com.alibaba.fastjson.JSONException e) {
                    e.printStackTrace();
                }
            } else {
                waitDialog.dismiss();
                if (page == 1) {
                    pullView.onHeaderRefreshComplete();
                } else {
                    pullView.onFooterRefreshComplete();
                    page--;
                }
                Toast.makeText(getActivity(), "获取我的空间列表失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private class ZoneHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg != null) {
				switch (msg.what) {
				// Reloads whichever list matches the mode, using the current page, which
				// onActivityResult has just set to 1.
				case 1:
					if (isChatMode) {
						new ZoneListTask().execute();
						showWaitDialog(getActivity(), "正在加载中...");
					} else {
						new ZoneSpaceTask().execute();
						showWaitDialog(getActivity(), "正在加载中...");
					}
					break;
				case 2:
					// Pushes the counts from the latest successful ZoneCountTask into the adapter,
					// then redraws the rows.
					adapter.setCounts(zoneCount, fansCount, followersCount);
					adapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}
}
