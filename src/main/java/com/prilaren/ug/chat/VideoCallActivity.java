/*
 * Reuses the voice call screen unchanged, swapping only which DbHelper flag is set.
 */
package com.prilaren.ug.chat;

import com.prilaren.ug.db.DbHelper;

/**
 * A video call of the chat service: the same screen as a voice call, marked in DbHelper's
 * videoCalling.
 */
public class VideoCallActivity extends VoiceCallActivity {

	@Override
	protected void setCalling(boolean calling) {
		DbHelper.getInstanceNoContext().videoCalling = calling;
	}
}
