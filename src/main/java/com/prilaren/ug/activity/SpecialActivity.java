/*
 * Shows a paged list of news items for the stored city and for the label type given in the
 * launching intent, with pull-to-refresh. A header pull resets page to 1 and a footer pull
 * advances it; both then call loadData, which sends the page, city id and label type through
 * NewsApi. The response callback clears the lists on page 1, keeps entries with a non-empty title
 * and appends them to displayList, which backs the adapter. Failures and empty later pages roll
 * page back by one. Tapping an item that has a URL opens ActWebView with that item's details.
 */
package com.prilaren.ug.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.h.a.a.b.d_2;
import com.prilaren.ug.R;
import com.prilaren.ug.adapters.InformationAdapter;
import com.prilaren.ug.api.NewsApi;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.LocationInfo;
import com.prilaren.ug.models.ZiXun_Entity;
import com.prilaren.ug.net.ResponseParser3;
import com.prilaren.ug.utils.LocationStore2;
import com.prilaren.ug.utils.StringUtils2;
import com.prilaren.ug.views.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯
 */
public class SpecialActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    @Bind(R.id.title_btn_left)
    Button btn;
    @Bind(R.id.title_tv_text)
    TextView tv_title;
    @Bind(R.id.lv_special)
    ListView listView;
    @Bind(R.id.rv_special)
    PullToRefreshView mPullToRefreshView;
    /**
     * One-based index of the last page requested; it is set only by the refresh listeners and
     * rolled back by loadData's callbacks.
     */
    private int page;
    private InformationAdapter adapter;
    private ArrayList<ZiXun_Entity> dataList;
    private WillingOXApp app3 = null;
    public List<ZiXun_Entity> list = new ArrayList<>();
    /**
     * Accumulates the filtered items across pages and is what the adapter shows, so list positions
     * index into it.
     */
    private ArrayList<ZiXun_Entity> displayList = new ArrayList<>();

    @OnClick(R.id.title_btn_left)
    public void btn() {
        finishWithAnim();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special);
        // Binding must come before initData, which uses the bound views.
        ButterKnife.bind(this);
        initData();
        onInitData();

    }

    @Override
    public void onInitData() {
        app3 = (WillingOXApp) getApplication();
        dataList = new ArrayList<>();
        adapter = new InformationAdapter(SpecialActivity.this, dataList);
        listView.setAdapter(adapter);
        // page is still 0 at this point; onHeaderRefresh sets it to 1 before any request.
        mPullToRefreshView.headerRefreshing();
    }

    @Override
    public void initData() {

        tv_title.setText("资讯");
        tv_title.setVisibility(View.VISIBLE);
        btn.setVisibility(View.VISIBLE);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        listView.setOnItemClickListener(this);
    }

    public void loadData() {
        // When no "locationinfo" setting exists, the default is the current LocationStore2 values
        // serialized the same way, so both cases go through one parse.
        String cityString = app3.getSettingsStore().getString("locationinfo", JSON.toJSONString(new LocationInfo(LocationStore2.getCity(), LocationStore2.getArea(), LocationStore2.getGeocode())));
        //解析 CityString  拿到城市ID
        LocationInfo location = JSON.parseObject(cityString, LocationInfo.class);
        String cid = location.getIdid();


        // The label type defaults to 0 when the intent has no "labelType" extra.
        int labelType = getIntent().getIntExtra("labelType", 0);
        NewsApi.getInstance().queryHomeNews(page + "", cid, labelType + "").b(new d_2() {
            @Override
            public void a(Call call, Exception e, int id) {

                Log.e("--error--", e.toString());
                showToast(SpecialActivity.this, e.toString());
                if (page == 1) {
                    mPullToRefreshView.onHeaderRefreshComplete();
                } else {
                    // Undoes the increment from onFooterRefresh so the next pull asks for the same
                    // page again; for example, a failed page 3 leaves page at 2.
                    page--;
                    mPullToRefreshView.onFooterRefreshComplete();
                }
            }

            @Override
            public void a(String response, int id) {

                CardActivity.logLongText(response);

                // A first-page response replaces everything shown, so all three lists are emptied
                // first.
                if (page == 1) {
                    dataList.clear();
                    list.clear();
                    displayList.clear();
                    mPullToRefreshView.onHeaderRefreshComplete();
                } else {
                    mPullToRefreshView.onFooterRefreshComplete();
                }

                try {
                    JSONArray listArray = new JSONObject(response).getJSONArray("list");

                    List<ZiXun_Entity> finalList = ResponseParser3.parseNewsList(listArray, list);
                    List<ZiXun_Entity> stringList = new ArrayList<>();
                    for (int i=0;i<finalList.size();i++) {
                        // Entries whose title is null or empty are dropped.
                        if (finalList.get(i).getTitle() != null && !finalList.get(i).getTitle().equals("")) {
                            stringList.add(finalList.get(i));
                        }
                    }

                    // The end check uses the raw array length, not the filtered count. An empty
                    // page 2 shows the end notice and sets page back to 1, while an empty page 1
                    // takes the else branch and leaves the list empty.
                    if (page > 1 && listArray.length() == 0) {
                        Toast.makeText(SpecialActivity.this, "已经到底了~!", Toast.LENGTH_SHORT).show();
                        page--;
                    } else {
                        displayList.addAll(stringList);
                        adapter.setItems(displayList);
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position matches displayList because displayList is the list handed to the adapter in
        // setItems.
        ZiXun_Entity item = displayList.get(position);

        if (!StringUtils2.isEmpty(item.getUrl())) {
            Intent webViewIntent = new Intent(SpecialActivity.this, ActWebView.class);
            webViewIntent.putExtra("opcode", 1);
            webViewIntent.putExtra("kindcode", "A");
            webViewIntent.putExtra("id", item.getNewsid()+"");
            webViewIntent.putExtra("title", item.getTitle());
            webViewIntent.putExtra("url", item.getUrl());
            webViewIntent.putExtra("content", item.getContent());
            // The first file's name is sent as the image only when the item has files and that
            // name is non-empty.
            if (item.getFilelist().size() != 0) {
                if (!TextUtils.isEmpty(item.getFilelist().get(0).getNewFileName())){
                    webViewIntent.putExtra("imageurl", (item.getFilelist().get(0).getNewFileName()));
                }
            }
            startActivityWithAnim(webViewIntent);
        }
    }
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        page++;
        loadData();

    }
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        page = 1;
        loadData();

    }

}
