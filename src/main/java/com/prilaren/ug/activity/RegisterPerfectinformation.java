/*
 * Completes a signed-in user's profile in one of two modes chosen by tabs: invite-code mode, where
 * the user walks a cascade of province, city, county, school, grade, type and class pickers, or
 * class-code mode, where only a name and a class code are sent. Provinces, cities and counties
 * come from a bundled JSON asset parsed at startup by the nested CityDataParser, while schools,
 * grades, types and classes are fetched from the server one level at a time as each parent is
 * picked. Every request is sent through the app object with a what code, and messageHandler2
 * stores each reply in the model list that the next picker reads. All pickers share one
 * PopupWindow and ListView, and picking a level clears every id and label below it. The submit
 * reply, on success, updates preferences and moves to the login screen.
 */
package com.prilaren.ug.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prilaren.ug.R;
import com.prilaren.ug.adapters.UtilTextAdapter;
import com.prilaren.ug.adapters.ClassGradeAdapter;
import com.prilaren.ug.adapters.SchoolAdapter;
import com.prilaren.ug.adapters.PopupStringAdapter;
import com.prilaren.ug.api.ApiUrls;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.GetAllProvinceResultModel;
import com.prilaren.ug.models.GetClassGradeResultModel;
import com.prilaren.ug.models.GetSchoolClassGradeResultModel;
import com.prilaren.ug.models.GetSchoolResultModel;
import com.prilaren.ug.net.ResponseParser;
import com.prilaren.ug.net.StatusHandler;
import com.prilaren.ug.utils.StringUtils;
import com.prilaren.ug.utils.DataHolder2;
import com.prilaren.ug.utils.AreaItem;
import com.prilaren.ug.utils.FileUtils;
import com.prilaren.ug.views.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Selection state is kept as id strings where the empty string means "not chosen yet"; every guard
 * in onClick and checkInput tests those strings against "" rather than null.
 */
public class RegisterPerfectinformation extends BaseActivity implements OnClickListener {
    private TextView titleText;
    private Button leftButton = null;
    private Button registButton = null;
    private RelativeLayout provinceLayout, cityLayout, countyLayout, schoolLayout, classLayout, typeLayout, gradeLayout;
    private TextView provinceText, cityText, countyText, schoolText, typeText, classText, gradeText,
            inviteHintText, inviteTabText, classTabText;
    private LinearLayout inviteTab, classTab, bottomLayout, noteLayout;
    private EditText nameInput, inviteCodeInput;
    private View inviteIndicator, classIndicator;
    private Context context = null;
    /**
     * Display names captured from the tapped popup rows; they are only kept here and never sent in
     * submitRegister.
     */
    private String schoolName = "", gradeName = "", typeName = "";
    /**
     * Ids of the current cascade selection, ordered from outermost to innermost; a pick at one
     * level resets all ids after it to "", so a non-empty id always belongs to the current parent
     * chain.
     */
    private String provinceId = "", cityId = "", areaId = "", schoolId = "", typeId = "", gradeId = "", classId = "";
    /**
     * Filled by loadCityList from the asset: provinces is a flat list, cities is keyed by province
     * id and areas (counties) by city id.
     */
    private List<AreaItem> provinces = new ArrayList<AreaItem>();
    private HashMap<String, List<AreaItem>> cities = new HashMap<String, List<AreaItem>>();
    private HashMap<String, List<AreaItem>> areas = new HashMap<String, List<AreaItem>>();
    private List<GetAllProvinceResultModel> provinceModels;
    /**
     * Each list below is replaced by messageHandler2 when its reply arrives and stays null until
     * then; the grade picker reads schoolGradeModels, the type picker typeModels and the class
     * picker classModels.
     */
    private List<GetSchoolResultModel> schoolModels;
    private List<GetClassGradeResultModel> schoolGradeModels;
    private List<GetClassGradeResultModel> typeModels;
    private List<GetClassGradeResultModel> classModels;
    /**
     * Adapter for the city and county popups, rebuilt each time one of them opens.
     */
    PopupStringAdapter listAdapter;
    /**
     * True on the invite-code tab, false on the class-code tab; it picks the code length checked
     * at submit (8 or 6), the branch in checkInput and the URL and parameters in submitRegister.
     */
    private boolean inviteMode = true;
    /**
     * Taken from the launching intent's "typeFlag" extra, defaulting to "0", and forwarded
     * unchanged in the submit request.
     */
    private String typeFlag = "";

