/*
 * Holds a single text field, content, with a getter and setter; it is null until set.
 */
package com.prilaren.ug.models;

/**
 * One line of the shop's scrolling notice.
 */
public class ShopVideoBean {
	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
