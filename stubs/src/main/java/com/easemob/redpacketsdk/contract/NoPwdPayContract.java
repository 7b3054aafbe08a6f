package com.easemob.redpacketsdk.contract;

import com.easemob.redpacketsdk.presenter.IBasePresenter;

import java.util.Map;

/** Stand-in for the Easemob RedPacket SDK's NoPwdPayContract: ordering an Alipay or WeChat payment. */
public interface NoPwdPayContract {
    interface View {
        void onWxPayOrderSuccess(Map<String, String> wxInfo, String tradeNo);

        void onWxPayOrderError(String code, String message);

        void onAliPayOrderSuccess(String signInfo, String tradeNo);

        void onAliPayOrderError(String code, String message);
    }

    interface Presenter<V> extends IBasePresenter<V> {
        void getAliPayOrderInfo(String amount);

        void getWxPayOrderInfo(String amount);
    }
}
