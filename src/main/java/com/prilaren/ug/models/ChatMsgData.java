/*
 * Public-field record for one chat message, covering sender, receiver, time, text, file name,
 * voice length and flags for sending, read and own messages.
 */
package com.prilaren.ug.models;

import com.prilaren.ug.db.WillingOXApp;

public class ChatMsgData {
	public static final int TYPE_TEXT = 1;
	public static final int TYPE_IMAGE = 2;
	public static final int TYPE_VOICE = 3;
	public String msgid;
	public String sendUserid;
	public String sendName;
	public String photo;
	public String sendTime;
	public String newmsg;
	public String receiveId;
	public boolean comeFromSelf=false;
	public boolean isSending = false;
	public String clientID;
	public int sendCoder = 1;
	public long count;
	public boolean isLook = false;
	/**
	 * Holds one of the TYPE_ constants above.
	 */
	public int msgtype;//1:text,2:image,3:voice
	public String fileName = "";
	public String voiceTime;
	/**
	 * Needs sendUserid and WillingOXApp.currentUser to be set before it is called; it overwrites
	 * comeFromSelf with the result of the comparison.
	 */
	public void isFromSelf(){
		comeFromSelf = sendUserid.equals(WillingOXApp.currentUser.userid);
	}
}
