package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Hyphenate (Easemob) chat SDK's EMClient, which no registry here serves. There
 * is no chat server: any account with a name and a password logs in for the session, messages
 * sent or saved are kept in memory for the session, and the listeners are called as the SDK
 * calls them (a login connects, so connection listeners hear onConnected).
 */
public class EMClient {
    private static final EMClient instance = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMContactManager contactManager = new EMContactManager();
    private final EMPushManager pushManager = new EMPushManager();
    private final EMCallManager callManager = new EMCallManager();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
    private volatile String currentUser;

    public static EMClient getInstance() {
        return instance;
    }

    /** Error codes 101 and 102 are the SDK's for an empty user name and an empty password. */
    public void login(String username, String password, EMCallBack callback) {
        // The callback runs at once on the caller's thread, while the SDK logs in in the
        // background and calls back on its own thread.
        if (TextUtils.isEmpty(username)) {
            callback.onError(101, "user name is empty");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            callback.onError(102, "password is empty");
            return;
        }
        currentUser = username;
        callback.onSuccess();
        for (EMConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
    }

    /** Ends the session: the account and the messages kept for it are dropped. */
    public void logout(boolean unbindToken, EMCallBack callback) {
        // unbindToken is ignored here; the SDK uses it to unbind the device from push.
        currentUser = null;
        chatManager.clear();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    /**
     * Ignored here; the SDK turns on its debug logging with it.
     */
    public void setDebugMode(boolean debugMode) {
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public EMPushManager pushManager() {
        return pushManager;
    }

    public EMCallManager callManager() {
        return callManager;
    }

    /** The server calls need a logged-in account; 201 is the SDK's code for "not logged in". */
    void checkLoggedIn() throws HyphenateException {
        if (currentUser == null) {
            throw new HyphenateException(201, "User is not logged in");
        }
    }
}
