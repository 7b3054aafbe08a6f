/*
 * Immutable, since the link is set only by the constructor; Serializable, so it can travel inside
 * a serialized holder.
 */
package com.prilaren.ug.models;

import java.io.Serializable;

/**
 * One picture link of an article's pic_url list.
 */
public class Picurl implements Serializable {
	private String pic_url;

	public Picurl(String pic_url) {
		this.pic_url = pic_url;
	}

	public String getPic_url() {
		return pic_url;
	}
}
