/*
 * Hosts the main screen: a FragmentTabHost with eight fragment tabs, switched by a bottom
 * RadioGroup, plus app-wide housekeeping. onCreate builds the tabs, which also checks the stored
 * city and acts on the msgType and userid extras of the launching intent. It then registers
 * sessionReceiver for two broadcast actions and starts VersionCheckTask. The update dialog and the
 * city dialog report back through onActivityResult under REQUEST_UPDATE and REQUEST_CITY_DIALOG.
 * Pushed messages that arrive through onIntentReceived switch tabs by msgType and are forwarded to
 * the attached fragment that implements MessageListener. The first back press is intercepted, and
 * a second one within two seconds is let through.
 */
package com.prilaren.ug.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.prilaren.ug.R;
import com.prilaren.ug.api.ApiResult;
import com.prilaren.ug.api.ApiService;
import com.prilaren.ug.api.ApiUrls;
import com.prilaren.ug.config.AppState;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.fragment.EventFragment;
import com.prilaren.ug.fragment.FgmtHome;
import com.prilaren.ug.fragment.MyFragment;
import com.prilaren.ug.fragment.WFgmtClass;
import com.prilaren.ug.fragment.WFgmtJxt;
import com.prilaren.ug.fragment.WFgmtLeft;
import com.prilaren.ug.fragment.WFgmtMy;
import com.prilaren.ug.fragment.WFgmtRes;
import com.prilaren.ug.jpush.JPushUtils;
import com.prilaren.ug.models.BackgroundImg;
import com.prilaren.ug.net.HttpTask;
import com.prilaren.ug.net.ResponseParser3;
import com.prilaren.ug.utils.BackgroundKeys;
import com.prilaren.ug.utils.LocationStore2;
import com.prilaren.ug.net.UpdateManager;
import com.prilaren.ug.utils.VersionUtils;

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WActHome extends BaseActivity{

    /**
     * Request code for CityDialogActivity, matched in onActivityResult.
     */
    public static final int REQUEST_CITY_DIALOG = 600;
	/**
	 * Request code for UpdateDialogActivity, matched in onActivityResult.
	 */
	public static final int REQUEST_UPDATE = 0;
	private String TAG = WActHome.class.getSimpleName();
    
    private FragmentTabHost tabHost;
    private RadioGroup bottomTabs;
    /**
     * Holds the fragment class for each tab; a class's position in the array is its tab index.
     */
    private Class[] tabFragments;
    
    /**
     * Set by showUpdateResult when the server config is parsed, and read in onActivityResult once
     * the user accepts the update dialog.
     */
    private String updateUrl;
    
    /**
     * Action broadcast after the user confirms a new city, so receivers elsewhere can reload for
     * the new area.
     */
    private final String updateAreaAction = "update_area";
    /**
     * Starts at 0, so the first back press always exceeds the two-second window and shows the exit
     * hint.
     */
    private long lastBackPressTime = 0;
    private IntentFilter filter = null;

    private Context context = null;

    public static String cachedTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main);
        context = this;

        initTabs();

        registerReceivers();

        checkUpdate();

    }

    public void checkUpdate(){
        new VersionCheckTask().execute(new Void[0]);
    }

    /**
     * The config request runs off the main thread in doInBackground. onPostExecute runs on the UI
     * thread, where toasts and starting the dialog are allowed.
     */
    private class VersionCheckTask extends AsyncTask<Void,Void,ApiResult>{

        @Override
        protected ApiResult doInBackground(Void... voids) {
            return fetchVersion(voids);
        }

        @Override
        protected void onPostExecute(ApiResult apiResult) {
            showUpdateResult(apiResult);
        }

        protected ApiResult fetchVersion(Void... voids){
            ApiService apiService = new ApiService();
            ApiResult result = apiService.getConfig();
            return result;
        }

        protected void showUpdateResult(ApiResult result){
            // Only a non-null result with resultCode 1 is parsed; anything else shows the failure
            // toast. A JSON error in the data is only printed, with no toast.
            if(result != null && result.resultCode == 1){
                try {
                    JSONObject jsonObject = new JSONObject(result.data);
                    int versionCode = jsonObject.getInt("versionCode");
                    String updateContent = jsonObject.getString("updateContent");
                    String versionName = jsonObject.getString("versionName");
                    updateUrl = jsonObject.getString("updateUrl");
                    int versionCodeApp = VersionUtils.getVersionCode(context);
                    // Compares integer version codes: an installed 10 against a server 12 opens
                    // the update dialog, while an equal or higher installed code shows the
                    // already-latest toast.
                    if(versionCodeApp < versionCode){
                        Intent in = new Intent(WActHome.this, UpdateDialogActivity.class);
                        in.putExtra("versionCode", versionCode);
                        in.putExtra("updateContent", updateContent);
                        in.putExtra("versionName", versionName);
                        startActivityForResultWithAnim(in, REQUEST_UPDATE);
                    }else{
                        Toast.makeText(WActHome.this, "已是最新版本", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
               Toast.makeText(WActHome.this, "获取版本信息失败", Toast.LENGTH_SHORT).show();
            }
        }

    }





    public static final String MESSAGE_RECEIVED_ACTION_NAME = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String EXTRA_MESSAGE_KEY = "message";
    public static final String EXTRA_EXTRAS_KEY = "extras";

    /**
     * Dispatches on the push library's actions. Only an opened notification does more than log: it
     * starts LoginActivity.
     */
    public void onJPushReceived(Context context, Intent intent){
        Bundle bundle = intent.getExtras();
        Log.d(TAG,"WActHome -> onReceive - " + intent.getAction());
        if(JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())){
        }else if(JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())){
            System.out.println("收到了自定义消息。消息内容是："
                    + bundle.getString(JPushInterface.EXTRA_MESSAGE));
        }else if(JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())){
            System.out.println("收到了通知");
        }else if(JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())){
            System.out.println("用户点击打开了通知");
            Intent i = new Intent(context, LoginActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a Context that is
            // not an Activity, such as one passed to a receiver.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }else{
            Log.d(TAG,"Unhandled intent - " + intent.getAction());
        }
    }
    /**
     * For the custom message action, gathers the message and, when present, the extras into one
     * display string.
     */
    public class JPushReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if(MESSAGE_RECEIVED_ACTION_NAME.equals(intent.getAction())){
                String message = intent.getStringExtra(EXTRA_MESSAGE_KEY);
                String extras = intent.getStringExtra(EXTRA_EXTRAS_KEY);
                StringBuilder showMsg = new StringBuilder();
                showMsg.append("message : " + message + "\n");
                if(!JPushUtils.isEmpty(extras)){
                    showMsg.append("extras : " + extras + "\n");
                }
            }
        }
    }

    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls have to stay paired, or
     * the receiver leaks or unregister throws.
     */
    private void registerReceivers(){
        filter = new IntentFilter();
        filter.addAction("com.att.userinfochange");
        filter.addAction("com.att.close");
        registerReceiver(sessionReceiver, filter);
    }

    public static boolean isForeground = false;
    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        isForeground = false;
        super.onDestroy();
        // Unregisters the same sessionReceiver instance that registerReceivers registered.
        unregisterReceiver(sessionReceiver);
    }

    private BroadcastReceiver sessionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            // A null intent is ignored. A close broadcast finishes this screen.
            if(intent == null){
                return;
            }

            if(intent.getAction().equals("com.att.userinfochange")){

            }else if(intent.getAction().equals("com.att.close")){
                finishWithAnim();
            }
        }
    };

    /**
     * 初始化界面
     */
    private void initTabs() {
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup has to run before any addTab call, since FragmentTabHost needs the fragment
        // manager and content container to create tabs.
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        bottomTabs = (RadioGroup)findViewById(R.id.bottom_layout);

        // Runs during onCreate, so the city dialog can open on top of the tabs right at launch.
        checkCity();

        // Array order fixes the tab indices 0–7. The radio buttons and the msgType handling below
        // and in onIntentReceived all rely on those indices.
        tabFragments = new Class[]{FgmtHome.class,
                WFgmtJxt.class,
                EventFragment.class,
				WFgmtClass.class,
				WFgmtLeft.class, MyFragment.class, WFgmtRes.class, WFgmtMy.class};			

        for (int i = 0; i < tabFragments.length; i++) {
            // Each tab's tag and indicator are its index as a string, for example "3" for
            // WFgmtClass.
            TabHost.TabSpec tabSpec = tabHost.newTabSpec("" + i).setIndicator("" + i);
            /*
             * 添加tab标签，第一个参数为tab的标签标识，第二个为需要呈现的Fragment类，第三个为传递给Fragment的参数
			 */
            tabHost.addTab(tabSpec, tabFragments[i], null);
        }

        tabHost.setCurrentTab(0);

        // Maps the seven radio buttons to tabs 0 to 6, and any other id falls back to tab 0. No
        // button in this switch selects index 7.
        bottomTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.news_rb:
                        tabHost.setCurrentTab(0);
                        break;
                    case R.id.school_rb:
                        tabHost.setCurrentTab(1);
                        break;
                    case R.id.event_rb:
                        tabHost.setCurrentTab(2);
                        break;
                    case R.id.class_rb:
                        tabHost.setCurrentTab(3);
                        break;
                    case R.id.my_rb:
                        tabHost.setCurrentTab(4);
                        break;
                    case R.id.hot_rb:
                        tabHost.setCurrentTab(5);
                        break;
                    case R.id.res_rb:
                        tabHost.setCurrentTab(6);
                        break;
                    default:
                        tabHost.setCurrentTab(0);
                        break;
                }
            }
        });

        // The launching intent's msgType picks the start tab. 12 logs out to the welcome screen,
        // 17 opens tab 4, 18 tab 0, and 1 or 3 tab 1. Any other value keeps tab 0.
        int msgCode = getIntent().getIntExtra("msgType", 0);
        String userid = getIntent().getStringExtra("userid");

        // The user is switched before the msgType handling, so a push for a different account
        // applies to that account.
        if(userid != null && !"".equals(userid)){
            WillingOXApp.switchUser(userid);
        }

        if (msgCode == 12) {
            // For msgType 12 the other screens are told to finish, the welcome screen starts, and
            // this activity finishes without the cleanup in the else branch.
            WillingOXApp.sendFinishedBroadcast(this);
            WillingOXApp.startWelcomeActivity(this);
            finish();
        } else {

            if (msgCode == 17) {
                tabHost.setCurrentTab(4);
            }

            if(msgCode == 18){
                tabHost.setCurrentTab(0);
            }

            if (msgCode == 1 || msgCode == 3) {
                tabHost.setCurrentTab(1);
            }

            WillingOXApp.httpManager.deleteChatMsgsBefore(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode){
            // On acceptance, the login state is cleared before the APK download starts from the
            // URL saved by showUpdateResult.
            case REQUEST_UPDATE:
                if(resultCode == RESULT_OK){
                    clearLoginState();
                    new UpdateManager(this).downloadUpdate(updateUrl);
                }
                break;
            case REQUEST_CITY_DIALOG:
                if (resultCode == RESULT_OK) {
                    // The confirmed query becomes the stored area, so checkCity will not ask again
                    // until AppState.lastQuery changes.
                    LocationStore2.setArea(AppState.lastQuery);
                    Intent in = new Intent();
                    in.setAction(updateAreaAction);
                    sendBroadcast(in);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 两次连续点击退出程序
     */
    @Override
    protected boolean shouldInterceptBack() {

        // Returning true consumes the press. A press more than 2000 ms after the last one is
        // consumed and restarts the window; one within 2000 ms returns false.
        long now = System.currentTimeMillis();
        if (now - lastBackPressTime > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            lastBackPressTime = now;

            // User data is saved and MyFragment.sFirstVisit reset on the intercepted press, before
            // a possible exit.
            WillingOXApp.saveUserData(WillingOXApp.currentUser);
            MyFragment.sFirstVisit = false;

            return true;

        }

        return false;
    }

    @Override
    public void onIntentReceived(Intent intent) {
        if ("com.f150301d.willingox.act.MESSAGE_ACTION".equals(intent.getAction())) {
            int msgCode = intent.getIntExtra("msgType", -1);
            // Values below 5 (including the -1 default when msgType is absent), 7, 9 to 11, and 14
            // select tab 1 and go to the listener. For example 10 matches, while 8 and 6 do not.
            if(msgCode < 5 || msgCode == 7 || (msgCode > 8 && msgCode < 12) || msgCode == 14){
				tabHost.setCurrentTab(1);
                if (null != messageListener) {
                    messageListener.onMessageCode(msgCode);
                }
            }

            // msgType 13 enters this block but takes no action. Only 12 forces a logout.
            if (msgCode == 12 || msgCode == 13) {

                if (msgCode == 12) {
                    Toast.makeText(this, "您的密码在其他地方修改请重新登录", Toast.LENGTH_LONG).show();
                    WillingOXApp.sendFinishedBroadcast(this);
                    WillingOXApp.startWelcomeActivity(this);

                    finish();
                    // The early return skips super.onIntentReceived, because this activity has
                    // already finished.
                    return;
                }
            }

            if (msgCode == 17) {
                tabHost.setCurrentTab(3);
            }
        }
        super.onIntentReceived(intent);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        // Only one listener is kept, so the most recently attached fragment implementing
        // MessageListener receives the codes.
        if (fragment instanceof MessageListener) {
            messageListener = (MessageListener) fragment;
        }
        super.onAttachFragment(fragment);
    }

    private MessageListener messageListener;

    /**
     * Implemented by tab fragments. This activity calls onMessageCode for the msgType values that
     * switch to tab 1.
     */
    public interface MessageListener {
        public void onMessageCode(int msgCode);
        public void onMessageUpdate(int msgCode);
    }

    /**
     * Fetches the user's background list and stores two image URLs in prefs. The first entry's
     * fileType picks which URL goes under integerKey and which under kaoqinKey.
     */
    private void loadBackgrounds(){
        if (! ResponseParser3.isNetworkAvailable(this)) {
            Toast.makeText(this, "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT).show();
        } else {
            ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
            nvps.add(new BasicNameValuePair("userid", WillingOXApp.currentUser.userid));
            new HttpTask(ApiUrls.baseUrl + "mobileAp/getBackgroundList.shtml", nvps, new HttpTask.ResultListener() {

                @Override
                public void onSuccess(Header[] headers, String response) {
                    JSONObject jsonObj;
                    try {
                        jsonObj = new JSONObject(response);
                        int resultcode = jsonObj.getInt("resultcode");
                        if (resultcode != 0) {
                            Toast.makeText(WActHome.this, HttpTask.getErrorMessage(resultcode), Toast.LENGTH_SHORT).show();
                        } else {
                            JSONArray mArray = jsonObj.getJSONArray("list");
                            // An empty list leaves the stored backgrounds unchanged.
                            if (mArray.length() == 0) {
                            } else {
                                ResponseParser3 parser = new ResponseParser3();
                                ArrayList<BackgroundImg> mLIst = parser.parseBackgroundImages(mArray);
                                Log.e(TAG,"WActHome 获取背景图片 mLIst.size    ===" + mLIst.size() + ", mlist.get(0)==" + JSON.toJSONString(mLIst.get(0))+", mlist.get(1)=="+JSON.toJSONString(mLIst.get(1)));
                                if (mLIst.size() != 0) {
                                    SharedPreferences.Editor editor = WillingOXApp.prefs.edit();
                                    // With fileType 0 first, item 0 goes under integerKey and item
                                    // 1 under kaoqinKey. With fileType 1 first, the pair is
                                    // swapped. Any other fileType writes nothing before the
                                    // commit.
                                    if (mLIst.get(0).getFileType() == 0) {
                                        editor.putString(BackgroundKeys.integerKey, mLIst.get(0).getImageurl());
                                        editor.putString(BackgroundKeys.kaoqinKey, mLIst.get(1).getImageurl());
                                    } else if (1 == mLIst.get(0).getFileType()) {
                                        editor.putString(BackgroundKeys.integerKey, mLIst.get(1).getImageurl());
                                        editor.putString(BackgroundKeys.kaoqinKey, mLIst.get(0).getImageurl());
                                    }
                                    editor.commit();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String responseMsg) {
                    Toast.makeText(WActHome.this, responseMsg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void checkCity() {
        // Opens the city dialog only when lastQuery is non-empty and differs from the stored area.
        // The dialog's result is handled under REQUEST_CITY_DIALOG.
        if (!AppState.lastQuery.equals(LocationStore2.getArea()) && !TextUtils.isEmpty(AppState.lastQuery)) {
            Intent in = new Intent(context, CityDialogActivity.class);
            startActivityForResultWithAnim(in, REQUEST_CITY_DIALOG);
        }
    }

}
