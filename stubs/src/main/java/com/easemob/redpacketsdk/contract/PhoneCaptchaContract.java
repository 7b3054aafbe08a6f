package com.easemob.redpacketsdk.contract;

import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.presenter.IBasePresenter;

/** Stand-in for the Easemob RedPacket SDK's PhoneCaptchaContract: binding a card by SMS code. */
public interface PhoneCaptchaContract {
    interface View {
        void startCountdown(String billRef);

        void onCardVerifyError(String code, String message);

        void onBindCardError(String code, String message);

        void toSetPayPwd(String bankCardId);
    }

    interface Presenter<V> extends IBasePresenter<V> {
        void bindBankCard(BankInfo info);

        void bindCardVerify(BankInfo info);

        void updateSetting();
    }
}
