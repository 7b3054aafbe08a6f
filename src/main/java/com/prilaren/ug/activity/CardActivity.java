/*
 * Shows card transaction records (type, amount, balance, time, terminal) in a paged
 * pull-to-refresh list. Pulling the header resets page to 1 and pulling the footer advances it,
 * and both call requestCards. Its callbacks parse the JSON reply into CardData rows, keep them in
 * cards and pass them to CardAdapter. Every outcome ends the matching refresh animation, and a
 * failed or empty later page moves page back so the next footer pull asks for the same page again.
 */
package com.prilaren.ug.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prilaren.ug.R;
import com.prilaren.ug.adapters.CardAdapter;
import com.prilaren.ug.api.NewsApi;
import com.prilaren.ug.models.CardData;
import com.prilaren.ug.views.PullToRefreshView;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.h.a.a.b.d_2;

public class CardActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener {


    @Bind(R.id.list_card)
    ListView listView;
    @Bind(R.id.title_tv_text)
    TextView tv_title;
    @Bind(R.id.title_btn_left)
    Button btn;
    @Bind(R.id.card_pull_refresh_view)
    PullToRefreshView mPullToRefreshView;

    private ArrayList<CardData> cards;
    private CardAdapter adapter;
    /**
     * Page number sent to the server; 1 is the first page and is set by each header refresh, and
     * the field is 0 until then.
     */
    private int page;

    @OnClick(R.id.title_btn_left)
    public void btn() {
        finishWithAnim();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card);
        // bind must come before initData, which uses the bound views.
        ButterKnife.bind(this);
        initData();
        onInitData();
    }

    @Override
    public void onInitData() {
        // cards and adapter must exist before any refresh callback, since the responses in
        // requestCards append to cards and hand it to adapter.
        cards = new ArrayList<>();
        adapter = new CardAdapter(CardActivity.this);
        listView.setAdapter(adapter);
        mPullToRefreshView.headerRefreshing();
    }

    @Override
    public void initData() {
        tv_title.setText("校园一卡通");
        tv_title.setVisibility(View.VISIBLE);
        btn.setVisibility(View.VISIBLE);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
    }


    /**
     * 请求卡经历
     */
    public void requestCards() {
        NewsApi.getInstance().queryCardPage(page + "").b(new d_2() {
            @Override
            public void a(Call call, Exception e, int i) {
                // On failure a header refresh just stops; a footer refresh also steps page back,
                // so after a failed page 3 the next pull asks for page 3 again.
                Log.e("--error--", e.toString());
                showToast(CardActivity.this, e.toString());
                if (page == 1) {
                    mPullToRefreshView.onHeaderRefreshComplete();
                } else {
                    mPullToRefreshView.onFooterRefreshComplete();
                    page--;
                }
            }

            @Override
            public void a(String s, int i) {
                logLongText(s);
                // A first-page reply replaces the list, so cards is cleared before the new rows
                // are added; later pages append to it.
                if (page == 1) {
                    cards.clear();
                    mPullToRefreshView.onHeaderRefreshComplete();
                } else {
                    mPullToRefreshView.onFooterRefreshComplete();
                }
                try {
                    JSONObject obj = new JSONObject(s);
                    String msg = obj.optString("reason");
                    String code = obj.optString("resultCode");
                    // resultCode "1" marks success; any other code shows the reason text and rolls
                    // page back when it is above 1.
                    if (code.equals("1")) {
                        JSONArray array = obj.optJSONObject("data").optJSONArray("recordList");
                        for (int j = 0; j < array.length(); j++) {
                            JSONObject obj1 = (JSONObject) array.get(j);
                            String type = obj1.optString("type");
                            String money = obj1.optString("amt");
                            String address = obj1.optString("terminal");
                            String time = obj1.optString("timestamp");
                            String balance = obj1.optString("balance");
                            CardData data = new CardData(type, money, balance, time, address);
                            cards.add(data);
                        }
                        // An empty later page means there is nothing more: page drops back, for
                        // example from 4 to 3, and the adapter is not updated.
                        if (page > 1 && array.length() == 0) {
                            Toast.makeText(CardActivity.this, "已经到底了~!", Toast.LENGTH_SHORT).show();
                            page--;
                        } else {
                            adapter.setCards(cards);
                        }
                    } else {
                        showToast(CardActivity.this, msg);
                        if (page > 1) {
                            page--;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // Logs the text in chunks of 4000 characters
    public static void logLongText(String jsonstr) {
        jsonstr = jsonstr.trim();
        int start = 0;
        while (start < jsonstr.length()) {
            // The rest of the string is taken once fewer than 4000 characters remain, so a
            // 9000-character text logs as 4000, 4000 and 1000 characters; an empty or blank text
            // logs nothing.
            String chunk = jsonstr.length() <= start + 4000 ? jsonstr.substring(start) : jsonstr.substring(start, start + 4000);
            start += 4000;
            Log.e("--response--", chunk.trim());
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Increments before requesting; the response handlers undo this if the page fails or comes
        // back empty.
        page++;
        requestCards();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        page = 1;
        requestCards();
    }
}
