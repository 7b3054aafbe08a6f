/*
 * Plain serializable bean: fastjson fills it through its setters, and it is passed between screens
 * as a Serializable extra.
 */
package com.prilaren.ug.models;

import java.io.Serializable;

/**
 * A delivery address of the user, as the address list reply gives it (fastjson).
 * Carried to the edit screen under "addressbean".
 */
public class AddressBean implements Serializable {
	/**
	 * Every field is text as the reply gives it, including aid, mobile and flag.
	 */
	private String aid;
	private String cname;
	private String mobile;
	private String province;
	private String city;
	private String area;
	/**
	 * Accessed through getDAddress and setDAddress, whose names decide the property fastjson
	 * binds.
	 */
	private String dAddress;
	private String flag;

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getDAddress() {
		return dAddress;
	}

	public void setDAddress(String dAddress) {
		this.dAddress = dAddress;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
}
