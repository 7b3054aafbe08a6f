/*
 * Shows a menu of notices, homework and chat, plus leave, comment and score screens chosen by user
 * type, with a count on some rows. onCreate finds the views, attaches the adapter over the shared
 * beans list and wires the listeners, in that order, since each step uses what the one before it
 * set. Every onResume starts an InfoLoadTask that fetches the counts. On success it stores them in
 * three fields and posts message 0 to MessageHandler, which rebuilds beans from those fields and
 * refreshes the adapter. Row clicks are routed by position, so the click switch must keep the same
 * row order as buildMenuBeans.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prilaren.ug.R;
import com.prilaren.ug.adapters.MyDynamicAdapter;
import com.prilaren.ug.api.ApiResult;
import com.prilaren.ug.api.ApiService;
import com.prilaren.ug.chat.MainActivity;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.MyDynamicBean;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

//我的动态

public class MyDynamic1 extends BaseActivity implements View.OnClickListener {

    //通知、作业、聊天消息、请假记录、点评记录
    private ListView listView;
    /**
     * Backing list shared with the adapter; buildMenuBeans clears and refills this same instance,
     * so the adapter never has to be replaced.
     */
    private ArrayList<MyDynamicBean> beans = new ArrayList<MyDynamicBean>();
    private MyDynamicAdapter adapter;

    /**
     * Read once from prefs in onInitData and not re-read afterwards; while false, any row tap by a
     * logged-in user opens RegisterPerfectinformation and finishes this screen.
     */
    private boolean isPerfectInfo = false;
    private MessageHandler dynamicHandler;
    /**
     * Filled by InfoLoadTask and read by buildMenuBeans on each rebuild; they start at 0, so the
     * first build shows zero counts until a load succeeds.
     */
    private int messageCount = 0, leaveCount = 0, homeworkCount = 0;
    private TextView titleTV;//标题
    private Button titleLeftBt;//左侧按钮
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState, this, this.messageHandler);
        setContentView(R.layout.fgmt_jxt_mydongtai);
        // initData must run first, because onInitData and initListeners both use the views it
        // looks up.
        initData();
        onInitData();
        initListeners();
    }

    @Override
    public void initData() {
        titleTV=(TextView)findViewById(R.id.title_tv_text);
        titleLeftBt=(Button)findViewById(R.id.title_btn_left);
    listView = (ListView) findViewById(R.id.findex_listview);
    }

    @Override
    public void onInitData() {
        titleTV.setText("我的动态");
    titleTV.setVisibility(View.VISIBLE);
    dynamicHandler=new MessageHandler();
    adapter=new MyDynamicAdapter(this,beans);
    // The key is read as "isPerfectIfo"; if it is missing, the value is false.
    isPerfectInfo = WillingOXApp.prefs.getBoolean("isPerfectIfo", false);
    titleLeftBt.setVisibility(View.VISIBLE);
    //初始化列表
    buildMenuBeans();
    listView.setAdapter(adapter);
    adapter.notifyDataSetChanged();
    }

    @Override
    public void initListeners() {
        titleLeftBt.setOnClickListener(this);//标题左图标监听事件
    listView.setOnItemClickListener(itemClickListener);
    }
    @Override
    protected void onResume() {
        super.onResume();
    // Runs on every resume, including the first one after onCreate, so the counts refresh whenever
    // the user returns to this screen.
    new InfoLoadTask().execute();
    }
    //列表点击事件
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A user who is not logged in gets the login dialog whatever row was tapped; a
            // logged-in user without a completed profile goes to the profile screen instead.
            if (WillingOXApp.prefs.getBoolean("isLogin", false)) {
                if (!isPerfectInfo) {
                    startActivityAndFinish(MyDynamic1.this, RegisterPerfectinformation.class);
                } else {
                    // Positions follow buildMenuBeans: 0 通知, 1 作业, 2 聊天消息, then 请假记录, 点评记录, 成绩查询
                    // for usertype 0, but only 点评记录, 成绩查询 for other types, which is why rows 3 and
                    // 4 branch on usertype.
                    switch (position) {
                        case 0://通知
                            Intent intent1 = new Intent(MyDynamic1.this, NoticeActivity.class);
                            // Notices and homework both open NoticeActivity and differ only in the
                            // type extra, 0 here and 1 below.
                            intent1.putExtra("type", 0);
                            startActivityWithAnim(intent1);
                            break;
                        case 1://作业
                            Intent intent2 = new Intent(MyDynamic1.this, NoticeActivity.class);
                            intent2.putExtra("type", 1);
                            startActivityWithAnim(intent2);
                            break;
                        case 2://聊天消息
                            Intent intent3 = new Intent(MyDynamic1.this, MainActivity.class);
                            intent3.putExtra("title", "聊天");
                            startActivityWithAnim(intent3);
                            break;
                        case 3://请假记录-点评记录
                            // For usertype 0, row 3 is 请假记录; for every other type it is 点评记录,
                            // opened with jumpCode 9 rather than the 8 that usertype 0 uses at row
                            // 4.
                            if(WillingOXApp.currentUser.usertype==0){
                                Intent intent4=new Intent(MyDynamic1.this,LeaveListActivity.class);
                                startActivityWithAnim(intent4);
                            }else {
                                Intent intent5 = new Intent(MyDynamic1.this, WActTextMsgList.class);
                                intent5.putExtra("jumpCode", 9);
                                intent5.putExtra("title","评语");
                                startActivityWithAnim(intent5);
                            }
                            break;
                        case 4://点评记录--成绩查询
                            if(WillingOXApp.currentUser.usertype==0){
                                Intent intent6 = new Intent(MyDynamic1.this, WActTextMsgList.class);
                                intent6.putExtra("jumpCode", 8);
                                intent6.putExtra("title","评语");
                                startActivityWithAnim(intent6);
                            }else{
                                // For score lookup, usertype 1 first picks a student in
                                // WActContacts with jumpCode 4; other types open WActChectScore
                                // directly with the current user's own realname and userid.
                                if(WillingOXApp.currentUser.usertype==1){
                                    Intent intent7 = new Intent(MyDynamic1.this, WActContacts.class);
                                    intent7.putExtra("jumpCode", 4);
                                    intent7.putExtra("title","选择学生");
                                    startActivityWithAnim(intent7);
                                }else {
                                    Intent intent7 = new Intent(MyDynamic1.this, WActChectScore.class);
                                    intent7.putExtra("title", WillingOXApp.currentUser.realname);
                                    intent7.putExtra("userid", WillingOXApp.currentUser.userid);
                                    startActivityWithAnim(intent7);
                                }
                            }
                            break;
                        case 5://成绩查询
                            // Row 5 exists only in the six-row list that buildMenuBeans builds for
                            // usertype 0.
                            if(WillingOXApp.currentUser.usertype==1){
                                Intent intent6 = new Intent(MyDynamic1.this, WActContacts.class);
                                intent6.putExtra("jumpCode", 4);
                                intent6.putExtra("title","选择学生");
                                startActivityWithAnim(intent6);
                            }else {
                                Intent intent7 = new Intent(MyDynamic1.this, WActChectScore.class);
                                intent7.putExtra("title", WillingOXApp.currentUser.realname);
                                intent7.putExtra("userid", WillingOXApp.currentUser.userid);
                                startActivityWithAnim(intent7);
                            }
                            break;
                    }
                }
            } else {
                showLoginRequiredDialog(MyDynamic1.this);
            }
        }
    };
    /**
     * 构造主菜单列表信息
     */
    private void buildMenuBeans() {
        // Clearing first keeps repeated rebuilds from duplicating rows, since this runs again
        // after each successful count load.
        beans.clear();

        MyDynamicBean menuBean3 = new MyDynamicBean(R.drawable.t, "通知", true, messageCount);
        MyDynamicBean menuBean1 = new MyDynamicBean(R.drawable.z, "作业", true, homeworkCount);
        MyDynamicBean menuBean2 = new MyDynamicBean(R.drawable.l, "聊天消息", false, 0);
        // usertype 0 gets six rows, including the leave row with leaveCount; every other type gets
        // five rows and no leave row.
        if (WillingOXApp.currentUser.usertype == 0) {
            MyDynamicBean menuBean4 = new MyDynamicBean(R.drawable.leave, "请假记录", true, leaveCount);
            MyDynamicBean menuBean5 = new MyDynamicBean(R.drawable.p, "点评记录", false, 0);
            MyDynamicBean menuBean6 = new MyDynamicBean(R.drawable.query_chengji, "成绩查询", false, 0);
            beans.add(menuBean3);
            beans.add(menuBean1);
            beans.add(menuBean2);
            beans.add(menuBean4);
            beans.add(menuBean5);
            beans.add(menuBean6);
        } else {
            MyDynamicBean menuBean5 = new MyDynamicBean(R.drawable.p, "点评记录", false, 0);
            MyDynamicBean menuBean6 = new MyDynamicBean(R.drawable.query_chengji, "成绩查询", false, 0);
            beans.add(menuBean3);
            beans.add(menuBean1);
            beans.add(menuBean2);
            beans.add(menuBean5);
            beans.add(menuBean6);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Only the title's left button is registered with this listener, so this is the only
            // case handled.
            case R.id.title_btn_left:
        finishWithAnim();
        break;
        }
    }

    //异步加载通知、作业、请假条数
    private class InfoLoadTask extends AsyncTask<Void, Void, ApiResult> {

        @Override
        protected ApiResult doInBackground(Void... params) {
            return requestInfo(params);
        }

        @Override
        protected void onPostExecute(ApiResult result) {
            // 处理返回结果
            showInfo(result);
        }

        protected ApiResult requestInfo(Void... params) {
            ApiService service = new ApiService();
            // Runs on the background thread; the three counts come from getAttendance.
            return service.getAttendance();
        }

        protected void showInfo(ApiResult result) {
            // A null result, or a resultCode other than 1, shows a failure toast and leaves the
            // previous counts on screen.
            if (null != result && result.resultCode == 1) {
                try {
                    JSONObject json = new JSONObject(result.data);
                    // getInt throws when a key is missing or not numeric. The fields are set one
                    // at a time, so a reply without "leave" keeps the new messageCount but skips
                    // homeworkCount and the rebuild message.
                    messageCount = json.getInt("message");
                    leaveCount = json.getInt("leave");
                    homeworkCount = json.getInt("homework");

                    // Message 0 is the only code MessageHandler acts on; it rebuilds the rows from
                    // the counts just stored.
                    Message message = new Message();
                    message.what = 0;
                    dynamicHandler.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(MyDynamic1.this, "获取信息失败", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }
    private class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 0 triggers a rebuild; any other code is ignored.
            if (msg != null) {
                switch (msg.what) {
                    case 0:
                        buildMenuBeans();
                        adapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
