/*
 * Bean for one page entry: title, url, picture and content, each with a getter and a setter.
 */
package com.prilaren.ug.models;

/**
 * The "create a class" page the login screen opens.
 */
public class CreatClassModel {
	private String title;
	private String url;
	private String imageurl;
	private String content;
	/**
	 * newsid has a setter but no getter, so code outside the class can write it but not read it.
	 */
	private String newsid;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setNewsid(String newsid) {
		this.newsid = newsid;
	}
}
