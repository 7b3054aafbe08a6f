/*
 * The same shape as Result but keyed code and result, with success as "0", not "1"; compare the
 * text with equals.
 */
package com.prilaren.ug.models;

/**
 * A reply whose result is one T (fastjson); code "0" is success.
 */
public class Result1<T> {
	private String code;
	private T result;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public T getResult() {
		return result;
	}

	public void setResult(T result) {
		this.result = result;
	}
}
