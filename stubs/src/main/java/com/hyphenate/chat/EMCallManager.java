package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

/**
 * Stand-in for the Hyphenate chat SDK's EMCallManager. With no chat server no call is ever placed
 * or received: the call options shape nothing, no call state ever changes for a listener, and
 * answering, rejecting or ending fails as the SDK does with no active call.
 */
public class EMCallManager {
    private final EMCallOptions callOptions = new EMCallOptions();

    EMCallManager() {
    }

    public EMCallOptions getCallOptions() {
        return callOptions;
    }

    /** The action of the broadcast the SDK sends for an incoming call; none is ever sent here. */
    public String getIncomingCallBroadcastAction() {
        return "com.hyphenate.action.incomingcall";
    }

    public void addCallStateChangeListener(EMCallStateChangeListener listener) {
    }

    public void removeCallStateChangeListener(EMCallStateChangeListener listener) {
    }

    public void answerCall() throws HyphenateException {
        throw noActiveCall();
    }

    public void rejectCall() throws HyphenateException {
        throw noActiveCall();
    }

    public void endCall() throws HyphenateException {
        throw noActiveCall();
    }

    /** 803 is the SDK's code for "no active call". */
    private static HyphenateException noActiveCall() {
        return new HyphenateException(803, "no active call");
    }

    /** Stand-in for the Hyphenate chat SDK's EMCallOptions: settings for calls never placed. */
    public static class EMCallOptions {
        public void setMinVideoKbps(int kbps) {
        }

        public void setMaxVideoKbps(int kbps) {
        }

        public void setMaxVideoFrameRate(int rate) {
        }

        public void setAudioSampleRate(int rate) {
        }

        public void setVideoResolution(int width, int height) {
        }

        public void enableFixedVideoResolution(boolean enable) {
        }

        public void setIsSendPushIfOffline(boolean send) {
        }
    }
}
