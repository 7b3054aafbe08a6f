package com.hyphenate;

/** Stand-in for the Hyphenate chat SDK's EMValueCallBack: a call's value or its error. */
public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int code, String error);
}
