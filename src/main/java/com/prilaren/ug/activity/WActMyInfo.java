/*
 * Shows the signed-in user's profile (name, role, school, type, grade, class and bound attendance
 * card) from the shared WillingOXApp.currentUser and WillingOXApp.prefs, and routes taps to the
 * card-binding, role, password and email/QQ/blog screens. onCreate finds views, fills them and
 * then wires listeners, in that order, because filling and wiring need the views. onResume
 * refreshes the role and card labels, and does a full reload when the shared AppState.backPressed
 * flag is set. Text returned from the email/QQ/blog screen arrives in onActivityResult and is
 * posted to the editInfo endpoint by submitEdit.
 */
package com.prilaren.ug.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prilaren.ug.R;
import com.prilaren.ug.api.ApiUrls;
import com.prilaren.ug.config.AppState;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.net.HttpTask;
import com.prilaren.ug.net.ResponseParser3;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的资料
 */
public class WActMyInfo extends BaseActivity implements View.OnClickListener {

    private Button backButton;
    private TextView userNameText, schoolText, teacherText, typeText, gradeText, classText, modifyText;
    /**
     * 考勤卡绑定布局
     */
    private RelativeLayout cardBindLayout;
    /**
     * 修改身份
     */
    private RelativeLayout identityLayout;
    /**
     * 修改密码
     */
    private RelativeLayout passwordLayout;

