/*
 * Builds the tab's entry list and sends each tap to the matching screen. onMessageUpdate, called
 * from onCreateView and by WActHome through the listener, queries the unread count, sets the
 * banner and rebuilds the list from scratch. Parallel lists of beans and target classes share
 * positions, which onItemClick reads back. Several entries share one target class and are told
 * apart by their name.
 */
package com.prilaren.ug.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.prilaren.ug.R;
import com.prilaren.ug.activity.Ask_leave;
import com.prilaren.ug.activity.CameraTypeActivity;
import com.prilaren.ug.activity.CardActivity;
import com.prilaren.ug.activity.LeaveListActivity;
import com.prilaren.ug.activity.MyDynamic;
import com.prilaren.ug.activity.MyDynamic1;
import com.prilaren.ug.activity.WActChatMsgList;
import com.prilaren.ug.activity.WActContacts;
import com.prilaren.ug.activity.WActCurriculum;
import com.prilaren.ug.activity.WActClassAlbumVideo;
import com.prilaren.ug.activity.WActHome;
import com.prilaren.ug.activity.WActSalarySta2;
import com.prilaren.ug.activity.WActSalaryStatistic;
import com.prilaren.ug.activity.WActTeaCherOA;
import com.prilaren.ug.activity.WActZwzs;
import com.prilaren.ug.adapters.MyDynamicAdapter;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.MyDynamicBean;

import java.util.ArrayList;

/**
 * 家校通: the home–school tab. Lists the message categories and the home–school screens of the
 * current user's role (usertype 1 teacher, 0 parent), and shows the unread push count that
 * WActHome hands on through MessageListener.
 */
public class WFgmtJxt extends BaseFgmt implements WActHome.MessageListener, AdapterView.OnItemClickListener {

    private TextView newMsgView;
    /**
     * beans and targets are filled only through add, so the same index describes one row in both.
     */
    private ArrayList<MyDynamicBean> beans = new ArrayList<MyDynamicBean>();
    private ArrayList<Class<?>> targets = new ArrayList<Class<?>>();
    private MyDynamicAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fgmt_jxt_mydongtai, container, false);
        ((TextView) view.findViewById(R.id.title_tv_text)).setText("家校通");
        view.findViewById(R.id.title_btn_left).setVisibility(View.GONE);
        newMsgView = (TextView) view.findViewById(R.id.findex_textview_newmsg);
        ListView listView = (ListView) view.findViewById(R.id.findex_listview);
        adapter = new MyDynamicAdapter(getActivity(), beans);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Builds the list once at creation; onMessageUpdate ignores its argument.
        onMessageUpdate(0);
        return view;
    }

    private void add(int icon, String name, Class<?> target, int count) {
        // The badge shows only for a positive count.
        beans.add(new MyDynamicBean(icon, name, count > 0, count));
        targets.add(target);
    }

    @Override
    public void onMessageCode(int msgCode) {
        // Any code triggers the same full rebuild.
        onMessageUpdate(msgCode);
    }

    @Override
    public void onMessageUpdate(int msgCode) {
        // Fetched anew through httpManager on every update and narrowed to int.
        int unread = (int) WillingOXApp.httpManager.getUnreadCountByUser(WillingOXApp.currentUser.userid);
        newMsgView.setText(unread + "条新消息");
        newMsgView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        // Both lists are cleared together so a rebuild never appends duplicates.
        beans.clear();
        targets.clear();
        // The only entry that carries a count.
        add(R.drawable.t, "消息通知", MyDynamic.class, unread);
        add(R.drawable.z, "我的动态", MyDynamic1.class, 0);
        add(R.drawable.l, "聊天记录", WActChatMsgList.class, 0);
        add(R.drawable.oatxl, "通讯录", WActContacts.class, 0);
        add(R.drawable.p, "课程表", WActCurriculum.class, 0);
        // usertype 1 adds five entries, 0 adds two, and any other value adds none, which shifts
        // the shared entries below. Example: a parent gets 12 rows with 自我展示 at index 7; a teacher
        // gets 15 with it at index 10.
        if (WillingOXApp.currentUser.usertype == 1) {
            add(R.drawable.p, "教师办公", WActTeaCherOA.class, 0);
            // Opens WActContacts too; onItemClick tells it apart by name.
            add(R.drawable.p, "成长历程", WActContacts.class, 0);
            add(R.drawable.query_chengji, "考勤统计", WActSalaryStatistic.class, 0);
            add(R.drawable.query_chengji, "考勤日历", WActSalarySta2.class, 0);
            add(R.drawable.leave, "请假审批", LeaveListActivity.class, 0);
        } else if (WillingOXApp.currentUser.usertype == 0) {
            add(R.drawable.leave, "请假", Ask_leave.class, 0);
            add(R.drawable.p, "校园卡", CardActivity.class, 0);
        }
        add(R.drawable.p, "自我展示", WActZwzs.class, 0);
        add(R.drawable.p, "我的空间", WActZwzs.class, 0);
        add(R.drawable.p, "班级相册", WActClassAlbumVideo.class, 0);
        // 班级相册 and 班级视频 open the same screen and differ only in the title extra.
        add(R.drawable.p, "班级视频", WActClassAlbumVideo.class, 0);
        add(R.drawable.p, "校园监控", CameraTypeActivity.class, 0);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), targets.get(position));
        // The row's name becomes the title, except for 成长历程, which replaces it below.
        intent.putExtra("title", beans.get(position).getName());
        intent.putExtra("userid", WillingOXApp.currentUser.userid);
        // Matched by display name, so renaming the entry changes which extras are sent.
        if ("成长历程".equals(beans.get(position).getName())) {
            intent.putExtra("jumpCode", 3); // WActContacts: pick a student, then their growth
            intent.putExtra("title", "选择学生");
        } else {
            intent.putExtra("intoJxtFlag", "3"); // WActContacts: entered from the home–school tab
        }
        // Both 自我展示 and 我的空间 lead here. For them jumpCode is a boolean, while 成长历程 sends it as the
        // int 3.
        if (targets.get(position) == WActZwzs.class) {
            // true: 自我展示 (public posts, publish); false: 我的空间 (own posts, delete)
            intent.putExtra("jumpCode", "自我展示".equals(beans.get(position).getName()));
        }
        startActivityWithAnim(intent);
    }
}
