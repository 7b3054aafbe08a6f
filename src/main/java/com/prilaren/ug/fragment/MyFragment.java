/*
 * Shows a pull-to-refresh news list topped by a banner header, acting as the ResultView that a
 * NewsListPresenter reports to. onCreateView inflates the list and banner layouts, and initViews41
 * creates the presenter, binds the list adapter to the presenter's newsList and the banner to its
 * cachedNews, then starts a header refresh. Pull gestures call refresh or loadMore on the
 * presenter, and the callbacks read Message.what: in showList and hideProgress 1 marks a refresh
 * and 2 a load-more, while in showDetail 1 opens a news item and 2 a banner entry. Banner
 * auto-scroll starts after each list update and stops when the page is hidden or paused.
 */
package com.prilaren.ug.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.prilaren.ug.R;
import com.prilaren.ug.net.NewsListPresenter;
import com.prilaren.ug.net.ResultView;
import com.prilaren.ug.activity.ActWebView;
import com.prilaren.ug.adapters.InformationAdapter;
import com.prilaren.ug.models.BannerEntity;
import com.prilaren.ug.models.ZiXun_Entity;
import com.prilaren.ug.utils.StringUtils2;
import com.prilaren.ug.views.CustomBanner;
import com.prilaren.ug.views.PullToRefreshView;

import java.util.ArrayList;

