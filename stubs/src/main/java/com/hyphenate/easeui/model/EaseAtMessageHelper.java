package com.hyphenate.easeui.model;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.Arrays;

/**
 * Stand-in for EaseUI's EaseAtMessageHelper. A group message names the users it is "@" to in its
 * "em_at_list" attribute: "ALL" or a comma-separated list of user names.
 */
public class EaseAtMessageHelper {
    private static final EaseAtMessageHelper instance = new EaseAtMessageHelper();

    public static EaseAtMessageHelper get() {
        return instance;
    }

    public boolean isAtMeMsg(EMMessage message) {
        String atList = message.getStringAttribute("em_at_list", null);
        String me = EMClient.getInstance().getCurrentUser();
        return atList != null && ("ALL".equalsIgnoreCase(atList) || Arrays.asList(atList.split(",")).contains(me));
    }
}
