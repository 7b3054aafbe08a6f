/*
 * Shows a paged list fetched with ApiService.getFavoriteList and parsed into ZiXun_Entity items,
 * held in a list shared with InformationAdapter. The page field is the shared state. Header pulls,
 * a return from PublishWord and a reload set it to 1, while footer pulls increment it.
 * ListLoadTask reads page both to build the request and, on completion, to choose between
 * replacing and appending items and to pick which refresh indicator to finish. Failed or empty
 * later pages step page back, so the same page is requested again next time.
 */
package com.prilaren.ug.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.prilaren.ug.R;
import com.prilaren.ug.adapters.InformationAdapter;
import com.prilaren.ug.api.ApiResult;
import com.prilaren.ug.api.ApiService;
import com.prilaren.ug.models.ZiXun_Entity;
import com.prilaren.ug.utils.StringUtils2;
import com.prilaren.ug.views.PullToRefreshView;

import java.util.ArrayList;

public class MyWord extends BaseActivity implements View.OnClickListener,
        PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {

    private InformationAdapter adapter = null;

    /**
     * One-based page number; 1 means the reply replaces the list, and any higher value means it is
     * appended.
     */
    private int page = 1;
    /**
     * Message code that RefreshHandler acts on; onActivityResult sends the same value as the
     * literal 1.
     */
    private static final int REFRESH = 1;
    /**
     * Static and public, so one flag is shared by every instance and can be set from outside the
     * activity; onResume reloads only when it is true.
     */
    public static Boolean needReload = true;
    private ArrayList<ZiXun_Entity> items = new ArrayList<ZiXun_Entity>();
    TextView titleView;
    Button backButton;
    PullToRefreshView refreshView;
    ListView listView;
    ImageView rightButton;
    private RefreshHandler refreshHandler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_word);
        initData();// 绑定控件
        onInitData();// 初始化数据
        initListeners();// 初始化监听器
        needReload = false;
    }

    //绑定控件
    @Override
    public void initData() {
        titleView = (TextView) findViewById(R.id.title_tv_text);
        backButton = (Button) findViewById(R.id.title_btn_left);

        rightButton = (ImageView) findViewById(R.id.title_btn_right1);
        rightButton.setImageResource(R.drawable.btn_hd_fb);
        refreshView = (PullToRefreshView) findViewById(R.id.myzone_pullview);
        listView = (ListView) findViewById(R.id.myzone_listview);
    }

    // 初始化数据
    @Override
    public void onInitData() {
        titleView.setVisibility(View.VISIBLE);
        rightButton.setBackgroundResource(R.drawable.btn_hd_fb);
        rightButton.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
        refreshHandler = new RefreshHandler();
        adapter = new InformationAdapter(MyWord.this, items);
        listView.setAdapter(adapter);
        titleView.setText("我的美文");
        // The wait dialog opens right after the task starts; showList dismisses it on both success
        // and failure.
        new ListLoadTask().execute();
        showWaitDialog(this, "正在加载中...");
    }

    // 初始化监听器
    @Override
    public void initListeners() {
        backButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        // Hides the soft keyboard while the list is dragged; returning false leaves the touch to
        // the list, so scrolling and item clicks still work.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        if (getCurrentFocus() != null) {
                            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus()
                                    .getWindowToken(), 0);
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row whose item has an empty URL does nothing.
                ZiXun_Entity item = items.get(position);
                if (StringUtils2.isEmpty(item.getUrl()))
                    return;
                Intent i2 = new Intent(MyWord.this, WordWebView.class);
                i2.putExtra("opcode", 1);
                i2.putExtra("kindcode", "A");
                i2.putExtra("id", String.valueOf(item.getNewsid()));
                i2.putExtra("title", item.getTitle());
                i2.putExtra("url", item.getUrl());
                i2.putExtra("content", item.getContent());
                // imageurl is added only when the file list has a first entry with a non-empty new
                // file name; otherwise that extra is left out.
                if (item.getFilelist().size() == 0)
                    ;
                else if (!TextUtils.isEmpty(item.getFilelist().get(0).getNewFileName()))
                    i2.putExtra("imageurl", item.getFilelist().get(0).getNewFileName());
                startActivityWithAnim(i2);
            }
        });
    }

    // 刷新更多
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // A footer pull moves to the next page and appends it. No wait dialog is shown here.
        page++;
        new ListLoadTask().execute();
    }
    // 重新刷新
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A header pull reloads from page 1, replacing the list.
        page = 1;
        new ListLoadTask().execute();
        showWaitDialog(this, "正在加载中...");
    }
