/*
 * Holds one picture address, with a getter and a setter so fastjson can fill it.
 */
package com.prilaren.ug.models;

/**
 * One picture of the book shop banner.
 */
public class BookBannerBean {
	private String imageurl;

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}
}
