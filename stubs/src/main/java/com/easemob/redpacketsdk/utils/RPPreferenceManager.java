package com.easemob.redpacketsdk.utils;

/** Stand-in for the Easemob RedPacket SDK's RPPreferenceManager: the last pay method used. */
public class RPPreferenceManager {
    private static final RPPreferenceManager instance = new RPPreferenceManager();

    private int recentPayType;

    public static RPPreferenceManager getInstance() {
        return instance;
    }

    public void setRecentPayType(int payType) {
        recentPayType = payType;
    }
}
