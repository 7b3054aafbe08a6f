/*
 * Shows the splash layout and asks the server for a launcher image, which the handler shows with
 * Picasso. A timed MSG_GO_WELCOME then opens WActWelcome. The image request and the navigation
 * timer run independently, so navigation never waits for the image. onCreate also starts a
 * repeating AMap location client, which keeps LocationStore2 and AppState updated for as long as
 * the activity lives. onDestroy stops location, unregisters the handler and drops queued messages.
 */
package com.prilaren.ug.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.android.gms.c.f;
import com.google.android.gms.common.api.g;
import com.hyphenate.chat.EMClient;
import com.squareup.picasso.Picasso;
import com.prilaren.ug.R;
import com.prilaren.ug.api.ApiUrls;
import com.prilaren.ug.config.AppState;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.App_launcher;
import com.prilaren.ug.models.Result;
import com.prilaren.ug.utils.LocationStore2;
import com.prilaren.ug.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述：启动页面
 */
public class WActWelcome2 extends Activity implements DialogInterface.OnClickListener, AMapLocationListener {
    private static final int MSG_LAUNCHER_IMAGE = 0;
    private static final int MSG_GO_WELCOME = 1;
    /**
     * Delay of 1500 ms before MSG_GO_WELCOME is handled. It is used on both launch paths.
     */
    private static final long SPLASH_DELAY_MS = 1500;

    private WillingOXApp app = null;
    /**
     * Static, but it is overwritten from preferences in every onCreate. This class only reads the
     * flag; WActWelcome clears it.
     */
    private static boolean isFirstIn = true;

    private ImageView splashImage;
    private Context context;
    private double latitude;
    private double longitude;

    private String city;

    private String district;

