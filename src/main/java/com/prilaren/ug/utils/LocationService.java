/*
 * Background Android service that runs a continuous location client and publishes each successful
 * fix to the LocationStore2 static setters and to the shared preferences of WillingOXApp.
 * onCreate, onStart and onBind all go through startLocating, which builds the client only while
 * the static instance is null, so repeated starts create no further clients. onDestroy clears the
 * instance and releases the clients. Fixes arrive in onLocationChanged. It also starts a separate
 * client with an empty listener when a fix has a zero coordinate, and once more when a valid fix
 * follows an invalid one.
 */
package com.prilaren.ug.utils;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.prilaren.ug.db.WillingOXApp;

public class LocationService extends Service implements AMapLocationListener {
    private static LocationService instance = null;
    /**
     * This flag is static, so the invalid-fix state outlives a single service object.
     */
    private static boolean locationValid = true;
    LocationStore2 store;
    private double latitude;
    private double longitude;
    private String city;
    private String district;
    /**
     * Milliseconds between fixes, passed to the client option.
     */
    private final long interval = 60000;
    public AMapLocationClient locationClient = null;
    private AMapLocationClient retryClient = null;
    /**
     * Ignores every callback; it is given to the extra client, so that client's results are
     * discarded.
     */
    public AMapLocationListener locationListener = new AMapLocationListener() {
        public void onLocationChanged(AMapLocation aMapLocation) {
        }
    };
    SharedPreferences preferences;

    public static LocationService getInstance() {
        return instance;
    }

    private void startLocating() {
        // The instance check makes this a no-op after the first call, which is why every lifecycle
        // entry point can call it.
        if (instance == null) {
            Log.e("init() : ", "");
            instance = new LocationService();
            this.locationClient = new AMapLocationClient(getApplicationContext());
            this.locationClient.setLocationOption(createClientOption());
            this.locationClient.setLocationListener(this);
            this.locationClient.startLocation();
        }
    }

    public void onCreate() {
        super.onCreate();
        Log.e("onCreate : ", "1");
        startLocating();
        Log.e("onCreate : ", "2");
    }

    private AMapLocationClientOption createClientOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        // Address lookup is on because onLocationChanged reads the city and district; continuous
        // mode keeps the client updating every interval, with a 30000 ms HTTP timeout.
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setGpsFirst(true);
        option.setHttpTimeOut(30000);
        option.setInterval(interval);
        option.setNeedAddress(true);
        option.setOnceLocation(false);
        option.setOnceLocationLatest(false);
        // This setter is static, so the protocol choice applies to every client in the process,
        // not only to this option.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        option.setSensorEnable(false);
        option.setWifiScan(true);
        option.setLocationCacheEnable(true);
        return option;
    }

    public void onStart(Intent intent, int startId) {
        Log.e("onStart : ", "1--" + startId);
        startLocating();
        Log.e("onStart : ", "2--" + startId);
    }

    public IBinder onBind(Intent arg0) {
        Log.e("onBind : ", "1");
        startLocating();
        Log.e("onBind : ", "2");
        return null;
    }

    public void onDestroy() {
        super.onDestroy();
        Log.e("onDestroy : ", "1");
        instance = null;
        this.locationClient.onDestroy();
        if (this.retryClient != null) {
            this.retryClient.onDestroy();
            this.retryClient = null;
        }
        System.out.println("111");
    }

    public void onLocationChanged(AMapLocation location) {
        // Error code 0 means success; a failed or null fix leaves every stored value unchanged.
        if (location != null && location.getErrorCode() == 0) {
            this.latitude = location.getLatitude();
            this.longitude = location.getLongitude();
            this.city = location.getCity();
            this.district = location.getDistrict();
            // A zero coordinate marks the fix invalid. The flag lets the else branch run once,
            // when a later fix is non-zero. Both branches start a further client with the listener
            // that does nothing, replacing any earlier such client.
            if (this.latitude == 0.0d || this.longitude == 0.0d) {
                locationValid = false;
                if (this.retryClient != null) {
                    this.retryClient.onDestroy();
                }
                this.retryClient = new AMapLocationClient(getApplicationContext());
                this.retryClient.setLocationListener(this.locationListener);
                this.retryClient.startLocation();
            } else if (!locationValid) {
                locationValid = true;
                if (this.retryClient != null) {
                    this.retryClient.onDestroy();
                }
                this.retryClient = new AMapLocationClient(getApplicationContext());
                this.retryClient.setLocationListener(this.locationListener);
                this.retryClient.startLocation();
            }
            LocationStore2.setLatitude(this.latitude);
            LocationStore2.setLongitude(this.longitude);
            // Empty or missing names are replaced by fixed placeholder strings before they reach
            // LocationStore2.
            if (this.district == null || this.district.equals("")) {
                this.district = "地区";
            }
            if (this.city == null || this.city.equals("")) {
                this.city = "城市";
            }
            LocationStore2.setArea(this.district);
            LocationStore2.setCity(this.city);
            LocationStore2.getLatitude();
            Log.e("城市 : ", "*******GPSService******城市：" + this.city + "******GPSService********  地区：" + this.district);
            // Preferences get the raw city from the fix, not the placeholder, and the area falls
            // back to a different fixed string. Each of these edits commits synchronously on the
            // calling thread.
            WillingOXApp.prefs.edit().putString("city", location.getCity()).commit();
            WillingOXApp.prefs.edit().putString("area", location.getDistrict() == null || location.getDistrict().equals("") ? "小店区" : location.getDistrict()).commit();
            WillingOXApp.prefs.edit().putString("latitude", String.valueOf(this.latitude)).commit();
            WillingOXApp.prefs.edit().putString("longitude", String.valueOf(this.longitude)).commit();
            Log.e("经纬 度 : ", "latitude" + this.latitude + "longitude" + this.longitude);
            Log.e("LocationDataUtil经纬 度 : ", "latitude" + LocationStore2.getLatitude() + "longitude" + LocationStore2.getLongitude());
        }
    }
}
