/*
 * Plain bean with a getter and a setter for every field, so fastjson can fill it by name. All
 * values stay strings, including counts, prices and times, so any arithmetic or date handling must
 * parse them first.
 */
package com.prilaren.ug.models;

/**
 * A book order as the order detail reply gives it (fastjson). Prices are text;
 * totalPrice includes postageCost. phone is the book store's number.
 */
public class BookOrderDetailBean {
	private String pic;
	private String bname;
	private String remarks;
	private String cname;
	private String onePrice;
	private String mobile;
	private String province;
	private String city;
	private String area;
	/**
	 * The address fields are the same as in AddressBean, but the street part here is named
	 * d_address, with an underscore.
	 */
	private String d_address;
	/**
	 * count is text, so it has to be parsed before it is multiplied with onePrice.
	 */
	private String count;
	/**
	 * totalPrice already includes postageCost, so adding the two would count the postage twice.
	 */
	private String totalPrice;
	private String postageCost;
	private String bookstore;
	private String orderNo;
	/**
	 * putTime and payTime are kept exactly as sent, with no date parsing.
	 */
	private String putTime;
	private String payTime;
	/**
	 * phone is the store's number; the buyer's number is mobile.
	 */
	private String phone;

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getBname() {
		return bname;
	}

	public void setBname(String bname) {
		this.bname = bname;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getOnePrice() {
		return onePrice;
	}

	public void setOnePrice(String onePrice) {
		this.onePrice = onePrice;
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

	public String getD_address() {
		return d_address;
	}

	public void setD_address(String d_address) {
		this.d_address = d_address;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getPostageCost() {
		return postageCost;
	}

	public void setPostageCost(String postageCost) {
		this.postageCost = postageCost;
	}

	public String getBookstore() {
		return bookstore;
	}

	public void setBookstore(String bookstore) {
		this.bookstore = bookstore;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getPutTime() {
		return putTime;
	}

	public void setPutTime(String putTime) {
		this.putTime = putTime;
	}

	public String getPayTime() {
		return payTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
