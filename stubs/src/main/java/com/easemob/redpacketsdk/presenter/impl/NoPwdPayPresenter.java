package com.easemob.redpacketsdk.presenter.impl;

import android.os.Handler;
import android.os.Looper;

import com.easemob.redpacketsdk.contract.NoPwdPayContract;

/**
 * Stand-in for the Easemob RedPacket SDK's NoPwdPayPresenter. Orders come from the RedPacket
 * server, which cannot be reached here, so each request answers, on the main thread, with the
 * error a device without that server gets.
 */
public class NoPwdPayPresenter implements NoPwdPayContract.Presenter<NoPwdPayContract.View> {
    static final String NO_SERVER_CODE = "-1";
    static final String NO_SERVER_MESSAGE = "无法连接红包服务";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private NoPwdPayContract.View view;

    @Override
    public void attach(NoPwdPayContract.View view) {
        this.view = view;
    }

    @Override
    public void detach(boolean retainInstance) {
        view = null;
    }

    @Override
    public void getAliPayOrderInfo(String amount) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.onAliPayOrderError(NO_SERVER_CODE, NO_SERVER_MESSAGE);
                }
            }
        });
    }

    @Override
    public void getWxPayOrderInfo(String amount) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.onWxPayOrderError(NO_SERVER_CODE, NO_SERVER_MESSAGE);
                }
            }
        });
    }
}
