/*
 * Holds the parsed payload as an Object, so readers must cast data to the type the parser stored
 * there.
 */
package com.prilaren.ug.models;

/**
 * The server's reply envelope: resultcode, reason and data. Gson fills resultcode and reason
 * from the whole reply; the parsers then set data to the parsed object or list.
 */
public class TerminalResponse {
	/**
	 * A text code; compare it with equals, not as a number.
	 */
	private String resultcode;
	private String reason;
	private Object data;

	public String getResultcode() {
		return resultcode;
	}

	public void setResultcode(String resultcode) {
		this.resultcode = resultcode;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
