/*
 * Keeps one lazily built EaseUser for the logged-in chat account and assembles other users'
 * profiles from stored messages. init and reset drop the cached profile. The next
 * getCurrentUserInfo builds it from the chat client's current user id, then sync fills in name and
 * photo. fetchContactInfos reports through its callback, after which notifyContactInfosSynced can
 * broadcast a reload locally.
 */
package com.prilaren.ug.chat;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseUser;
import com.prilaren.ug.db.WillingOXApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Profiles of the chat users. The logged-in user's comes from the app's current user; a
 * contact's travels in the userName and userPic attributes of the messages it sends.
 */
public class ContactSyncHelper {
	private Context appContext;
	/**
	 * Built by getCurrentUserInfo; init and reset clear it.
	 */
	private EaseUser currentUser;

	/** Called again after each chat login, so the next profile is built for the new account. */
	public synchronized void init(Context context) {
		appContext = context.getApplicationContext();
		currentUser = null;
	}

	public synchronized EaseUser getCurrentUserInfo() {
		if (currentUser == null) {
			// Assigned before sync(), which calls back into this method. The field is then
			// non-null, which ends the recursion, and the lock is reentrant, so the nested call
			// does not block.
			currentUser = new EaseUser(EMClient.getInstance().getCurrentUser());
			sync();
		}
		return currentUser;
	}

	public void setAvatar(String avatar) {
		getCurrentUserInfo().setAvatar(avatar);
	}

	/** Copies the logged-in user's name and photo into the chat profile. */
	public synchronized void sync() {
		EaseUser user = getCurrentUserInfo();
		// Both fields are overwritten on every call from WillingOXApp.currentUser.
		user.setNick(WillingOXApp.currentUser.realname);
		user.setAvatar(WillingOXApp.currentUser.photo);
	}

	/**
	 * Builds the profiles of the given users on a worker thread from the last message each sent
	 * (users who sent none keep a bare profile) and hands them to the callback.
	 */
	public void fetchContactInfos(final List<String> usernames, final EMValueCallBack<List<EaseUser>> callback) {
		new Thread() {
			@Override
			public void run() {
				List<EaseUser> users = new ArrayList<EaseUser>();
				for (String username : usernames) {
					EaseUser user = new EaseUser(username);
					EMConversation conversation = EMClient.getInstance().chatManager().getConversation(username);
					// A missing conversation counts as no messages.
					List<EMMessage> messages = conversation == null ? new ArrayList<EMMessage>() : conversation.getAllMessages();
					// Walks the list from its end. The first message whose sender is this user
					// supplies nick and avatar, and older ones are ignored.
					for (int i = messages.size() - 1; i >= 0; i--) {
						EMMessage message = messages.get(i);
						if (username.equals(message.getFrom())) {
							// A missing attribute yields an empty string, not null.
							user.setNick(message.getStringAttribute("userName", ""));
							user.setAvatar(message.getStringAttribute("userPic", ""));
							break;
						}
					}
					users.add(user);
				}
				// Runs on the worker thread, not the UI thread; onError is never called.
				callback.onSuccess(users);
			}
		}.start();
	}

	/** Tells the contact screens, through the same broadcast as a contact change, to reload. */
	public void notifyContactInfosSynced(boolean success) {
		// Nothing is sent on failure or before init has supplied a context.
		if (success && appContext != null) {
			LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent("action_contact_changed"));
		}
	}

	public synchronized void reset() {
		currentUser = null;
	}
}
