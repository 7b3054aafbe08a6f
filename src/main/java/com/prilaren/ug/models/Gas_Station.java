/*
 * A plain bean of five text fields, all about one merchant. fastjson fills it through the setters,
 * and each getter returns the stored value as is, or null when the reply left that field out.
 */
package com.prilaren.ug.models;

/**
 * A merchant of the gas station list (fastjson).
 */
public class Gas_Station {
	private String merchantId;
	private String merchantName;
	private String merchantAddress;
	private String merchantPhone;
	/**
	 * The picture address is kept as text; nothing here checks or loads it.
	 */
	private String merchantPic;

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public String getMerchantAddress() {
		return merchantAddress;
	}

	public void setMerchantAddress(String merchantAddress) {
		this.merchantAddress = merchantAddress;
	}

	public String getMerchantPhone() {
		return merchantPhone;
	}

	public void setMerchantPhone(String merchantPhone) {
		this.merchantPhone = merchantPhone;
	}

	public String getMerchantPic() {
		return merchantPic;
	}

	public void setMerchantPic(String merchantPic) {
		this.merchantPic = merchantPic;
	}
}
