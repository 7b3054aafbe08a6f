/*
 * Turns a JSON response body into an ApiResult with its resultcode and reason fields and, on
 * success, its data field.
 */
package com.prilaren.ug.api;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResult {

    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILURE = 0;

    public static final String KEY_RESULT_CODE = "resultcode";
    public static final String KEY_REASON = "reason";
    public static final String KEY_DATA = "data";

    public int resultCode = RESULT_FAILURE;
    public String data = "";
    public String reason = "";

    public static ApiResult parse(String body) {

        ApiResult result = null;
        // A null or empty body returns null rather than an object, so callers must check for null
        // before reading any field.
        if (TextUtils.isEmpty(body)) {
            return result;
        }

        result = new ApiResult();

        try {
            JSONObject jo = new JSONObject(body);
            result.resultCode = jo.getInt(KEY_RESULT_CODE);
            // Only a resultcode of exactly 1 reads data; any other code, not just 0, is treated as
            // failure and reads reason alone.
            if (result.resultCode != RESULT_SUCCESS) {
                result.reason = jo.getString(KEY_REASON);
            } else {
                result.data = jo.getString(KEY_DATA);
                result.reason = jo.getString(KEY_REASON);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }
}
