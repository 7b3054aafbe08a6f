/*
 * Login screen that checks a phone-number account and password, posts them with the JPush
 * registration ID to the login endpoint through HttpTask, and on success opens either the home
 * screen or, while the isLogin preference is unset, the roles list. The account field is prefilled
 * from intent extras read in onCreate and then overridden by credentials stored on
 * app.currentUser. Meanwhile CreateClassTask loads the config that the create-class button hands
 * to BuildClassWebView. The return button and the back key both set AppState.backPressed before
 * finishing.
 */
package com.prilaren.ug.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.prilaren.ug.R;
import com.prilaren.ug.api.ApiResult;
import com.prilaren.ug.api.ApiService;
import com.prilaren.ug.api.ApiUrls;
import com.prilaren.ug.config.AppState;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.CreatClassModel;
import com.prilaren.ug.models.ServerBean;
import com.prilaren.ug.net.HttpTask;
import com.prilaren.ug.net.ResponseParser2;
import com.prilaren.ug.net.ResponseParser3;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity{
    private Context context;
    //登录
    private EditText accountEdit;
    private EditText passwordEdit;
    private Button loginButton;
    private Button findPwButton;
    private Button returnButton;
    private Button registerButton;
    private String account;
    private String password;
    /**
     * JPush registration ID sent as push_id; a null registration ID is replaced by an empty
     * string.
     */
    private String pushId;

    /**
     * Read from the launching intent with 1 as default; only 1 makes initViews prefill the account
     * with phoneFromIntent.
     */
    private int jumpCode;
    private String phoneFromIntent;

    //创建班级
    private Button createClassButton;

    private List<ServerBean> serverList = new ArrayList<>();

    //创建班级链接信息
    private CreatClassModel createClassInfo  = new CreatClassModel();

    private ResponseParser2 loginHelper;

    /**
     * phoneFromIntent starts null and is set only by readIntentExtras when jumpCode is 1.
     */
    public LoginActivity() {
        super();
        phoneFromIntent = null;
        loginHelper = new ResponseParser2();
    }

    //声明环信Log的日志Tag值
    private String logTag="WActLogIn";

    /**
     * One listener serves every button on this screen, dispatching on the view ID.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch(v.getId()){
                //注册
                case R.id.login_btn_register:
                    startActivityWithSlide(LoginActivity.this, Disclaimer.class);
                    break;
                //找回密码
                case R.id.login_btn_retrievepwd:
                    Intent findPwIntent = new Intent(LoginActivity.this, WActFindPw.class);
                    startActivityWithAnim(findPwIntent);
                    break;
                //登陆
                case R.id.login_btn_enter:

                    //将之前可能出现的空格去掉
                    account = accountEdit.getText().toString().trim();
                    password = passwordEdit.getText().toString().trim();

                    // The trimmed values are checked in order: either one empty, account length
                    // other than 11, password length outside 6 to 12; e.g. a 10-character account
                    // gets the phone-number message and a 13-character password the length
                    // message. Only input passing all three reaches login2.
                    if("".equals(account) || "".equals(password)){
                        Toast.makeText(LoginActivity.this, "用户名或密码不能为空!", Toast.LENGTH_SHORT).show();
                    }
                    else{
                        if(account.length() != 11){
                            Toast.makeText(LoginActivity.this, "手机号错误！", Toast.LENGTH_SHORT).show();
                        }
                        else if(password.length() < 6 || password.length() > 12){
                            Toast.makeText(LoginActivity.this, "请输入6到12位密码!", Toast.LENGTH_SHORT).show();
                        }
                        else{
                            login2(account, password);
                        }
                    }

                    break;
                case R.id.btn_return:
                    // Marks the exit as a back navigation before closing, as onKeyDown does for
                    // the back key.
                    AppState.backPressed = true;
                    finishWithAnim();
                    break;
                //建班
                case R.id.login_btn_creatclass:
                    // Passes whatever CreateClassTask has stored so far; a tap before that task
                    // succeeds sends the model's initial values.
                    Intent intent5 = new Intent(context,BuildClassWebView.class);
                    intent5.putExtra("title",createClassInfo.getTitle());
                    intent5.putExtra("url", createClassInfo.getUrl());
                    intent5.putExtra("imageurl", createClassInfo.getImageurl());
                    intent5.putExtra("content", createClassInfo.getContent());
                    context.startActivity(intent5);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);

        // context must be set before initViews, which passes it to JPushInterface, and before
        // clicks use it to start activities.
        this.context = this;

        System.out.print("********************************************");
        // readIntentExtras has to precede initViews, which uses jumpCode and phoneFromIntent to
        // fill the form.
        readIntentExtras();
        initViews();
        onInitData();
    }

    @Override
    public void onInitData() {
        //获取创建班级链接信息
        loadCreateClassInfo();
    }

    private void loadCreateClassInfo() {
        new CreateClassTask().execute();
    }


    //record from intent
    private void readIntentExtras(){
        Intent intent = getIntent();
        if(intent != null){
            // A missing jumpCode counts as 1, so the userPhone extra is read unless the caller
            // passes another code.
            jumpCode = intent.getIntExtra("jumpCode", 1);
            if(jumpCode == 1){
                phoneFromIntent = intent.getStringExtra("userPhone");
            }

        }
    }


    private void initViews() {

        returnButton = (Button) findViewById(R.id.btn_return);

        //登录
        accountEdit = (EditText) findViewById(R.id.login_et_acc);
        passwordEdit = (EditText) findViewById(R.id.login_et_pwd);

        //获取im设备注册ID
        pushId = JPushInterface.getRegistrationID(context)==null? "" : JPushInterface.getRegistrationID(context);
        Log.e("registId注册ID：", "registId 注册ID ：" + pushId);
        System.out.println("registId 注册ID ：" + pushId);

        // jumpCode 1 prefills the phone from the intent and any other code clears both fields; the
        // stored-credential block below runs afterwards, so non-empty values on app.currentUser
        // win over both.
        if (jumpCode == 1) {
            accountEdit.setText(phoneFromIntent);
        } else {
            accountEdit.setText("");
            passwordEdit.setText("");
        }

        //记住上一次登录时使用的用户名和密码
        if(app.currentUser != null) {
            if(!TextUtils.isEmpty(app.currentUser.userAcc)) {
                accountEdit.setText(app.currentUser.userAcc);
            }
            if(!TextUtils.isEmpty(app.currentUser.userPwd)) {
                passwordEdit.setText(app.currentUser.userPwd);
            }
        }

        //登录
        loginButton = (Button) findViewById(R.id.login_btn_enter);

        //找回密码
        findPwButton = (Button) findViewById(R.id.login_btn_retrievepwd);
        registerButton = (Button) findViewById(R.id.login_btn_register);

        //建班
        createClassButton = (Button) findViewById(R.id.login_btn_creatclass);

        //设置按钮单击事件监听器
        loginButton.setOnClickListener(clickListener);
        findPwButton.setOnClickListener(clickListener);
        registerButton.setOnClickListener(clickListener);
        createClassButton.setOnClickListener(clickListener);
        returnButton.setOnClickListener(clickListener);
        registerButton.setVisibility(View.VISIBLE);
    }

    private void login2(final String account, final String password){
        // Without a network only a toast is shown; no wait dialog opens and no request is sent.
        if(!ResponseParser3.isNetworkAvailable(this)){
            Toast.makeText(this, "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT).show();
        }
        else{
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("mobile", account));
            params.add(new BasicNameValuePair("pwd", password));
            params.add(new BasicNameValuePair("push_id", pushId));

            showWaitDialog(this, "正在登录...");

            // The response arrives through ResultListener; the wait dialog opened above is
            // dismissed in both onSuccess and onFailure.
            new HttpTask(ApiUrls.baseUrl + "mobileAp/login.shtml", params, new HttpTask.ResultListener() {
                @Override
                public void onSuccess(Header[] headers, String content) {
                    waitDialog.dismiss();

                    // The entered credentials are stored on currentUser before the response is
                    // parsed, so they are kept even when the server rejects the login; initViews
                    // reads them back to prefill the form next time.
                    WillingOXApp.currentUser.userAcc = account;
                    WillingOXApp.currentUser.userPwd = password;

                    try {
                        JSONObject ob = new JSONObject(content);
                        int resultCode = ob.getInt("resultcode");
                        // Both keys use org.json getters that throw JSONException when the key is
                        // absent, which lands in the catch below without a message to the user.
                        String resultMsg = ob.getString("reason") == null ? "" : ob.getString("reason");

                        // resultcode 0 is a rejection whose reason is shown as a toast, leaving
                        // the user on this screen; any other code is treated as success.
                        if(resultCode == 0){
                            Toast.makeText(LoginActivity.this, resultMsg, Toast.LENGTH_SHORT).show();
                        }else{
                            // The raw response is cached with the endpoint path as key.
                            WillingOXApp.httpManager.saveCache("mobileAp/login.shtml", content);

                            //判断是否是第一次登录
                            if(WillingOXApp.prefs.getBoolean("isLogin", false)){
                                Intent intent = new Intent(LoginActivity.this, WActHome.class);
                                startActivityWithAnim(intent);

                            }else{
                                AppState.backPressed = true;
                                Intent intent = new Intent(LoginActivity.this, WActRolesList.class);
                                intent.putExtra("jumpCode", 0);//0是第一次切换角色界面
                                startActivityWithAnim(intent);

                                WillingOXApp.prefs.edit().putBoolean("isLogin", true).commit();
                            }

                            //finish
                            LoginActivity.this.finish();
                        }
                    } catch (JSONException e) {
                        // A malformed body dismisses the dialog and leaves the user here with no
                        // message.
                        waitDialog.dismiss();
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(String msg) {
                    waitDialog.dismiss();
                    Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Fetches the create-class config off the main thread; started once from onInitData.
     */
    private class CreateClassTask extends AsyncTask<Void, Void, ApiResult>{
        @Override
        protected ApiResult doInBackground(Void... params) {
            return requestCreateClassInfo(params);
        }

        @Override
        protected void onPostExecute(ApiResult result) {
            handleCreateClassInfo(result);
        }

        protected ApiResult requestCreateClassInfo(Void... params){
            ApiResult result = new ApiService().getConfig();
            return  result;
        }

        protected void handleCreateClassInfo(ApiResult result){
            // title, content, url and imageurl are required: getString throws on a missing key, so
            // fields set before it stay and later ones keep their old values; newsid uses
            // optString, which gives an empty string when absent.
            if (result != null && result.resultCode == 1) {
                try {
                    JSONObject user = new JSONObject(result.data);
                    createClassInfo.setTitle(user.getString("title"));
                    createClassInfo.setContent(user.getString("content"));
                    createClassInfo.setUrl(user.getString("url"));
                    createClassInfo.setImageurl(user.getString("imageurl"));
                    createClassInfo.setNewsid(user.optString("newsid"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Any non-success result only shows a toast; createClassInfo keeps its previous
                // values.
                Toast.makeText(LoginActivity.this, "建班信息失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //实现环信Server登录
    public void loginChatServer()
    {
        // Logs into EMClient with the account and password fields, which are filled from the
        // trimmed input each time the login button is pressed and are null before that.
        Log.d(logTag,"EMClient.getInstance().login");

        EMClient.getInstance().login(account, password, new EMCallBack() {
            @Override
            public void onSuccess() {
                Log.d(logTag, "login: onSuccess");

                //当登陆成功之后，载入所有的组信息，然后载入会话信息
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                // The push nickname is set from the trimmed WillingOXApp.pendingTitle; a false
                // return is only logged and does not stop the screen from finishing.
                boolean updatenick = EMClient.getInstance().pushManager().updatePushNickname(WillingOXApp.pendingTitle.trim());
                if(!updatenick){
                    Log.e("LoginActivity", "update current user nick fail");
                }
                //结束当前的界面
                finish();
            }

            @Override
            public void onProgress(int progress, String status) {
                Log.d(logTag, "login: onProgress");
            }

            @Override
            public void onError(final int code, final String message) {
                // Errors are only logged; the screen stays open.
                Log.d(logTag, "login: onError: " + code);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // broadcastManager and messageReceiver are inherited; the receiver is unregistered only
        // when a manager exists.
        if(broadcastManager != null) {
            broadcastManager.unregisterReceiver(messageReceiver);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for every key, so all key events are consumed here; only back acts, setting
        // AppState.backPressed and finishing with animation.
        switch(keyCode){
            case KeyEvent.KEYCODE_BACK:
                AppState.backPressed = true;
                finishWithAnim();
                break;
        }
        return true;
    }

}
