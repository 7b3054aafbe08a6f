/*
 * Shows one user's card-swipe attendance for a month. A calendar marks the days that have records,
 * and a list under it shows the records of the tapped day. loadCardLog sends the month containing
 * selectedDate and the userid extra to the search endpoint; on success, updateCalendarMarks stores
 * the returned list in cardDateList and marks each carddate. Month navigation, the month picker, a
 * new intent, a type 6 broadcast and a successful sign-in all call loadCardLog. SafetyListAdapter
 * re-reads cardDateList and selectedDateKey on each getCount, so notifying it is enough to show
 * another day.
 */
package com.prilaren.ug.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.prilaren.ug.R;
import com.prilaren.ug.api.ApiUrls;
import com.prilaren.ug.config.AppState;
import com.prilaren.ug.net.HttpTask;
import com.prilaren.ug.net.ResponseParser3;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.SafetyDate;
import com.prilaren.ug.utils.BackgroundKeys;
import com.prilaren.ug.utils.StringUtils2;
import com.prilaren.ug.views.CalendarView;
import com.prilaren.ug.views.ConfirmDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 考勤日历详情页面
 */
public class WActSafetyDetail extends BaseActivity {

    /**
     * Tag for the background-image log line in initView.
     */
    private String TAG = "WActSafetyDetail";
    /**
     * 底部布局时间的显示listview
     */
    private ListView listView;

    private Button leftButton;//返回
    private Button rightButton;//签到
    private TextView titleText;//标题
    private Dialog loadingDialog4;//加载框
    private LinearLayout parentLayout;//父布局

    private String title;//接受传过来的名字

    private String userId;//接受传过来的userId
    /**
     * 记录板块的适配器
     */
    private SafetyListAdapter adapter;

