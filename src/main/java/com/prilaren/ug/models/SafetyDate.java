/*
 * Public-field record of the stuID, date and resid strings plus an int flag that defaults to 0.
 */
package com.prilaren.ug.models;

public class SafetyDate {
	public String stuID;
	public String date;
	public String resid;
	public int flag;
}
