package com.hyphenate.chat;

/** Stand-in for the Hyphenate chat SDK's EMCallStateChangeListener. */
public interface EMCallStateChangeListener {
    enum CallState { CONNECTING, CONNECTED, ACCEPTED, DISCONNECTED }

    enum CallError { ERROR_NONE, REJECTED, ERROR_BUSY, ERROR_UNAVAILABLE, ERROR_TRANSPORT }

    void onCallStateChanged(CallState callState, CallError error);
}