    private TextView titleText;
    /**
     * Loaded once in onInitData from the "isPerfectIfo" preference. When it is false, tapping card
     * binding opens the info-completion screen instead of AddUserCard.
     */
    private boolean isPerfectInfo = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wact_my_info);
        // Must run before onInitData and initListeners, since both dereference the view fields
        // assigned here.
        initData();
        onInitData();
        initListeners();
    }

    @Override
    public void initData() {
        backButton = (Button) findViewById(R.id.title_btn_left);
        titleText = (TextView) findViewById(R.id.title_tv_text);// 中央标题

        titleText.setVisibility(View.VISIBLE);
        titleText.setText("我的资料");// 中央标题

        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        userNameText = (TextView) findViewById(R.id.tv_userName);// 姓名
        teacherText = (TextView) findViewById(R.id.tv_teacher);// 身份
        schoolText = (TextView) findViewById(R.id.tv_school);
        typeText = (TextView) findViewById(R.id.tv_type);
        gradeText = (TextView) findViewById(R.id.tv_grade);
        classText = (TextView) findViewById(R.id.tv_class);
        modifyText = (TextView) findViewById(R.id.tv_modify);
        cardBindLayout = (RelativeLayout) findViewById(R.id.layout_kaoqinkabangding);
        identityLayout = (RelativeLayout) findViewById(R.id.layout_modifyshenfen);
        passwordLayout = (RelativeLayout) findViewById(R.id.layout_modifypassword);
    }

    @Override
    public void onInitData() {
        // Every field comes from the shared currentUser and prefs, so calling this again, as
        // onResume does, redraws the screen from the current values.
        isPerfectInfo = WillingOXApp.prefs.getBoolean("isPerfectIfo", false);
        userNameText
                .setText(WillingOXApp.currentUser.realname == null ? "" : WillingOXApp.currentUser.realname);

        // Only usertype 0 (parent) shows the card-binding row, and roleId 4 marks the head-teacher
        // label. Any other usertype leaves both the label and the row as the layout defines them.
        if (WillingOXApp.currentUser.usertype == 0) {// 家长
            teacherText.setText("家长");
            cardBindLayout.setVisibility(View.VISIBLE);
        } else if (WillingOXApp.currentUser.usertype == 1) {// 老师
            if (WillingOXApp.currentUser.roleId == 4)
                teacherText.setText("班主任");
            else
                teacherText.setText("教师");
            cardBindLayout.setVisibility(View.GONE);
        }

        // Untrimmed here, unlike onResume: a whitespace-only cardSN shows as itself on create but
        // as "待绑定" after resume.
        if (WillingOXApp.prefs.getString("cardSN", "").equals("")) {// 尚未绑定考勤卡
            modifyText.setText("待绑定");
        } else {
            modifyText.setText("" + WillingOXApp.prefs.getString("cardSN", ""));

        }

        schoolText.setText(WillingOXApp.currentUser.corpname == null ? "" : WillingOXApp.currentUser.corpname);
        typeText.setText(WillingOXApp.currentUser.typeName == null ? "" : WillingOXApp.currentUser.typeName);
        gradeText.setText(WillingOXApp.currentUser.gradename == null ? "" : WillingOXApp.currentUser.gradename);
        classText.setText(WillingOXApp.currentUser.classname == null ? "" : WillingOXApp.currentUser.classname);
    }

    @Override
    public void initListeners() {
        identityLayout.setOnClickListener(this);
        passwordLayout.setOnClickListener(this);
        cardBindLayout.setOnClickListener(this);
        // These three rows share one onClick branch, which tells them apart by each view's tag.
        findViewById(R.id.layout_email).setOnClickListener(this);
        findViewById(R.id.layout_qq).setOnClickListener(this);
        findViewById(R.id.layout_blog).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.title_btn_left:// 返回
                // Raised before finishing so that a screen resuming afterwards can see that this
                // one left through back and reload its data.
                AppState.backPressed = true;
                finishWithAnim();
                break;
            case R.id.layout_kaoqinkabangding:// 考勤卡绑定
                if (isPerfectInfo) {
                    intent = new Intent(WActMyInfo.this, AddUserCard.class);
                    startActivityWithAnim(intent);
                } else {
                    // The toast is shown after the new screen is started, so it appears on top of
                    // the info-completion screen.
                    startActivityWithSlide(this, RegisterPerfectinformation.class);
                    showToast(this, "请先完善信息");
                }
                break;
            case R.id.layout_modifyshenfen:
                intent = new Intent(WActMyInfo.this, WActRolesList.class);
                intent.putExtra("jumpCode", 1);
                startActivityWithAnim(intent);
                break;
            case R.id.layout_modifypassword:
                // Request code 0 is checked in onActivityResult: a RESULT_OK reply finishes this
                // screen as well.
                startActivityForResultWithAnim(new Intent(WActMyInfo.this, WActChangePwd.class), 0);
                break;
            case R.id.layout_email:
            case R.id.layout_qq:
            case R.id.layout_blog:
                // The row's tag, cast to String, becomes the extra that WActMyInfoEmailQQBlog maps
                // to its type. A tag other than "email", "qq" or "blog" leaves its type at 0.
                startActivityForResultWithAnim(new Intent(this, WActMyInfoEmailQQBlog.class)
                        .putExtra("Myinfo2Addemailqqblog", (String) v.getTag()), 1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeated on every resume so that a role changed in WActRolesList shows without a full
        // reload.
        if (WillingOXApp.currentUser.usertype == 0) {// 家长
            teacherText.setText("家长");
        } else if (WillingOXApp.currentUser.usertype == 1) {// 老师
            if (WillingOXApp.currentUser.roleId == 4)
                teacherText.setText("班主任");
            else
                teacherText.setText("教师");
        }

        if (WillingOXApp.prefs.getString("cardSN", "").trim().equals("")) {
            modifyText.setText("待绑定");
        } else {
            modifyText.setText("" + WillingOXApp.prefs.getString("cardSN", "").trim());
        }

        // The flag is cleared after the reload so that each setting of it triggers at most one
        // onInitData call.
        if (AppState.backPressed) {
            onInitData();
            AppState.backPressed = false;
        }

    }

    /**
     * The type number selects which profile field the server edits, and text is its new value. On
     * success only a toast is shown; the labels on this screen are not updated here.
     */
    private void submitEdit(int type, String text) {
        // With no network, nothing is sent and no wait dialog is opened, so nothing needs to be
        // dismissed.
        if (!ResponseParser3.isNetworkAvailable(this)) {
            Toast.makeText(this, "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT).show();
        } else {
            List<BasicNameValuePair> requestParams = new ArrayList<BasicNameValuePair>();
            requestParams.add(new BasicNameValuePair("userid", WillingOXApp.currentUser.userid));
            requestParams.add(new BasicNameValuePair("type", String.valueOf(type)));
            requestParams.add(new BasicNameValuePair("text", text));
            // Opened before the request starts; every callback path below dismisses it.
            showWaitDialog(this, "正在修改我的资料...");

            Log.e("WActMyInfo.java","WActMyInfo  EditInfo requestParams ==userid ="+ WillingOXApp.currentUser.userid+",type=="+String
                    .valueOf(type)+",text=="+text);

            new HttpTask(ApiUrls.baseUrl + "mobileAp/editInfo.shtml", requestParams,
                    new HttpTask.ResultListener() {

                        @Override
                        public void onSuccess(Header[] headers, String result) {
                            waitDialog.dismiss();
                            try {
                                JSONObject json = new JSONObject(result);
                                int resultcode = json.getInt("resultcode");
                                // Any nonzero resultcode is turned into a message by
                                // HttpTask.getErrorMessage. Only 0 counts as success.
                                if (resultcode != 0) {
                                    String errorMsg = HttpTask.getErrorMessage(resultcode);
                                    Toast.makeText(WActMyInfo.this, errorMsg, Toast.LENGTH_SHORT).show();
                                    return;
                                } else {
                                    Toast.makeText(WActMyInfo.this, "修改我的资料成功", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                waitDialog.dismiss();
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(String message) {
                            waitDialog.dismiss();
                            Toast.makeText(WActMyInfo.this, message, Toast.LENGTH_SHORT).show();
                        }
                    });
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // WActMyInfoEmailQQBlog answers 2 with its flag (email 1, qq 2, blog 3 for editInfo) and text.
        if (resultCode == 2 && data != null) {
            // The type is the flag's position in this list, e.g. "blog" gives 3. A missing or
            // unknown flag gives indexOf -1, which is then sent as the type.
            submitEdit(java.util.Arrays.asList("", "email", "qq", "blog").indexOf(data.getStringExtra("flag")),
                    data.getStringExtra("data"));
        }
        // Checked separately from the code-2 branch above, so a RESULT_OK reply only matters for
        // request code 0, the password screen.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case 0:
                    finish();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void finishWithAnim() {
        finish();
        overridePendingTransition(R.anim.act_dync_in_from_left, R.anim.act_dync_out_to_right);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for every key, so no key reaches the default handling. Back takes the same
        // path as the title back button.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:// 返回键
                AppState.backPressed = true;
                finishWithAnim();
                break;
            default:
                break;
        }
        return true;
    }

}
