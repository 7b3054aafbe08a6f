package com.easemob.redpacketsdk;

/**
 * Stand-in for the Easemob RedPacket SDK's RPWxPayCallback (the SDK is not served by any registry
 * here): the outcome of a WeChat payment. Codes: -1 failed, -2 cancelled by the user.
 */
public interface RPWxPayCallback {
    void WxPaySuccess();

    void WxPayError(int code);
}
