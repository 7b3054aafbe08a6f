package com.hyphenate.easeui.controller;

import android.app.Activity;
import android.content.Context;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseNotifier;

import java.util.Map;

/**
 * Stand-in for Hyphenate's EaseUI kit controller (com.hyphenate.easeui), which no registry here
 * serves: it holds the notifier. No message ever arrives (see EMChatManager), so nothing asks
 * whether a chat screen is in the foreground or what the settings provider allows: the screens
 * and the providers are not kept. The user-profile and emoji providers serve EaseUI's own
 * screens, which the app does not use.
 */
public class EaseUI {
    private static final EaseUI instance = new EaseUI();

    private final EaseNotifier notifier = new EaseNotifier();

    public static EaseUI getInstance() {
        return instance;
    }

    public synchronized boolean init(Context context, EMOptions options) {
        // The context and options are ignored; EaseUI would initialise the chat client with them.
        return true;
    }

    public void setUserProfileProvider(EaseUserProfileProvider provider) {
    }

    public void setSettingsProvider(EaseSettingsProvider provider) {
    }

    public void setEmojiconInfoProvider(EaseEmojiconInfoProvider provider) {
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }

    public void pushActivity(Activity activity) {
    }

    public void popActivity(Activity activity) {
    }

    public boolean hasForegroundActivies() {
        return false;
    }

    public interface EaseUserProfileProvider {
        EaseUser getUser(String username);
    }

    public interface EaseSettingsProvider {
        boolean isMsgNotifyAllowed(EMMessage message);

        boolean isMsgSoundAllowed(EMMessage message);

        boolean isMsgVibrateAllowed(EMMessage message);

        boolean isSpeakerOpened();
    }

    public interface EaseEmojiconInfoProvider {
        EaseEmojicon getEmojiconInfo(String emojiconIdentityCode);

        Map<String, Object> getTextEmojiconMapping();
    }
}
