/*
 * Bean for the city list; sortLetters is set alongside the id and name and holds the letter the
 * city is sorted under.
 */
package com.prilaren.ug.models;

/**
 * A city of the city list, with the first letter it is sorted under.
 */
public class Citys {
	private String cityid;
	private String name;
	private String sortLetters;

	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
