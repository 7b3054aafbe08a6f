/*
 * A bean for one reply: the sender's name and picture, the time as text, and the content. It is
 * Serializable, which a post carried in an Intent needs for its reply list.
 */
package com.prilaren.ug.models;

import java.io.Serializable;

/**
 * A reply to a post or a video (fastjson).
 */
public class ReplyData implements Serializable {
	private String sendname;
	private String photo;
	private String stime;
	private String content;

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
}
