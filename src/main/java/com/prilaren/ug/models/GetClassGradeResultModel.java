/*
 * A read-only row: Gson sets the private fields by reflection, since there are no setters, and
 * each getter returns its text, or null when the reply lacks it.
 */
package com.prilaren.ug.models;

/**
 * A grade, type or class row of the grade replies (Gson): name is what the pick
 * list shows.
 */
public class GetClassGradeResultModel {
	private String name;
	private String typeId;
	private String year;
	private String gradeId;
	private String classId;

	public String getName() {
		return name;
	}

	public String getTypeId() {
		return typeId;
	}

	public String getYear() {
		return year;
	}

	public String getGradeId() {
		return gradeId;
	}

	public String getClassId() {
		return classId;
	}
}
