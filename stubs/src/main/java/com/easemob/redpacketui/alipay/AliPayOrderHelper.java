package com.easemob.redpacketui.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Stand-in for the Easemob RedPacket UI's AliPayOrderHelper: pays a signed order through Alipay's
 * PayTask (itself a stand-in that answers "not paid" unless a test makes it pay) on a worker
 * thread, and reports a payment to the callback on the main thread.
 */
public class AliPayOrderHelper {
    private final Context context;
    private final OrderCallback callback;

    public AliPayOrderHelper(Context context, OrderCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void pay(final String signInfo) {
        new Thread() {
            @Override
            public void run() {
                final Map<String, String> result = new PayTask((Activity) context).payV2(signInfo, true);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.equals(result.get("resultStatus"), "9000")) {
                            callback.onAliPaySuccess();
                        } else {
                            Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }.start();
    }

    public interface OrderCallback {
        void onAliPaySuccess();
    }
}
