/*
 * Holds order payment parameters as a serializable bean of six String fields with plain getters
 * and setters; no field is checked or derived.
 */
package com.prilaren.ug.models;

import java.io.Serializable;

public class OrderStatus implements Serializable{

	private String orderNo;
	private String pID;
	private String privateKey;
	private String tergetID;
	private String appID;
	/**
	 * totalPrice is a String, so callers must parse it, for example with new BigDecimal("12.50").
	 * A non-numeric value makes that parse throw NumberFormatException.
	 */
	private String totalPrice;
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public String getPID() {
		return pID;
	}
	public void setPID(String pID) {
		this.pID = pID;
	}
	public String getPrivateKey() {
		return privateKey;
	}
	public void setPrivateKey(String privateKey) {
		this.privateKey = privateKey;
	}
	public String getTergetID() {
		return tergetID;
	}
	public void setTergetID(String tergetID) {
		this.tergetID = tergetID;
	}
	public String getAppID() {
		return appID;
	}
	public void setAppID(String appID) {
		this.appID = appID;
	}
	public String getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
	
	

}
