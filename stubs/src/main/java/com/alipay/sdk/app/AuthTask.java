package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Map;

/**
 * Stand-in for the Alipay SDK's AuthTask. Like an unpaid PayTask it always answers "not
 * authorised" (resultStatus 6001, cancelled).
 */
public class AuthTask {
    public AuthTask(Activity activity) {
    }

    /**
     * Ignores both arguments and shows nothing, whereas Alipay's authV2 opens its authorisation
     * page.
     */
    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        return PayTask.result("6001", "用户取消");
    }
}
