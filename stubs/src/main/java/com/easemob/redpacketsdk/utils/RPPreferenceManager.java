package com.easemob.redpacketsdk.utils;

/**
 * Stand-in for the Easemob RedPacket SDK's RPPreferenceManager. Only a finished payment records
 * the last pay method, and none finishes here (the order requests all fail), so nothing is kept.
 */
public class RPPreferenceManager {
    private static final RPPreferenceManager instance = new RPPreferenceManager();

    public static RPPreferenceManager getInstance() {
        return instance;
    }

    public void setRecentPayType(int payType) {
    }
}
