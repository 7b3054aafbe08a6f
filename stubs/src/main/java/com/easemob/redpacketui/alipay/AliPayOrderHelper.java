package com.easemob.redpacketui.alipay;

import android.content.Context;

/**
 * Stand-in for the Easemob RedPacket UI's AliPayOrderHelper. It pays a signed Alipay order, and
 * the order request always fails here (NoPwdPayPresenter), so it is never asked to pay and does
 * nothing.
 */
public class AliPayOrderHelper {
    public AliPayOrderHelper(Context context, OrderCallback callback) {
    }

    public void pay(String signInfo) {
    }

    public interface OrderCallback {
        void onAliPaySuccess();
    }
}
