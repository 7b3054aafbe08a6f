/*
 * A generic envelope with code as text. Gson needs the full parameterized type, such as a
 * TypeToken, to build the T items; otherwise data holds maps.
 */
package com.prilaren.ug.models;

import java.util.List;

/**
 * A reply envelope whose data is a list of T: code, reason and data, filled by Gson with a
 * parameterized type.
 */
public class TerminalResponse2<T> {
	private String code;
	private String reason;
	private List<T> data;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public List<T> getData() {
		return data;
	}
}
