package com.prilaren.ug.net;

import android.content.Context;
import android.os.Message;

/**
 * Callbacks the presenters use to drive a screen: msg.what carries the load mode, msg.obj the
 * payload, and the Context serves network checks.
 */
public interface ResultView {
    public void showProgress(Message msg);
    public void hideProgress(Message msg);
    public void showStatus(Message msg);
    public void showList(Message msg);
    public void showDetail(Message msg);
    public void updateView(Message msg);
    public void showToast(String msg);
    public Context getContext();
    public void log(String tag, String message);
}