    /**
     * Number of months the month picker offers, counting back from the shown month and including
     * it.
     */
    private static final int CALENDAR_MAX_SIZE = 12;
    // 可选月份
    private String[] monthItems;
    // 选中的日期
    private Date selectedDate;
    // 按年、月、日分解后的日期
    private Calendar calendar;
    // 选择的日期格式
    private SimpleDateFormat dateFormat;
    /**
     * The activity itself, passed to Picasso and to the sign-in dialog builder.
     */
    private Context context;
    /**
     * Receives calendarListener for its navigation and tap events; updateCalendarMarks rewrites
     * its eventDates list.
     */
    private CalendarView calendarView;
    private HashMap<String, ArrayList<SafetyDate>> cardRecordMap;
    // 刷卡记录的list数据
    private JSONArray cardDateList;
    // 选择的日期(Key)
    private String selectedDateKey = "";
    /**
     * Hidden in onDateSelected as soon as a day is tapped.
     */
    private TextView emptyTipText;
    /**
     * True only between onResume and onPause, so other classes can check whether this page is in
     * the foreground.
     */
    public static boolean isActive = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_safety);
        context = this;

        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // title and userId are replaced before loadCardLog because the request sends userId.
        // selectedDate is kept, so the same month is loaded for the new user.
        title=intent.getStringExtra("title");
        titleText.setText(title+"的考勤");
        userId=intent.getStringExtra("userid");
        loadCardLog();
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        isActive=true;
        super.onResume();

    }

    @Override
    protected void onPause() {
        isActive=false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //加载布局
    private void initView() {
        // getBoolean returns a primitive, so the boxed value is never null. The sign button is
        // enabled only when the extra is true and the logged-in user's roleId is 4; otherwise the
        // right button keeps its layout visibility.
        Boolean isShowClock=getIntent().getExtras().getBoolean("isShowClock",false);
        if (isShowClock!=null&&isShowClock){
            if (WillingOXApp.currentUser.roleId==4){
                rightButton = (Button) findViewById(R.id.title_btn_right);
                rightButton.setText("签到");
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setOnClickListener(titleClickListener);
            }
        }

        // parentLayout must be assigned before the image request, because the Picasso callback
        // sets its background.
        parentLayout=(LinearLayout)findViewById(R.id.linearLayout_parent_safety);
        // The background URL comes from shared preferences. When it is missing or empty, the
        // layout keeps its own background.
        String imgUrl=WillingOXApp.prefs.getString(BackgroundKeys.kaoqinKey,null);
        if (!StringUtils2.isEmpty(imgUrl)){
            Log.e(TAG,"考勤 日历界面 背景图片  imgUrl  == "+imgUrl);


            // Only a loaded bitmap changes anything: it becomes the page background. A failed or
            // pending load leaves the background as it is.
            Picasso.with(context).load(imgUrl).into(new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    Drawable drawable=new BitmapDrawable(bitmap);
                    parentLayout.setBackgroundDrawable(drawable);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            });
        }



        leftButton = (Button) findViewById(R.id.title_btn_left);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(titleClickListener);

        // Looked up again here so rightButton is set even when the sign button was not enabled
        // above.
        rightButton = (Button) findViewById(R.id.title_btn_right);

        titleText = (TextView) findViewById(R.id.title_tv_text);
        titleText.setVisibility(View.VISIBLE);

        // loadCardLog at the end of this method needs userId from the launching intent.
        title=getIntent().getStringExtra("title");
        titleText.setText(title+"的考勤");
        userId=getIntent().getStringExtra("userid");


        // Allocated once and refilled each time the month picker opens.
        monthItems = new String[CALENDAR_MAX_SIZE];// 月份数组
        selectedDate = new Date();// 初始化日期
        calendar = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Keys use the same yyyy-MM-dd form as the carddate values they are compared with. The key
        // starts as today, but a successful load clears it.
        selectedDateKey = dateFormat.format(selectedDate);

        emptyTipText = (TextView) findViewById(R.id.safe_tv_shm);
        // 日历控件
        calendarView = (CalendarView) findViewById(R.id.safety_gCalendarView);
        listView = (ListView) findViewById(R.id.safety_list_listview);
        calendarView.setHDCalendarEvent(calendarListener);


        // The adapter must exist before loadCardLog, because the response handler notifies it.
        adapter = new SafetyListAdapter(this);
        cardRecordMap = new HashMap<String, ArrayList<SafetyDate>>();
        listView.setAdapter(adapter);
        loadCardLog();
    }



    //所有点击事件
    private View.OnClickListener titleClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // One listener serves both title buttons, told apart by view id.
            switch (v.getId()) {
                case R.id.title_btn_left:
                    finishWithAnim();
                    break;

                case R.id.title_btn_right:
                    showSignDialog();

                    break;

                default:
                    break;
            }
        }
    };

    //签到提示
    public void showSignDialog() {
        // The sign-in request is sent only after the user confirms; cancel just closes the dialog.
        new ConfirmDialog.DialogBuilder(context)
                .setTitle("提示")
                .setMessage("确定给"+title+"同学签到吗")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        sendSignRequest();
                    }
                })
                .create().show();
    }

    //签到接口
    private void sendSignRequest() {
        // With no network, only a toast is shown and nothing is sent.
        if (!ResponseParser3.isNetworkAvailable(this)) {
            Toast.makeText(this, "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT).show();
        } else {
            ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            // userid is the logged-in user who signs in, and touserid is the user this page shows.
            // cardflag is always "1".
            params.add(new BasicNameValuePair("userid", WillingOXApp.currentUser.userid));
            params.add(new BasicNameValuePair("touserid", userId));
            params.add(new BasicNameValuePair("cardflag", "1"));
            showWaitDialog(this, "正在发送...");
            new HttpTask(
                    ApiUrls.baseUrl + "mobileAp/addUserCardLog.shtml", params,
                    new HttpTask.ResultListener() {
                        @Override
                        public void onSuccess(Header[] headers, String result) {
                            // The wait dialog opened by showWaitDialog is dismissed first in both
                            // callbacks.
                            waitDialog.dismiss();
                            try {
                                JSONObject jOBJson = new JSONObject(result);
                                int errorCode = jOBJson.getInt("resultcode");
                                // A non-zero resultcode is shown through HttpTask.getErrorMessage.
                                // A body that is not valid JSON is only printed.
                                if (errorCode != 0)
                                    Toast.makeText(WActSafetyDetail.this, HttpTask.getErrorMessage(errorCode), Toast.LENGTH_SHORT).show();
                                else {
                                    // Only a successful sign-in sets AppState.backPressed and
                                    // reloads the month, so the new record gets marked.
                                    AppState.backPressed = true;
                                    Toast.makeText(WActSafetyDetail.this, HttpTask.getErrorMessage(0), Toast.LENGTH_SHORT).show();
                                    loadCardLog();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            waitDialog.dismiss();
                            Toast.makeText(WActSafetyDetail.this, error, Toast.LENGTH_SHORT).show();
                        }
                    });

        }
    }

    // 日历控件的监听事件
    private CalendarView.CalendarListener calendarListener = new CalendarView.CalendarListener() {

        @Override
        public void onPreviousMonth() {
            // The calendar view moves itself and returns the new date. That date becomes
            // selectedDate, so loadCardLog requests that month.
            selectedDate = calendarView.previousMonth();
            loadCardLog();
        }

        @Override
        public void onNextMonth() {
            selectedDate = calendarView.nextMonth();
            loadCardLog();
        }

        @Override
        public void onTitleClick() {
            showMonthPicker();
        }

        @Override
        public void onDateSelected(Date date) {
            // No request is made here. notifyDataSetChanged makes getCount look up this key in the
            // already loaded cardDateList.
            selectedDateKey = dateFormat.format(date);
            selectedDate = date;

            emptyTipText.setVisibility(View.GONE);
            Log.d("safe", "=====dateKey=====  "+selectedDateKey);
            adapter.notifyDataSetChanged();
        }

    };

    // 显示月份选择器
    private void showMonthPicker() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择月份");
        // calendar is shared with loadCardLog; it is reset to selectedDate so the items start from
        // the shown month.
        calendar.setTime(selectedDate);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        StringBuffer sb = new StringBuffer();

        // 初始化月份选择器
        for (int i = 0; i < monthItems.length; i++) {
            // When month reaches 0, the year drops by one and month becomes 12. Example: if the
            // shown month is March of year Y, the items are Y-03, Y-02 and Y-01, then (Y-1)-12
            // down to (Y-1)-04, twelve entries with the newest first.
            if (month == 0) {
                year -= 1;
                month = 12;
            }
            sb.append(year).append("-");
            // Zero-padding keeps each item in yyyy-MM form, so appending "-01" parses with
            // dateFormat.
            if (month < 10)
                sb.append("0");
            sb.append(month);
            monthItems[i] = sb.toString();
            sb.delete(0, sb.length());

            month--;
        }

        builder.setItems(monthItems, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Keeps the day of the month of the date the picker opened with, capped at the
                // last day of the chosen month.
                String date = monthItems[which] + "-01";
                try {
                    Calendar picked = Calendar.getInstance();
                    picked.setTime(dateFormat.parse(date));
                    // calendar still holds the date set when the picker opened. Example: opened on
                    // day 31, picking a 30-day month gives day 30.
                    picked.set(Calendar.DAY_OF_MONTH, Math.min(calendar.get(Calendar.DAY_OF_MONTH),
                            picked.getActualMaximum(Calendar.DAY_OF_MONTH)));
                    selectedDate = picked.getTime();
                    // The calendar view moves to the chosen month before that month's records are
                    // requested.
                    calendarView.setMonth(selectedDate);
                    loadCardLog();

                } catch (ParseException e) {
                    // A parse failure is only printed; the selection and the calendar stay as they
                    // were.
                    e.printStackTrace();
                }
            }
        });
        builder.create().show();
    }

    // 加载选中月的日历刷卡记录
    private void loadCardLog() {
        // With no network, a toast is shown and the current marks stay.
        if (!ResponseParser3.isNetworkAvailable(this)) {
            Toast.makeText(this, "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT).show();
        } else {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("userid", userId));

        // begindate is the first day and enddate the last day of selectedDate's month. Example:
        // February of leap year Y gives Y-02-01 and Y-02-29. sb holds "Y-02-" when begindate is
        // built, and the day count is appended to the same buffer for enddate. The day count is at
        // least 28, so it needs no padding.
        calendar.setTime(selectedDate);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        StringBuffer sb = new StringBuffer();
        sb.append(year).append("-");

        if (month < 10)
            sb.append("0");
        sb.append(month).append("-");
        params.add(new BasicNameValuePair("begindate", sb.toString() + "01"));
        sb.append(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        params.add(new BasicNameValuePair("enddate", sb.toString()));

        showWaitDialog(this, "正在获取刷卡记录...");
        new HttpTask(ApiUrls.baseUrl + "mobileAp/searchUserCardLog.shtml", params,
                new HttpTask.ResultListener() {

                    @Override
                    public void onSuccess(Header[] headers, String result) {
                        waitDialog.dismiss();
                        try {
                            JSONObject jOb = new JSONObject(result);
                            int errorCode = jOb.getInt("resultcode");
                            // Clearing the key before notifying stops the list from showing the
                            // previously tapped day's records. The user must tap a day again.
                            selectedDateKey = "";
                            adapter.notifyDataSetChanged();

                            // A non-zero resultcode or an empty list leaves cardDateList and the
                            // calendar marks as they were.
                            if (errorCode!= 0) {
                                Toast.makeText(WActSafetyDetail.this, HttpTask.getErrorMessage(errorCode), Toast.LENGTH_SHORT).show();

                            } else {
                                JSONArray list = jOb.getJSONArray("list");
                                if (list.length() == 0) {
                                    Toast.makeText(WActSafetyDetail.this, "没有数据", Toast.LENGTH_SHORT).show();
                                } else {
                                    // Passes the whole response object; updateCalendarMarks reads
                                    // its list again.
                                    updateCalendarMarks(jOb);
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        waitDialog.dismiss();
                        Toast.makeText(WActSafetyDetail.this, error, Toast.LENGTH_SHORT).show();
                    }
                });
        }
    }

    // 刷新日历记号
    private void updateCalendarMarks(JSONObject result) {
        if (loadingDialog4 != null) {
            loadingDialog4.dismiss();
        }
        try {

            // cardDateList is replaced here and later searched by the adapter. Each entry holds a
            // carddate and a cardrec array.
            cardDateList = result.getJSONArray("list");
            // The marks are cleared before the loop so only this month's dates remain; refresh
            // then redraws the calendar.
            calendarView.eventDates.clear();
            JSONObject json;
            String cardDay;// 刷卡日期
            for (int i = 0; i < cardDateList.length(); i++) {
                json = cardDateList.getJSONObject(i);
                cardDay = json.getString("carddate");
                calendarView.eventDates.add(cardDay);// 刷卡记录存放
            }
            calendarView.refresh();
        } catch (Exception e) {
        }

    }

    @Override
    public void onIntentReceived(Intent intent) {
        int msgType=intent.getIntExtra("msgType",0);
        // Only messages of type 6 reload the records. The broadcast carries no user, so the
        // page stays on the user it shows.
        if (msgType==6){
            loadCardLog();
        }
        super.onIntentReceived(intent);
    }

    /**
     * 设置日历下方listview的数据适配器
     *
     */
    class SafetyListAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        /**
         * Records of the selected day. loadDayRecords recomputes them on each getCount, and
         * getView reads them; null when no entry matches.
         */
        public JSONArray dayRecords;
        /**
         * One holder field is shared across getView calls and is always reloaded from the row's
         * tag.
         */
        DayViewHolder holder;

        public SafetyListAdapter(Context c) {
            inflater = LayoutInflater.from(c);
        }

        @Override
        public int getCount() {
            // Recomputing here lets a plain notifyDataSetChanged show another day, because the
            // adapter stores no selection of its own.
            loadDayRecords();
            return dayRecords != null ? dayRecords.length() : 0;
        }

        @Override
        public Object getItem(int position) {
            // getView reads dayRecords directly by position; getItem and getItemId return fixed
            // values.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when no recycled view is passed in. Its two TextViews are
            // cached in a DayViewHolder stored as the view tag.
            if (convertView == null) {
                holder = new DayViewHolder();
                convertView = inflater.inflate(
                        R.layout.safety_list_item, null);
                holder.titleView = (TextView) convertView
                        .findViewById(R.id.list_item_tv_xqtitle);
                holder.dateView = (TextView) convertView
                        .findViewById(R.id.list_item_tv_xqdate);

                convertView.setTag(holder);

            }
            holder = (DayViewHolder) convertView.getTag();
            try {
                int cardtype = dayRecords.getJSONObject(position).getInt(
                        "cardtype");
                // cardtype 0 is labelled leaving school, 1 arriving, and 2 a plain swipe. Other
                // values set no title text.
                if (cardtype == 0) {

                    holder.titleView.setText(" 出校");
                } else if (cardtype == 1) {

                    holder.titleView.setText(" 到校");
                } else if (cardtype == 2) {
                    holder.titleView.setText(" 刷卡");
                }

                // cardtime is shown as the server returns it.
                holder.dateView.setVisibility(View.VISIBLE);
                holder.dateView.setText(dayRecords.getJSONObject(position)
                        .getString("cardtime"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return convertView;
        }

        // 加载当前选中日期的记录
        private void loadDayRecords() {
            // Reset first, so a day with no matching entry, or a JSON error, gives zero rows.
            dayRecords = null;
            if (cardDateList != null) {
                // 查找当前选择的日期
                for (int i = 0; i < cardDateList.length(); i++) {
                    JSONObject json;

                    try {
                        json = cardDateList.getJSONObject(i);
                        // The first entry whose carddate equals the key is used; later entries
                        // with the same date are ignored.
                        if (json.getString("carddate").equals(selectedDateKey)) {
                            dayRecords = json.getJSONArray("cardrec");
                            break;
                        }
                    } catch (JSONException e) {
                        dayRecords = null;

                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * Holds the title and time views of one list row so that recycled rows skip the view lookups.
     */
    public class DayViewHolder {

        TextView titleView;
        TextView dateView;

    }


}
