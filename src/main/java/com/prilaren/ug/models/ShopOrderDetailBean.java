/*
 * Adds only shopStore to the inherited fields; fastjson fills the parent's fields and this one
 * from one reply object.
 */
package com.prilaren.ug.models;

/**
 * A shop order as the order detail reply gives it (fastjson): a book order's fields, with the
 * shop's name in place of the book store's; phone is the shop's number.
 */
public class ShopOrderDetailBean extends BookOrderDetailBean {
	private String shopStore;

	public String getShopStore() {
		return shopStore;
	}

	public void setShopStore(String shopStore) {
		this.shopStore = shopStore;
	}
}
