package com.prilaren.ug.net;

import android.os.Handler;
import android.os.Message;

/**
 * Handler with no message handling of its own; isSuccessCode accepts only the string 0, so null
 * gives false.
 */
public class StatusHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }

    public boolean isSuccessCode(String code) {
        return "0".equals(code);
    }
}
