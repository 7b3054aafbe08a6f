/*
 * Shows one paged news channel that loads lazily once its view exists and it is visible, then
 * fetches on pull-to-refresh and on scrolling near the end. Label "165" fetches videos through
 * HomeVideoLoader, which posts message 2 to responseHandler. Other labels send a request through
 * app5, and responseHandler parses the MSG_NEWS reply into newsList. Label "-1" adds a header with
 * a banner pager filled from AppState.consultList, auto-advanced by bannerTimer and tracked by a
 * dot row. page and loading are shared by the scroll listener, both pull listeners and both reply
 * paths, and page steps back when a fetch fails.
 */
package com.prilaren.ug.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.prilaren.ug.R;
import com.prilaren.ug.net.HttpTask;
import com.prilaren.ug.net.ResponseParser3;
import com.prilaren.ug.net.ResultView;
import com.prilaren.ug.net.StatusHandler;
import com.prilaren.ug.activity.ActWebView;
import com.prilaren.ug.activity.SpecialActivity;
import com.prilaren.ug.adapters.InformationAdapter;
import com.prilaren.ug.adapters.ViewPagerAdapter;
import com.prilaren.ug.adapters.VideoListAdapter;
import com.prilaren.ug.api.ApiResult;
import com.prilaren.ug.api.ApiService;
import com.prilaren.ug.api.ApiUrls;
import com.prilaren.ug.config.AppState;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.EventCase;
import com.prilaren.ug.models.HomeVideoBean;
import com.prilaren.ug.models.LocationInfo;
import com.prilaren.ug.models.ReplyData;
import com.prilaren.ug.models.ReplyDatas;
import com.prilaren.ug.models.ZiXun_Entity;
import com.prilaren.ug.utils.DateUtils;
import com.prilaren.ug.utils.LocationStore2;
import com.prilaren.ug.utils.StringUtils2;
import com.prilaren.ug.utils.ViewUtils;
import com.prilaren.ug.views.PullToRefreshView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class NewsFragment extends LazyFragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    public static String categoryName;
    private Context activity;
    private boolean viewCreated = false;
    private boolean topOnly = false;
    private PullToRefreshView pullView = null;
    private ListView listView = null;
    private ArrayList<ZiXun_Entity> newsList = new ArrayList<>();

    /**
     * Handed to ResponseParser3.parseNewsList together with the "list" array of every successful
     * MSG_NEWS reply.
     */
    public List<ZiXun_Entity> newsListAll = new ArrayList<>();
    /**
     * Key that responseHandler is registered under in onCreate and that requestNews sends with
     * each request. It is the handler class name plus labelId, so fragments with different labels
     * use different keys.
     */
    private String handlerKey = "";
    private View headerView;
    private ViewPager bannerPager;
    private ViewPagerAdapter bannerAdapter;
    private List<ZiXun_Entity> bannerList = new ArrayList<>();

    private InformationAdapter listAdapter;
    private TextView introView;
    private LinearLayout dotContainer;
    private static final int MSG_NEWS = 1;
    private View adLayout;

    private static final int PAGE_LIMIT = 6;
    /**
     * "-1" adds the banner header and leaves label_id out of requests. "165" switches fetching and
     * row handling to the video feed. Any other value is sent as label_id.
     */
    private String labelId = "-1";
    private Context appContext = null;
    private WillingOXApp app5 = null;
    /**
     * Index into newsList of the last tapped row, after the header row has been subtracted.
     */
    private int clickPosition = 0;
    /**
     * 1-based page number for both feeds; page 1 replaces the list and higher pages append to it.
     */
    private int page = 1;
    private View rootView = null;
    /**
     * Video rows for label "165". HomeVideoLoader fills it, and the EventBus handlers update
     * single entries by position.
     */
    private ArrayList<HomeVideoBean> videoList = new ArrayList<>();
    VideoListAdapter newsAdapter;//视频列表适配器
    /**
     * 显示接口返回的错误信息
     */
    public ResultView errorHandler;
    public String category;
    public String userId;

    public String getLabelId() {
        return labelId;
    }

    /**
     * 设置标签ID及标志位
     */
    public void setLabel(String labelId, boolean topOnly) {
        // Must be called before onCreate to take full effect. handlerKey is built from labelId
        // there, and initViews decides from it whether to add the banner header.
        this.labelId = labelId;
        this.topOnly = topOnly;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Mirrors the hint into isVisibleToUser, which lazyLoad tests together with viewCreated.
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
        super.onCreateView(inflater, container, savedInstanceState);
        if (rootView != null) rootView = null;
        // A fresh view is inflated on every onCreateView. With a null parent, the root's XML
        // layout params are not resolved against container.
        rootView = inflater.inflate(R.layout.news_fragment, null);
        initViews(rootView); //初始化控件

        activity = getActivity();
        // Set before lazyLoad, which returns early until the view exists, so a fragment that is
        // already visible starts loading here.
        viewCreated = true;
        lazyLoad();
        return rootView;
    }

    @Override
    protected void lazyLoad() {
        // There is no done flag here. Each call that passes this check re-attaches the listeners
        // and runs initData again, which replaces the list adapter and calls headerRefreshing
        // again.
        if (!viewCreated || !isVisibleToUser) {

            return;
        }
        initListeners();
        initData();
    }

    @Override
    public void initViews(View view) {
        // Reads from the rootView field rather than the view parameter; onCreateView passes the
        // same object.
        pullView = (PullToRefreshView) rootView.findViewById(R.id.zxpullview);
        listView = (ListView) rootView.findViewById(R.id.zxlistview);
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header_news, null);
        bannerPager = (ViewPager) headerView.findViewById(R.id.ad);
        introView = (TextView) headerView.findViewById(R.id.dis_intro);
        dotContainer = (LinearLayout) headerView.findViewById(R.id.dis_dot);
        adLayout = headerView.findViewById(R.id.adlayout);
        // The header is a list row only for label "-1", which is why onItemClick subtracts one
        // from the position for that label.
        if ("-1".equals(labelId)) {
            listView.addHeaderView(headerView);
        }
        if ("-1".equals(labelId)) {
            adLayout.setVisibility(View.VISIBLE);
            bannerPager.setVisibility(View.VISIBLE);
        } else {
            adLayout.setVisibility(View.GONE);
            bannerPager.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {

        // Built over newsList with the application context. The MSG_NEWS branch later refills the
        // same list and hands it back through setItems.
        listAdapter = new InformationAdapter(appContext, newsList);
        listView.setAdapter(listAdapter);

        ViewGroup.LayoutParams menupager = bannerPager.getLayoutParams();
        menupager.width = ViewUtils.getScreenWidth(appContext);
        // The banner keeps a 1080:340 ratio to the screen width. On a 720 px wide screen the
        // height is 720 * 340 / 1080 = 226 after integer division.
        menupager.height = ViewUtils.getScreenWidth(appContext) * 340 / 1080;
        bannerPager.setLayoutParams(menupager);
        // Puts the pull view into its header-refreshing state once the adapter and banner size are
        // in place.
        pullView.headerRefreshing();

    }

    @Override
    public void initListeners() {
        // Both pull directions start enabled. The MSG_NEWS branch later turns load-more off when a
        // page comes back short.
        pullView.setEnablePullTorefresh(true);
        pullView.setEnablePullLoadMoreDataStatus(true);
        pullView.setOnHeaderRefreshListener(this);
        pullView.setOnFooterRefreshListener(this);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view,
                                             int scrollState) {

                System.out.println(scrollState);
                // State 0 is SCROLL_STATE_IDLE. The next page loads only once scrolling stops near
                // the end and no request is pending. The news and video responses clear loading.
                if (nearEnd && scrollState == 0 && !loading) {
                    loading = true;
                    page++;
                    if (labelId.equals("165"))
                        requestVideoList();
                    else
                        requestNews();
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                // True once the last visible row is within 15 rows of the end. With 30 rows, first
                // visible 10 and 5 visible, 10 + 5 >= 30 - 15 holds. The header row for label "-1"
                // counts in totalItemCount, and an empty list never counts as near the end.
                nearEnd = totalItemCount != 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 15;

            }
        });
        setBannerAndItemListeners();
    }

    private void requestNews() {
        String url = ApiUrls.baseUrl + "mobileAp/getHomeNews.shtml";
        Map<String, String> params = new HashMap<>();
        params.put("sPage", String.valueOf(page));
        // geoCode comes from the LocationInfo saved as JSON under "locationinfo" in the settings
        // store, and its getIdid() value is sent. When none is saved, a LocationInfo built from
        // LocationStore2's city, area and geocode is serialized as the default and parsed back.
        params.put("geoCode", JSON.parseObject(app5.getSettingsStore().getString("locationinfo", JSON.toJSONString(new LocationInfo(LocationStore2.getCity(), LocationStore2.getArea(), LocationStore2.getGeocode()))), LocationInfo.class).getIdid());
        if (!"-1".equals(labelId)) {
            params.put("label_id", labelId);
        }
        Log.e("***Time*********", DateUtils.currentChineseDateTime() + "******Time1111111111*******");
        // handlerKey and MSG_NEWS are the key responseHandler is registered under and the message
        // code it reads news replies from.
        app5.sendRequest(getActivity(), false, handlerKey, MSG_NEWS, url, params);
    }

    /**
     * Receives MSG_NEWS replies for requestNews and message 2 from HomeVideoLoader, so list
     * updates and adapter swaps for both feeds happen in one place.
     */
    private StatusHandler responseHandler = new StatusHandler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case MSG_NEWS:
                        // Both pull states are completed because the reply does not record whether
                        // a header or a footer pull started it.
                        pullView.onHeaderRefreshComplete();
                        pullView.onFooterRefreshComplete();
                        if (msg.obj != null) {
                            try {
                                String respStr = msg.obj.toString();
                                Log.e("----respStr----", respStr);
                                JSONObject jsonObject = new JSONObject(
                                        respStr);
                                int result = jsonObject.getInt("resultcode");
                                // A non-zero resultcode is a failure, and page steps back so the
                                // next pull asks for the same page again. For example, a failed
                                // page 3 leaves page at 2, and the next footer pull requests 3
                                // again. Page never drops below 1 here.
                                if (result != 0) {
                                    dismissLoadingDialog();
                                    Log.e("***Time*********", DateUtils.currentChineseDateTime() + "******Time4444444444444*******");
                                    if (page != 1)
                                        page--;
                                    errorHandler.showToast(HttpTask.getErrorMessage(result));
                                } else {
                                    Log.e("***Time*********", DateUtils.currentChineseDateTime() + "******Time333333333333333*******");
                                    dismissLoadingDialog();
                                    // Page 1 is a refresh, so the old rows are dropped before the
                                    // new ones are appended.
                                    if (page == 1)
                                        newsList.clear();
                                    List aList = null;
                                    aList = ResponseParser3.parseNewsList(jsonObject.getJSONArray("list"), newsListAll);
                                    List list = new ArrayList();
                                    for (int i = 0; i < aList.size(); i++) {
                                        // Entries whose title is null or empty are left out of the
                                        // shown list.
                                        if (((ZiXun_Entity) aList.get(i)).getTitle() != null && !((ZiXun_Entity) aList.get(i)).getTitle().equals("")) {
                                            list.add(aList.get(i));
                                        }
                                    }
                                    newsList.addAll(list);
                                    listAdapter.setItems(newsList);
                                    listAdapter.notifyDataSetChanged();
                                    // Load-more stays on only if the raw page held at least 15
                                    // entries, counted before the title filter. A page of 12 turns
                                    // it off until a later reply turns it back on.
                                    pullView.setEnablePullLoadMoreDataStatus(aList.size() >= 15);
                                    listView.requestLayout();
                                    // The banner is rebuilt from AppState.consultList on every
                                    // successful reply where that list is non-empty. bannerList
                                    // then refers to that same list, so updateBanner never gets an
                                    // empty one from this path.
                                    if (AppState.consultList.size() > 0) {
                                        bannerList = AppState.consultList;
                                        updateBanner();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A reply with no body counts as a failure and steps page back, as a
                            // non-zero resultcode does.
                            if (page != 1)
                                page--;
                        }

                        // Cleared for every MSG_NEWS reply, success or not, so the scroll listener
                        // can request again.
                        loading = false;
                        break;
                    // Posted by HomeVideoLoader. A new VideoListAdapter replaces the list's adapter
                    // once; later pages keep it, and so the list's position.
                    case 2:
                        if (listView.getAdapter() != newsAdapter) {
                            newsAdapter = new VideoListAdapter(getActivity(), videoList);
                            listView.setAdapter(newsAdapter);
                        } else {
                            newsAdapter.notifyDataSetChanged();
                        }
                        break;

                }
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Each message moves the banner one page forward and queues the next one in 5 s. updateBanner
     * posts the first one after 30 s, and onDestroy removes the pending one, which stops the loop.
     */
    private Handler bannerTimer = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            bannerPager.setCurrentItem(bannerPager.getCurrentItem() + 1);
            bannerTimer.sendEmptyMessageDelayed(0, 5000);
        }

    };
    private boolean nearEnd = false;
    private boolean loading = false;

    /**
     * bannerList must be non-empty here, since the starting page is computed modulo its size.
     */
    private void updateBanner() {
        buildDots();
        // Both branches build a new ViewPagerAdapter over bannerList and set it, so each call
        // replaces the pager's adapter.
        if (bannerAdapter == null) {
            bannerAdapter = new ViewPagerAdapter(bannerList, getActivity());
            bannerPager.setAdapter(bannerAdapter);
        } else {
            bannerAdapter = null;
            bannerAdapter = new ViewPagerAdapter(bannerList, getActivity());
            bannerPager.setAdapter(bannerAdapter);
        }
        // Starts on a multiple of the banner count so the first banner shows. With 7 banners, 300
        // - 300 % 7 = 300 - 6 = 294, and 294 % 7 = 0.
        bannerPager.setCurrentItem(300 - 300 % bannerList.size());
        // Only the first call posts to bannerTimer. Later calls would otherwise start extra
        // chains, each advancing the pager.
        if (!bannerScheduled) {
            bannerScheduled = true;
            bannerTimer.sendEmptyMessageDelayed(0, 30000);
        }
        updateDots();
    }

    private void buildDots() {
        // Adds one 16x16 px dot per banner, with a 10 px gap before every dot but the first.
        // updateDots marks the current dot by its enabled state.
        if (dotContainer != null) {
            dotContainer.removeAllViews();
            for (int i = 0; i < bannerList.size(); i++) {
                View dot = new View(appContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(16, 16);
                if (i != 0) {
                    params.leftMargin = 10;
                }
                dot.setLayoutParams(params);
                dot.setBackgroundResource(R.drawable.selector_dot);
                dotContainer.addView(dot);
            }
        }
    }

    private void updateDots() {
        try {
            // Maps the pager item back to a banner index. Item 296 with 7 banners gives 296 % 7 =
            // 2, so only the third dot is enabled. An empty bannerList throws here, and the catch
            // leaves the dots as they were.
            int position = bannerPager.getCurrentItem() % bannerList.size();
            for (int i = 0; i < dotContainer.getChildCount(); i++) {
                dotContainer.getChildAt(i).setEnabled(i == position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setBannerAndItemListeners() {
        // Every page change, including those made by bannerTimer, updates the dots.
        bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                updateDots();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Rows of the video feed ("165") are not handled by this listener.
                if (!"165".equals(labelId)) {
                    if ("-1".equals(labelId)) {
                        // With the banner header in place, list position 1 is newsList index 0,
                        // and position 0, the header itself, becomes -1.
                        clickPosition = position - 1;
                    } else {
                        clickPosition = position;
                    }
                    // 点击的是列表头部(轮播图区域)
                    if (clickPosition < 0) {
                        return;
                    }
                    ZiXun_Entity homeNews = newsList.get(clickPosition);

                    // getTop() 0 opens the news URL in ActWebView, and 1 opens SpecialActivity
                    // with the title and labelType. Any other value does nothing.
                    if (homeNews.getTop() == 0) {
                        // A row whose URL StringUtils2 reports as empty is not opened.
                        if (!StringUtils2.isEmpty(new String[]{homeNews.getUrl()})) {

                            Intent intent = new Intent(getActivity(), ActWebView.class);
                            intent.putExtra("opcode", 1);
                            intent.putExtra("kindcode", "A");
                            intent.putExtra("id", String.valueOf(homeNews.getNewsid()));
                            intent.putExtra("title", homeNews.getTitle());
                            intent.putExtra("url", homeNews.getUrl());
                            intent.putExtra("content", homeNews.getContent());
                            // An image URL is passed only when the first attached file has a
                            // non-empty new file name.
                            if (homeNews.getFilelist().size() != 0 && !TextUtils.isEmpty(homeNews.getFilelist().get(0).getNewFileName())) {
                                intent.putExtra("imageurl", homeNews.getFilelist().get(0).getNewFileName());
                            }
                            startActivityWithAnim(intent);
                        }
                    } else if (homeNews.getTop() == 1) {
                        Intent intent = new Intent(getActivity(), SpecialActivity.class);
                        intent.putExtra("title", homeNews.getTitle());
                        intent.putExtra("labelType", homeNews.getLabelType());
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {

        // A footer pull advances the page, while a header pull restarts at page 1. Page 1 is what
        // clears the list in both response paths.
        page++;
        if (labelId.equals("165"))
            requestVideoList();
        else
            requestNews();
    }


    @Override
    public void onHeaderRefresh(PullToRefreshView view) {

        page = 1;
        if ("-1".equals(labelId)) {
        }
        if (labelId.equals("165"))
            requestVideoList();
        else
            requestNews();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the @Subscribe handlers run for the
        // whole fragment lifetime, including while its view is gone.
        EventBus.getDefault().register(this);
        // Needs the fragment already attached to an activity, since getActivity() supplies both
        // the context and app5.
        appContext = this.getActivity().getApplicationContext();
        app5 = (WillingOXApp) getActivity().getApplication();

        // labelId is read here, so setLabel must have run by now. With label "165" the key is the
        // handler's class name followed by "165".
        handlerKey = responseHandler.getClass().getName() + labelId;
        app5.registerHandler(handlerKey, responseHandler);
        // userId falls back to "" when the current user has no id.
        userId = WillingOXApp.currentUser.userid == null ? "" : WillingOXApp.currentUser.userid;
    }


    @Override
    public void onDestroy() {

        super.onDestroy();
        // Drops pending MSG_NEWS and video messages and the banner loop, so none reach a
        // destroyed fragment.
        responseHandler.removeCallbacksAndMessages(null);
        bannerTimer.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 用于该fragment交互的定义
     *
     * @param replyDatas 动态回复的内容列表   用于刷新listItem的内容
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessage(ReplyDatas replyDatas) {
        // position indexes videoList and the list rows directly. The reply count goes up by one
        // and the reply list is replaced before that row is redrawn.
        int position = replyDatas.getPosition();

        ArrayList<ReplyData> replyDatalist = replyDatas.getReplyData();

        videoList.get(position).setReplys(videoList.get(position).getReplys() + 1);
        videoList.get(position).setReplylist(replyDatalist);
        refreshItem(position);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessage(EventCase eventCase) {
        // Redraws the row at the event's position without changing videoList.
        int position = eventCase.getPosition();
        refreshItem(position);
    }

    /**
     * Fetches one video page for label "165" with ApiService.getFavorites in the background and
     * hands the result to handleResult on the main thread.
     */
    private class HomeVideoLoader extends AsyncTask<Void, Void, ApiResult> {
        @Override
        protected ApiResult doInBackground(Void... params) {
            return loadInBackground(params);
        }

        protected ApiResult loadInBackground(Void... params) {
            ApiService apiService = new ApiService();
            // page is read when the background work runs, not when the task is created.
            ApiResult apiResult = apiService.getFavorites(page);
            return apiResult;
        }

        @Override
        protected void onPostExecute(ApiResult result) {
            handleResult(result);
        }

        protected void handleResult(ApiResult apiResult) {
            super.onPostExecute(apiResult);
            // Cleared before any early return, so scrolling can request again after a failure or
            // after the fragment has left its activity.
            loading = false;
            // A channel left (destroyed) while it loaded has no screen to show the answer on.
            if (getActivity() == null) {
                return;
            }
            // Here success is resultCode 1, while news replies succeed with resultcode 0. A
            // failure completes both pull states and steps page back, as the news path does.
            if (apiResult == null || apiResult.resultCode != 1) {
                Toast.makeText(getActivity(), "获取视频列表失败", Toast.LENGTH_SHORT).show();
                pullView.onHeaderRefreshComplete();
                pullView.onFooterRefreshComplete();
                if (page != 1)
                    page--;
                return;
            }
            // On success only the pull state matching the page is completed: the header for page 1
            // and the footer otherwise.
            if (page == 1) {
                pullView.onHeaderRefreshComplete();
            } else {
                pullView.onFooterRefreshComplete();
            }

            try {
                // apiResult.data is parsed as a JSON array of HomeVideoBean objects. Page 1 clears
                // videoList first, and later pages append.
                JSONArray array = JSON.parseArray(apiResult.data);
                if (page == 1) {
                    videoList.clear();
                    for (int i = 0; i < array.size(); i++) {
                        HomeVideoBean binder = JSON.parseObject(array.get(i).toString(), HomeVideoBean.class);
                        videoList.add(binder);
                    }
                } else {
                    for (int i = 0; i < array.size(); i++) {
                        HomeVideoBean binder = JSON.parseObject(array.get(i).toString(), HomeVideoBean.class);
                        videoList.add(binder);
                    }
                }
                // An empty later page shows the end toast, moves page back and keeps the current
                // adapter. Otherwise message 2 rebuilds it.
                if (page > 1 && array.size() == 0) {
                    Toast.makeText(getActivity(), "已经到底了~!", Toast.LENGTH_SHORT).show();
                    page--;
                } else {
                    Message msg = new Message();
                    msg.what = 2;
                    responseHandler.sendMessage(msg);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void requestVideoList() {
        // A new task is created each time because an AsyncTask instance can be executed only once.
        new HomeVideoLoader().execute();
    }

    @Override
    public void onPause() {
        super.onPause();
        JCVideoPlayer.c();
    }

    /**
     * 刷新item
     *
     * @param position 列表item的位置
     */
    public void refreshItem(int position) {
        // Converts the adapter position to a child index among the visible rows: with first
        // visible position 8, position 10 is child 2. Rows above the first visible one are
        // skipped. It uses newsAdapter, which exists only once the video feed has been shown.
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        if (position - firstVisiblePosition >= 0) {
            View view = listView.getChildAt(position - firstVisiblePosition);
            newsAdapter.refreshItemView(view, position);
        }
    }


    /**
     * Set by updateBanner the first time it posts to bannerTimer.
     */
    private Boolean bannerScheduled = false;
}
