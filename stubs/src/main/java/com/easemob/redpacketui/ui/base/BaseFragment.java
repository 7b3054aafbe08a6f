package com.easemob.redpacketui.ui.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.easemob.redpacketsdk.presenter.IBasePresenter;

/**
 * Stand-in for the Easemob RedPacket UI's base of its step fragments: it inflates the fragment's
 * layout, hands it to initViews, binds the presenter for the fragment's life and shows loading
 * and messages.
 */
public abstract class BaseFragment extends Fragment {
    protected Context context;
    protected IBasePresenter presenter;
    private ProgressDialog loading;

    protected abstract View getTargetView();

    protected abstract int getLayoutId();

    protected abstract void initViews(View rootView, Bundle savedInstanceState);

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        hideLoading();
        if (presenter != null) {
            presenter.detach(false);
        }
        super.onDestroy();
    }

    protected FragmentManager fragmentManagerOf(FragmentActivity activity) {
        return activity.getSupportFragmentManager();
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

    /** Leaves a step done; only a bound card gets there, and binding always fails here. */
    protected void resetState() {
    }
}
