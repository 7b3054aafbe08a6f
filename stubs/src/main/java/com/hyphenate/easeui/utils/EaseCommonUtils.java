package com.hyphenate.easeui.utils;

import android.content.Context;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.domain.EaseUser;

/** Stand-in for EaseUI's EaseCommonUtils. */
public class EaseCommonUtils {
    /** A text message reads as its text; any other kind as its type in brackets, e.g. "[IMAGE]". */
    public static String getMessageDigest(EMMessage message, Context context) {
        // context is unused; EaseUI reads its labels for other kinds from string resources.
        if (message.getType() == EMMessage.Type.TXT && message.getBody() instanceof EMTextMessageBody) {
            return ((EMTextMessageBody) message.getBody()).getMessage();
        }
        return "[" + message.getType() + "]";
    }

    /** The stand-in keeps no index letter for a user, so there is nothing to set. */
    public static void setUserInitialLetter(EaseUser user) {
    }
}
