/*
 * A bean for one post: the ids of the post and the sender, the sender's name and picture, the time
 * as text, the content, the like count and flags, the open setting, and two nested lists, files
 * and replies. Every nested type is Serializable, so the whole post with its lists can go through
 * an Intent. Int fields read 0 when the reply omits them, so a missing open reads as public.
 */
package com.prilaren.ug.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A post of the class circle or of a user's own zone (fastjson). type tells the
 * zone it belongs to; open 0 means public, 1 only the author. Carried to the detail screen under
 * "zoneDetail".
 */
public class MyZoneData implements Serializable {
	private int logid;
	private int type;
	private int sendid;
	private String userid;
	private String sendname;
	private String photo;
	/**
	 * The send time is the server's text and is not parsed.
	 */
	private String stime;
	private String content;
	/**
	 * like is a count and isLike a separate int flag; changing one does not change the other.
	 */
	private int like;
	private int isLike;
	private int isFollow;
	private int open;
	/**
	 * The attached files; null when the post has none in the reply.
	 */
	private ArrayList<FilelistBean> filelist;
	/**
	 * The replies in reply order; null when absent.
	 */
	private ArrayList<ReplyData> replylist;

	public int getLogid() {
		return logid;
	}

	public void setLogid(int logid) {
		this.logid = logid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getSendid() {
		return sendid;
	}

	public void setSendid(int sendid) {
		this.sendid = sendid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getSendname() {
		return sendname;
	}

	public void setSendname(String sendname) {
		this.sendname = sendname;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getStime() {
		return stime;
	}

	public void setStime(String stime) {
		this.stime = stime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getLike() {
		return like;
	}

	public void setLike(int like) {
		this.like = like;
	}

	public int getIsLike() {
		return isLike;
	}

	public void setIsLike(int isLike) {
		this.isLike = isLike;
	}

	public int getIsFollow() {
		return isFollow;
	}

	public void setIsFollow(int isFollow) {
		this.isFollow = isFollow;
	}

	public int getOpen() {
		return open;
	}

	public void setOpen(int open) {
		this.open = open;
	}

	public ArrayList<FilelistBean> getFilelist() {
		return filelist;
	}

	public void setFilelist(ArrayList<FilelistBean> filelist) {
		this.filelist = filelist;
	}

	public ArrayList<ReplyData> getReplylist() {
		return replylist;
	}

	public void setReplylist(ArrayList<ReplyData> replylist) {
		this.replylist = replylist;
	}
}
