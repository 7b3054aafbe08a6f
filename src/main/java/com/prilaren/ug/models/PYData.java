/*
 * A bean for one comment message: the sender and receiver names, the sender's picture, the send
 * time as text, the message text, and attached files as FilelistBean items.
 */
package com.prilaren.ug.models;

import java.util.ArrayList;

/**
 * A teacher's comment message (fastjson) with its attached files.
 */
public class PYData {
	private String sendname;
	private String receivename;
	private String photo;
	/**
	 * The time stays the server's text; sort or format it elsewhere.
	 */
	private String sendtime;
	private String content;
	/**
	 * Named filedata here, unlike filelist in the other beans, so the reply key differs; null when
	 * there are no files.
	 */
	private ArrayList<FilelistBean> filedata;

	public String getSendname() {
		return sendname;
	}

	public void setSendname(String sendname) {
		this.sendname = sendname;
	}

	public String getReceivename() {
		return receivename;
	}

	public void setReceivename(String receivename) {
		this.receivename = receivename;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getSendtime() {
		return sendtime;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public ArrayList<FilelistBean> getFiledata() {
		return filedata;
	}

	public void setFiledata(ArrayList<FilelistBean> filedata) {
		this.filedata = filedata;
	}
}