    private String adCode;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                switch (msg.what) {
                    case MSG_LAUNCHER_IMAGE:
                        try {
                            // A null or empty reply returns early, which also skips
                            // super.handleMessage.
                            if (msg.obj == null || StringUtils.isEmpty(msg.obj.toString())) {
                                return;
                            }
                            Result<App_launcher> result = JSON.parseObject(
                                    msg.obj.toString(), new TypeReference<Result<App_launcher>>() {
                                    });
                            // Success means resultcode equals the string "1". If getData() returns
                            // null, the NullPointerException is caught and logged below, and the
                            // splash keeps its default image.
                            if (result != null && isSuccessCode(result.getResultcode())) {
                                String imgUrl = result.getData().getLauncherImgUrl();

                                Picasso.with(context).load(imgUrl).into(splashImage);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case MSG_GO_WELCOME:
                        // Hands off to WActWelcome, which decides between first-run pages and the
                        // home screen. finish() keeps the splash out of the back stack.
                        Intent i = new Intent(WActWelcome2.this, WActWelcome.class);
                        startActivity(i);
                        finish();
                        break;
                }
                super.handleMessage(msg);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        app = ((WillingOXApp) getApplication());
        app.registerHandler(handler);
        isFirstIn = WillingOXApp.prefs.getBoolean("isFirstIn", true);

        setContentView(R.layout.hello);
        splashImage = (ImageView) findViewById(R.id.hello);
        // requestLauncherImage passes the handler's class name and MSG_LAUNCHER_IMAGE to
        // app.sendRequest. handleMessage reads that what-code's obj as the JSON reply.
        requestLauncherImage();
        startNavigation(isFirstIn);
        // client must be assigned here because onStart calls client.e() on it, and onCreate always
        // runs before onStart.
        client = new g.a_2(this)
                .a(com.google.android.gms.c.c_2.a)
                .c();

        //高德地图
        this.locationClient = new AMapLocationClient(this.getApplicationContext());
        this.locationClient.setLocationOption(buildLocationOption());
        this.locationClient.setLocationListener(this);
        this.locationClient.startLocation();
    }

    /**
     * request the launcher image from server
     */
    private void requestLauncherImage() {
        final String url = ApiUrls.baseUrl
                + "mobileAp/getLauncherImages.shtml";
        final Map<String, String> params = new HashMap<>();
        params.put("launcherSign", "");
        /* request the launcher image from server */
        app.sendRequest(WActWelcome2.this, false,
                handler.getClass().getName(), MSG_LAUNCHER_IMAGE,
                url, params);
    }

    /**
     * navigates to the welcome page after a delay
     *
     * @param isFirstIn true：load chat conversations and groups first
     */
    private void startNavigation(boolean isFirstIn) {
        // Example: on first run, chat conversations and groups are loaded on the main thread, then
        // 1000 ms pass on a background thread and 1500 ms more on the handler, about 2500 ms in
        // all. Other launches wait only 1500 ms.
        if (isFirstIn) {
            EMClient.getInstance().chatManager().loadAllConversations();
            EMClient.getInstance().groupManager().loadAllGroups();
            sleepThenNavigate(1 * 1000);
        } else {
            handler.sendEmptyMessageDelayed(MSG_GO_WELCOME, SPLASH_DELAY_MS);
        }
    }

    private void sleepThenNavigate(int delay) {
        AsyncTask<Integer, Void, Integer> task = new AsyncTask<Integer, Void, Integer>() {

            @Override
            protected Integer doInBackground(Integer... params) {
                try {
                    // An interrupt is only logged and 0 is still returned, so onPostExecute always
                    // schedules navigation.
                    Thread.sleep(params[0]);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return 0;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(Integer integer) {
                //注释掉下面代码，取消因为欢迎画面的自动关闭。
                handler.sendEmptyMessageDelayed(MSG_GO_WELCOME, SPLASH_DELAY_MS);
                super.onPostExecute(integer);
            }
        };
        task.execute(delay);
    }

    public boolean isSuccessCode(String code) {
        // Compares with "1" as the receiver, so a null code gives false instead of throwing.
        return "1".equals(code);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops the repeating location updates started in onCreate.
        this.locationClient.onDestroy();

        app.unregisterHandler(handler);
        // Drops any queued MSG_GO_WELCOME so that WActWelcome is not started after this activity
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

    public AMapLocationClient locationClient = null;
    private g client = null;

    /**
     * Builds a fresh action object on each call, so onStart and onStop each pass their own
     * instance.
     */
    public com.google.android.gms.c.a_2 buildAppIndexAction() {
        f object = new f.a_2()
                .c("WActWelcome2 Page")
                .b(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .b();
        return new com.google.android.gms.c.a_2.a_3("http://schema.org/ViewAction")
                .a(object)
                .b("http://schema.org/CompletedActionStatus")
                .a();
    }

    @Override
    public void onStart() {
        super.onStart();

        client.e();
        com.google.android.gms.c.c_2.c.b(client, buildAppIndexAction());
    }


    @Override
    public void onStop() {
        super.onStop();

        com.google.android.gms.c.c_2.c.c(client, buildAppIndexAction());
        client.g();
    }

    /**
     * Ignores every update. onCreate registers the activity itself as the listener, not this
     * object.
     */
    public AMapLocationListener noopLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {

        }
    };

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Error code 0 is the only success case. Failed fixes are ignored, so the previous stored
        // values stay in place.
        if (location != null && location.getErrorCode() == 0) {
            // 解析返回数据
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            city = location.getCity();
            district = location.getDistrict();
            adCode = location.getAdCode();

            LocationStore2.setLatitude(latitude);
            LocationStore2.setLongitude(longitude);
            // adCode is stored only when non-null. A null or empty district or city is replaced
            // with fixed placeholder text before it is stored.
            if (adCode != null) LocationStore2.setGeocode(adCode);
            if (district == null || district.equals("")) district = "地区";
            if (city == null || city.equals("")) city = "城市";
            LocationStore2.setArea(district);
            LocationStore2.setCity(city);
            // The location values are written into AppState under its existing names: district in
            // lastQuery, city in lastSchoolId, adCode in lastGradeId. adCode may be null here.
            AppState.lastQuery = district;
            AppState.lastSchoolId = city;
            AppState.lastGradeId = adCode;
        }
    }

    private AMapLocationClientOption buildLocationOption() {
        AMapLocationClientOption optionTwo = new AMapLocationClientOption();
        // High-accuracy mode with GPS tried first, a 30000 ms network timeout and repeated fixes
        // every 60000 ms, because once-location is off. Address lookup is on so that city,
        // district and adCode are filled, and cached fixes are allowed.
        optionTwo.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        optionTwo.setGpsFirst(true);
        optionTwo.setHttpTimeOut(30000);
        optionTwo.setInterval(60 * 1000);
        optionTwo.setNeedAddress(true);
        optionTwo.setOnceLocation(false);
        optionTwo.setOnceLocationLatest(false);
        // The protocol is set through a static method, so it applies to all
        // AMapLocationClientOption users, not only optionTwo.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        optionTwo.setSensorEnable(false);
        optionTwo.setWifiScan(true);
        optionTwo.setLocationCacheEnable(true);
        return optionTwo;
    }
}
