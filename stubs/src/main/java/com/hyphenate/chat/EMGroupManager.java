package com.hyphenate.chat;

import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Hyphenate chat SDK's EMGroupManager. With no chat server the account has
 * joined no groups and no group event ever arrives, so a listener has nothing to hear.
 */
public class EMGroupManager {
    EMGroupManager() {
    }

    /** Groups would live only in memory for the session, so there is nothing to load. */
    public void loadAllGroups() {
    }

    public List<EMGroup> getAllGroups() {
        return new ArrayList<EMGroup>();
    }

    public List<EMGroup> getJoinedGroupsFromServer() throws HyphenateException {
        EMClient.getInstance().checkLoggedIn();
        return getAllGroups();
    }

    public void addGroupChangeListener(EMGroupChangeListener listener) {
    }
}
