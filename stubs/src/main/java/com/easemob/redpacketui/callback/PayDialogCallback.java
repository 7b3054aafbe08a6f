package com.easemob.redpacketui.callback;

import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;

/**
 * Stand-in for the Easemob RedPacket UI's PayDialogCallback (the RedPacket UI library is not
 * served by any registry here): what the pay dialogs report to the fragment that opened them.
 */
public interface PayDialogCallback {
    void onPayTypeChanged(RedPacketInfo info, PayInfo payInfo);

    void onPayStatusChanged(int status, PayInfo payInfo);

    void onPaySuccess(RedPacketInfo info);
}
