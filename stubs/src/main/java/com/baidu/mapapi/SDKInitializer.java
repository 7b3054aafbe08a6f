package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK's SDKInitializer (the SDK is not served by any registry here).
 * The stand-in map needs no native engine or key check, so there is nothing to start.
 */
public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
