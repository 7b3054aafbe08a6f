/*
 * Serializable data holder for one book order line: book name, order number, picture, bookstore,
 * quantity, unit and total prices, remarks, book id, status and postage. Values pass through plain
 * getters and setters.
 */
package com.prilaren.ug.models;

import java.io.Serializable;

public class BookOrderBean implements Serializable {
	private String bname;
	private String orderNo;
	private String pic;
	private String bookstore;
	/**
	 * count, bid and orderStatus are primitive ints, so an unset value reads as 0 rather than
	 * null.
	 */
	private int count;
	private String onePrice;
	/**
	 * totalPrice is stored exactly as set and is never derived from count and onePrice here.
	 */
	private String totalPrice;
	private String remarks;
	/**
	 * bid is an int here, while BookBean stores its bid as a String.
	 */
	private int bid;
	private int orderStatus;
	private String postageCost;
	
	public String getBname() {
		return bname;
	}

	public void setBname(String bname) {
		this.bname = bname;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getBookstore() {
		return bookstore;
	}

	public void setBookstore(String bookstore) {
		this.bookstore = bookstore;
	}

	public String getOnePrice() {
		return onePrice;
	}

	public void setOnePrice(String onePrice) {
		this.onePrice = onePrice;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public int getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		this.orderStatus = orderStatus;
	}

	public int getBid() {
		return bid;
	}

	public void setBid(int bid) {
		this.bid = bid;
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
	
}