//点击左侧返回或右侧添加按钮
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_btn_left:
                finishWithAnim();
                break;

            case R.id.title_btn_right1:
                Intent i = new Intent(MyWord.this, PublishWord.class);
                // Request code 0 is what onActivityResult checks before reloading after a publish.
                startActivityForResultWithAnim(i, 0);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from PublishWord triggers a reload, which goes through
        // RefreshHandler from page 1 and replaces the list.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            page = 1;
            Message m = new Message();
            m.what = 1;
            refreshHandler.sendMessage(m);
        }
    }

    
    @Override
    protected void onResume() {
        super.onResume();
        // onCreate clears the flag, so onResume sets the screen up again only when the flag has been
        // set since. The list then reloads from page 1: a new adapter and handler are built and
        // another load starts.
        if (needReload) {
            needReload = false;
            page = 1;
            onInitData();
            initListeners();
        }
    }
//刷新
    private class RefreshHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case MyWord.REFRESH:
                        // The task reads page when it runs, so callers set page before sending
                        // REFRESH.
                        new ListLoadTask().execute();
                        showWaitDialog(MyWord.this, "正在加载中...");
                        break;
                }
            }
        }
    }

    /**
     * 异步加载列表
     */
    private class ListLoadTask extends AsyncTask<Void, Void, ApiResult> {
        @Override
        protected ApiResult doInBackground(Void... params) {
            return requestList(params);
        }

        @Override
        protected void onPostExecute(ApiResult result) {
            // 处理返回结果
            showList(result);
        }

        protected ApiResult requestList(Void... params) {
            ApiService service = new ApiService();
            // Runs on the background thread with whatever page value is current at that moment.
            return service.getFavoriteList(page);
        }

        protected void showList(ApiResult result) {
            super.onPostExecute(result);
            if (null != result && result.resultCode == 1) {
                waitDialog.dismiss();
                // The choice of indicator to finish depends on page as it stands when the reply
                // arrives.
                if (page == 1) {
                    refreshView.onHeaderRefreshComplete();
                } else
                    refreshView.onFooterRefreshComplete();

                try {
                    JSONArray items1 = JSON.parseArray(result.data);
                    ZiXun_Entity item = null;
                    // Page 1 clears the list before parsing, so if parsing throws partway, items
                    // keeps only the entries parsed so far and the adapter is not notified.
                    if (page == 1) {
                        items.clear();
                        for (int i = 0; i < items1.size(); i++) {
                            item = JSON.parseObject(items1.get(i).toString(), ZiXun_Entity.class);
                            items.add(item);
                        }
                    } else {
                        for (int i = 0; i < items1.size(); i++) {
                            item = JSON.parseObject(items1.get(i).toString(), ZiXun_Entity.class);
                            items.add(item);
                        }
                    }
                    // For an empty later page the page counter moves back, so the next pull asks
                    // for that page again.
                    if (page > 1 && items1.size() == 0) {
                        Toast.makeText(MyWord.this, "已经到底了~!", Toast.LENGTH_SHORT).show();
                        page--;
                    } else {
                        // This also runs for an empty page 1, which leaves the list cleared and
                        // shows it empty.
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                waitDialog.dismiss();
                if (page == 1) {
                    refreshView.onHeaderRefreshComplete();
                } else {
                    refreshView.onFooterRefreshComplete();
                    // A failed footer pull steps page back. For example, page 3 becomes 4 on the
                    // pull and returns to 3 here, so the next pull asks for page 4 again; a failed
                    // page 1 stays at 1.
                    page--;
                }
                Toast.makeText(MyWord.this, "获取我的美文列表失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
