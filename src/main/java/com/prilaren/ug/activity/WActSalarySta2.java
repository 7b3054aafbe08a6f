/*
 * Shows a class's attendance results for one date. A calendar picks the date, a request to
 * getClassAttendance.shtml fetches the records, and a list shows one row per record with a grid of
 * student names. The calendar arrows, a tapped day and the month picker each update selectedDate
 * and call loadAttendance. On success, loadAttendance fills attendanceList through parseAttendance
 * and redraws ClassAttendanceAdapter, whose nested StudentGridAdapter draws names and opens a
 * student's detail screen on tap. The static isResumed flag and AppState.backPressed link this
 * screen to others, and a set backPressed triggers a reload on resume.
 */
package com.prilaren.ug.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.prilaren.ug.R;
import com.prilaren.ug.api.ApiUrls;
import com.prilaren.ug.config.AppState;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.ClassAttendance;
import com.prilaren.ug.models.ClassAttendances;
import com.prilaren.ug.models.SafetyDate;
import com.prilaren.ug.net.HttpTask;
import com.prilaren.ug.net.ResponseParser3;
import com.prilaren.ug.views.CalendarView;
import com.prilaren.ug.views.MyGridView;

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
 * 班级考勤统计界面
 */
public class WActSalarySta2 extends BaseActivity {
    private String tag = WActSalarySta2.class.getSimpleName();
    private TextView titleView;
    private Button rightButton;
    private Button leftButton;
    private CalendarView calendarView;
    private Date selectedDate;
    private SimpleDateFormat dateFormat;
    private Calendar calendar;
    private String[] monthItems;
    /**
     * Holds the selected day as yyyy-MM-dd. It is set at start and when a day is tapped, and each
     * successfully parsed response resets it to empty.
     */
    private String dateKey = "";
    private ListView listView;
    private Dialog progressDialog;

    private JSONArray attendanceArray;
    /**
     * These are the records the adapter draws. parseAttendance replaces this list object rather
     * than clearing it, so the adapter reads the field on every call instead of keeping its own
     * reference.
     */
    private ArrayList<ClassAttendances> attendanceList;
    /**
     * True from onResume until onPause; being static, it is one value shared by every instance and
     * readable from other classes.
     */
    public static boolean isResumed;

    private Context context;
    private TextView statusView;
    private ClassAttendanceAdapter adapter;
    private HashMap<String, ArrayList<SafetyDate>> safetyDateMap;
    private String userId;
    private TextView classNameView;

