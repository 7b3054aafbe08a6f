/*
 * Public-field record of sender, title, date text and video link, with an ImageData list that
 * starts empty so callers can add to it without a null check.
 */
package com.prilaren.ug.models;

import java.util.ArrayList;

public class PhotoAlbumData {
	public String Date;
	public String className;
	public String userAvatar;
	public String sendId;
	public String sender;
	public String msgTitle;
	public String msgID;
	public String videoUrl;
	public ArrayList<ImageData> imgListUrl = new ArrayList<>();

}
