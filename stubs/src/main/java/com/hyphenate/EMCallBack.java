package com.hyphenate;

/**
 * Stand-in for the Hyphenate (Easemob) chat SDK's EMCallBack, which a served registry does not
 * carry: the outcome of one SDK call.
 */
public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
