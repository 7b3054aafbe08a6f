/*
 * Two public fields, read and written directly; id defaults to 0.
 */
package com.prilaren.ug.models;

/**
 * A label of the label dictionary.
 */
public class Label1 {
	public int id;
	public String label_name;
}
