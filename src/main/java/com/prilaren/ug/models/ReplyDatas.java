/*
 * Pairs a position with a list of ReplyData; both are set only by the constructor, because no
 * setters exist.
 */
package com.prilaren.ug.models;

import java.util.ArrayList;

public class ReplyDatas {
	private int position;
	private ArrayList<ReplyData> replyData;

	public ReplyDatas(int position, ArrayList<ReplyData> replyData) {
		super();
		this.position = position;
		this.replyData = replyData;
	}

	public int getPosition() {
		return position;
	}

	public ArrayList<ReplyData> getReplyData() {
		return replyData;
	}

}
