package com.easemob.redpacketui.utils;

import android.os.SystemClock;

/** Stand-in for the Easemob RedPacket UI's ClickUtils: drops a second tap within half a second. */
public class ClickUtils {
    private static final long INTERVAL_MS = 500;
    private static long lastClickTime = -INTERVAL_MS;

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < INTERVAL_MS;
        lastClickTime = now;
        return fast;
    }
}
