/*
 * One group of the reply: the week label as text and its notices in mapList, which is null if the
 * group sends none; both fields have a getter and setter.
 */
package com.prilaren.ug.models;

import java.util.ArrayList;

/**
 * The notices of one week in the notice list reply (fastjson).
 */
public class NoticeWeekBean {
	private String week;
	private ArrayList<NoticeBean> mapList;

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public ArrayList<NoticeBean> getMapList() {
		return mapList;
	}

	public void setMapList(ArrayList<NoticeBean> mapList) {
		this.mapList = mapList;
	}
}
