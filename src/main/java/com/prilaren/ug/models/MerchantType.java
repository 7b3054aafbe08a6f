/*
 * Holds one merchant type as a serializable bean: an int id, a name and a picture string, each
 * with a plain getter and setter.
 */
package com.prilaren.ug.models;

import java.io.Serializable;

public class MerchantType implements Serializable{
	/**
	 * Because the id is an int, it reads 0 until set, so an unset id looks the same as 0.
	 */
	private int merchantTypeId;
	private String merchantTypeName;
	private String pic;
	public void setMerchantTypeId(int merchantTypeId) {
		this.merchantTypeId = merchantTypeId;
	}
	public int getMerchantTypeId() {
		return merchantTypeId;
	}
	public void setMerchantTypeName(String merchantTypeName) {
		this.merchantTypeName = merchantTypeName;
	}
	public String getMerchantTypeName() {
		return merchantTypeName;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}

}
