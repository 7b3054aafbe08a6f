/*
 * A mutable bean for one video: text links for the media and cover, the sender's name and picture,
 * int counters, and a nested list of ReplyData that fastjson builds item by item. Every field has
 * a setter, so the counts can change after parsing.
 */
package com.prilaren.ug.models;

import java.util.ArrayList;

/**
 * A video of the home video list (fastjson), with its like and reply counts.
 */
public class HomeVideoBean {
	private String vId;
	private String url;
	private String pic;
	private String title;
	private String sendname;
	private String photo;
	/**
	 * likes and replys are plain counts, and isLike is an int flag rather than a boolean; all
	 * three read 0 when absent.
	 */
	private int likes;
	private int replys;
	private int isLike;
	/**
	 * Null when the reply has no replylist, so check it before iterating.
	 */
	private ArrayList<ReplyData> replylist;

	public String getvId() {
		return vId;
	}

	public void setvId(String vId) {
		this.vId = vId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public int getLikes() {
		return likes;
	}

	public void setLikes(int likes) {
		this.likes = likes;
	}

	public int getReplys() {
		return replys;
	}

	public void setReplys(int replys) {
		this.replys = replys;
	}

	public int getIsLike() {
		return isLike;
	}

	public void setIsLike(int isLike) {
		this.isLike = isLike;
	}

	public ArrayList<ReplyData> getReplylist() {
		return replylist;
	}

	public void setReplylist(ArrayList<ReplyData> replylist) {
		this.replylist = replylist;
	}
}
