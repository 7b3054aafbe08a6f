package com.easemob.redpacketui.ui.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Toast;

import com.easemob.redpacketsdk.presenter.IBasePresenter;

import java.util.Locale;

/**
 * Stand-in for the Easemob RedPacket UI's base of its pay dialogs (a DialogFragment despite the
 * name): it binds the dialog's presenter for the dialog's life and shows loading and messages.
 */
public abstract class BaseActivity extends DialogFragment {
    protected Context context;
    protected IBasePresenter presenter;
    private ProgressDialog loading;

    public abstract IBasePresenter getPresenter();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = getPresenter();
        if (presenter != null) {
            presenter.attach(this);
        }
    }

    @Override
    public void onDestroy() {
        hideLoading();
        if (presenter != null) {
            presenter.detach(false);
        }
        super.onDestroy();
    }

    /** The view the loading state stands over; the whole dialog unless a dialog names a part. */
    protected View getTargetView() {
        return getView();
    }

    protected void showLoading() {
        if (loading == null) {
            loading = ProgressDialog.show(context, null, null, true);
        }
    }

    protected void hideLoading() {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }

    protected void showMessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** Two decimals, as money is shown: 12.5 shows as "12.50". */
    protected String formatAmount(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }
}
