package com.hyphenate.util;

import android.util.Log;

/** Stand-in for the Hyphenate chat SDK's EMLog; hands on to android.util.Log. */
public class EMLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
