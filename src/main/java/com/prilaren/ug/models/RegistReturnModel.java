/*
 * Carries one public String field, also exposed by a getter and setter.
 */
package com.prilaren.ug.models;

public class RegistReturnModel {

	/**
	 * The type is java.lang.String.
	 */
	public String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
