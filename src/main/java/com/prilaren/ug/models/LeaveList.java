/*
 * Wraps a list of LeaveData entries. The list is null until setList runs, and getList returns it
 * uncopied.
 */
package com.prilaren.ug.models;

import java.io.Serializable;
import java.util.ArrayList;

public class LeaveList implements Serializable{

	private ArrayList<LeaveData>list;

	public ArrayList<LeaveData> getList() {
		return list;
	}

	public void setList(ArrayList<LeaveData> list) {
		this.list = list;
	}
	
}
