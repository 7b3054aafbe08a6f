package com.hyphenate.easeui.model;

import android.content.Intent;

import com.hyphenate.chat.EMMessage;

/**
 * Stand-in for EaseUI's EaseNotifier. No message ever arrives (see EMChatManager), so it raises
 * no notification; it plays no sound and does not vibrate.
 */
public class EaseNotifier {
    public void setNotificationInfoProvider(EaseNotificationInfoProvider provider) {
    }

    public synchronized void onNewMsg(EMMessage message) {
    }

    public void vibrateAndPlayTone(EMMessage message) {
    }

    public interface EaseNotificationInfoProvider {
        String getDisplayedText(EMMessage message);

        String getLatestText(EMMessage message, int fromUsersNum, int messageNum);

        String getTitle(EMMessage message);

        int getSmallIcon(EMMessage message);

        Intent getLaunchIntent(EMMessage message);
    }
}
