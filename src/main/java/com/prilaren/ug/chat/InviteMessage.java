/*
 * A plain bean holding one invitation row; InviteDao fills it from and writes it to
 * new_friends_msgs.
 */
package com.prilaren.ug.chat;

/**
 * A friend or group invitation, application or answer, kept by InviteDao. from is the user for a
 * friend request and the group (or the applicant) for a group one; groupId is null for a friend
 * request.
 */
public class InviteMessage {
	/**
	 * The row id from InviteDao.saveMessage; insert yields -1 when it fails.
	 */
	private int id;
	private String from;
	private long time;
	private String reason;
	/**
	 * Stored as its ordinal by InviteDao.
	 */
	private InviteMessageStatus status;
	private String groupId;
	private String groupName;
	private String groupInviter;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public InviteMessageStatus getStatus() {
		return status;
	}

	public void setStatus(InviteMessageStatus status) {
		this.status = status;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupInviter() {
		return groupInviter;
	}

	public void setGroupInviter(String groupInviter) {
		this.groupInviter = groupInviter;
	}

	/**
	 * InviteDao saves ordinal() and reads back with values()[i], so new constants belong at the
	 * end. Reordering existing ones changes what saved rows mean.
	 */
	public enum InviteMessageStatus {
		/** 被邀请加好友 */
		BEINVITEED,
		/** 对方同意了好友请求 */
		BEAGREED,
		/** 有人申请加群 */
		BEAPPLYED,
		/** 收到加群邀请 */
		GROUPINVITATION,
		/** 加群邀请被同意 */
		GROUPINVITATION_ACCEPTED,
		/** 加群邀请被拒绝 */
		GROUPINVITATION_DECLINED
	}
}
