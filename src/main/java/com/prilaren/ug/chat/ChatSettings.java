/*
 * Reads chat client options from a private preferences file named "chat_settings" and keeps the
 * groups, contacts and blacklist sync flags there. Contacts, robots and muted ids are handed on to
 * a ContactDao built on the same context. Each setter writes with commit, so the value is stored
 * before it returns.
 */
package com.prilaren.ug.chat;

import android.content.Context;
import android.content.SharedPreferences;

import com.hyphenate.easeui.domain.EaseUser;

import java.util.List;
import java.util.Map;

/**
 * Settings and sync state of the chat client: options and switches in their own preferences,
 * contacts, robots and muted ids through ContactDao.
 */
public class ChatSettings {
	private SharedPreferences prefs;
	private ContactDao contactDao;

	public ChatSettings(Context context) {
		prefs = context.getSharedPreferences("chat_settings", Context.MODE_PRIVATE);
		contactDao = new ContactDao(context);
	}

	public boolean isCustomServerEnabled() {
		// Off unless stored; the server getters below return null when never set.
		return prefs.getBoolean("custom_server_enabled", false);
	}

	public String getRestServer() {
		return prefs.getString("rest_server", null);
	}

	/** "host" or "host:port". */
	public String getIMServer() {
		return prefs.getString("im_server", null);
	}

	public boolean isCustomAppkeyEnabled() {
		return prefs.getBoolean("custom_appkey_enabled", false);
	}

	public String getCustomAppkey() {
		// Empty string, not null, when unset.
		return prefs.getString("custom_appkey", "");
	}

	/**
	 * These switches default to true when never stored.
	 */
	public boolean isChatroomOwnerLeaveAllowed() {
		return prefs.getBoolean("chatroom_owner_leave", true);
	}

	public boolean isDeleteMessagesAsExitGroup() {
		return prefs.getBoolean("delete_messages_as_exit_group", true);
	}

	public boolean isAutoAcceptGroupInvitation() {
		return prefs.getBoolean("auto_accept_group_invitation", true);
	}

	public boolean isSpeakerOpened() {
		return prefs.getBoolean("speaker_on", true);
	}

	public boolean isMsgVibrateAllowed() {
		return prefs.getBoolean("msg_vibrate", true);
	}

	public boolean isMsgSoundAllowed() {
		return prefs.getBoolean("msg_sound", true);
	}

	public boolean isMsgNotifyAllowed() {
		return prefs.getBoolean("msg_notify", true);
	}

	public boolean isSendPushIfOffline() {
		// Unlike the message switches above, this one defaults to false.
		return prefs.getBoolean("send_push_if_offline", false);
	}

	public List<String> getDisabledUsers() {
		// Comes from the database rather than the preferences; ContactDao splits the stored value
		// on "$".
		return contactDao.getDisabledList("disabled_ids");
	}

	public List<String> getDisabledGroups() {
		return contactDao.getDisabledList("disabled_groups");
	}

	public boolean isGroupsSynced() {
		// The three sync flags all start false, so a fresh install reads everything as unsynced.
		return prefs.getBoolean("groups_synced", false);
	}

	public void setGroupsSynced(boolean synced) {
		// commit writes synchronously and returns whether it succeeded; the result is ignored.
		prefs.edit().putBoolean("groups_synced", synced).commit();
	}

	public boolean isContactsSynced() {
		return prefs.getBoolean("contacts_synced", false);
	}

	public void setContactsSynced(boolean synced) {
		prefs.edit().putBoolean("contacts_synced", synced).commit();
	}

	public boolean isBlacklistSynced() {
		return prefs.getBoolean("blacklist_synced", false);
	}

	public void setBlacklistSynced(boolean synced) {
		prefs.edit().putBoolean("blacklist_synced", synced).commit();
	}

	public void saveContact(EaseUser user) {
		contactDao.saveContact(user);
	}

	public void saveContactList(List<EaseUser> users) {
		contactDao.saveContactList(users);
	}

	public Map<String, EaseUser> loadContactMap() {
		return contactDao.getContactList();
	}

	public Map<String, RobotUser> loadRobotMap() {
		return contactDao.getRobotUser();
	}

	public void setCurrentUserName(String username) {
		prefs.edit().putString("current_user", username).commit();
	}

	public String getCurrentUserName() {
		// null until setCurrentUserName has stored a name.
		return prefs.getString("current_user", null);
	}
}