public class MyFragment<HistoryListViewAdapter> extends BaseFgmt implements
        ResultView, PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {

    public static boolean sFirstVisit = true;
    /**
     * Bundle key under which pageTag is saved and restored.
     */
    private final static String CONTENT_KEY = "TestFragment:Content";
    /**
     * These constants are compared with Message.what in showList and hideProgress.
     */
    private final static int STATE_IDLE = 0;
    private final static int STATE_LOADING = 1;
    private final static int STATE_LOADED = 2;
    private final static int STATE_ERROR = 3;
    public LinearLayout bannerLayout;
    /**
     * Passed to the presenter when the views are built, so it must be set before onCreateView to
     * take effect.
     */
    public int pageType = 0;
    /**
     * Starts true so the first onResume triggers a refresh; setUserVisibleHint updates it only
     * once bannerView exists.
     */
    public boolean visibleToUser = true;
    private String pageTag = "fragmentpage";
    private CustomBanner bannerView;
    private PullToRefreshView refreshView;
    private ListView listView;
    private NewsListPresenter newsAdapter;
    private InformationAdapter listAdapter;
    private View bannerHeader;
    private Thread workerThread;
    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The banner is added as the ListView's first header, so ListView positions are one
            // ahead of the presenter's item indexes.
            newsAdapter.openItem(position - 1);
        }
    };
    /**
     * 更新界面的handler
     */
    private Handler uiHandler = new Handler() {
        // Message 0 makes the list re-measure after its data changed.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    listView.requestLayout();
                    break;
                default:
                    break;
            }
        }

        ;
    };

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null
                && savedInstanceState.containsKey(CONTENT_KEY)) {
            // Restores the tag saved by onSaveInstanceState.
            pageTag = savedInstanceState.getString(CONTENT_KEY);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fgmt_index, null);
        // Inflated separately so it can be added to the list as a header; initViews41 looks up the
        // banner views inside it, so this must come before that call.
        bannerHeader = inflater.inflate(R.layout.fgmt_index_banner, null);
        initViews41(root);
        return root;
    }

    /**
     * Fragment切换页面
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Before the view is built bannerView is null and the hint is not recorded; hiding the
        // page stops banner scrolling.
        super.setUserVisibleHint(isVisibleToUser);
        if (bannerView != null) {
            visibleToUser = isVisibleToUser;
            if (!isVisibleToUser) {
                bannerView.stopAutoScroll();
            }
        }
    }

    @Override
    public void onResume() {
        // Every resume of a visible page starts a fresh header refresh.
        if (visibleToUser) {
            refreshView.headerRefreshing();
        }
        super.onResume();
    }

    public void onPause() {
        if (bannerView != null) {
            bannerView.stopAutoScroll();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    // 初始化资讯页面的view
    private void initViews41(View root) {
        // The presenter receives this fragment as its ResultView along with the page type.
        newsAdapter = new NewsListPresenter(this, pageType);
        bannerView = (CustomBanner) bannerHeader
                .findViewById(R.id.findex_banner);
        bannerLayout = (LinearLayout) bannerHeader
                .findViewById(R.id.findex_linearLay);
        refreshView = (PullToRefreshView) root
                .findViewById(R.id.pull_refresh_view);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        listView = (ListView) root.findViewById(R.id.findex_listview);
        // Added before setAdapter, which older ListView versions require; isSelectable false keeps
        // the banner row from firing item clicks.
        listView.addHeaderView(bannerHeader, null, false);
        listView.setOnItemClickListener(itemClickListener);
        listView.setAdapter(listAdapter = new InformationAdapter(getActivity(), newsAdapter.newsList));
        // The banner shares the presenter's cachedNews reference instead of a copy.
        bannerView.bannerList = newsAdapter.cachedNews;
        refreshView.headerRefreshing();
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(getActivity(), message,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showStatus(Message message) {

    }

    @Override
    public void showList(Message message) {
        // A refresh (STATE_LOADING) and a load-more (STATE_LOADED) both change the view.
        if (message.what == STATE_IDLE) {

        } else if (message.what == STATE_LOADING || message.what == STATE_LOADED) {
            // message.obj carries the new list; it is stored on the presenter before the adapter
            // is told to redraw.
            newsAdapter.newsList = (ArrayList) message.obj;
            listAdapter.notifyDataSetChanged();
            uiHandler.obtainMessage(0, newsAdapter.newsList).sendToTarget();
            // message.arg1 is used as a banner index: with arg1 0, the banner shows only if the
            // list is non-empty and its first entry has a title.
            if (bannerView.bannerList != null
                    && bannerView.bannerList.size() != 0
                    && bannerView.bannerList.get(message.arg1).getTitle() != null) {
                bannerView.setVisibility(View.VISIBLE);
            } else {
                bannerView.setVisibility(View.GONE);
            }
            if (bannerView != null && bannerView.adapter != null) {
                bannerView.adapter.notifyDataSetChanged();
            }
            if (bannerView != null) {
                bannerView.startAutoScroll();
            }
        }
    }

    @Override
    public void hideProgress(Message message) {
        // A refresh ends the header spinner and a load-more ends the footer spinner.
        if (message.what == STATE_LOADING) {
            refreshView.onHeaderRefreshComplete();

        } else if (message.what == STATE_LOADED) {
            refreshView.onFooterRefreshComplete();
        }
    }

    @Override
    public void showProgress(Message message) {
        try {
            Log.i("MyFragment>setViewShow:", "MyFragment>setViewShow:" + message.what + "**********");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void log(String message, String category) {

    }

    @Override
    public void showDetail(Message message) {
        if (message.what == 1) {
            ZiXun_Entity data = (ZiXun_Entity) message.obj;
            // With no URL there is nothing for the web view to open, so the tap is ignored.
            if (StringUtils2.isEmpty(new String[]{data.getUrl()})) {
                return;
            }
            Intent intent = new Intent(getActivity(), ActWebView.class);
            intent.putExtra("opcode", 1);
            intent.putExtra("kindcode", "A");
            intent.putExtra("id", String.valueOf(data.getNewsid()));
            intent.putExtra("title", data.getTitle());
            intent.putExtra("url", data.getUrl());
            intent.putExtra("content", data.getContent());
            startActivityWithAnim(intent);
        } else if (message.what == 2) {
            // A banner entry has no content, so unlike a news item no content extra is sent.
            BannerEntity data = (BannerEntity) message.obj;
            if (StringUtils2.isEmpty(new String[]{data.jumpUrl})) {
                return;
            }
            Intent intent = new Intent(getActivity(), ActWebView.class);
            intent.putExtra("opcode", 1);
            intent.putExtra("kindcode", "A");
            intent.putExtra("id", String.valueOf(data.id));
            intent.putExtra("title", data.title);
            intent.putExtra("url", data.jumpUrl);
            startActivityWithAnim(intent);
        }
    }

    @Override
    public void updateView(Message message) {
        try {
            Log.i("MyFragment>viewToBack:", "MyFragment>setViewShow:" + message.what + "**********");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHeaderRefresh(final PullToRefreshView view) {
        if (newsAdapter != null) {
            newsAdapter.refresh();
        }
    }

    @Override
    public void onFooterRefresh(final PullToRefreshView view) {
        if (newsAdapter != null) {
            newsAdapter.loadMore();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved here and read back in onCreate under the same key.
        outState.putString(CONTENT_KEY, pageTag);
    }

}
