/*
 * Item bean with a numeric id, unlike the text ids of most models here, plus a name and a picture.
 */
package com.prilaren.ug.models;

/**
 * An item of an activity or education category page.
 */
public class EventItemBean {
	private int id;
	private String name;
	private String pic;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
