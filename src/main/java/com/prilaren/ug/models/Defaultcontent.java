/*
 * Static, mutable values shared across the whole app; imageurl starts null, meaning the share has
 * no picture of its own.
 */
package com.prilaren.ug.models;

/**
 * The default content of a share: its text and the picture shown with it (none: the app's
 * own picture is used).
 */
public class Defaultcontent {
	public static String text = "";
	public static String imageurl;
}
