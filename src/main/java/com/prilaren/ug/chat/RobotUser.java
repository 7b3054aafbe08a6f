/*
 * An EaseUser subtype with no added state, read from the robots table by ContactDao.getRobotUser.
 */
package com.prilaren.ug.chat;

import com.hyphenate.easeui.domain.EaseUser;

/**
 * A robot account of the chat service, kept apart from the contacts (robots table).
 */
public class RobotUser extends EaseUser {

	public RobotUser(String username) {
		super(username);
	}
}
