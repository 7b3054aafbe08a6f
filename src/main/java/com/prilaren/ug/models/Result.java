/*
 * A generic envelope: resultcode is text, so compare it with equals("1"); data is the T the parser
 * built, or null when the reply has none.
 */
package com.prilaren.ug.models;

/**
 * A reply whose data is one T (fastjson); resultcode "1" is success.
 */
public class Result<T> {
	private String resultcode;
	private T data;

	public String getResultcode() {
		return resultcode;
	}

	public void setResultcode(String resultcode) {
		this.resultcode = resultcode;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
