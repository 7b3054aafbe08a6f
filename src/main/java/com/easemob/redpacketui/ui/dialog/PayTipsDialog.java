/*
 * Shows a hint dialog whose title, message and buttons depend on an integer pay status, and whose
 * OK button may open the bank-card or change screen. One factory supplies PayInfo, from which
 * statuses 0 to 3 build limit messages; the other supplies a ready message. onCreate reads the
 * bundle, bindViews picks texts and button visibility in one switch, and onClick dismisses before
 * routing by the same status. Only status 1 reports back, through the target fragment's
 * TipsDialogListener.
 */
package com.easemob.redpacketui.ui.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.presenter.IBasePresenter;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.ui.activity.RPBankCardActivity;
import com.easemob.redpacketui.ui.activity.RPChangeActivity;
import com.easemob.redpacketui.ui.base.BaseActivity;

/**
 * 支付提示弹框，按 pay_status 显示不同提示
 */
public class PayTipsDialog extends BaseActivity implements View.OnClickListener {

    /**
     * Stays -1 without arguments, which makes bindViews take the default single-button branch.
     */
    private int payStatus = -1;
    /**
     * Taken from the bundle, then overwritten by statuses 0 to 3; the other statuses show it as
     * given.
     */
    private String message;
    /**
     * Set only for status 1, and used only by that status in onClick.
     */
    private TipsDialogListener listener;
    private PayInfo payInfo;

    /**
     * Needed for statuses 0 to 3, which read limits from payInfo.
     */
    public static PayTipsDialog newInstance(int which, PayInfo info) {
        PayTipsDialog fragment = new PayTipsDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("pay_info", info);
        bundle.putInt("pay_status", which);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * For statuses whose text is supplied by the caller, such as 7 from PhoneCaptchaFragment.
     */
    public static PayTipsDialog newInstance(int which, String hintMessage) {
        PayTipsDialog fragment = new PayTipsDialog();
        Bundle bundle = new Bundle();
        bundle.putString("message", hintMessage);
        bundle.putInt("pay_status", which);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            payInfo = getArguments().getParcelable("pay_info");
            payStatus = getArguments().getInt("pay_status");
            message = getArguments().getString("message");
        }
        // Only status 1 needs a listener, so the other statuses can be shown without a target
        // fragment.
        if (payStatus == 1) {
            try {
                listener = (TipsDialogListener) getTargetFragment();
            } catch (ClassCastException e) {
                throw new ClassCastException("Calling Fragment must implement OnRetryClickListener");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rp_pay_tips_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    private void bindViews(View rootView) {
        View divider = rootView.findViewById(R.id.dialog_hint_divider);
        TextView tvCancel;
        TextView tvOk = (TextView) rootView.findViewById(R.id.btn_ok);
        tvOk.setOnClickListener(this);
        tvCancel = (TextView) rootView.findViewById(R.id.btn_cancel);
        tvCancel.setOnClickListener(this);
        TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        TextView tvMessage = (TextView) rootView.findViewById(R.id.tv_msg);

        // Only status 4 replaces this default title.
        String title = context.getString(R.string.hint_title);
        switch (this.payStatus) {
            case 0:
                // Builds the message from maxJdAvailable; OK then opens the bank-card screen with
                // tag 7.
                message = String.format(context.getString(R.string.jd_limit_msg), formatAmount(payInfo.maxJdAvailable));
                break;
            case 1:
                // A remain of exactly 0 uses its own wording instead of formatting 0.
                if (payInfo.remain == 0) {
                    message = context.getString(R.string.change_limit_zero_msg);
                } else {
                    message = String.format(context.getString(R.string.change_limit_msg), formatAmount(payInfo.remain));
                }
                break;
            case 2:
                // Checked in this order: recharge first, then transfer, then the plain single
                // limit; the remain values are joined as strings without formatAmount.
                if (payInfo.isRecharge) {
                    message = String.format(context.getString(R.string.recharge_single_limit_msg), payInfo.singleRemain + "");
                } else if (payInfo.isTransfer) {
                    message = String.format(context.getString(R.string.single_limit_msg), payInfo.transferRemain + "");
                } else {
                    message = String.format(context.getString(R.string.single_limit_msg), payInfo.singleRemain + "");
                }
                // These hide cancel and the divider, leaving one OK button labelled "know".
                tvCancel.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                tvOk.setText(R.string.btn_know);
                break;
            case 3:
                message = context.getString(R.string.single_out_msg);
                tvCancel.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                tvOk.setText(R.string.btn_know);
                break;
            case 4:
                // Keeps the caller's message and the layout's OK text, and changes only the title.
                title = context.getString(R.string.sms_error_title);
                tvCancel.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);

                break;
            case 5:
                tvCancel.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                tvOk.setText(R.string.btn_know);
                break;
            case 6:
                // OK is relabelled for a forgotten password and opens the bank-card screen with
                // tag 4.
                tvCancel.setText(R.string.btn_cancel);
                tvOk.setText(R.string.str_forget_pay_pwd);
                break;
            case 7:
                tvCancel.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                tvOk.setText(R.string.btn_know);
                break;
            case 8:
                // Cancel is shown but the divider is left as the layout has it; OK opens the
                // change screen.
                tvCancel.setVisibility(View.VISIBLE);
                tvOk.setText(R.string.str_upload);
                break;
            case 12:
                // Both buttons and the divider are shown; OK opens the bank-card screen with tag
                // 6.
                tvCancel.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                break;
            default:
                // Covers -1, 7 and any unlisted status with a single "know" button.
                tvCancel.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                tvOk.setText(R.string.btn_know);
                break;
        }

        // Applied after the switch so every case's choice of title and message takes effect.
        tvTitle.setText(title);
        tvMessage.setText(message);
    }

    @Override
    public IBasePresenter getPresenter() {
        // This dialog makes no presenter calls.
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            this.dismiss();
            if (payStatus == 1) {
                // Only status 1 tells the caller about cancel; the other statuses just close.
                listener.onCancelClick();
            }
        } else if (v.getId() == R.id.btn_ok) {
            // OK always dismisses first; statuses not listed below do nothing more.
            this.dismiss();
            switch (this.payStatus) {
                case 6:
                    Intent forgetPwdIntent = new Intent(getActivity(), RPBankCardActivity.class);
                    // The bind tags 4, 7 and 6 used here are among the values
                    // PhoneCaptchaFragment.toSetPayPwd branches on.
                    forgetPwdIntent.putExtra("bind_from_tag", 4);
                    startActivity(forgetPwdIntent);
                    break;
                case 0:
                    Intent bankIntent = new Intent(getActivity(), RPBankCardActivity.class);
                    bankIntent.putExtra("bind_from_tag", 7);
                    startActivity(bankIntent);
                    break;
                case 12:
                    Intent intent = new Intent(getActivity(), RPBankCardActivity.class);
                    intent.putExtra("bind_from_tag", 6);
                    startActivity(intent);
                    break;
                case 1:
                    listener.onConfirmClick();
                    break;
                case 8:
                    Intent upgradeIntent = new Intent(getActivity(), RPChangeActivity.class);
                    // Starts the change screen with a "from_send_packet" type.
                    upgradeIntent.putExtra("extra_from_type", "from_send_packet");
                    startActivity(upgradeIntent);
                    break;
            }
        }
    }

    /**
     * Implemented by the target fragment of a status-1 dialog to receive OK and cancel.
     */
    public interface TipsDialogListener {
        void onConfirmClick();

        void onCancelClick();
    }
}
