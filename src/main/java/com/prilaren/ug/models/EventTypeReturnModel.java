/*
 * Gson sets id and name directly on the fields; the class has no setters, so other code can only
 * read them.
 */
package com.prilaren.ug.models;

/**
 * An activity, vote or organisation type (Gson).
 */
public class EventTypeReturnModel {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
