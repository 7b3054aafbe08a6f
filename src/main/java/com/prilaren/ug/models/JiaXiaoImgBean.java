/*
 * Read-only: with no setters and no constructor, only reflection-based parsing can fill source,
 * show and num.
 */
package com.prilaren.ug.models;

/**
 * A tile of the home-school grid: icon and an unread badge when show is true.
 */
public class JiaXiaoImgBean {
	private int source;
	private boolean show;
	private int num;

	public int getSource() {
		return source;
	}

	public boolean isShow() {
		return show;
	}

	public int getNum() {
		return num;
	}
}
