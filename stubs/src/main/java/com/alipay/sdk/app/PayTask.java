package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask, which no registry here serves. This is billing: a
 * payment answers "not paid" (resultStatus 6001, the SDK's "cancelled by the user") unless a
 * test's own call to {@link #setPaysForTests} has made it pay (resultStatus 9000).
 */
public class PayTask {
    private static volatile boolean paysForTests;

    public PayTask(Activity activity) {
    }

    /** For tests only: true makes every later payment succeed, false puts "not paid" back. */
    public static void setPaysForTests(boolean pays) {
        paysForTests = pays;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        // Answers at once without reaching Alipay, unlike the SDK's payV2, which runs the payment
        // and waits until it ends.
        return paysForTests ? result("9000", "") : result("6001", "用户取消");
    }

    public String getVersion() {
        return "stand-in";
    }

    static Map<String, String> result(String status, String memo) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", memo);
        return result;
    }
}
