package com.easemob.redpacketui.wxpay;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the Easemob RedPacket UI's WxPayHelper. It pays a WeChat order, and the order
 * request always fails here (NoPwdPayPresenter), so it is never asked to pay and does nothing.
 */
public class WxPayHelper {
    public WxPayHelper(Context context) {
    }

    public void pay(Map<String, String> wxInfo) {
    }
}
