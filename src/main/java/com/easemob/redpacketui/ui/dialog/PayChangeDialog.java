/*
 * Shows the payment confirmation dialog for a red packet or transfer amount with the currently
 * chosen pay type, and lets the user switch the pay type, close, or pay. The newInstance factories
 * bundle the data, onCreate unpacks it, and bindViews then refreshView draw the amount and the
 * pay-type row. For payType 0 the pay button reports straight to the target fragment's
 * PayDialogCallback. For types 3 and 4 it asks the presenter for an order; the order-success
 * callback stores tradeNo and starts AliPayOrderHelper or WxPayHelper. Their success callbacks
 * copy tradeNo into redPacketInfo before reporting onPaySuccess, so tradeNo is the state that
 * links order creation to payment completion.
 */
package com.easemob.redpacketui.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.redpacketsdk.RPWxPayCallback;
import com.easemob.redpacketsdk.RedPacket;
import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.contract.NoPwdPayContract;
import com.easemob.redpacketsdk.presenter.IBasePresenter;
import com.easemob.redpacketsdk.presenter.impl.NoPwdPayPresenter;
import com.easemob.redpacketsdk.utils.RPPreferenceManager;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.alipay.AliPayOrderHelper;
import com.easemob.redpacketui.callback.PayDialogCallback;
import com.easemob.redpacketui.wxpay.WxPayHelper;
import com.easemob.redpacketui.ui.base.BaseActivity;
import com.easemob.redpacketui.utils.ClickUtils;

import java.util.Map;

public class PayChangeDialog extends BaseActivity implements View.OnClickListener, RPWxPayCallback, NoPwdPayContract.View, AliPayOrderHelper.OrderCallback {
    private TextView tvChange;
    private ImageView iconChange;
    private TextView tvAmount;
    private TextView tvPasswordTip;
    /**
     * Copied from payInfo.balance once in onCreate; refreshView shows this copy, not later changes
     * to payInfo.
     */
    private double balance;
    private RedPacketInfo redPacketInfo;
    private PayDialogCallback payCallback;
    private PayInfo payInfo;
    /**
     * Written by onAliPayOrderSuccess or onWxPayOrderSuccess and copied onto redPacketInfo when
     * the matching payment succeeds; the payType 0 path never sets it.
     */
    private String tradeNo;
    /**
     * Stays 0 unless the bundle carries "from_tag"; the value 101 makes bindViews show the
     * transfer title.
     */
    private int fromTag = 0;

