/*
 * Keeps the last known latitude, longitude, city, area and geocode as strings in the app-wide
 * SharedPreferences, through static methods. Setters commit under the class lock, and getters read
 * without locking.
 */
package com.prilaren.ug.utils;

import android.content.SharedPreferences;

import com.prilaren.ug.db.WillingOXApp;

public class LocationStore2 {

    /**
     * Captured once when the class initializes, so WillingOXApp.prefs must already be set by then.
     */
    public static SharedPreferences prefs = WillingOXApp.prefs;

    public LocationStore2() {
    }

    public static String getLatitude() {
        return prefs.getString("latitude", "");
    }

    public static String getLongitude() {
        return prefs.getString("longitude", "");
    }

    public static String getCity() {
        // Falls back to a fixed placeholder label when getString yields null. A missing key
        // otherwise reads as the empty string.
        return (prefs.getString("city", "") == null) ? "城市" : prefs.getString("city", "");
    }

    public static String getArea() {
        return (prefs.getString("area", "") == null) ? "地区" : prefs.getString("area", "");
    }

    public synchronized static void setLatitude(double latitude) {
        // The double is stored as its decimal text, e.g. 31.5 becomes "31.5", and commit() writes
        // it before returning.
        prefs.edit().putString("latitude", latitude + "").commit();
    }

    public synchronized static void setLongitude(double longitude) {
        prefs.edit().putString("longitude", longitude + "").commit();
    }

    public synchronized static void setCity(String city) {
        prefs.edit().putString("city", city).commit();
    }

    public synchronized static void setArea(String area) {
        prefs.edit().putString("area", area).commit();
    }

    public synchronized static void setGeocode(String geocode) {
        prefs.edit().putString("geocode",geocode).commit();
    }

    public static String getGeocode() {
        return (prefs.getString("geocode","") == null)?"":prefs.getString("geocode","");
    }
}
