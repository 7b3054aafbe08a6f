/*
 * Shows a list of message-category rows for the current user and routes a tap on a row to that
 * category's screen. initData looks up the views, builds the rows in initMsgList and attaches
 * MsgListAdapter. It then fills the rows from push-message data fetched through
 * WillingOXApp.httpManager, matching each entry on msgType. onInitData afterwards reads the
 * isPerfectInfo flag, which the item click handler checks together with the "isLogin" preference
 * before any navigation. msgList is shared by the loader, the click handler and the adapter, which
 * reads it directly on each redraw.
 */
package com.prilaren.ug.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prilaren.ug.R;
import com.prilaren.ug.chat.MainActivity;
import com.prilaren.ug.config.AppState;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.MsgListData;
import com.prilaren.ug.models.PushMsgData;

import java.util.ArrayList;

public class MyDynamic extends BaseActivity implements View.OnClickListener {

    private Button backButton;
    private TextView titleView;
    private TextView newMsgView;
    private ListView listView;
    private MsgListAdapter adapter;
    private ArrayList<MsgListData> msgList;
    /**
     * Set to this in onCreate before initData runs, because initData passes it to the adapter for
     * inflating rows.
     */
    private Context context = null;
    private String logTag = "MyDynamic";

    /**
     * Loaded by onInitData from the "isPerfectIfo" preference; while false, a logged-in user's tap
     * goes to RegisterPerfectinformation instead of the row's screen.
     */
    private boolean isPerfectInfo = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Base-class initialisation receives this activity and messageHandler before the layout is
        // set.
        super.initActivity(savedInstanceState, this, messageHandler);
        setContentView(R.layout.fgmt_jxt_mydongtai);
        this.context = this;
        // initData runs before onInitData, so isPerfectInfo is still false while rows load; only
        // the click handler reads it, and that fires later.
        initData();
        onInitData();
        initListeners();
    }

    @Override
    public void initData() {
        titleView = (TextView) findViewById(R.id.title_tv_text);
        titleView.setText("我的动态");
        titleView.setVisibility(View.VISIBLE);
        backButton = (Button) findViewById(R.id.title_btn_left);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        newMsgView = (TextView) findViewById(R.id.findex_textview_newmsg);
        newMsgView.setVisibility(View.GONE);
        listView = (ListView) findViewById(R.id.findex_listview);
        initMsgList();
        adapter = new MsgListAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        loadMessages();
    }

    /* 读取消息通知 */
    public void loadMessages() {
        // Each PushMsgData entry is merged into the row with the same msgType; an entry with no
        // matching row is dropped.
        ArrayList<PushMsgData> lsMsg = WillingOXApp.httpManager
                .getPushMsgs(WillingOXApp.currentUser.userid);
        int len = lsMsg.size();
        for (int i = 0; i < len; i++) {
            updateMsgItem(lsMsg.get(i));
        }
        // Row 0 is then overwritten whatever push entry was merged into it. Its content comes from
        // the "newMsg" preference (empty if absent) and its count from getTotalUnreadCount, cast
        // to int.
        msgList.get(0).content = WillingOXApp.prefs.getString("newMsg",
                "");
        msgList.get(0).num = (int) WillingOXApp.httpManager
                .getTotalUnreadCount(WillingOXApp.currentUser.userid);
        System.out.println("msgList.get(0).num    :" + msgList.get(0).num);
        // Guarded because loadMessages is public and could run before the adapter exists; inside
        // initData the adapter is created first.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新消息分类列表
     */
    private void updateMsgItem(PushMsgData droidMsg) {
        // Only the first row with the same msgType is updated, since the loop breaks after a
        // match; a push entry with msgType 3 and count 2 sets that row's date, num to 2, and
        // content to the pushed text.
        int length = msgList.size();
        System.out.println("count    :" + droidMsg.count + "   msdg:"
                + droidMsg.msg + " msgType:" + droidMsg.msgType);
        for (int j = 0; j < length; j++) {
            MsgListData soapMsg = msgList.get(j);
            if (soapMsg.msgType != droidMsg.msgType)
                continue;
            soapMsg.date = droidMsg.date;
            soapMsg.num = droidMsg.count;
            soapMsg.content = droidMsg.msg;
            // Rows of msgType 14 never show the pushed text; their content is replaced by a fixed
            // label.
            if (soapMsg.msgType == 14) {
                soapMsg.content = "新聊天消息";
            }
            break;
        }
    }

    @Override
    public void onInitData() {
        isPerfectInfo = WillingOXApp.prefs.getBoolean("isPerfectIfo", false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the shared AppState.backPressed flag whenever this screen resumes.
        boolean backPressed = AppState.backPressed;
        if (AppState.backPressed) {
            AppState.backPressed = false;
        }
    }

    /**
     * 初始化消息列表
     */
    private void initMsgList() {
        // The list is created once and cleared on each call, so repeated calls rebuild the rows
        // without duplicates and the adapter keeps the same list object.
        if (msgList == null)
            msgList = new ArrayList<MsgListData>();
        msgList.clear();

        MsgListData msgInfoBean = new MsgListData();
        msgInfoBean.resID = R.drawable.t;
        msgInfoBean.title = "通知";
        msgInfoBean.content = "通知消息提示";
        msgInfoBean.date = "";
        msgInfoBean.num = 0;
        // Row 0's msgType depends on usertype: 0 gives 1, 1 gives 7, and any other value leaves
        // the field as MsgListData initialises it.
        if (WillingOXApp.currentUser.usertype == 0) {
            msgInfoBean.msgType = 1;
        } else if (WillingOXApp.currentUser.usertype == 1)
            msgInfoBean.msgType = 7;
        msgList.add(msgInfoBean);

        MsgListData msgInfoBean1 = new MsgListData();
        msgInfoBean1.resID = R.drawable.z;
        msgInfoBean1.title = "作业";
        msgInfoBean1.content = "作业消息提示";
        msgInfoBean1.date = "";
        msgInfoBean1.num = 0;
        msgInfoBean1.msgType = 3;
        msgList.add(msgInfoBean1);

        MsgListData msgInfoBean2 = new MsgListData();
        msgInfoBean2.resID = R.drawable.l;
        msgInfoBean2.title = "聊天消息";
        msgInfoBean2.content = "聊天消息提示";
        msgInfoBean2.date = "";
        msgInfoBean2.num = 0;
        msgInfoBean2.msgType = 14;
        msgList.add(msgInfoBean2);

        // Only usertype 0 gets this row, which moves every following row up one position: usertype
        // 0 has six rows, other types five.
        if (WillingOXApp.currentUser.usertype == 0) {
            MsgListData msgInfoBean3 = new MsgListData();
            msgInfoBean3.resID = R.drawable.leave;
            msgInfoBean3.title = "请假记录";
            msgInfoBean3.content = "请假消息提示";
            msgInfoBean3.date = "";
            msgInfoBean3.num = 0;
            msgInfoBean3.msgType = 15;
            msgList.add(msgInfoBean3);
        }

        MsgListData msgInfoBean4 = new MsgListData();
        msgInfoBean4.resID = R.drawable.p;
        msgInfoBean4.title = "点评记录";
        msgInfoBean4.content = "评语消息提示";
        msgInfoBean4.date = "";
        msgInfoBean4.num = 0;
        msgInfoBean4.msgType = 2;
        msgList.add(msgInfoBean4);

        MsgListData msgInfoBean5 = new MsgListData();
        msgInfoBean5.resID = R.drawable.query_chengji;
        msgInfoBean5.title = "成绩查询";
        msgInfoBean5.content = "";
        msgInfoBean5.date = "";
        msgInfoBean5.num = 0;
        msgInfoBean5.msgType = 18;
        msgList.add(msgInfoBean5);


    }

    /**
     * Positions follow the row order from initMsgList. A tap on a row with a pending count clears
     * that count first. Then a logged-out user gets a login dialog, and a user without
     * isPerfectInfo is sent to RegisterPerfectinformation as this screen finishes. Otherwise the
     * position together with usertype picks the next screen.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Cancels the notification with id 0 on every tap, whichever row was tapped.
            WillingOXApp.notificationManager.cancel(0);
            // Row 0 is skipped because its count comes from getTotalUnreadCount. Other rows reset the
            // server count to 0 before clearing the local count.
            if (position > 0 && msgList.get(position).num > 0) {
                WillingOXApp.httpManager.updatePushCount(
                        msgList.get(position).msgType,
                        WillingOXApp.currentUser.userid, 0);
                // 清空本地数目
                msgList.get(position).num = 0;
                // 通知消息有所变化
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
            if (WillingOXApp.prefs.getBoolean("isLogin", false)) {
                if (!isPerfectInfo) {
                    startActivityAndFinish(MyDynamic.this,
                            RegisterPerfectinformation.class);
                } else {
                    // The same position opens different screens by usertype because the extra row
                    // exists only for usertype 0. For usertype 0, position 3 opens
                    // LeaveListActivity and 4 opens WActTextMsgList with jumpCode 8. For other
                    // types, 3 opens WActTextMsgList with jumpCode 9, and 4 opens WActContacts
                    // when usertype is 1, or WActChectScore otherwise.
                    switch (position) {
                        case 0:
                            // 通知消息
                            Intent intent = new Intent(MyDynamic.this,
                                    NoticeActivity.class);
                            // NoticeActivity serves both rows 0 and 1, which it tells apart by the
                            // "type" extra, 0 or 1.
                            intent.putExtra("type", 0);
                            startActivityWithAnim(intent);
                            break;
                        case 1:
                            // 作业消息
                            intent = new Intent(MyDynamic.this,
                                    NoticeActivity.class);
                            intent.putExtra("type", 1);
                            startActivityWithAnim(intent);
                            break;
                        case 2:
                            intent = new Intent(MyDynamic.this,
                                    MainActivity.class);
                            intent.putExtra("title",
                                    "聊天");
                            startActivityWithAnim(intent);
                            break;
                        case 3:
                            if (WillingOXApp.currentUser.usertype == 0) {
                                intent = new Intent(MyDynamic.this,
                                        LeaveListActivity.class);
                                startActivityWithAnim(intent);
                            } else {
                                intent = new Intent(MyDynamic.this,
                                        WActTextMsgList.class);
                                intent.putExtra("jumpCode", 9);
                                intent.putExtra("title", "评语");
                                startActivityWithAnim(intent);
                            }
                            break;
                        case 4:
                            if (WillingOXApp.currentUser.usertype == 0) {
                                intent = new Intent(MyDynamic.this,
                                        WActTextMsgList.class);
                                intent.putExtra("jumpCode", 8);
                                intent.putExtra("title", "评语");
                                startActivityWithAnim(intent);
                            } else if (WillingOXApp.currentUser.usertype == 1) {
                                intent = new Intent(MyDynamic.this,
                                        WActContacts.class);
                                intent.putExtra("jumpCode", 4);
                                intent.putExtra("title", "选择学生");
                                startActivityWithAnim(intent);
                            } else {
                                intent = new Intent(MyDynamic.this,
                                        WActChectScore.class);
                                intent.putExtra("title",
                                        WillingOXApp.currentUser.realname);
                                intent.putExtra("userid",
                                        WillingOXApp.currentUser.userid);
                                startActivityWithAnim(intent);
                            }
                            break;
                        // Only the six-row list built for usertype 0 has a position 5, its last
                        // row.
                        case 5:
                            if (WillingOXApp.currentUser.usertype == 1) {
                                intent = new Intent(MyDynamic.this,
                                        WActContacts.class);
                                intent.putExtra("jumpCode", 4);
                                intent.putExtra("title", "选择学生");
                                startActivityWithAnim(intent);
                            } else {
                                intent = new Intent(MyDynamic.this,
                                        WActChectScore.class);
                                intent.putExtra("title",
                                        WillingOXApp.currentUser.realname);
                                intent.putExtra("userid",
                                        WillingOXApp.currentUser.userid);
                                startActivityWithAnim(intent);
                            }

                            break;
                    }
                }

            } else {
                // Without the "isLogin" preference no screen opens and only the dialog is shown,
                // though a pending count above may already have been cleared.
                showLoginRequiredDialog(MyDynamic.this);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_btn_left:
                finishWithAnim();
                break;
        }
    }

    /**
     * Reads msgList directly, so calling notifyDataSetChanged after the rows change is enough to
     * redraw them.
     */
    private class MsgListAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public MsgListAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return msgList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null here and id 0 for every row; the click handler indexes msgList by
            // position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a new row inflates index_list_item and caches its child views in
            // a ViewHolder tag, and a reused row reads the tag back instead of searching again.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.index_list_item, null);

                holder.icon = (ImageView) convertView
                        .findViewById(R.id.list_imageview);
                holder.titleView = (TextView) convertView
                        .findViewById(R.id.list_textview_title);
                holder.numView = (TextView) convertView
                        .findViewById(R.id.list_textview_num);
                holder.dateView = (TextView) convertView
                        .findViewById(R.id.list_textview_date);
                holder.redDot = (ImageView) convertView
                        .findViewById(R.id.list_img_red);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Only icon, title and date are bound, so a row's content text and count are not
            // displayed. numView is hidden on every bind, so a recycled row never shows a count.
            holder.icon.setImageResource(msgList.get(position).resID);
            holder.titleView.setText(msgList.get(position).title);
            Log.e(logTag, "msgList.get(position).date==" + msgList.get(position).date);
            holder.dateView.setText(msgList.get(position).date);
            holder.numView.setVisibility(View.GONE);
            return convertView;
        }

    }

    /**
     * Per-row cache of child views, stored as the row view's tag.
     */
    class ViewHolder {
        ImageView icon;
        ImageView redDot;
        TextView titleView;
        TextView contentView;
        TextView dateView;
        TextView numView;
    }

}
