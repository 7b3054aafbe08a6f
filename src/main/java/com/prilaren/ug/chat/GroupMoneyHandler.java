/*
 * Reads the packet's sender, opener and group from the command's attributes. When they qualify, it
 * builds a received text message dated as delivered and stores it through the chat manager without
 * sending it.
 */
package com.prilaren.ug.chat;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.UUID;

/**
 * Handles the "refresh_group_money_action" command that the red packet service sends when a group
 * member opens a red packet: when the packet was the current user's and someone else opened it,
 * a local, never sent note "X 领取了你的红包" is saved in the group chat.
 */
public class GroupMoneyHandler {
	private static final String SENDER_ID = "money_sender_id";
	private static final String RECEIVER_ID = "money_receiver_id";
	private static final String RECEIVER_NAME = "money_receiver";
	private static final String GROUP_ID = "money_from_group_id";

	public static void handleMessage(EMMessage message) {
		String senderId = message.getStringAttribute(SENDER_ID, "");
		String receiverId = message.getStringAttribute(RECEIVER_ID, "");
		// The display name falls back to the opener's id.
		String receiverName = message.getStringAttribute(RECEIVER_NAME, receiverId);
		String groupId = message.getStringAttribute(GROUP_ID, "");
		// Example: with sender "me" as the current user and receiver "bob", a note is saved.
		// Receiver "me", or a sender "alice", saves nothing.
		if (!senderId.equals(EMClient.getInstance().getCurrentUser()) || receiverId.equals(senderId)) {
			return;
		}
		EMMessage note = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		note.setChatType(EMMessage.ChatType.GroupChat);
		note.setFrom(message.getFrom());
		// Without a group id attribute the command's own target is used.
		note.setTo(groupId.equals("") ? message.getTo() : groupId);
		// A fresh random id keeps each saved note distinct.
		note.setMsgId(UUID.randomUUID().toString());
		note.addBody(new EMTextMessageBody(receiverName + " 领取了你的红包"));
		note.setStatus(EMMessage.Status.SUCCESS);
		EMClient.getInstance().chatManager().saveMessage(note);
	}
}
