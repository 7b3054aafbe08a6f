package com.prilaren.ug.models;

/**
 * A reply under a post, read by ResponseParser3; CommentListAdapter shows it as a ReplyData.
 */
public class CommentsData extends ReplyData {
	public String id;
	public String sendid;
	public String name;
	public String photo;
	public String content;
	public String date;

	@Override
	public String getSendname() {
		return name;
	}

	@Override
	public String getPhoto() {
		return photo;
	}

	@Override
	public String getStime() {
		return date;
	}

	@Override
	public String getContent() {
		return content;
	}
}
