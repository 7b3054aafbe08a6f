/*
 * Shows a paged, pull-to-refresh list of zone entries in one of two modes chosen by the boolean
 * "isClass" intent extra: class mode loads through getClassMembers, the other mode through
 * getClassStudents. onCreate binds the views, then onInitData builds the adapter over the shared
 * dataList and starts the first load for page 1, and only then are the listeners attached. Header
 * pulls, an OK result from Personal_dynamics and a reload in onResume set page back to 1 so the
 * list is replaced; footer pulls raise page so the next page is appended. Each background task
 * reads the shared page field, and on the UI thread parses the JSON into a MyZoneList, updates
 * dataList and closes the matching refresh indicator. A later page that fails or comes back empty
 * moves page back by one.
 */
package com.prilaren.ug.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.prilaren.ug.R;
import com.prilaren.ug.adapters.MyZoneAdapter;
import com.prilaren.ug.api.ApiResult;
import com.prilaren.ug.api.ApiService;
import com.prilaren.ug.models.MyZoneData;
import com.prilaren.ug.models.MyZoneList;
import com.prilaren.ug.views.PullToRefreshView;

import java.util.ArrayList;

public class MyZone extends BaseActivity implements View.OnClickListener,
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    /**
     * Built in onInitData around dataList; the tasks call notifyDataSetChanged on it after
     * changing the list.
     */
    private MyZoneAdapter adapter = null;
    /**
     * One-based page number sent to the API; 1 means "replace the list", anything above 1 means
     * "append to it".
     */
    private int page = 1;
    /**
     * Backing list handed to the adapter by reference; the tasks clear and fill it in place, so it
     * must stay the same object.
     */
    private ArrayList<MyZoneData> dataList = new ArrayList<MyZoneData>();

    TextView titleText;
    Button leftButton;
    ImageView rightImage;
    PullToRefreshView pullToRefreshView;
    ListView listView;
    /**
     * Read from the intent in onInitData; it picks the title, the task type and the mode passed to
     * the adapter and to Personal_dynamics.
     */
    private Boolean isClass = false;

    /**
     * Passed unchanged to the adapter; nothing in this class changes it from 0.
     */
    private int viewMode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.my_zone);
        // initData must come first because onInitData and initListeners use the views it looks up.
        initData();
        onInitData();
        initListeners();

    }

    @Override
    public void initData() {
        titleText = (TextView) findViewById(R.id.title_tv_text);
        leftButton = (Button) findViewById(R.id.title_btn_left);
        rightImage = (ImageView) findViewById(R.id.title_btn_right1);
        rightImage.setImageResource(R.drawable.btn_hd_fb);

        pullToRefreshView = (PullToRefreshView) findViewById(R.id.myzone_pullview);
        listView = (ListView) findViewById(R.id.myzone_listview);
    }

    @Override
    public void onInitData() {
        Intent intent = getIntent();
        // A missing extra falls back to the personal-space mode.
        isClass = intent.getBooleanExtra("isClass", false);

        titleText.setVisibility(View.VISIBLE);
        rightImage.setBackgroundResource(R.drawable.btn_hd_fb);
        rightImage.setVisibility(View.VISIBLE);
        leftButton.setVisibility(View.VISIBLE);

        // 创建Handler对象
        refreshHandler = new MessageHandler();

        adapter = new MyZoneAdapter(this, dataList, isClass, MyZone.this,
                viewMode);
        listView.setAdapter(adapter);

        if (isClass) {
            titleText.setText("班级空间");
            // The task runs off the UI thread, so the wait dialog shown next is still up when the
            // result arrives; the show methods dismiss it.
            new ClassSpaceTask().execute();
            showWaitDialog(MyZone.this, "正在加载中...");
        } else {
            titleText.setText("我的空间");
            new MySpaceTask().execute();
            showWaitDialog(MyZone.this, "正在加载中...");
        }

    }

    @Override
    public void initListeners() {
        leftButton.setOnClickListener(this);
        rightImage.setOnClickListener(this);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);

        // listview触屏监听
        listView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:// 滑动的时候隐藏键盘
                        // getCurrentFocus可以获取当前layout中的焦点控件
                        if (getCurrentFocus() != null) {
                            // 获取InputMethodManager，隐藏软键盘
                            ((InputMethodManager) MyZone.this
                                    .getSystemService(Context.INPUT_METHOD_SERVICE))
                                    .hideSoftInputFromWindow(getCurrentFocus()
                                            .getWindowToken(), 0);
                        }
                        break;
                }
                // Returning false leaves the event to the ListView, so hiding the keyboard does
                // not stop scrolling.
                return false;
            }
        });
    }

    /**
     * A footer pull loads the next page and appends it, without showing the wait dialog.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // page is raised before the task starts because the task reads it in doInBackground.
        // Example: after page 2 has loaded, a pull asks for page 3; if page 3 is empty or fails,
        // page drops back to 2 and the next pull asks for 3 again.
        page++;
        if (isClass) {
            new ClassSpaceTask().execute();
        } else {
            new MySpaceTask().execute();
        }

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A header pull resets to page 1, so the loaded list is replaced rather than extended.
        page = 1;
        if (isClass) {
            new ClassSpaceTask().execute();
            showWaitDialog(MyZone.this, "正在加载中...");
        } else {
            new MySpaceTask().execute();
            showWaitDialog(MyZone.this, "正在加载中...");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_btn_left:
                finishWithAnim();
                break;
            // Opens Personal_dynamics in the same mode with request code 0, which onActivityResult
            // checks for.
            case R.id.title_btn_right1:
                Intent i = new Intent(MyZone.this, Personal_dynamics.class);
                i.putExtra("isClass", isClass);
                startActivityForResultWithAnim(i, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Static, so one value is shared by every instance; onResume reads it to decide whether to
     * rebuild the screen.
     */
    public static Boolean needReload = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with RESULT_OK reloads; page is reset first so the handler's load
        // replaces the list.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            page = 1;
            Message msg = new Message();
            msg.what = 1;
            refreshHandler.sendMessage(msg);
        }

    }

    /**
     * Runs on the thread that created it; what == 1 starts a page-1 load for the current mode and
     * shows the wait dialog.
     */
    private class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case 1:
                        if (isClass) {
                            new ClassSpaceTask().execute();
                            showWaitDialog(MyZone.this, "正在加载中...");
                        } else {
                            new MySpaceTask().execute();
                            showWaitDialog(MyZone.this, "正在加载中...");
                        }
                    default:
                        break;
                }
            }
        }
    }

    private MessageHandler refreshHandler;


    @Override
    protected void onResume() {
        super.onResume();
        // Re-running onInitData builds a new adapter and handler and starts a load using the
        // current page value.
        if (needReload) {
            this.onInitData();
            this.initListeners();
        }
    }

    /**
     * Loads one page of the class space: the request runs in the background, and the list and the
     * refresh indicator are updated on the UI thread.
     */
    private class ClassSpaceTask extends
            AsyncTask<Void, Void, ApiResult> {

        @Override
        protected ApiResult doInBackground(Void... params) {
            return loadClassZone(params);
        }

        @Override
        protected void onPostExecute(ApiResult result) {
            showClassZone(result);
        }

        protected ApiResult loadClassZone(Void... params) {
            ApiService myzoneSrv = new ApiService();
            // Uses page as it is when the background thread runs, not as it was when execute was
            // called.
            return myzoneSrv.getClassMembers(page);
        }

        protected void showClassZone(ApiResult result) {
            super.onPostExecute(result);
            // A non-null result with resultCode 1 counts as success; anything else goes to the
            // failure branch.
            if (result != null && result.resultCode == 1) {

                waitDialog.dismiss();
                // The page number decides which indicator to close, because a page-1 load comes
                // from a header pull or a reload and any later page comes from a footer pull.
                if (page == 1) {
                    pullToRefreshView.onHeaderRefreshComplete();
                } else {
                    pullToRefreshView.onFooterRefreshComplete();
                }

                // If parsing throws a JSONException, the trace is printed and dataList stays as it
                // was; the dialog and the indicator are already closed at this point.
                try {
                    com.alibaba.fastjson.JSONObject nresult = com.alibaba.fastjson.JSON
                            .parseObject(result.data);
                    MyZoneList myZoneList = com.alibaba.fastjson.JSON
                            .parseObject(nresult.toString(), MyZoneList.class);

                    // Clearing before adding makes a page-1 load replace what was shown instead of
                    // duplicating it.
                    if (page == 1) {
                        dataList.clear();
                        if (myZoneList.getList() != null) {
                            for (int i = 0; i < myZoneList.getList().size(); i++) {
                                MyZoneData data = myZoneList.getList().get(i);
                                dataList.add(data);
                            }
                        }
                    } else {
                        if (myZoneList.getList() != null) {
                            for (int i = 0; i < myZoneList.getList().size(); i++) {
                                MyZoneData data = myZoneList.getList().get(i);
                                dataList.add(data);
                            }
                        }
                    }

                    // An empty list on a later page means there is nothing more to load: a toast
                    // is shown and page is stepped back, e.g. 4 becomes 3, so the next footer pull
                    // asks for 4 again. The adapter is not notified because nothing was added.
                    if (page > 1 && myZoneList.getList() != null
                            && myZoneList.getList().size() == 0) {
                        Toast.makeText(MyZone.this, "已经到底了~!", Toast.LENGTH_SHORT)
                                .show();
                        page--;
                    } else {
                        adapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                waitDialog.dismiss();
                Toast.makeText(MyZone.this, "获取班级空间列表失败", Toast.LENGTH_SHORT)
                        .show();
                // A failed first page only closes the header; a failed later page also steps page
                // back so it can be requested again.
                if (page == 1) {
                    pullToRefreshView.onHeaderRefreshComplete();
                } else {
                    pullToRefreshView.onFooterRefreshComplete();
                    page--;
                }
            }

        }
    }

    /**
     * Same flow as ClassSpaceTask, but fetches through getClassStudents and shows its own failure
     * message.
     */
    private class MySpaceTask extends
            AsyncTask<Void, Void, ApiResult> {

        @Override
        protected ApiResult doInBackground(Void... params) {
            return loadMySpace(params);
        }

        @Override
        protected void onPostExecute(ApiResult result) {
            showMySpace(result);
        }

        protected ApiResult loadMySpace(Void... params) {
            ApiService myzoneSrv = new ApiService();

            // Reads the shared page field on the background thread, as loadClassZone does.
            return myzoneSrv.getClassStudents(page);
        }

        protected void showMySpace(ApiResult result) {
            super.onPostExecute(result);
            if (result != null && result.resultCode == 1) {

                waitDialog.dismiss();
                if (page == 1) {
                    pullToRefreshView.onHeaderRefreshComplete();
                } else {
                    pullToRefreshView.onFooterRefreshComplete();
                }

                try {
                    com.alibaba.fastjson.JSONObject nresult = com.alibaba.fastjson.JSON
                            .parseObject(result.data);
                    MyZoneList myZoneList = com.alibaba.fastjson.JSON
                            .parseObject(nresult.toString(), MyZoneList.class);

                    if (page == 1) {
                        dataList.clear();
                        if (myZoneList.getList() != null) {
                            for (int i = 0; i < myZoneList.getList().size(); i++) {
                                MyZoneData data = myZoneList.getList().get(i);
                                dataList.add(data);
                            }
                        }
                    } else {
                        if (myZoneList.getList() != null) {
                            for (int i = 0; i < myZoneList.getList().size(); i++) {
                                MyZoneData data = myZoneList.getList().get(i);
                                dataList.add(data);
                            }
                        }
                    }

                    // Same end-of-data rule as the class task: an empty later page shows a toast
                    // and steps page back.
                    if (page > 1 && myZoneList.getList() != null
                            && myZoneList.getList().size() == 0) {
                        Toast.makeText(MyZone.this, "已经到底了~!",
                                Toast.LENGTH_SHORT).show();
                        page--;
                    } else {
                        adapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                waitDialog.dismiss();
                Toast.makeText(MyZone.this, "获取我的空间列表失败", Toast.LENGTH_SHORT)
                        .show();
                if (page == 1) {
                    pullToRefreshView.onHeaderRefreshComplete();
                } else {
                    pullToRefreshView.onFooterRefreshComplete();
                    page--;
                }
            }

        }
    }

}
