/*
 * Four public String fields; score is text and must be parsed before arithmetic.
 */
package com.prilaren.ug.models;

public class ScoreDetailData {
	public String id;
	public String name;
	public String score;
	public String py;
}
