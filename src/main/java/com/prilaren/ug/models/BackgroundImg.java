/*
 * The fields are public and also have getters, so both the address and fileType can be read either
 * way.
 */
package com.prilaren.ug.models;

/**
 * A background picture of the home screen; fileType 0 or 1 tells which place it
 * goes to.
 */
public class BackgroundImg {
	public String imageurl;
	public int fileType;

	public String getImageurl() {
		return imageurl;
	}

	public int getFileType() {
		return fileType;
	}
}