    List<GetAllProvinceResultModel> provinceList = new ArrayList<GetAllProvinceResultModel>();
    private View popupView;
    private ListView popupList;
    private PopupWindow popupWindow;
    private ResponseParser jsonHelper = new ResponseParser();
    /**
     * inviteCode holds the trimmed text of inviteCodeInput, which is an invite code or a class
     * code depending on inviteMode; year comes from the chosen grade row and feeds the type
     * request.
     */
    private String inviteCode = "", extraText = "", pushId, year = "";

    /**
     * Recreated every time the city or county popup opens, so the ids read in the item click
     * belong to the same instance that produced the names shown.
     */
    public DataHolder2 areaLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // messageHandler2 is an instance field, so it is already built when it is handed to the
        // base activity here.
        super.initActivity(savedInstanceState, this, messageHandler2);
        setContentView(R.layout.ac_regist);
        context = this;

        // Views must be bound first, because onInitData and initListeners both use them.
        initData();
        onInitData();
        initListeners();
    }

    @Override
    public void initData() {
        titleText = (TextView) findViewById(R.id.title_tv_text);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(getString(R.string.titlebar_wanshan));

        leftButton = (Button) findViewById(R.id.title_btn_left);
        leftButton.setVisibility(View.VISIBLE);
        registButton = (Button) findViewById(R.id.regist_btn);
        provinceLayout = (RelativeLayout) findViewById(R.id.province);
        provinceText = (TextView) findViewById(R.id.province_txt);
        cityLayout = (RelativeLayout) findViewById(R.id.city);
        cityText = (TextView) findViewById(R.id.city_txt);
        countyLayout = (RelativeLayout) findViewById(R.id.couny);
        countyText = (TextView) findViewById(R.id.couny_text);

        schoolLayout = (RelativeLayout) findViewById(R.id.layout4);
        gradeLayout = (RelativeLayout) findViewById(R.id.layout5);
        typeLayout = (RelativeLayout) findViewById(R.id.layout6);
        classLayout = (RelativeLayout) findViewById(R.id.layout7);
        schoolText = (TextView) findViewById(R.id.tv4);
        gradeText = (TextView) findViewById(R.id.tv5);
        typeText = (TextView) findViewById(R.id.tv6);
        classText = (TextView) findViewById(R.id.tv7);
        inviteTabText = (TextView) findViewById(R.id.tv_yaoqing);
        classTabText = (TextView) findViewById(R.id.tv_classnum);
        inviteTab = (LinearLayout) findViewById(R.id.ll_yaoqing);
        classTab = (LinearLayout) findViewById(R.id.ll_class);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        noteLayout = (LinearLayout) findViewById(R.id.ll_note);
        nameInput = (EditText) findViewById(R.id.et_studentname);
        inviteCodeInput = (EditText) findViewById(R.id.et_inviteCode);
        inviteHintText = (TextView) findViewById(R.id.tv_yaoqingma);

        inviteIndicator = (View) findViewById(R.id.view_yaoqing);
        classIndicator = (View) findViewById(R.id.view_class);
    }

    @Override
    public void onInitData() {
        Intent intent = getIntent();
        // A missing extra falls back to "0" so typeFlag is never null when put into the submit
        // parameters.
        String type = intent.getStringExtra("typeFlag");
        if (type != null) {
            typeFlag = type;
        } else {
            typeFlag = "0";
        }
        // The push registration id is sent as push_id in invite mode only.
        pushId = JPushInterface.getRegistrationID(context);

        // The province reply only closes the loading dialog; the province list itself comes from
        // the asset via loadCityList.
        requestProvinces();
        // The popup must exist before any picker click, since every picker calls showPopup and
        // popupList.
        initPopup();
        loadCityList();
    }

    @Override
    public void initListeners() {
        registButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        provinceLayout.setOnClickListener(this);
        cityLayout.setOnClickListener(this);
        countyLayout.setOnClickListener(this);
        schoolLayout.setOnClickListener(this);
        gradeLayout.setOnClickListener(this);
        typeLayout.setOnClickListener(this);
        classLayout.setOnClickListener(this);
        inviteTab.setOnClickListener(this);
        classTab.setOnClickListener(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Receives every server reply: each what code matches the value passed to sendRequest, and the
     * loading dialog is closed only when a reply body is present.
     */
    private Handler messageHandler2 = new StatusHandler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case MSG_PROVINCES:
                    if (msg.obj != null) {
                        getApp(context).hideLoadingDialog();
                    }
                    break;
                case MSG_SCHOOLS:
                    if (msg.obj != null) {
                        // The parsed schools become the data source for the next school popup.
                        schoolModels = parseSchools(msg.obj.toString());
                        getApp(context).hideLoadingDialog();
                    }
                    break;
                case MSG_GRADES:
                    if (msg.obj != null) {
                        // Grade rows carry the typeId and year read when a grade is picked.
                        schoolGradeModels = parseClassGrades(msg.obj.toString());
                        getApp(context).hideLoadingDialog();
                    }
                    break;
                case MSG_GRADES_BY_YEAR:
                    if (msg.obj != null) {
                        // Type rows carry the gradeId read when a type is picked.
                        typeModels = parseClassGrades(msg.obj.toString());
                        getApp(context).hideLoadingDialog();
                    }
                    break;
                case MSG_CLASS_GRADES:
                    if (msg.obj != null) {
                        // Class rows carry the classId that completes the invite-mode selection.
                        classModels = parseClassGrades(msg.obj.toString());
                        getApp(context).hideLoadingDialog();
                    }
                    break;
                // Reply to submitRegister, which sends the literal what code 6.
                case 6: {
                    if (msg.obj != null && !StringUtils.isEmpty(msg.obj.toString())) {
                        String result = msg.obj.toString();
                        try {
                            JSONObject json = new JSONObject(result);
                            // On resultcode 1 the profile is flagged complete and isLogin is
                            // cleared, so the user logs in again from LoginActivity; any other
                            // code shows the server's reason in a toast.
                            if (json.getInt("resultcode") == 1) {
                                Toast.makeText(RegisterPerfectinformation.this, "完善信息成功", Toast.LENGTH_SHORT).show();
                                WillingOXApp.prefs.edit().putBoolean("isPerfectIfo", true).commit();
                                WillingOXApp.prefs.edit().putBoolean("isLogin", false).commit();
                                Intent intent = new Intent(RegisterPerfectinformation.this, LoginActivity.class);
                                startActivityWithAnim(intent);
                                logoutAndFinish();
                            } else {
                                String result_result = json.getString("reason") == null ? "失败！" : json.getString("reason");
                                Toast.makeText(RegisterPerfectinformation.this, result_result, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is only printed; the loading dialog is still hidden
                            // below.
                            e.printStackTrace();
                        }
                        getApp(context).hideLoadingDialog();
                    }
                    break;
                }
            }
        }
    };

    /**
     * Codes 0 to 4 name the five list requests; the submit reply uses 6, outside this set.
     */
    private final static int MSG_PROVINCES = 0, MSG_SCHOOLS = 1, MSG_GRADES = 2, MSG_GRADES_BY_YEAR = 3, MSG_CLASS_GRADES = 4;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_btn_left:
                finishWithAnim();
                break;
            case R.id.back_btn:
                finish();
                break;
            // The cascade cannot start until an invite code of exactly 8 characters and a
            // non-blank name are entered, so a seven-character code is rejected before the popup
            // opens.
            case R.id.province:
                inviteCode = inviteCodeInput.getText().toString().trim();
                if (inviteCode.equals("")) {
                    ToastUtil.showIconToast(context, "请先填邀请码", true, 1);
                    return;
                }
                if (inviteCode.length() != 8) {
                    ToastUtil.showIconToast(context, "请输8位邀请码", true, 1);
                    return;
                }
                if (nameInput.getText().toString().trim().equals("")) {
                    ToastUtil.showIconToast(context, "请先填姓名", true, 1);
                    return;
                }
                showPopup(provinceLayout);
                // Rows map one-to-one to provinces, so the clicked position indexes that list
                // directly.
                provinceAdapter = new UtilTextAdapter(context, provinces);
                popupList.setAdapter(provinceAdapter);
                popupList.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        TextView textView = (TextView) view.findViewById(R.id.pop_name);
                        provinceText.setText(textView.getText());
                        provinceText.setTextColor(Color.BLACK);

                        // Changing the province clears every lower label and id so no stale city,
                        // county, school, grade, type or class can be submitted with the new
                        // province.
                        cityText.setText("");
                        countyText.setText("");

                        schoolText.setText("");
                        gradeText.setText("");
                        typeText.setText("");
                        classText.setText("");
                        cityId = "";
                        areaId = "";
                        schoolId = "";
                        typeId = "";
                        gradeId = "";
                        classId = "";
                        popupWindow.dismiss();
                        // The AreaItem id is the key the asset used for this province, which is
                        // also the key into the cities map.
                        provinceId = provinces.get(position).getId();
                    }
                });
                break;
            case R.id.city:
                if (provinceId.equals("")) {
                    ToastUtil.showIconToast(context, "选择省", true, 1);
                    return;
                }
                showPopup(cityLayout);
                areaLoader = new DataHolder2();
                // City names are looked up in the cities map under the chosen province id.
                listAdapter = new PopupStringAdapter(context, areaLoader.getCityNames(cities, provinceId));
                popupList.setAdapter(listAdapter);
                popupList.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        TextView textView = (TextView) view.findViewById(R.id.pop_name);
                        cityText.setText(textView.getText());
                        cityText.setTextColor(Color.BLACK);
                        countyText.setText("");
                        schoolText.setText("");
                        gradeText.setText("");
                        typeText.setText("");
                        classText.setText("");
                        areaId = "";
                        schoolId = "";
                        typeId = "";
                        gradeId = "";
                        classId = "";
                        // The row position is mapped through getCityIds on the same areaLoader
                        // that supplied the names, so both lists have to stay aligned.
                        cityId = areaLoader.getCityIds().get(position);
                        popupWindow.dismiss();
                    }
                });
                break;
            case R.id.couny:
                areaLoader = new DataHolder2();
                if (provinceId.equals("") || cityId.equals("")) {
                    ToastUtil.showIconToast(context, "请先选省、市", true, 1);
                    return;
                }
                showPopup(countyLayout);
                // County names come from the areas map keyed by the chosen city id.
                listAdapter = new PopupStringAdapter(context, areaLoader.getCityNames(areas, cityId));
                popupList.setAdapter(listAdapter);
                popupList.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        TextView textView = (TextView) view.findViewById(R.id.pop_name);
                        countyText.setText(textView.getText());
                        countyText.setTextColor(Color.BLACK);

                        schoolText.setText("");
                        gradeText.setText("");
                        typeText.setText("");
                        classText.setText("");

                        schoolId = "";
                        typeId = "";
                        gradeId = "";
                        classId = "";

                        areaId = areaLoader.getCityIds().get(position);
                        popupWindow.dismiss();
                        // Choosing a county starts the school request; the school popup shows
                        // whatever schoolModels holds when it is opened.
                        requestSchools(areaId);
                    }
                });
                break;
            case R.id.layout4:
                if (provinceId.equals("") || cityId.equals("") || areaId.equals("")) {
                    ToastUtil.showIconToast(context, "请先选省、市、县", true, 1);
                    return;
                }
                showPopup(schoolLayout);
                schoolAdapter = new SchoolAdapter(context, schoolModels);
                popupList.setAdapter(schoolAdapter);
                popupList.setOnItemClickListener(new OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View view,
                                            int arg2, long arg3) {
                        TextView textView = (TextView) view.findViewById(R.id.pop_name);
                        schoolText.setText(textView.getText());
                        schoolName = textView.getText().toString().trim();
                        schoolText.setTextColor(Color.BLACK);

                        gradeText.setText("");
                        typeText.setText("");
                        classText.setText("");

                        typeId = "";
                        gradeId = "";
                        classId = "";
                        // schoolId is read from schoolModels at the clicked position, so the
                        // adapter rows must be in the same order as that list.
                        schoolId = schoolModels.get(arg2).getSchoolId();
                        // The argument only has to be non-empty to pass the guard in
                        // requestGrades; the request sends schoolId with typeFlag "0".
                        requestGrades("0");
                        popupWindow.dismiss();
                    }
                });
                break;
            case R.id.layout5:
                if (provinceId.equals("") || cityId.equals("") || areaId.equals("") || schoolId.equals("")) {
                    ToastUtil.showIconToast(context, "请先选省、市、县、学校", true, 1);
                    return;
                }
                showPopup(gradeLayout);
                gradeAdapter = new ClassGradeAdapter(context, schoolGradeModels);
                popupList.setAdapter(gradeAdapter);
                popupList.setOnItemClickListener(new OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View view,
                                            int arg2, long arg3) {
                        TextView textView = (TextView) view.findViewById(R.id.pop_name);
                        gradeText.setText(textView.getText());
                        gradeName = textView.getText().toString().trim();
                        gradeText.setTextColor(Color.BLACK);

                        typeText.setText("");
                        classText.setText("");
                        gradeId = "";
                        classId = "";
                        // A grade row supplies both typeId and year, and the year drives the type
                        // request with typeFlag "1".
                        typeId = schoolGradeModels.get(arg2).getTypeId();
                        year = schoolGradeModels.get(arg2).getYear();
                        requestGradesByYear(year);
                        popupWindow.dismiss();
                    }
                });
                break;
            case R.id.layout6:
                if (provinceId.equals("") || cityId.equals("") || areaId.equals("") || schoolId.equals("") || typeId.equals("")) {
                    ToastUtil.showIconToast(context, "请先选省、市、县、学校、类型", true, 1);
                    return;
                }
                showPopup(typeLayout);
                gradeAdapter = new ClassGradeAdapter(context, typeModels);
                popupList.setAdapter(gradeAdapter);
                popupList.setOnItemClickListener(new OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View view,
                                            int arg2, long arg3) {
                        TextView textView = (TextView) view.findViewById(R.id.pop_name);
                        typeText.setText(textView.getText());
                        typeName = textView.getText().toString().trim();
                        typeText.setTextColor(Color.BLACK);

                        classText.setText("");
                        classId = "";
                        // The chosen type row supplies gradeId, which together with schoolId and
                        // typeId fetches the class list.
                        gradeId = typeModels.get(arg2).getGradeId();
                        requestClassGrades(gradeId);
                        popupWindow.dismiss();
                    }
                });
                break;
            case R.id.layout7:
                if (provinceId.equals("") || cityId.equals("") || areaId.equals("") || schoolId.equals("") || typeId.equals("") || gradeId.equals("")) {
                    ToastUtil.showIconToast(context, "请先选省、市、县、学校、类型、年级", true, 1);
                    return;
                }
                showPopup(classLayout);
                gradeAdapter = new ClassGradeAdapter(context, classModels);
                popupList.setAdapter(gradeAdapter);
                popupList.setOnItemClickListener(new OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View view,
                                            int arg2, long arg3) {
                        TextView textView = (TextView) view.findViewById(R.id.pop_name);
                        classText.setText(textView.getText());
                        classText.setTextColor(Color.BLACK);
                        // Picking a class is the last cascade step and clears nothing.
                        classId = classModels.get(arg2).getClassId();
                        popupWindow.dismiss();
                    }
                });
                break;
            case R.id.regist_btn:
                // The code is re-read here because the user may have edited it after the province
                // check.
                inviteCode = inviteCodeInput.getText().toString().trim();
                if (checkInput()) {
                    // Length depends on the tab: invite mode needs 8 characters and class mode 6,
                    // so "123456" passes only on the class-code tab.
                    if (inviteMode && inviteCode.length() != 8) {
                        ToastUtil.showIconToast(context, "请输8位邀请码", true, 1);
                        return;
                    }
                    if (!inviteMode && inviteCode.length() != 6) {
                        ToastUtil.showIconToast(context, "请输6位班级码", true, 1);
                        return;
                    }
                    submitRegister();
                } else {
                    ToastUtil.showIconToast(context, "信息不全", true, 1);
                }
                break;
            // Switching tabs clears both text inputs and swaps which bottom section is visible,
            // but leaves the cascade ids as they were.
            case R.id.ll_yaoqing:
                inviteMode = true;
                bottomLayout.setVisibility(View.VISIBLE);
                noteLayout.setVisibility(View.GONE);
                inviteTabText.setTextColor(getResources().getColor(R.color.app_green));
                classTabText.setTextColor(getResources().getColor(R.color.gray));
                inviteIndicator.setBackgroundResource(R.color.app_green);
                classIndicator.setBackgroundResource(R.color.graylight);
                inviteCodeInput.setText("");
                nameInput.setText("");
                inviteHintText.setText("邀请码");
                break;
            case R.id.ll_class:
                inviteMode = false;
                bottomLayout.setVisibility(View.GONE);
                noteLayout.setVisibility(View.VISIBLE);
                inviteTabText.setTextColor(getResources().getColor(R.color.gray));
                classTabText.setTextColor(getResources().getColor(R.color.app_green));
                inviteIndicator.setBackgroundResource(R.color.graylight);
                classIndicator.setBackgroundResource(R.color.app_green);
                inviteCodeInput.setText("");
                nameInput.setText("");
                inviteHintText.setText("班级码");
                break;
            default:
                break;
        }
    }

    /**
     * Invite mode needs all seven cascade ids plus a name and a code; class mode needs only a
     * trimmed non-empty name and a code.
     */
    private boolean checkInput() {
        if (inviteMode) {
            if (provinceId.equals("") || cityId.equals("") || areaId.equals("") ||
                    schoolId.equals("") || typeId.equals("") || gradeId.equals("") ||
                    classId.equals("") || nameInput.getText().toString().equals("")
                    || inviteCode.equals("")) {
                return false;
            }
        } else {
            if (nameInput.getText().toString().trim().equals("") || inviteCode.equals("")) {
                return false;
            }
        }
        return true;
    }

    private void requestProvinces() {
        // The reply arrives on messageHandler2 as MSG_PROVINCES.
        String url = ApiUrls.baseUrl + "mobileAp/getAllProvince.shtml";
        Map<String, String> params = getRequestParams();
        getApp(context).sendRequest(this, true, messageHandler2.getClass().getName(), MSG_PROVINCES, url, params);
    }

    /**
     * Nothing is sent when areaId is empty.
     */
    private void requestSchools(String areaId) {
        if (!areaId.equals("")) {
            String url = ApiUrls.baseUrl + "mobileAp/getAllSchool.shtml";
            Map<String, String> params = getRequestParams();
            params.put("areaId", areaId);
            getApp(context).sendRequest(this, true, messageHandler2.getClass().getName(), MSG_SCHOOLS, url, params);
        }
    }

    private void requestGrades(String typeId) {
        // Both the argument and schoolId must be non-empty; only schoolId and typeFlag "0" go into
        // the request.
        if (!typeId.equals("") && !schoolId.equals("")) {
            String url = ApiUrls.baseUrl + "mobileAp/getAllGrade.shtml";
            Map<String, String> params = getRequestParams();
            params.put("schoolId", schoolId);
            params.put("typeFlag", "0");
            getApp(context).sendRequest(this, true, messageHandler2.getClass().getName(), MSG_GRADES, url, params);
        }
    }

    /**
     * Same endpoint as the grade request, with typeFlag "1" and the year of the chosen grade row.
     */
    private void requestGradesByYear(String year) {
        String url = ApiUrls.baseUrl + "mobileAp/getAllGrade.shtml";
        Map<String, String> params = getRequestParams();
        params.put("year", year);
        params.put("typeFlag", "1");
        getApp(context).sendRequest(this, true, messageHandler2.getClass().getName(), MSG_GRADES_BY_YEAR, url, params);
    }

    /**
     * Same endpoint again, with typeFlag "2"; it sends the schoolId, typeId and gradeId fields,
     * not the method argument.
     */
    private void requestClassGrades(String gradeId) {
        String url = ApiUrls.baseUrl + "mobileAp/getAllGrade.shtml";
        Map<String, String> params = getRequestParams();
        params.put("schoolId", schoolId);
        params.put("typeId", typeId);
        params.put("gradeId", this.gradeId);
        params.put("typeFlag", "2");
        getApp(context).sendRequest(this, true, messageHandler2.getClass().getName(), MSG_CLASS_GRADES, url, params);
    }

    /**
     * Posts to editInfoUrl in invite mode or editUserInfoByClassNoUrl in class mode; userid,
     * typeFlag, mobile and the trimmed name are sent in both modes.
     */
    private void submitRegister() {
        String url = inviteMode ? ApiUrls.editInfoUrl : ApiUrls.editUserInfoByClassNoUrl;
        Map<String, String> params = getRequestParams();
        params.put("userid", "" + WillingOXApp.currentUser.userid);
        params.put("typeFlag", typeFlag);
        params.put("mobile", WillingOXApp.currentUser.userAcc);
        params.put("username", "" + nameInput.getText().toString().trim());
        // Invite mode sends the full cascade with the invite code, push id and an empty cardid;
        // class mode sends only the code entered, under classNo.
        if (inviteMode) {
            params.put("usertype", "0");
            params.put("province_id", provinceId);
            params.put("city_id", cityId);
            params.put("area_id", areaId);
            params.put("ecid", schoolId);
            params.put("type_id", typeId);
            params.put("grade_id", gradeId);
            params.put("class_id", classId);
            params.put("inviteCode", inviteCode);
            params.put("push_id", pushId);
            params.put("cardid", "");
        } else {
            params.put("classNo", inviteCode);
        }
        // The reply is routed to case 6 of messageHandler2.
        getApp(context).sendRequest(this, true, messageHandler2.getClass().getName(), 6, url, params);
    }

    /**
     * Clears cached province rows, parses the reply, renumbers each model's id by its position
     * ("0", "1", "2" for three items), saves them and returns the stored rows whose up_id is '1';
     * on a JSONException it returns whatever the query already produced or the initial empty list.
     */
    private List<GetAllProvinceResultModel> parseProvinceResult(String result) {
        List<GetAllProvinceResultModel> list = new ArrayList<GetAllProvinceResultModel>();
        try {
            loader.deleteAll(GetAllProvinceResultModel.class);
            provinceList = loader.findAll(GetAllProvinceResultModel.class);
            provinceModels = jsonHelper.parseListData(result, GetAllProvinceResultModel.class);
            if (provinceModels != null && provinceModels.size() > 0) {
                for (int i = 0; i < provinceModels.size(); i++) {
                    provinceModels.get(i).setId("" + i);
                    loader.save(provinceModels.get(i));
                }
            }
            list = loader.findAllByWhere(GetAllProvinceResultModel.class, "up_id = '1'");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Parses the school list, replaces the cached schools and renumbers each model's id by
     * position before saving; the parsed list is returned, and the empty list only when parsing
     * throws.
     */
    private List<GetSchoolResultModel> parseSchools(String result) {
        List<GetSchoolResultModel> list = new ArrayList<GetSchoolResultModel>();
        try {
            list = jsonHelper.parseListData(result, GetSchoolResultModel.class);
            loader.deleteAll(GetSchoolResultModel.class);
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setId("" + i);
                    loader.save(list.get(i));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Plain parse with no caching; a JSONException yields an empty list.
     */
    private List<GetClassGradeResultModel> parseClassGrades(String result) {
        List<GetClassGradeResultModel> list = new ArrayList<GetClassGradeResultModel>();
        try {
            list = jsonHelper.parseListData(result, GetClassGradeResultModel.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Same pattern as parseClassGrades for the combined school and class-grade model.
     */
    private List<GetSchoolClassGradeResultModel> parseSchoolClassGrades(String result) {
        List<GetSchoolClassGradeResultModel> list = new ArrayList<GetSchoolClassGradeResultModel>();
        try {
            list = jsonHelper.parseListData(result, GetSchoolClassGradeResultModel.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * Rebuilt each time their popup opens and bound to the shared popupList.
     */
    private ClassGradeAdapter gradeAdapter;
    private SchoolAdapter schoolAdapter;
    private UtilTextAdapter provinceAdapter;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any messages still queued on the handler once the activity is torn down, so queued
        // replies are not handled.
        messageHandler2.removeCallbacksAndMessages(null);
    }

    /**
     * Gson-based reader for the bundled area JSON; provinceNames and cityNames collect ids across
     * every call on the same instance.
     */
    public static class CityDataParser {
        public ArrayList<String> provinceNames;
        public ArrayList<String> cityNames;

        public CityDataParser() {
            cityNames = new ArrayList<String>();
            provinceNames = new ArrayList<String>();
        }

        /**
         * The object under key maps each id to a name; for {"provinces":{"a":"North"}} it returns
         * one AreaItem with id "a" and name "North", and provinceNames gets "a", the id rather
         * than the name.
         */
        public List<AreaItem> parseProvinces(String json, String key) {
            List<AreaItem> areas = new ArrayList<AreaItem>();
            JsonObject provinces = new JsonParser().parse(json).getAsJsonObject().getAsJsonObject(key);
            for (Entry<String, JsonElement> entry : provinces.entrySet()) {
                AreaItem area = new AreaItem();
                String name = entry.getValue().getAsString();
                area.setName(name);
                area.setId(entry.getKey());
                provinceNames.add(entry.getKey());
                areas.add(area);
            }
            // Prints the running count of collected province ids to standard output.
            System.out.println(provinceNames.size());
            return areas;
        }

        // Each entry is an array of [name, id] pairs keyed by the parent id
        public HashMap<String, List<AreaItem>> parseCityMap(String json, String key) {
            // For {"cities":{"p1":[["Alpha","c1"],["Beta","c2"]]}} the map gets key "p1" with
            // items Alpha/c1 and Beta/c2, and cityNames gets "c1" and "c2".
            HashMap<String, List<AreaItem>> map = new HashMap<String, List<AreaItem>>();
            JsonObject cities = new JsonParser().parse(json).getAsJsonObject().getAsJsonObject(key);
            for (Entry<String, JsonElement> city : cities.entrySet()) {
                List<AreaItem> list = new ArrayList<AreaItem>();
                JsonArray cityArr = city.getValue().getAsJsonArray();
                AreaItem areaItem;
                for (int i = 0; i < cityArr.size(); i++) {
                    areaItem = new AreaItem();
                    // Index 0 of each inner pair is the name and index 1 is the id.
                    areaItem.setName(cityArr.get(i).getAsJsonArray().get(0).getAsString());
                    areaItem.setId(cityArr.get(i).getAsJsonArray().get(1).getAsString());
                    cityNames.add(cityArr.get(i).getAsJsonArray().get(1).getAsString());
                    list.add(areaItem);
                }
                map.put(city.getKey(), list);
            }
            return map;
        }

    }

    /**
     * One parser reads the asset three times: provinces under "provinces", cities keyed by
     * province id under "cities", and counties keyed by city id under "areas".
     */
    private void loadCityList() {
        CityDataParser dataParser = new CityDataParser();
        String json = FileUtils.readAsset(context, "citylist.json");
        provinces = dataParser.parseProvinces(json, "provinces");
        cities = dataParser.parseCityMap(json, "cities");
        areas = dataParser.parseCityMap(json, "areas");
    }

    /**
     * Every picker reuses this window; the background drawable together with outside-touchable
     * lets taps outside the popup dismiss it, and it drops straight below the tapped row.
     */
    public void showPopup(RelativeLayout v) {
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.anim.popanim);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(v, 0, 0);
    }

    private void initPopup() {
        popupView = LayoutInflater.from(context).inflate(R.layout.pop, null);
        popupView.setBackgroundResource(R.drawable.color);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The popup is half the screen width and two sevenths of its height; a 1080 by 1920
        // display gives 540 by 548 pixels after integer division.
        popupWindow = new PopupWindow(popupView, dm.widthPixels / 2, dm.heightPixels * 2 / 7);

        // The single list every picker fills, so each open replaces the previous adapter and item
        // click listener.
        popupList = (ListView) popupView.findViewById(R.id.class_listview);
    }
}
