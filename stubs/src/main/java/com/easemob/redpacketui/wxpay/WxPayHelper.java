package com.easemob.redpacketui.wxpay;

import android.content.Context;

import com.easemob.redpacketsdk.RPWxPayCallback;
import com.easemob.redpacketsdk.RedPacket;

import java.util.Map;

/**
 * Stand-in for the Easemob RedPacket UI's WxPayHelper. Paying needs the WeChat app and its SDK,
 * which this device does not have, so a payment fails at once (-1) through RedPacket's callback.
 */
public class WxPayHelper {
    public WxPayHelper(Context context) {
    }

    public void pay(Map<String, String> wxInfo) {
        RPWxPayCallback callback = RedPacket.getInstance().getWxPayCallback();
        if (callback != null) {
            callback.WxPayError(-1);
        }
    }
}
