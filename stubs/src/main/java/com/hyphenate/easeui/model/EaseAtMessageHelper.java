package com.hyphenate.easeui.model;

import com.hyphenate.chat.EMMessage;

/**
 * Stand-in for EaseUI's EaseAtMessageHelper. It is asked only about a message that arrives, and
 * none ever does (see EMChatManager), so no message counts as "@" to the user.
 */
public class EaseAtMessageHelper {
    private static final EaseAtMessageHelper instance = new EaseAtMessageHelper();

    public static EaseAtMessageHelper get() {
        return instance;
    }

    public boolean isAtMeMsg(EMMessage message) {
        return false;
    }
}
