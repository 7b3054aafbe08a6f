/*
 * Holds one news item: title, content, image and link, type and id, creation time as text, top and
 * label values, and a list of attached FilelistBean entries. It can be built empty and filled by
 * setters, or built by either constructor, and toString prints most of its fields for logging.
 */
package com.prilaren.ug.models;

import java.util.List;

public class ZiXun_Entity {
	private int top;
	private int labelType;
	private String content;
	private String title;
	private String file_code;
	private String imageurl;
	private int newstype;
	private String ctime;
	private int newsid;
	private String url;

	/**
	 * The list is kept by reference: the constructors, getter and setter neither copy it nor
	 * replace null with an empty list.
	 */
	private List<FilelistBean> filelist;

	public ZiXun_Entity(){

	}

	/**
	 * Sets all eleven fields; labelType is assigned last, but the order has no effect since each
	 * field is set exactly once.
	 */
	public ZiXun_Entity(int top, int labelType, String content, String title, String file_code, String imageurl, int newstype, String ctime, int newsid, String url, List<FilelistBean> filelist) {
		this.top = top;
		this.content = content;
		this.title = title;
		this.file_code = file_code;
		this.imageurl = imageurl;
		this.newstype = newstype;
		this.ctime = ctime;
		this.newsid = newsid;
		this.url = url;
		this.filelist = filelist;
		this.labelType = labelType;
	}

	/**
	 * Leaves top and labelType at their int default of 0.
	 */
	public ZiXun_Entity(String content, String title, String file_code, String imageurl, int newstype, String ctime, int newsid, String url, List<FilelistBean> filelist) {
		this.content = content;
		this.title = title;
		this.file_code = file_code;
		this.imageurl = imageurl;
		this.newstype = newstype;
		this.ctime = ctime;
		this.newsid = newsid;
		this.url = url;
		this.filelist = filelist;
	}

	public int getLabelType() {
		return labelType;
	}

	public void setLabelType(int labelType) {
		this.labelType = labelType;
	}

	public int getTop() {
		return top;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFile_code() {
		return file_code;
	}

	public void setFile_code(String file_code) {
		this.file_code = file_code;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public int getNewstype() {
		return newstype;
	}

	public void setNewstype(int newstype) {
		this.newstype = newstype;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public int getNewsid() {
		return newsid;
	}

	public void setNewsid(int newsid) {
		this.newsid = newsid;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public List<FilelistBean> getFilelist() {
		return filelist;
	}

	public void setFilelist(List<FilelistBean> filelist) {
		this.filelist = filelist;
	}

	/**
	 * Prints nine fields but not top or labelType, so two items that differ only in those print
	 * alike; filelist prints through the list's own toString.
	 */
	@Override
	public String toString() {
		return "ZiXun_Entity{" +
				"content='" + content + '\'' +
				", title='" + title + '\'' +
				", file_code='" + file_code + '\'' +
				", imageurl='" + imageurl + '\'' +
				", newstype=" + newstype +
				", ctime='" + ctime + '\'' +
				", newsid=" + newsid +
				", url='" + url + '\'' +
				", filelist=" + filelist +
				'}';
	}
}
