package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for the AMap location SDK's AMapLocation: a fix, or the error code that says why there
 * is none (0 is a fix; 12 no location permission; 13 no fix from any source). City and district
 * come with a fix only where the device's geocoder names them; AMap's area code has no Android
 * counterpart, so there is none.
 */
public class AMapLocation extends Location {
    private final int errorCode;
    private String city = "";
    private String district = "";

    AMapLocation(int errorCode) {
        super("amap");
        this.errorCode = errorCode;
    }

    AMapLocation(Location fix, String city, String district) {
        super(fix);
        this.errorCode = 0;
        this.city = city;
        this.district = district;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAdCode() {
        // Always null here, while AMap's getAdCode gives the area code of a located fix.
        return null;
    }
}
