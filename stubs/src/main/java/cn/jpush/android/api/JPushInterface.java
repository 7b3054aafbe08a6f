package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush Android client's JPushInterface, which no registry here serves. There is
 * no push server: the device never registers, so its registration id stays empty, and no push
 * broadcast is ever sent. The action and extra names are the SDK's, which the receivers read.
 */
public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    /**
     * Does nothing in this stub, whereas JPush's init starts its push service, through which the
     * device gets a registration id.
     */
    public static void init(Context context) {
    }

    /** Empty, as the SDK answers before the device has registered with the push server. */
    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
