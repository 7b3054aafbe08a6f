package com.hyphenate.chat;

import com.hyphenate.EMContactListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Hyphenate chat SDK's EMContactManager. With no chat server the account has no
 * contacts and no blacklist, and no contact event ever arrives, so a listener has nothing to hear.
 */
public class EMContactManager {
    EMContactManager() {
    }

    public void setContactListener(EMContactListener listener) {
    }

    public List<String> getAllContactsFromServer() throws HyphenateException {
        EMClient.getInstance().checkLoggedIn();
        return new ArrayList<String>();
    }

    public List<String> getBlackListFromServer() throws HyphenateException {
        EMClient.getInstance().checkLoggedIn();
        return new ArrayList<String>();
    }
}
