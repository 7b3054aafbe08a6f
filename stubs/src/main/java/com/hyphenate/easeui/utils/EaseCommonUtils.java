package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.domain.EaseUser;

/** Stand-in for EaseUI's EaseCommonUtils. */
public class EaseCommonUtils {
    /** A text message reads as its text; any other kind as its type in brackets, e.g. "[IMAGE]". */
    public static String getMessageDigest(EMMessage message, Context context) {
        if (message.getType() == EMMessage.Type.TXT && message.getBody() instanceof EMTextMessageBody) {
            return ((EMTextMessageBody) message.getBody()).getMessage();
        }
        return "[" + message.getType() + "]";
    }

    /**
     * Files the user under the upper-case first letter of the nick (or the user name); a name that
     * does not start with a Latin letter goes under "#".
     */
    public static void setUserInitialLetter(EaseUser user) {
        String name = TextUtils.isEmpty(user.getNick()) ? user.getUsername() : user.getNick();
        char first = TextUtils.isEmpty(name) ? '#' : Character.toUpperCase(name.charAt(0));
        user.setInitialLetter(first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#");
    }
}
