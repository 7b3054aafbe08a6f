/*
 * Public fields plus a no-argument constructor let fastjson rebuild the object from the stored
 * JSON; the three-argument constructor fills all fields at once.
 */
package com.prilaren.ug.models;

/**
 * The picked place, kept as JSON (fastjson) under "locationinfo": city, area and
 * the area code idid.
 */
public class LocationInfo {
	public String city;
	public String area;
	public String idid;

	public LocationInfo() {
	}

	public LocationInfo(String city, String area, String idid) {
		this.city = city;
		this.area = area;
		this.idid = idid;
	}

	public String getIdid() {
		return idid;
	}
}
