/*
 * Runs the SMS-code step of binding a bank card: it shows the masked phone number, counts down
 * before a resend, and enables confirm only for a six-character code. Resend and confirm pass the
 * shared bankInfo to the presenter after writing smsCode into it, and startCountdown writes
 * billRef into it. Errors open a status-7 PayTipsDialog. toSetPayPwd finishes the host or moves on
 * to setting a pay password, depending on bindFromTag.
 */
package com.easemob.redpacketui.ui.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.contract.PhoneCaptchaContract;
import com.easemob.redpacketsdk.presenter.IBasePresenter;
import com.easemob.redpacketsdk.presenter.impl.PhoneCaptchaPresenter;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.ui.activity.RPBankCardActivity;
import com.easemob.redpacketui.ui.base.BaseFragment;
import com.easemob.redpacketui.utils.CaptchaCountdownTask;
import com.easemob.redpacketui.utils.FormatUtils;

public class PhoneCaptchaFragment extends BaseFragment implements View.OnClickListener, PhoneCaptchaContract.View {
    private EditText captchaInput;
    private Button sendButton;
    private BankInfo bankInfo;
    /**
     * One task is created per view and reposted on resend, so only one countdown runs at a time.
     */
    private CaptchaCountdownTask countdownTask;
    private Handler handler = new Handler();
    /**
     * The default 5 applies only when there are no arguments; newInstance always overwrites it.
     */
    private int bindFromTag = 5;

    public static PhoneCaptchaFragment newInstance(BankInfo info, int fromTag) {
        PhoneCaptchaFragment fragment = new PhoneCaptchaFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("bank_card_info", info);
        bundle.putInt("bind_from_tag", fromTag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View getTargetView() {
        return this.getView().findViewById(R.id.target_layout);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_fragment_phone_captcha;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // bankInfo must be present, since its phoneNo is read a few lines below.
            bankInfo = getArguments().getParcelable("bank_card_info");
            bindFromTag = getArguments().getInt("bind_from_tag");
        }
        TextView titleName = (TextView) rootView.findViewById(R.id.tv_captcha_name);
        captchaInput = (EditText) rootView.findViewById(R.id.ed_input_captcha);
        TextView resendCaptcha = (TextView) rootView.findViewById(R.id.tv_resend_captcha);

        sendButton = (Button) rootView.findViewById(R.id.btn_captcha_confirm);

        countdownTask = new CaptchaCountdownTask(context, resendCaptcha, getString(R.string.str_resend));
        // The first countdown tick comes one second after the view is set up.
        handler.postDelayed(countdownTask, 1000);

        titleName.setText(String.format(getString(R.string.captcha_send_phone), FormatUtils.maskPhoneNo(bankInfo.phoneNo)));

        sendButton.setOnClickListener(this);
        resendCaptcha.setOnClickListener(this);
        rootView.findViewById(R.id.tv_not_receive_msg).setOnClickListener(this);

        // Starts disabled; the watcher below enables it only for exactly 6 characters, so "12345"
        // and "1234567" both keep it off.
        sendButton.setEnabled(false);
        captchaInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 6) {
                    sendButton.setEnabled(true);
                } else {
                    sendButton.setEnabled(false);
                }
            }
        });
    }

    public PhoneCaptchaContract.Presenter<PhoneCaptchaContract.View> createPresenter() {
        return new PhoneCaptchaPresenter();
    }

    @Override
    public IBasePresenter getPresenter() {
        return createPresenter();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.tv_not_receive_msg) {
            // The dialog is shown only while attached, because it needs the activity's fragment
            // manager.
            HintMessageDialog dialog = HintMessageDialog.newInstance(getString(R.string.msg_no_receive_captcha_hint), 100);
            if (this.getActivity() != null) {
                dialog.show(fragmentManagerOf(getActivity()), "HintMessageDialog");
            }
        }

        if (id == R.id.tv_resend_captcha) {
            ((PhoneCaptchaContract.Presenter) presenter).bindBankCard(bankInfo);
            showLoading();
        }

        if (id == R.id.btn_captcha_confirm) {
            // Written into bankInfo just before verifying, next to the billRef stored by the last
            // startCountdown.
            bankInfo.smsCode = captchaInput.getText().toString();
            ((PhoneCaptchaContract.Presenter) presenter).bindCardVerify(bankInfo);
            showLoading();
        }
    }

    @Override
    public void startCountdown(String billRef) {
        hideLoading();
        // Kept on bankInfo so the next bindCardVerify carries the latest billRef.
        bankInfo.billRef = billRef;
        showMessage(context.getString(R.string.str_send_sms_code));
        // Cancels, removes any pending post, then reposts, which restarts the countdown.
        if (countdownTask != null) {
            countdownTask.cancel();
            handler.removeCallbacks(countdownTask);
            handler.postDelayed(countdownTask, 1000);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (countdownTask != null) {
            // Stops the countdown when the fragment leaves its activity.
            countdownTask.cancel();
        }
    }

    @Override
    public void onCardVerifyError(String code, String message) {
        hideLoading();
        // Status 7 shows the server message with one "know" button, whose OK only closes.
        PayTipsDialog dialog = PayTipsDialog.newInstance(7, message);
        if (this.getActivity() != null) {
            dialog.show(fragmentManagerOf(getActivity()), "tipsDialog");
        }
    }

    @Override
    public void onBindCardError(String code, String message) {
        hideLoading();
        PayTipsDialog dialog = PayTipsDialog.newInstance(7, message);
        if (this.getActivity() != null) {
            dialog.show(fragmentManagerOf(getActivity()), "tipsDialog");
        }
    }

    @Override
    public void toSetPayPwd(String bankCardId) {
        hideLoading();
        resetState();
        ((PhoneCaptchaContract.Presenter) presenter).updateSetting();
        // Tags 7, 2 and 6 just finish the activity.
        if (bindFromTag == 7 || bindFromTag == 2) {
            getActivity().finish();
        } else if (bindFromTag == 6) {
            getActivity().finish();
        } else if (bindFromTag == 5) {
            // -1 is Activity.RESULT_OK; tag 5 returns it with the launching intent before
            // finishing.
            getActivity().setResult(-1, getActivity().getIntent());
            getActivity().finish();
        } else {
            ((RPBankCardActivity) getActivity()).setTitle(context.getString(R.string.title_set_pay_pwd));
            ((RPBankCardActivity) getActivity()).setStep(1);
            // Added on top of the current fragment rather than replacing it.
            getFragmentManager().beginTransaction()
                    .add(R.id.bc_fragment_container, SetPayPasswordFragment.newInstance(bankCardId), "set_pay_password")
                    .commit();
        }
    }
}
