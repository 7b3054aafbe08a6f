/*
 * Gson fills the fields by reflection; setId is the only setter, so only the id can change after
 * parsing.
 */
package com.prilaren.ug.models;

/**
 * A school of the school reply (Gson), kept in the local object store under a
 * renumbered id.
 */
public class GetSchoolResultModel {
	private String id;
	private String schoolId;
	private String schoolName;

	public void setId(String id) {
		this.id = id;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public String getSchoolName() {
		return schoolName;
	}
}
