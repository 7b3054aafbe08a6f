/*
 * Holds a single text field with a getter and setter; it is null until set or parsed.
 */
package com.prilaren.ug.models;

/**
 * The platform picture of the login screen.
 */
public class Info_plat {
	private String info_plat_content;

	public String getInfo_plat_content() {
		return info_plat_content;
	}

	public void setInfo_plat_content(String info_plat_content) {
		this.info_plat_content = info_plat_content;
	}
}
