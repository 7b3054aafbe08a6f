/*
 * Settings screen that clears the image cache, checks for a newer app version, and logs the user
 * out or sends them to login. The label and action of the login/logout button both depend on the
 * "isLogin" preference. A version check runs CheckVersionTask, which fetches the server config off
 * the main thread. When the server's version code is higher, it opens UpdateDialogActivity with
 * request code 0. A confirmation there returns through onActivityResult, which clears the login
 * state and downloads from the URL saved during the check. The title button and the back key both
 * set AppState.backPressed, and onResume clears it again.
 */
package com.prilaren.ug.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.EMCallBack;
import com.prilaren.ug.R;
import com.prilaren.ug.api.ApiResult;
import com.prilaren.ug.api.ApiService;
import com.prilaren.ug.api.ApiUrls;
import com.prilaren.ug.config.AppState;
import com.prilaren.ug.db.DbHelper;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.net.HttpTask;
import com.prilaren.ug.net.NetworkUtils;
import com.prilaren.ug.net.UpdateManager;
import com.prilaren.ug.utils.VersionUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class WActSettingAc extends BaseActivity {

    private Button btnLeft;
    private TextView tvTitle;
    /**
     * showUpdateDialog sets this from the server's updateUrl and onActivityResult reads it, so it
     * always holds the URL from the latest check.
     */
    private String downloadUrl;
    private Context context = null;
    private RelativeLayout rlClearCache;
    private RelativeLayout rlCheckVersion;
    private Button btnLogout;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.title_btn_left:
                    AppState.backPressed = true;
                    finishWithAnim();
                    break;
                case R.id.rl_setting_clearcacher:
                    clearCache();
                    break;
                case R.id.rl_check_version:
                     Toast.makeText(context, "正在检测版本。。。", Toast.LENGTH_LONG).show();
                    checkVersion();
                    break;
                case R.id.setting_logoutbtn:
                    // When logged in, the server session, the saved login state and the chat
                    // session are ended before the login screen opens. When not logged in, the
                    // button only opens the login screen.
                    if (WillingOXApp.prefs.getBoolean("isLogin", false)) {
                        // 退出登录
                        logoutServer();
                        clearLoginState();
                        logout();
                    }
                    goToLogin();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting);
        context = this;
        initData();
        // initData must run first, because onInitData and initListeners use the views it looks up.
        onInitData();
        initListeners();
    }

    @Override
    public void initData() {
        btnLeft = (Button) findViewById(R.id.title_btn_left);
        tvTitle = (TextView) findViewById(R.id.title_tv_text);
        rlClearCache = (RelativeLayout)findViewById(R.id.rl_setting_clearcacher);
        rlCheckVersion = (RelativeLayout)findViewById(R.id.rl_check_version);
        btnLogout = (Button) findViewById(R.id.setting_logoutbtn);
    }

    @Override
    public void onInitData() {
        tvTitle.setText("设置");
        btnLeft.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        // The label is chosen once, in onCreate, from the same preference the click handler
        // checks.
        if (WillingOXApp.prefs.getBoolean("isLogin", false)) {
            btnLogout.setText("退出登录");
        } else {
            btnLogout.setText("登录");
        }
    }

    @Override
    public void initListeners() {
        btnLeft.setOnClickListener(clickListener);
        rlClearCache.setOnClickListener(clickListener);
        rlCheckVersion.setOnClickListener(clickListener);
        btnLogout.setOnClickListener(clickListener);
    }

    /**
     * 清除缓存
     */
    public void clearCache() {
        // Both the memory and disk caches of the Universal Image Loader singleton are emptied; the
        // toast follows without checking any result.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearDiskCache();
        Toast.makeText(context, "清除缓存成功...", Toast.LENGTH_LONG).show();
    }

    void logout() {
        // The callback's methods are all empty, so the result of the chat logout is neither shown
        // nor waited for.
        DbHelper.getInstanceNoContext().logout(false, new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onProgress(int arg0, String arg1) {
            }

            @Override
            public void onError(int arg0, String arg1) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the flag set by the back actions whenever this screen comes to the front again.
        if (AppState.backPressed) {
            AppState.backPressed = false;
        }
    }

    /**
     * 检查应用版本更新
     */
    public void checkVersion() {
        new CheckVersionTask().execute();
    }

    /**
     * 版本检查
     */
    private class CheckVersionTask extends AsyncTask<Void, Void, ApiResult> {

        @Override
        protected ApiResult doInBackground(Void... params) {
            // doInBackground runs on AsyncTask's worker thread, so getConfig is called off the
            // main thread.
            return fetchVersionInfo(params);
        }

        @Override
        protected void onPostExecute(ApiResult result) {
            // onPostExecute runs on the main thread, which is why the update dialog and the toasts
            // can be shown from here.
            showUpdateDialog(result);
        }

        protected ApiResult fetchVersionInfo(Void... params) {
            ApiResult result; // 调用接口
            ApiService service = new ApiService();
            result = service.getConfig();
            return result;
        }

        protected void showUpdateDialog(ApiResult result) {
            // Here a resultCode of 1 means success, whereas the HttpTask replies in this class use
            // 0. A null result or any other code shows a failure toast.
            if ((result != null) && (result.resultCode == 1)) {
                try {
                    JSONObject data = new JSONObject(result.data);
                    // All four keys must be present. A missing key throws JSONException, which is
                    // only printed, so the user sees nothing.
                    int versionCode = data.getInt("versionCode");
                    String updateContent = data.getString("updateContent");
                    String versionName = data.getString("versionName");
                    downloadUrl = data.getString("updateUrl");
                    // Only a strictly higher server version opens the dialog: local 5 against
                    // server 6 does, while equal codes show the "already latest" toast.
                    if (VersionUtils.getVersionCode(context) < versionCode) {
                        Intent intent = new Intent(WActSettingAc.this, UpdateDialogActivity.class);
                        intent.putExtra("versionCode", versionCode);
                        intent.putExtra("updateContent", updateContent);
                        intent.putExtra("versionName", versionName);
                        // Request code 0 is the value onActivityResult checks before it starts the
                        // download.
                        startActivityForResultWithAnim(intent, 0);
                    } else {
                        Toast.makeText(WActSettingAc.this, "已是最新版本", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(WActSettingAc.this, "获取更新版本接口失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void logoutServer() {  // 退出登录
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT).show();
        } else {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // Sends the stored account, password and push client id to the logout endpoint.
            params.add(new BasicNameValuePair("mobile", WillingOXApp.currentUser.userAcc));
            params.add(new BasicNameValuePair("pwd", WillingOXApp.currentUser.userPwd));
            params.add(new BasicNameValuePair("clientid", WillingOXApp.clientId));
            showWaitDialog(context, "正在退出登录...");
            new HttpTask(ApiUrls.baseUrl+"mobileAp/loginOut.shtml", params, new HttpTask.ResultListener() {
                @Override
                public void onSuccess(Header[] headers, String content) {
                    waitDialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        int resultCode = jsonObject.getInt("resultcode");
                        // Only a non-zero resultcode is reported; a successful logout shows
                        // nothing.
                        if (resultCode != 0) {
                            Toast.makeText(context, HttpTask.getErrorMessage(resultCode), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String error) {
                    waitDialog.dismiss();
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    //跳转登陆
    protected void goToLogin() {
        Intent openStarter = new Intent(WActSettingAc.this, LoginActivity.class);
        startActivityWithAnim(openStarter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                AppState.backPressed = true;
                finishWithAnim();
                break;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and RESULT_OK must match. Any other outcome, such as backing out
        // of the update dialog, keeps the login state and downloads nothing.
        if (requestCode ==0 && resultCode == Activity.RESULT_OK) {
            clearLoginState();
            new UpdateManager(this).downloadUpdate(downloadUrl);
        }
    }
}
