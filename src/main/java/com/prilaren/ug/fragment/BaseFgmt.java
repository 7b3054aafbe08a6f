/*
 * Base class for the app's fragments. It caches the application object when the view is created
 * and offers empty initViews, initListeners and initData hooks, which subclasses call in their own
 * order. It keeps two dialogs that are built on first use and then reused: a loading dialog and a
 * full-screen wait dialog. Activity starts and finishes are wrapped with paired slide transitions,
 * applied on the hosting activity right after startActivity or finish. The back key is routed
 * through isBackDisabled so subclasses can veto it.
 */
package com.prilaren.ug.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.prilaren.ug.R;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.views.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseFgmt extends Fragment {
    /**
     * Created on the first showLoadingDialog and reused afterwards, so dismissLoadingDialog does
     * nothing until something has been shown.
     */
    private LoadingDialog loadingdg;

    protected WillingOXApp app;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Subclasses that override onCreateView without calling super never run this assignment,
        // so app stays null for them unless they set it themselves.
        app = (WillingOXApp) getActivity().getApplication();
        // The base Fragment returns null here, so a subclass that wants a UI must inflate its own
        // view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * The base class never calls these hooks; each subclass decides when to run them, and
     * EventFragment runs views first, then data, then listeners.
     */
    public void initViews(View rootView) {
    }

    public void initListeners() {
    }

    public void initData() {
    }

    public void showLoading(String s) {
        showLoadingDialog(s);
    }

    /**
     * The dialog is built against the current activity only on the first call; later calls show
     * the same instance.
     */
    public void showLoadingDialog(CharSequence msg) {

        if (loadingdg == null) {
            loadingdg = LoadingDialog.createDialog(getActivity());
            loadingdg.setMessage("正在加载中...");
        }
        loadingdg.show();
    }

    public void dismissLoadingDialog() {
        if (loadingdg != null) {
            loadingdg.dismiss();
        }
    }


    /**
     * Built on the first showWaitDialog and reused afterwards, so the context passed on later
     * calls is not used.
     */
    protected Dialog waitDialog;

    public void showWaitDialog(Context context, String msg) {
        if (null == waitDialog) {
            waitDialog = new Dialog(context,
                    R.style.waitDialog);
            waitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            waitDialog.setContentView(R.layout.waitingdialg_lay);
            waitDialog.setCanceledOnTouchOutside(false);
        }

        // Runs on every call, so a reused dialog shows the latest message.
        TextView text = (TextView) waitDialog
                .findViewById(R.id.waiting_tv_text);
        text.setText(msg);
        // The full-screen flag and the no-cancel-on-outside-touch setting are applied again before
        // each show.
        waitDialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        waitDialog.setCanceledOnTouchOutside(false);
        waitDialog.show();
    }

    public WillingOXApp getApp(Context ctx) {
        // ctx must be an Activity, or the cast throws ClassCastException.
        return (WillingOXApp) ((Activity) ctx).getApplication();
    }


    protected Map<String, String> getRequestParams() {
        // Returns a new, empty, mutable map on each call, for subclasses to fill with request
        // fields.
        Map<String, String> params = new HashMap<String, String>();
        return params;
    }

    public void startActivityWithAnim(Intent intent) {
        this.startActivity(intent);
        // overridePendingTransition must come right after startActivity to apply to that
        // transition; the new screen slides in from the right.
        getActivity().overridePendingTransition(R.anim.act_dync_in_from_right,
                R.anim.act_dync_out_to_left);
    }

    public void startActivityForResultWithAnim(Intent intent, int resCode) {
        this.startActivityForResult(intent, resCode);
        getActivity().overridePendingTransition(R.anim.act_dync_in_from_right,
                R.anim.act_dync_out_to_left);
    }

    public void finishWithAnim() {
        // Reverse of startActivityWithAnim: the previous screen comes in from the left and this
        // one leaves to the right.
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.act_dync_in_from_left,
                R.anim.act_dync_out_to_right);
    }

    /**
     * Subclasses return true to stop the back key from finishing the activity.
     */
    protected boolean isBackDisabled() {
        return false;
    }

    /**
     * Fragments get no key callbacks from the framework, so the host must forward events here. A
     * repeat count of 0 makes a held back key finish only once. The method returns true for every
     * key, including the keys it ignores.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0
                && !isBackDisabled()) {
            finishWithAnim();
        }
        return true;
    }

    public void onResultHandled(Object resObj) {

    }

    /**
     * Starts cls from this fragment, then finishes the given activity, which need not be the host.
     */
    public void startActivityAndFinish(Activity activity, Class<?> cls) {
        startActivity(new Intent(activity, cls));
        getActivity().overridePendingTransition(
                R.anim.activity_enter_from_right,
                R.anim.activity_exit_to_left);
        activity.finish();

    }

    public void startActivityKeep(Activity activity, Class<?> cls) {
        startActivity(new Intent(activity, cls));
        getActivity().overridePendingTransition(
                R.anim.activity_enter_from_right,
                R.anim.activity_exit_to_left);

    }

    /**
     * Same as startActivityKeep, except that the new screen pushes up.
     */
    public void startActivityPushUp(Activity activity, Class<?> cls) {
        startActivity(new Intent(activity, cls));
        getActivity().overridePendingTransition(R.anim.push_up_in,
                R.anim.activity_exit_to_left);
    }

}
