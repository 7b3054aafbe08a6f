package com.easemob.redpacketsdk;

/**
 * Stand-in for the Easemob RedPacket SDK's RedPacket singleton, which holds the callback a WeChat
 * payment reports to.
 */
public class RedPacket {
    private static final RedPacket instance = new RedPacket();

    private RPWxPayCallback wxPayCallback;

    public static RedPacket getInstance() {
        return instance;
    }

    public void setWxPayCallback(RPWxPayCallback callback) {
        wxPayCallback = callback;
    }

    public RPWxPayCallback getWxPayCallback() {
        return wxPayCallback;
    }
}
