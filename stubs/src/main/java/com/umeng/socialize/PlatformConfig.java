package com.umeng.socialize;

/**
 * Stand-in for the Umeng share SDK's PlatformConfig (the SDK is not served by any registry here):
 * the keys of the platforms' own apps. No platform app is on this device, so they go unused.
 */
public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
