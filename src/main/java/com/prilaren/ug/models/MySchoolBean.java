/*
 * Public id and name with getters; both are text and null until set.
 */
package com.prilaren.ug.models;

/**
 * A school the user can pick.
 */
public class MySchoolBean {
	public String id;
	public String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
