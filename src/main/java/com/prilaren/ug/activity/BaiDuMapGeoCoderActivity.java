/*
 * Geocodes the city and address passed as intent extras and marks the result on a Baidu map.
 * onCreate registers the activity as the GeoCoder listener and starts one asynchronous request.
 * onGetGeoCodeResult then either shows a not-found toast or puts a single marker at the location
 * and centers the map on it. The lifecycle methods pass pause, resume and destroy on to the
 * MapView, and the GeoCoder is released in onDestroy.
 */
package com.prilaren.ug.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.prilaren.ug.R;

/**
 * 根据城市和地址进行地理编码，并在地图上标注结果位置
 */
public class BaiDuMapGeoCoderActivity extends Activity implements OnGetGeoCoderResultListener {

    // 搜索相关
    GeoCoder geoCoder = null; // 搜索模块，也可去掉地图模块独立使用

    BaiduMap baiduMap = null;
    MapView mapView = null;

    String city = "";
    String address = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geocoder);
        setTitle("地理编码功能");

        // Either extra may be absent. The values go into the request as they are.
        city = getIntent().getStringExtra("city");
        address = getIntent().getStringExtra("address");

        mapView = (MapView) findViewById(R.id.bmapView);
        baiduMap = mapView.getMap();

        // 初始化搜索模块，注册事件监听
        geoCoder = GeoCoder.newInstance();
        // The listener is registered before geocode is called, so the asynchronous result is
        // delivered to this activity.
        geoCoder.setOnGetGeoCodeResultListener(this);
        geoCoder.geocode(new GeoCodeOption().city(city).address(address));

    }

    @Override
    protected void onPause() {
        // MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // MapView的生命周期与Activity同步，当activity销毁时需调用MapView.onDestroy()
        mapView.onDestroy();
        // 释放检索实例
        geoCoder.destroy();
        // The MapView and GeoCoder are released before the base class finishes destroying the
        // activity.
        super.onDestroy();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {

        // A null result or any error code other than NO_ERROR leaves the map as it was and only
        // shows the toast.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(BaiDuMapGeoCoderActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
        } else {
            //创建MarkerOptions，用于在地图上添加Marker
            MarkerOptions options = new MarkerOptions()
                    .position(result.getLocation())
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.icon_marka));
            // 删除所有覆盖物，重新添加
            baiduMap.clear();
            // clear() runs first, so only the newest marker remains after each result.
            baiduMap.addOverlay(options);
            // Centers the map on the found point without changing the zoom level.
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // This class starts no reverse geocode request. If a reverse result arrives, it is handled
        // exactly like the forward one.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(BaiDuMapGeoCoderActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
        } else {
            //创建Marker，用于在地图上添加Marker
            MarkerOptions options = new MarkerOptions()
                    .position(result.getLocation())
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.drawable.icon_marka));
            // 删除所有覆盖物，重新添加
            baiduMap.clear();
            baiduMap.addOverlay(options);
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
        }
    }
}
