package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Map;

/**
 * Stand-in for the Alipay SDK's AuthTask. Like PayTask it answers "not authorised" (resultStatus
 * 6001, cancelled) unless a test's own call to {@link #setAuthCodeForTests} gives the auth code
 * to grant.
 */
public class AuthTask {
    private static volatile String authCodeForTests;

    public AuthTask(Activity activity) {
    }

    /** For tests only: a code makes later authorisations succeed with it; null puts "cancelled" back. */
    public static void setAuthCodeForTests(String authCode) {
        authCodeForTests = authCode;
    }

    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        String code = authCodeForTests;
        if (code == null) {
            return PayTask.result("6001", "用户取消");
        }
        Map<String, String> result = PayTask.result("9000", "");
        result.put("result", "success=true&result_code=200&auth_code=" + code);
        return result;
    }
}
