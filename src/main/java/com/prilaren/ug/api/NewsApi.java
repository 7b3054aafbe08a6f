/*
 * Eagerly created singleton that builds parameter maps for two endpoints and hands them to
 * ApiRequest.postWithParams, returning the resulting h to the caller.
 */
package com.prilaren.ug.api;

import android.util.Log;

import com.h.a.a.f.h;
import com.prilaren.ug.db.WillingOXApp;

import java.util.HashMap;
import java.util.Map;

public class NewsApi {
    private static NewsApi instance = new NewsApi();

    public static NewsApi getInstance() {
        return instance;
    }

    private NewsApi() {

    }

    public h queryCardPage(String page) {
        Log.e("----trim---", WillingOXApp.prefs.getString("cardSN", "").trim());
        Map<String, String> params = new HashMap<String, String>();

        // The card number is the saved cardSN preference with surrounding whitespace trimmed. A
        // missing preference gives an empty string, not null.
        params.put("card", WillingOXApp.prefs.getString("cardSN", "").trim() + "");
        params.put("page", page);
        return ApiRequest.postWithParams(ApiUrls.tradeRecordListUrl, params);
    }

    public h queryHomeNews(String page,String geoCode,String labelId) {
        Map<String, String> params = new HashMap<String, String>();
        // Null arguments are stored as null values in the map.
        params.put("label_id",labelId);
        params.put("geoCode", geoCode);
        params.put("sPage", page);
        // The path is appended directly to ApiUrls.baseUrl with no separator added.
        return ApiRequest.postWithParams(ApiUrls.baseUrl+"mobileAp/getHomeNews.shtml", params);
    }


}
