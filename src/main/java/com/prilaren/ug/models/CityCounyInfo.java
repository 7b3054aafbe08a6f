/*
 * Pairs an id with a display name; for an area result, the name holds the area and the city
 * separated by a comma.
 */
package com.prilaren.ug.models;

/**
 * A city, or an "area,city" pair, found by the city search.
 */
public class CityCounyInfo {
	private String commonId;
	private String commonName;

	public String getCommonId() {
		return commonId;
	}

	public void setCommonId(String commonId) {
		this.commonId = commonId;
	}

	public String getCommonName() {
		return commonName;
	}

	public void setCommonName(String commonName) {
		this.commonName = commonName;
	}
}
