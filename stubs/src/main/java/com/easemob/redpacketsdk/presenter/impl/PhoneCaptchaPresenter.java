package com.easemob.redpacketsdk.presenter.impl;

import android.os.Handler;
import android.os.Looper;

import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.contract.PhoneCaptchaContract;

/**
 * Stand-in for the Easemob RedPacket SDK's PhoneCaptchaPresenter. Binding a card goes through the
 * RedPacket server, which cannot be reached here, so each request answers, on the main thread,
 * with the error a device without that server gets.
 */
public class PhoneCaptchaPresenter implements PhoneCaptchaContract.Presenter<PhoneCaptchaContract.View> {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PhoneCaptchaContract.View view;

    @Override
    public void attach(PhoneCaptchaContract.View view) {
        this.view = view;
    }

    @Override
    public void detach(boolean retainInstance) {
        view = null;
    }

    @Override
    public void bindBankCard(BankInfo info) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.onBindCardError(NoPwdPayPresenter.NO_SERVER_CODE, NoPwdPayPresenter.NO_SERVER_MESSAGE);
                }
            }
        });
    }

    @Override
    public void bindCardVerify(BankInfo info) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.onCardVerifyError(NoPwdPayPresenter.NO_SERVER_CODE, NoPwdPayPresenter.NO_SERVER_MESSAGE);
                }
            }
        });
    }

    /** Reloads the user's RedPacket settings after a card is bound, which never happens here. */
    @Override
    public void updateSetting() {
    }
}
