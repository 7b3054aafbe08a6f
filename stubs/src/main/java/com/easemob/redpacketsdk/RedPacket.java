package com.easemob.redpacketsdk;

/**
 * Stand-in for the Easemob RedPacket SDK's RedPacket singleton. A WeChat payment never happens
 * here (see WxPayHelper), so the callback it would report to is not kept.
 */
public class RedPacket {
    private static final RedPacket instance = new RedPacket();

    public static RedPacket getInstance() {
        return instance;
    }

    public void setWxPayCallback(RPWxPayCallback callback) {
    }
}
