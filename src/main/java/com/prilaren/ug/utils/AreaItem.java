/*
 * Plain bean holding an area's id, name and code as strings; DataHolder2 takes the name of each
 * item for display and its id for lookup.
 */
package com.prilaren.ug.utils;

/**
 * A province, city or area read from citylist.json: its name with its id or code.
 */
public class AreaItem {
	private String id;
	private String name;
	private String code;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
