/*
 * Serializable, so a list of these can travel inside KuaiDiDetailBean; both fields are text, and
 * time stays unparsed.
 */
package com.prilaren.ug.models;

import java.io.Serializable;

/**
 * One point of a parcel's track: what happened and when.
 */
public class KuaiDiBean implements Serializable {
	private String context;
	private String time;

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
