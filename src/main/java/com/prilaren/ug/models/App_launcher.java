/*
 * Holds one picture address, read and written through its getter and setter.
 */
package com.prilaren.ug.models;

/**
 * The launcher picture of the splash screen.
 */
public class App_launcher {
	private String launcherImgUrl;

	public String getLauncherImgUrl() {
		return launcherImgUrl;
	}

	public void setLauncherImgUrl(String launcherImgUrl) {
		this.launcherImgUrl = launcherImgUrl;
	}
}
