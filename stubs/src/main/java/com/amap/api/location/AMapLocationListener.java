package com.amap.api.location;

/** Stand-in for the AMap location SDK's AMapLocationListener (the SDK is not served here). */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
