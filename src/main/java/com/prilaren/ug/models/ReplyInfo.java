/*
 * Describes one reply under a comment: the comment it belongs to, an optional parent reply, who
 * wrote it and to whom, its text and flags, and its timestamps. It also carries both users' names
 * and head images alongside their ids. Every accessor stores or returns its field unchanged. The
 * boxed Integer and Date fields stay null until they are set.
 */
package com.prilaren.ug.models;

import java.util.Date;

public class ReplyInfo {

	/**
	 * No column note is given for this id; like the other ids it is held as a String, so ids must
	 * be compared with equals, not ==.
	 */
	private String reply_id;
	private String reply_parents_id;	// 回复的主回复id,类型：int(12);默认：None;备注：非必须,默认 none
	private String comment_id;		// 回复的评论id,类型：int(12);默认：None;备注：必须
	private String reply_from_user_id;	// 回复人id,类型：int(11);默认：None;备注：非必须,默认 none
	private String reply_to_user_id;	// 被回复人id,类型：int(11);默认：None;备注：非必须,默认 none
	private String reply_context;	// 回复的评论内容,类型：char(400);默认：None;备注：必须
	/**
	 * Boxed, so an unset flag reads as null rather than 0; callers must check before unboxing, as
	 * with deleteflag.
	 */
	private Integer reply_user_flag;// 回复者的标识，类型：int(2);默认：None;备注：非必须,默认 null
	
	private Integer deleteflag;		// 删除标记,类型：int(2);默认：0;备注：非必须,默认 0
	private Date createTime;		// 创建时间,类型：datetime;默认：None;备注：非必须,默认 当前时间
	private Date updateTime;		// 更新时间,类型：datetime;默认：None;备注：非必须,默认为空

	/**
	 * Nothing here ties these four display fields to the user ids; a caller that changes an id
	 * must update the matching name and head itself.
	 */
	private String reply_from_userName ;	//回复人姓名
	private String reply_to_userName ;	//被回复人姓名
	private String reply_from_userHead ;	//回复人头像
	private String reply_to_userHead ;	//被回复人头像
	public String getReply_parents_id() {
		return reply_parents_id;
	}

	public void setReply_parents_id(String reply_parents_id) {
		this.reply_parents_id = reply_parents_id;
	}

	public String getReply_id() {
		return reply_id;
	}

	public void setReply_id(String reply_id) {
		this.reply_id = reply_id;
	}

	public String getComment_id() {
		return comment_id;
	}

	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}


	public String getReply_from_user_id() {
		return reply_from_user_id;
	}

	public void setReply_from_user_id(String reply_from_user_id) {
		this.reply_from_user_id = reply_from_user_id;
	}
	

	public String getReply_to_user_id() {
		return reply_to_user_id;
	}

	public void setReply_to_user_id(String reply_to_user_id) {
		this.reply_to_user_id = reply_to_user_id;
	}

	public String getReply_context() {
		return reply_context;
	}

	public void setReply_context(String reply_context) {
		this.reply_context = reply_context;
	}

	public Integer getReply_user_flag() {
		return reply_user_flag;
	}

	public void setReply_user_flag(Integer reply_user_flag) {
		this.reply_user_flag = reply_user_flag;
	}

	public Integer getDeleteflag() {
		return deleteflag;
	}

	public void setDeleteflag(Integer deleteflag) {
		this.deleteflag = deleteflag;
	}

	/**
	 * Returns the stored Date reference, so a caller mutating it changes this reply's createTime;
	 * getUpdateTime behaves the same way.
	 */
	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public String getReply_from_userName() {
		return reply_from_userName;
	}

	public void setReply_from_userName(String reply_from_userName) {
		this.reply_from_userName = reply_from_userName;
	}

	public String getReply_to_userName() {
		return reply_to_userName;
	}

	public void setReply_to_userName(String reply_to_userName) {
		this.reply_to_userName = reply_to_userName;
	}

	public String getReply_from_userHead() {
		return reply_from_userHead;
	}

	public void setReply_from_userHead(String reply_from_userHead) {
		this.reply_from_userHead = reply_from_userHead;
	}

	public String getReply_to_userHead() {
		return reply_to_userHead;
	}

	public void setReply_to_userHead(String reply_to_userHead) {
		this.reply_to_userHead = reply_to_userHead;
	}

}
