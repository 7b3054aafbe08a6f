/*
 * A bean for one notice: sender, time, title, content, read flags and files. The server groups
 * notices by week, so week and isSee are list state rather than notice data: the list screen
 * copies the group's week into each notice and sets isSee to choose where a header shows.
 */
package com.prilaren.ug.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A notice (fastjson), filled from a week group of the notice list. week and isSee
 * are set by the list screen: isSee 1 shows the week header above the notice.
 * Carried to the detail screen under "noticeBean".
 */
public class NoticeBean implements Serializable {
	private int msgid;
	private int type;
	private String photo;
	private String sendname;
	private String stime;
	private String title;
	private String content;
	private String week;
	/**
	 * Defaults to 0, so a notice shows no week header unless isSee is set to 1.
	 */
	private int isSee;
	/**
	 * isRead is an int flag and readCount is a count; both read 0 when absent.
	 */
	private int isRead;
	private int readCount;
	/**
	 * The attached files; null when there are none. They are Serializable, so the notice can go in
	 * an Intent with them.
	 */
	private ArrayList<FilelistBean> filelist;

	public int getMsgid() {
		return msgid;
	}

	public void setMsgid(int msgid) {
		this.msgid = msgid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getSendname() {
		return sendname;
	}

	public void setSendname(String sendname) {
		this.sendname = sendname;
	}

	public String getStime() {
		return stime;
	}

	public void setStime(String stime) {
		this.stime = stime;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public int getIsSee() {
		return isSee;
	}

	public void setIsSee(int isSee) {
		this.isSee = isSee;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public int getReadCount() {
		return readCount;
	}

	public void setReadCount(int readCount) {
		this.readCount = readCount;
	}

	public ArrayList<FilelistBean> getFilelist() {
		return filelist;
	}

	public void setFilelist(ArrayList<FilelistBean> filelist) {
		this.filelist = filelist;
	}
}
