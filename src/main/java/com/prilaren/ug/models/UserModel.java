/*
 * Write-only: two setters and no getters, so only a serializer that reads fields sees the values.
 */
package com.prilaren.ug.models;

/**
 * The login request body UserApi sends as JSON.
 */
public class UserModel {
	private String userAccount;
	private String os;

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public void setOs(String os) {
		this.os = os;
	}
}
