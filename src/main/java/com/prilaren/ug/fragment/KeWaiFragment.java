/*
 * Shows a four-column grid of extracurricular activities from ApiService.getTopActivities with an
 * optional header picture, and opens EventActivity for the chosen cell. onCreateView inflates once
 * and sets viewReady; lazyLoad continues only if the view is ready and the page is visible, so
 * loading starts on whichever event happens second. initData wires the adapter to the shared
 * eventItems list, runs KeWaiLoadTask and shows a wait dialog. The task's main-thread completion
 * parses the reply into eventBean and eventItems and sends message 0 to KeWaiRefreshHandler, which
 * loads the picture and redraws the grid.
 */
package com.prilaren.ug.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prilaren.ug.R;
import com.prilaren.ug.activity.EventActivity;
import com.prilaren.ug.adapters.EventItemAdapter;
import com.prilaren.ug.api.ApiResult;
import com.prilaren.ug.api.ApiService;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.EventBean;
import com.prilaren.ug.models.EventItemBean;
import com.prilaren.ug.views.MyGridView;

import java.util.ArrayList;

public class KeWaiFragment extends LazyFragment {
    ImageView headerImage;

    MyGridView gridView;

    /**
     * Assigned in initData; only receives a message after a successful parse.
     */
    private KeWaiRefreshHandler refreshHandler;

    /**
     * Becomes true after the layout is first inflated, blocking loads that would otherwise run
     * against missing views.
     */
    private boolean viewReady = false;

    EventItemAdapter adapter;

    /**
     * Passed to the adapter and later cleared and refilled by the task, never swapped for a new
     * list.
     */
    private ArrayList<EventItemBean> eventItems = new ArrayList<>();

    /**
     * Holds the last parsed reply and is null until one succeeds; the handler takes its picture
     * URL.
     */
    EventBean eventBean;


    /**
     * Cached so the layout and its view lookups happen once, even if the view is requested again.
     */
    private View rootView;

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
        // The cached root may still be attached to a previous container and has to be removed, as
        // a View can have only one parent.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.event_gradview, container, false);
            initViews(rootView);
            viewReady = true;
            // Starts loading if the visibility hint already arrived before the view was built.
            lazyLoad();
            return rootView;
        }
        return rootView;
    }

    @Override
    protected void lazyLoad() {
        if (!viewReady || !isVisibleToUser) {
            return;
        } else {
            initData();
            initListeners();
        }

    }


    @Override
    public void initViews(View view) {
        headerImage = (ImageView) view.findViewById(R.id.iv_img);
        gridView = (MyGridView) view.findViewById(R.id.event_gradview);

    }

    /**
     * Instantiated on the main thread in initData, so its messages are handled there and may
     * update the grid and header.
     */
    private class KeWaiRefreshHandler extends Handler {
        @Override
        public void handleMessage(android.os.Message paramMessage) {
            super.handleMessage(paramMessage);
            if (paramMessage == null) {
                return;
            }
            switch (paramMessage.what) {
                case 0:
                    // Skips the image load when the bean's picture URL is empty.
                    if (!TextUtils.isEmpty(eventBean.getPic())) {
                        ImageLoader.getInstance().displayImage(
                                eventBean.getPic(), headerImage,
                                WillingOXApp.displayOptions);
                    }
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void initData() {
        refreshHandler = new KeWaiRefreshHandler();
        adapter = new EventItemAdapter(getActivity(),
                eventItems);
        gridView.setNumColumns(4);
        gridView.setAdapter(adapter);
        new KeWaiLoadTask().execute();
        // Because the task's completion is posted to the main thread, the dialog shown here is
        // always up before it gets dismissed.
        showWaitDialog(getActivity(), "正在加载中...");
    }

    @Override
    public void initListeners() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // eventItems backs the grid's adapter, so the clicked position selects the
                // matching item; its id is passed as a String.
                Intent intent = new Intent(getActivity(), EventActivity.class);
                intent.putExtra("titile", eventItems.get(position).getName());
                intent.putExtra("id", "" + eventItems.get(position).getId());
                startActivityWithAnim(intent);
            }
        });
    }

    private class KeWaiLoadTask extends AsyncTask<Void, Void, ApiResult> {
        @Override
        protected ApiResult doInBackground(Void... params) {
            return loadEvents();
        }

        @Override
        protected void onPostExecute(ApiResult result) {
            // Main-thread completion; dismisses the dialog and fills the shared fields.
            onEventsLoaded(result);
        }

        protected ApiResult loadEvents(Void... params) {
            ApiService APIService = new ApiService();
            return APIService.getTopActivities();
        }

        protected void onEventsLoaded(ApiResult result) {
            super.onPostExecute(result);
            // A resultCode other than 1, or no result, is a failure; the dialog is dismissed
            // either way.
            if (result == null || result.resultCode != 1) {
                waitDialog.dismiss();
                Toast.makeText(getActivity(), "获取课外活动失败", Toast.LENGTH_SHORT).show();
                return;
            }
            waitDialog.dismiss();
            try {
                JSONObject rateInfo;
                rateInfo = JSON.parseObject(result.data);
                // Emptying first makes each load replace the grid contents rather than add to
                // them.
                eventItems.clear();
                eventBean = JSON.parseObject(rateInfo.toString(), EventBean.class);
                for (int i = 0; i < eventBean.getList().size(); i++) {
                    eventItems.add(eventBean.getList().get(i));
                }

                Message msg = new Message();
                msg.what = 0;
                refreshHandler.sendMessage(msg);


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
