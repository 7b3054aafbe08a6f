package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Hyphenate chat SDK's EMChatManager. Messages sent or saved are kept in memory
 * for the session, one conversation per user or group. No message ever arrives from a server,
 * so the message listeners have nothing to hear.
 */
public class EMChatManager {
    private final Map<String, EMConversation> conversations = new LinkedHashMap<String, EMConversation>();

    EMChatManager() {
    }

    public void addMessageListener(EMMessageListener listener) {
    }

    public void removeMessageListener(EMMessageListener listener) {
    }

    /** Conversations live only in memory for the session, so there is nothing to load. */
    public void loadAllConversations() {
    }

    /** With no server to pass the message on, it is sent once it is kept. */
    public void sendMessage(EMMessage message) {
        // Done at once on the caller's thread; the SDK sends in the background and reports through
        // the message's status callback.
        message.setStatus(EMMessage.Status.SUCCESS);
        saveMessage(message);
    }

    public synchronized void saveMessage(EMMessage message) {
        String id = message.conversationId();
        EMConversation conversation = conversations.get(id);
        if (conversation == null) {
            conversation = new EMConversation();
            conversations.put(id, conversation);
        }
        conversation.add(message);
    }

    /** The conversation with a user or group, or null when no message has been kept for it. */
    public synchronized EMConversation getConversation(String id) {
        return conversations.get(id);
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<String, EMConversation>(conversations);
    }

    synchronized void clear() {
        conversations.clear();
    }
}
