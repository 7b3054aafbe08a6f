/*
 * One row of a shop's order list as a serializable bean, holding name, description, order number,
 * status, picture, unit price, quantity, total and postage. Accessors copy values in and out
 * without checks.
 */
package com.prilaren.ug.models;

import java.io.Serializable;

/**
 * 衣联网商家订单列表信息
 *
 */
public class ShopOrderBean implements Serializable{
	
	/**
	 * A primitive int, like orderStatus and count, so it reads 0 rather than null when it was
	 * never set.
	 */
	private int sid;
	private String sname;	//商品名称
	private String shopstore;	//商品描述
	private String orderNo;		//订单编号
	private int orderStatus;	//订单状态
	private String pic;			//图片
	/**
	 * Prices are Strings while count is an int. totalPrice is not computed here from onePrice,
	 * count or postageCost, so whatever the caller stores is returned as is, even if it disagrees
	 * with onePrice times count.
	 */
	private String onePrice; 	//单价
	private String remarks;		// 备注
	private int count;			// 个数
	private String totalPrice;	//总价
	private String postageCost;		//邮费
	public String getSname() {
		return sname;
	}
	public void setSname(String sname) {
		this.sname = sname;
	}
	public String getShopstore() {
		return shopstore;
	}
	public void setShopstore(String shopstore) {
		this.shopstore = shopstore;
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
	public int getSid() {
		return sid;
	}
	public void setSid(int sid) {
		this.sid = sid;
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
