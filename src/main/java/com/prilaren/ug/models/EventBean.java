/*
 * Holds the header picture and the list of items; the list is null until it is set.
 */
package com.prilaren.ug.models;

import java.util.ArrayList;

/**
 * An activity or education category page (fastjson): its header picture and items.
 */
public class EventBean {
	private String pic;
	private ArrayList<EventItemBean> list;

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public ArrayList<EventItemBean> getList() {
		return list;
	}

	public void setList(ArrayList<EventItemBean> list) {
		this.list = list;
	}
}