    /**
     * Puts no "from_tag", so getInt in onCreate returns 0 and the default title is kept.
     */
    public static PayChangeDialog newInstance(RedPacketInfo info, PayInfo payInfo) {
        PayChangeDialog fragment = new PayChangeDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("money_info", info);
        bundle.putParcelable("pay_info", payInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static PayChangeDialog newInstance(RedPacketInfo info, PayInfo payInfo, int fromTag) {
        PayChangeDialog fragment = new PayChangeDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("money_info", info);
        bundle.putParcelable("pay_info", payInfo);
        bundle.putInt("from_tag", fromTag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Results go to the target fragment, so the caller must set itself as target before
            // showing the dialog; a wrong type is rethrown with a clearer message, while a null
            // target casts without error and leaves payCallback null.
            payCallback = (PayDialogCallback) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling Fragment must implement PayDialogCallback");
        }
        if (getArguments() != null) {
            redPacketInfo = getArguments().getParcelable("money_info");
            payInfo = getArguments().getParcelable("pay_info");
            fromTag = getArguments().getInt("from_tag");
            // Needs "pay_info" in the bundle, since payInfo is dereferenced right away.
            balance = payInfo.balance;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; container only supplies layout parameters.
        return inflater.inflate(R.layout.rp_pay_change_no_pwd_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    private void bindViews(View rootView) {
        tvAmount = (TextView) rootView.findViewById(R.id.tv_pay_money_amount);
        tvChange = (TextView) rootView.findViewById(R.id.tv_pay_change_balance);
        iconChange = (ImageView) rootView.findViewById(R.id.iv_change_icon);
        tvPasswordTip = (TextView) rootView.findViewById(R.id.tv_pay_pwd_tip);
        // The pay-type row, the close button and the pay button all route to onClick.
        rootView.findViewById(R.id.layout_pay_change).setOnClickListener(this);
        rootView.findViewById(R.id.ib_pay_closed).setOnClickListener(this);
        rootView.findViewById(R.id.btn_pay_no_pwd).setOnClickListener(this);
        TextView tvTransactionTitle = (TextView) rootView.findViewById(R.id.tv_red_money);
        // 101 为转账
        if (fromTag == 101) {
            tvTransactionTitle.setText(R.string.transfer_money);
        }
        // Must run after the TextViews above are bound, because refreshView writes into them.
        refreshView();
    }

    private void closeDialog() {
        this.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Clicks that ClickUtils.isFastClick flags are dropped, so a double tap cannot create two
        // orders or report success twice.
        if (!ClickUtils.isFastClick()) {
            if (v.getId() == R.id.layout_pay_change) {
                // Hands the current amount and pay info back so the caller can offer another
                // method, then closes this dialog.
                payCallback.onPayTypeChanged(redPacketInfo, payInfo);
                closeDialog();
            }

            if (v.getId() == R.id.btn_pay_no_pwd) {
                // Change payment with the no-password prompt reports status 1 and only hides the
                // dialog, so it stays added and can be shown again after the prompt.
                if (payInfo.isShowNoPwdPrompt && payInfo.payType == 0) {
                    payCallback.onPayStatusChanged(1, payInfo);
                    this.getDialog().hide();
                } else {
                    if (payInfo.payType == 0) {
                        // Change payment without the prompt reports success at once; no order or
                        // tradeNo is involved.
                        payCallback.onPaySuccess(redPacketInfo);
                        closeDialog();
                    }

                    if (payInfo.payType == 3) {
                        // The spinner is cleared by onAliPayOrderSuccess or onAliPayOrderError;
                        // the amount is sent as the raw string redPacketAmount.
                        showLoading();
                        ((NoPwdPayContract.Presenter) presenter).getAliPayOrderInfo(redPacketInfo.redPacketAmount);
                    }

                    if (payInfo.payType == 4) {
                        // The spinner is cleared by onWxPayOrderSuccess or onWxPayOrderError.
                        showLoading();
                        ((NoPwdPayContract.Presenter) presenter).getWxPayOrderInfo(redPacketInfo.redPacketAmount);
                    }
                }
            }

            if (v.getId() == R.id.ib_pay_closed) {
                closeDialog();
            }
        }
    }

    @Override
    public void WxPaySuccess() {
        // Remembers 4 as the recent pay type before reporting, then attaches the trade number from
        // the order step.
        RPPreferenceManager.getInstance().setRecentPayType(4);
        redPacketInfo.tradeNo = tradeNo;
        payCallback.onPaySuccess(redPacketInfo);
        // The result arrives asynchronously, possibly after the host saved its state, where plain
        // dismiss would throw.
        this.dismissAllowingStateLoss();
    }

    @Override
    public void WxPayError(int code) {
        // -2 用户取消，-1 支付失败
        switch (code) {
            case -2:
                showMessage(getString(R.string.rp_str_user_cancel));
                break;
            case -1:
                showMessage(getString(R.string.rp_str_pay_failure));
                break;
        }
    }

    @Override
    public void onAliPaySuccess() {
        // Same sequence as WxPaySuccess, recording 3 as the recent pay type.
        RPPreferenceManager.getInstance().setRecentPayType(3);
        redPacketInfo.tradeNo = tradeNo;
        payCallback.onPaySuccess(redPacketInfo);
        this.dismissAllowingStateLoss();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both overloads store context, so it is set whichever one the platform calls; the pay
        // helpers later need it.
        this.context = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    protected View getTargetView() {
        // Valid only after onCreateView, because getView is null before that.
        return this.getView().findViewById(R.id.target_layout);
    }

    public void refreshView() {
        // An empty amount leaves the layout text; otherwise "12.5" is parsed to 12.5, passed
        // through formatAmount and given a fixed prefix character, and a non-numeric string makes
        // Double.valueOf throw.
        if (!TextUtils.isEmpty(redPacketInfo.redPacketAmount)) {
            tvAmount.setText(String.format("\uffe5%s", formatAmount(Double.valueOf(redPacketInfo.redPacketAmount))));
        }
        // 支付方式：0 零钱，3 支付宝，4 微信
        if (payInfo.payType == 0) {
            // The balance is turned into text with Double.toString, so 8.5 shows as "8.5" and 10
            // as "10.0".
            tvChange.setText(String.format(getResources().getString(R.string.my_change), balance + ""));
            iconChange.setImageResource(R.drawable.rp_change_icon);
            // The password tip is hidden when the no-password prompt will be shown, and visible
            // otherwise.
            if (payInfo.isShowNoPwdPrompt) {
                tvPasswordTip.setVisibility(View.GONE);
            } else {
                tvPasswordTip.setVisibility(View.VISIBLE);
            }
        }
        // Pay types other than 0, 3 and 4 leave the row as the layout defines it.
        if (payInfo.payType == 3) {
            tvChange.setText(getResources().getString(R.string.ali_pay));
            iconChange.setImageResource(R.drawable.rp_alipay_icon);
            tvPasswordTip.setVisibility(View.GONE);
        }
        if (payInfo.payType == 4) {
            tvChange.setText(getResources().getString(R.string.wx_pay));
            iconChange.setImageResource(R.drawable.rp_wxpay_icon);
            tvPasswordTip.setVisibility(View.GONE);
        }
    }

    public NoPwdPayContract.Presenter<NoPwdPayContract.View> createPresenter() {
        // Builds a new presenter on each call; getPresenter delegates here.
        return new NoPwdPayPresenter();
    }

    @Override
    public IBasePresenter getPresenter() {
        return createPresenter();
    }

    @Override
    public void onWxPayOrderSuccess(Map<String, String> wxInfo, String tradeNo) {
        hideLoading();
        // Saved before paying so WxPaySuccess can attach it to redPacketInfo.
        this.tradeNo = tradeNo;
        WxPayHelper helper = new WxPayHelper(context);
        // Registers this dialog on the RedPacket singleton before paying, so WxPaySuccess and
        // WxPayError reach it.
        RedPacket.getInstance().setWxPayCallback(this);
        helper.pay(wxInfo);
    }

    @Override
    public void onWxPayOrderError(String code, String message) {
        hideLoading();
        // The order failed, so nothing is paid; the server message is shown and the dialog stays
        // open.
        showMessage(message);
    }

    @Override
    public void onAliPayOrderSuccess(String signInfo, String tradeNo) {
        hideLoading();
        this.tradeNo = tradeNo;
        // This dialog is passed as the OrderCallback, so success comes back through
        // onAliPaySuccess.
        new AliPayOrderHelper(context, this).pay(signInfo);
    }

    @Override
    public void onAliPayOrderError(String code, String message) {
        hideLoading();
        showMessage(message);
    }
}
