/*
 * A bean for one shop item: id, name, two prices as text, main picture, remarks, the shop name,
 * four descriptive text fields and a list of extra files. Because it is Serializable, with
 * FilelistBean items in the list, the whole item can be put in an Intent extra.
 */
package com.prilaren.ug.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A shop item (fastjson). Prices are text. Carried to the bill screen under
 * "storeBean".
 */
public class StoreBean implements Serializable {
	private String sid;
	private String sname;
	/**
	 * The prices stay text, so parse them before any sum or comparison; a bad or empty string
	 * fails at that parse, not here.
	 */
	private String uprice;
	private String oprice;
	private String pic;
	private String remarks;
	private String shopStore;
	/**
	 * model, size, distance and power are free text as sent, with no units or checks applied.
	 */
	private String model;
	private String size;
	private String distance;
	private String power;
	/**
	 * Extra pictures; null when absent.
	 */
	private ArrayList<FilelistBean> filelist;

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getSname() {
		return sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}

	public String getUprice() {
		return uprice;
	}

	public void setUprice(String uprice) {
		this.uprice = uprice;
	}

	public String getOprice() {
		return oprice;
	}

	public void setOprice(String oprice) {
		this.oprice = oprice;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getShopStore() {
		return shopStore;
	}

	public void setShopStore(String shopStore) {
		this.shopStore = shopStore;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getPower() {
		return power;
	}

	public void setPower(String power) {
		this.power = power;
	}

	public ArrayList<FilelistBean> getFilelist() {
		return filelist;
	}

	public void setFilelist(ArrayList<FilelistBean> filelist) {
		this.filelist = filelist;
	}
}
