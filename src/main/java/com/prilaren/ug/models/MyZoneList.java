/*
 * Wraps a list of MyZoneData items. The list stays null until setList runs, and getList returns it
 * uncopied.
 */
package com.prilaren.ug.models;

import java.io.Serializable;
import java.util.ArrayList;

public class MyZoneList implements Serializable{
	
	private ArrayList<MyZoneData>list;

	public ArrayList<MyZoneData> getList() {
		return list;
	}

	public void setList(ArrayList<MyZoneData> list) {
		this.list = list;
	}

}
