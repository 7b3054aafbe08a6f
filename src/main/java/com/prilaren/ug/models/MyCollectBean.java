/*
 * Public fields with getters only; type defaults to 0, an article, when missing, and all the other
 * fields are text.
 */
package com.prilaren.ug.models;

/**
 * A collected item: type 0 an article, 1 a resource.
 */
public class MyCollectBean {
	public String id;
	public String name;
	public int type;
	public String url;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}
}
