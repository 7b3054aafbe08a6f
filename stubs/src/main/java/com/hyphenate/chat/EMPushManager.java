package com.hyphenate.chat;

import android.text.TextUtils;

/** Stand-in for the Hyphenate chat SDK's EMPushManager: the nick name shown in pushes. */
public class EMPushManager {
    EMPushManager() {
    }

    /** Fails, as the SDK does, without a logged-in account or for an empty nick name. */
    public boolean updatePushNickname(String nickname) {
        return !TextUtils.isEmpty(nickname) && EMClient.getInstance().isLoggedInBefore();
    }
}
