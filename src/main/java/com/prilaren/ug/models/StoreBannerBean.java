/*
 * Holds the picture link as text in imageurl; it is null until set.
 */
package com.prilaren.ug.models;

/**
 * One picture of the shop banner.
 */
public class StoreBannerBean {
	private String imageurl;

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}
}