    ArrayList<ClassAttendance> attendanceBucket1 = new ArrayList<>();
    ArrayList<ClassAttendance> attendanceBucket2 = new ArrayList<>();
    ArrayList<ClassAttendance> attendanceBucket3 = new ArrayList<>();
    ArrayList<ClassAttendance> attendanceBucket4 = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_wact_salary_sta2);
        context = WActSalarySta2.this;
        initViews34();
    }

    /**
     * Updates the title from getIntent() and reloads for the current selectedDate.
     */
    @Override
    protected void onNewIntent(Intent intent) {

        String titlename = getIntent().getStringExtra("title");
        titleView.setText(titlename);
        loadAttendance();
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When AppState.backPressed is set, reloads once and clears the flag so later resumes do
        // not reload again.
        if (AppState.backPressed) {
            loadAttendance();
            AppState.backPressed = false;
        }
        isResumed = true;
    }

    @Override
    protected void onPause() {
        isResumed = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Must run before any load, because it creates calendar, dateFormat and selectedDate, which
     * loadAttendance and the listeners depend on. It ends with the first load for today.
     */
    private void initViews34() {
        leftButton = (Button) findViewById(R.id.title_btn_left);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(titleClickListener);
        // The right button, which opens student selection, is found, shown and wired only when the
        // current user's roleId is 4; otherwise rightButton stays null.
        if (WillingOXApp.currentUser.roleId == 4) {
            rightButton = (Button) findViewById(R.id.title_btn_right);
            rightButton.setText("考勤");
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setOnClickListener(titleClickListener);
        }
        titleView = (TextView) findViewById(R.id.title_tv_text);
        titleView.setVisibility(View.VISIBLE);
        String titlename = getIntent().getStringExtra("title");
        titleView.setText(titlename);

        userId = getIntent().getStringExtra("userid");

        classNameView = (TextView) findViewById(R.id.safe_tv_classname);

        // Filled by showMonthPicker with twelve yyyy-MM labels; the dialog's click handler reads
        // the same array by index.
        monthItems = new String[12];
        selectedDate = new Date();
        calendar = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        dateKey = dateFormat.format(selectedDate);


        statusView = (TextView) findViewById(R.id.safe_tv_shm);
        calendarView = (CalendarView) findViewById(R.id.safety_gCalendarView);
        listView = (ListView) findViewById(R.id.safety_list_listview);


        calendarView.setHDCalendarEvent(calendarListener);


        adapter = new ClassAttendanceAdapter(WActSalarySta2.this);
        // Created before the first load so the non-null check in parseAttendance passes and the
        // records get built.
        attendanceList = new ArrayList<>();
        listView.setAdapter(adapter);

        loadAttendance();
    }

    /**
     * Lists twelve months counting back from selectedDate's month; picking one moves the date into
     * that month and reloads.
     */
    private void showMonthPicker() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择月份");
        calendar.setTime(selectedDate);
        int calendarYear = calendar.get(Calendar.YEAR);
        int calendarMonth = calendar.get(Calendar.MONTH) + 1;
        StringBuffer sb = new StringBuffer();
        // 从当前月份往前列出 12 个月
        for (int i = 0; i < monthItems.length; i++) {
            // When counting down passes January the month reaches 0 and becomes 12 of the previous
            // year. For month 2 of year Y the items are Y-02, Y-01, (Y-1)-12 and so on down to
            // (Y-1)-03.
            if (calendarMonth == 0) {
                calendarYear--;
                calendarMonth += 12;
            }
            sb.append(calendarYear).append("-");
            if (calendarMonth < 10) {
                sb.append("0");
            }
            sb.append(calendarMonth);
            monthItems[i] = sb.toString();

            // Empties the buffer so each label is built from scratch.
            sb.delete(0, sb.length());
            calendarMonth--;
        }
        builder.setItems(monthItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Keeps the day of month of the selected date and takes year and month from the
                // picked item; the day is capped at the last day of the picked month.
                int day = calendar.get(Calendar.DATE);
                // Parses as the first of the picked month so getActualMaximum measures that
                // month's length.
                String pickDate = monthItems[which] + "-1";
                try {
                    calendar.setTime(dateFormat.parse(pickDate));
                    // With day 31 kept and a 30-day month picked, the date becomes the 30th.
                    calendar.set(Calendar.DATE, Math.min(day, calendar.getActualMaximum(Calendar.DATE)));
                    selectedDate = calendar.getTime();
                    // Moves the calendar display to the new month before reloading.
                    calendarView.setMonth(selectedDate);
                    loadAttendance();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        builder.create().show();
    }

    /**
     * Requests the attendance records for selectedDate and, on a successful non-empty reply,
     * rebuilds the list and marks the date on the calendar.
     */
    private void loadAttendance() {
        // Without a network only a toast is shown; nothing is sent and the list keeps its old
        // contents.
        if (!ResponseParser3.isNetworkAvailable(this)) {
            Toast.makeText(WActSalarySta2.this, "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        // The id sent is the logged-in user's, taken from WillingOXApp.currentUser.
        params.add(new BasicNameValuePair("userid", WillingOXApp.currentUser.userid));

        // Resets the shared Calendar from selectedDate, since the month picker also moves it.
        calendar.setTime(selectedDate);

        int calendarYear = calendar.get(Calendar.YEAR);
        int calendarMonth = calendar.get(Calendar.MONTH) + 1;
        int calendarDate = calendar.get(Calendar.DATE);

        // The month is zero-padded and the day is not: the 5th of March of year Y gives Y-03-5.
        // The buffer is final so the callback can reuse the same string as the calendar mark.
        final StringBuffer sb = new StringBuffer();
        sb.append(calendarYear).append("-");
        if (calendarMonth < 10) {
            sb.append("0");
        }
        sb.append(calendarMonth).append("-");
        sb.append(calendarDate);
        params.add(new BasicNameValuePair("date", sb.toString()));

        showWaitDialog(this, "正在获取考勤统计信息...");

        new HttpTask(ApiUrls.baseUrl + "mobileAp/getClassAttendance.shtml", params, new HttpTask.ResultListener() {
            @Override
            public void onSuccess(Header[] headers, String result) {
                // The wait dialog is dismissed first so it closes whether parsing succeeds or
                // throws.
                waitDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int resultCode = jsonObject.getInt("resultcode");
                    // Cleared for every parsed response, whatever the result code.
                    dateKey = "";
                    if (resultCode != 0) {
                        Toast.makeText(WActSalarySta2.this, HttpTask.getErrorMessage(resultCode), Toast.LENGTH_SHORT).show();
                    } else {
                        JSONArray list = jsonObject.getJSONArray("list");
                        // An empty list returns early, so the adapter and calendar keep showing
                        // the previous data.
                        if (list.length() == 0) {
                            Toast.makeText(WActSalarySta2.this, "没有数据", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        parseAttendance(jsonObject);
                        adapter.notifyDataSetChanged();
                        // Only the requested date is marked on the calendar, using the exact
                        // string sent with the request.
                        calendarView.eventDates.clear();
                        calendarView.eventDates.add(sb.toString());
                        calendarView.refresh();
                    }
                } catch (JSONException e) {
                    // A malformed reply only prints a stack trace; the screen keeps its previous
                    // data.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String errorList) {
                waitDialog.dismiss();
                Toast.makeText(WActSalarySta2.this, errorList, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Each date callback updates selectedDate and reloads; a title click opens the month picker
     * instead.
     */
    private CalendarView.CalendarListener calendarListener = new CalendarView.CalendarListener() {


        @Override
        public void onPreviousMonth() {
            // previousMonth and nextMonth return the date the calendar moved to, which becomes the
            // date sent with the request.
            selectedDate = calendarView.previousMonth();
            loadAttendance();
        }

        @Override
        public void onNextMonth() {
            selectedDate = calendarView.nextMonth();
            loadAttendance();
        }

        @Override
        public void onTitleClick() {
            showMonthPicker();
        }

        @Override
        public void onDateSelected(Date date) {

            dateKey = dateFormat.format(date);
            selectedDate = date;
            loadAttendance();
            Log.e(tag, "=====dateKey=====  " + dateKey);
            Log.e(tag, "=====currdate=====  " + selectedDate);

            // Redraws right away with the current attendanceList; the reload's success handler
            // redraws again once new records are parsed.
            adapter.notifyDataSetChanged();
        }
    };


    /**
     * The left button closes the screen; the right one opens WActContacts with jumpCode 2 and the
     * title 选择学生 to choose a student.
     */
    private View.OnClickListener titleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.title_btn_left:
                    finishWithAnim();
                    break;
                case R.id.title_btn_right:
                    Intent intent = new Intent(WActSalarySta2.this, WActContacts.class);
                    intent.putExtra("jumpCode", 2);
                    intent.putExtra("title", "选择学生");
                    startActivityWithAnim(intent);
                    break;

            }
        }
    };

    /**
     * Replaces the calendar marks with the carddate of every list entry and redraws. Any exception
     * is swallowed and leaves the marks added so far.
     */
    private void markCalendarDates(JSONObject jsonObject) {
        if (progressDialog != null) progressDialog.dismiss();
        try {
            attendanceArray = jsonObject.getJSONArray("list");
            calendarView.eventDates.clear();
            for (int i = 0; i < attendanceArray.length(); i++) {
                String attendanceObj = attendanceArray.getJSONObject(i).getString("carddate");
                calendarView.eventDates.add(attendanceObj);
            }
            calendarView.refresh();
        } catch (Exception e) {

        }
    }

    /**
     * Turns each list entry into a ClassAttendances with its time, result code, student names and
     * counts.
     */
    private void parseAttendance(JSONObject jsonObject) {


        try {
            // A missing className only prints a stack trace; the records are still parsed.
            classNameView.setText("班级名称：" + jsonObject.getString("className"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (attendanceList != null) {
            // A fresh list is assigned before parsing, so an exception part way through leaves
            // only the records read up to that point.
            attendanceList = new ArrayList<>();

            if (progressDialog != null) progressDialog.dismiss();
            try {
                JSONArray cardList = jsonObject.getJSONArray("list");
                for (int i = 0; i < cardList.length(); i++) {
                    JSONObject cardObj = cardList.getJSONObject(i);
                    ClassAttendances attendances = new ClassAttendances();
                    attendances.resulttime = cardObj.getString("resulttime");
                    attendances.resultcwa = cardObj.getInt("resultcwa");
                    JSONArray noClockSutdents = cardObj.getJSONArray("nocmslist");
                    ArrayList<ClassAttendance> classAttendanceList = new ArrayList<>();

                    // Students who clocked are added before those who did not, so present names
                    // come first in the grid. With 3 in havecmslist and 2 in nocmslist the list
                    // holds 5 students, the first 3 with isClock "1".
                    JSONArray haveClockSutdents = cardObj.getJSONArray("havecmslist");
                    for (int j = 0; j < haveClockSutdents.length(); j++) {
                        ClassAttendance classAttendance = new ClassAttendance();
                        JSONObject haveClockSutdentsObj = (JSONObject) haveClockSutdents.get(j);
                        classAttendance.id = haveClockSutdentsObj.getInt("id");
                        classAttendance.uname = haveClockSutdentsObj.getString("uname");
                        classAttendance.isClock = "1";
                        classAttendanceList.add(classAttendance);
                    }
                    for (int j = 0; j < noClockSutdents.length(); j++) {
                        ClassAttendance classAttendance = new ClassAttendance();
                        JSONObject noClockSutdentsObj = (JSONObject) noClockSutdents.get(j);
                        classAttendance.id = noClockSutdentsObj.getInt("id");
                        classAttendance.uname = noClockSutdentsObj.getString("uname");
                        classAttendance.isClock = "0";
                        classAttendanceList.add(classAttendance);
                    }
                    attendances.classAttendanceList = classAttendanceList;
                    // Counts are stored as strings for direct use in the row labels.
                    attendances.sumHaveClock = "" + haveClockSutdents.length();
                    attendances.sumNoClock = "" + noClockSutdents.length();
                    attendanceList.add(attendances);
                }
                Log.e(tag, "JSON.toJSONString(mList)  == " + JSON.toJSONString(attendanceList));
            } catch (Exception e) {
                e.getMessage();
            }
        }

    }

    @Override
    public void onIntentReceived(Intent intent) {
        super.onIntentReceived(intent);

    }

    /**
     * Draws one row per ClassAttendances entry: the time, a summary chosen by resultcwa, and a
     * grid of the entry's students.
     */
    class ClassAttendanceAdapter extends BaseAdapter {
        /**
         * Shared across getView calls; each call reassigns it from the row's tag before use.
         */
        AttendanceHolder holder;
        private LayoutInflater inflater;

        public class AttendanceHolder {
            TextView timeView;
            TextView statusView;
            MyGridView gridView;
            TextView noClockView;
        }

        /**
         * Grid of names for one record, backed by that record's own student list.
         */
        class StudentGridAdapter extends BaseAdapter {


            @Override
            public int getCount() {
                return students.size();
            }

            @Override
            public Object getItem(int i) {
                return students.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            class NameHolder {
                TextView nameView;
            }

            private ArrayList<ClassAttendance> students;

            public StudentGridAdapter(ArrayList<ClassAttendance> students) {
                this.students = students;
            }

            @Override
            public View getView(int i, View arg1, ViewGroup arg2) {
                NameHolder holder;
                if (arg1 == null) {
                    holder = new NameHolder();
                    arg1 = LayoutInflater.from(context).inflate(R.layout.list_item_grigview_nocms, null);
                    holder.nameView = (TextView) arg1.findViewById(R.id.list_item_grigview_tv_uname);
                    arg1.setTag(holder);
                } else {
                    holder = (NameHolder) arg1.getTag();
                }
                if (students == null) {
                    return null;
                }

                if (students.get(i).isClock.equals("1")) {
                    holder.nameView.setText(students.get(i).uname);
                    holder.nameView.setBackgroundResource(R.color.app_green);
                    holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.white));
                } else if (students.get(i).isClock.equals("0")) {
                    holder.nameView.setText(students.get(i).uname);
                    holder.nameView.setBackgroundResource(R.color.white);
                    holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.black));
                }
                // 点击学生进入其考勤详情，已签到的不显示打卡
                ((AdapterView<?>) arg2).setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        Boolean showClock = false;
                        if (students.get(i).isClock.equals("1")) {
                            showClock = false;
                        } else if (students.get(i).isClock.equals("0")) {
                            showClock = true;
                        }
                        Intent intent = new Intent(WActSalarySta2.this, WActSafetyDetail.class);
                        intent.putExtra("jumpCode", 2);
                        // The student's numeric id is passed as a string extra.
                        intent.putExtra("userid", "" + students.get(i).id);
                        intent.putExtra("title", students.get(i).uname);
                        intent.putExtra("isShowClock", showClock);
                        startActivityWithAnim(intent);
                    }
                });
                return arg1;
            }
        }

        public ClassAttendanceAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Reads the field on every call, so a list replaced by parseAttendance is seen on the
            // next notifyDataSetChanged.
            return attendanceList != null ? attendanceList.size() : 0;
        }

        @Override
        public Object getItem(int item) {

            return attendanceList.get(item);
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            final ArrayList<ClassAttendance> students = attendanceList.get(position).classAttendanceList;
            if (convertView == null) {
                holder = new AttendanceHolder();
                convertView = inflater.inflate(R.layout.safety_list_item_sta2, null);
                holder.timeView = (TextView) convertView.findViewById(R.id.list_item_tv_xqtime);
                holder.statusView = (TextView) convertView.findViewById(R.id.list_item_tv_xqstatues);
                holder.noClockView = (TextView) convertView.findViewById(R.id.tv_sumNoClock);
                holder.gridView = (MyGridView) convertView.findViewById(R.id.list_item_grigview);
                convertView.setTag(holder);
            }
            holder = (AttendanceHolder) convertView.getTag();
            // The grid is hidden while the row is filled and shown again at the end with a new
            // adapter.
            holder.gridView.setVisibility(View.GONE);
            if (attendanceList == null) {
                return null;
            }
            String stime = attendanceList.get(position).resulttime;
            holder.timeView.setText(stime);
            int resultCode = attendanceList.get(position).resultcwa;

            // resultcwa 1 shows both counts: sumHaveClock 3 and sumNoClock 2 give 签到3人 and 缺勤2人. A
            // value of 0 shows 全勤 and hides the absent label.
            if (resultCode == 1) {
                String havaClock = "签到" + attendanceList.get(position).sumHaveClock + "人";
                String noClock = "缺勤" + attendanceList.get(position).sumNoClock + "人";

                holder.statusView.setText(havaClock);
                holder.statusView.setBackgroundResource(R.drawable.setbar_bg1);

                holder.noClockView.setBackgroundResource(R.drawable.setbar_bg2);
                holder.noClockView.setTextColor(ContextCompat.getColor(context, R.color.black));
                holder.noClockView.setText(noClock);
                holder.noClockView.setVisibility(View.VISIBLE);
            } else if (resultCode == 0) {
                holder.statusView.setText("全勤");
                holder.noClockView.setVisibility(View.GONE);
            }


            holder.gridView.setVisibility(View.VISIBLE);
            // A new grid adapter is created on every row bind, over that record's student list.
            StudentGridAdapter sAdapter = new StudentGridAdapter(attendanceList.get(position).classAttendanceList);
            holder.gridView.setAdapter(sAdapter);

            return convertView;
        }
    }


}
