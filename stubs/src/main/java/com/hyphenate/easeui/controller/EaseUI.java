package com.hyphenate.easeui.controller;

import android.app.Activity;
import android.content.Context;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseNotifier;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Hyphenate's EaseUI kit controller (com.hyphenate.easeui), which no registry here
 * serves: it holds the notifier and the settings provider it asks, and the chat screens in the
 * foreground, which the screens push and pop themselves. The user-profile and emoji providers
 * serve EaseUI's own screens, which the app does not use, so they are not kept.
 */
public class EaseUI {
    private static final EaseUI instance = new EaseUI();

    private final EaseNotifier notifier = new EaseNotifier();
    private final List<Activity> foregroundActivities = new CopyOnWriteArrayList<Activity>();
    private EaseSettingsProvider settingsProvider;

    public static EaseUI getInstance() {
        return instance;
    }

    public synchronized boolean init(Context context, EMOptions options) {
        notifier.init(context.getApplicationContext());
        return true;
    }

    public void setUserProfileProvider(EaseUserProfileProvider provider) {
    }

    public void setSettingsProvider(EaseSettingsProvider provider) {
        settingsProvider = provider;
    }

    public EaseSettingsProvider getSettingsProvider() {
        return settingsProvider;
    }

    public void setEmojiconInfoProvider(EaseEmojiconInfoProvider provider) {
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }

    public void pushActivity(Activity activity) {
        if (!foregroundActivities.contains(activity)) {
            foregroundActivities.add(activity);
        }
    }

    public void popActivity(Activity activity) {
        foregroundActivities.remove(activity);
    }

    public boolean hasForegroundActivies() {
        return !foregroundActivities.isEmpty();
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
