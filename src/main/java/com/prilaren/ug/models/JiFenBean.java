/*
 * Public text fields with no accessors; integral holds the points as text.
 */
package com.prilaren.ug.models;

/**
 * The points of one month.
 */
public class JiFenBean {
	public String year;
	public String month;
	public String integral;
}
