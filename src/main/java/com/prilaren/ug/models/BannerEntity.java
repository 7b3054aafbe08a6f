/*
 * Public fields filled straight from the reply, with no accessors.
 */
package com.prilaren.ug.models;

/**
 * A page of the picture banner; a tap opens jumpUrl.
 */
public class BannerEntity {
	public int id;
	public String imgaddr;
	public String jumpUrl;
	public String title;
}
