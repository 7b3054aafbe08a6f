/*
 * Wraps one list of PYData; the list is null when the page has no list key.
 */
package com.prilaren.ug.models;

import java.util.ArrayList;

/**
 * A page of comment messages (fastjson).
 */
public class PYList {
	private ArrayList<PYData> list;

	public ArrayList<PYData> getList() {
		return list;
	}

	public void setList(ArrayList<PYData> list) {
		this.list = list;
	}
}
