/*
 * Gson fills the private fields directly, since up_id and city_name have no setters; setId lets
 * the store overwrite the id.
 */
package com.prilaren.ug.models;

/**
 * A province or city row of the region reply (Gson), kept in the local object
 * store: its id is renumbered on saving, and rows with up_id "1" are the provinces.
 */
public class GetAllProvinceResultModel {
	private String id;
	private String up_id;
	private String city_name;

	public void setId(String id) {
		this.id = id;
	}

	public String getCity_name() {
		return city_name;
	}
}
