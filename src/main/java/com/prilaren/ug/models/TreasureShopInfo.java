/*
 * A mutable, serializable holder for shop registration, contact, location, wealth and treasure
 * values. Every field is private and is reached only through its plain getter and setter, with no
 * validation, defaults or checks between fields. The implicit no-argument constructor leaves every
 * field null, so callers fill an instance with setters and read it back with getters. Nothing here
 * ties one group of values to another.
 */
package com.prilaren.ug.models;

import java.io.Serializable;
import java.util.Date;

/**
 * With no declared serialVersionUID, the JVM derives one from the class structure. Adding,
 * removing or renaming a member changes that value, and previously serialized instances then fail
 * to deserialize. The class does not override equals or hashCode, so two instances with identical
 * values are still unequal.
 */
public class TreasureShopInfo implements Serializable {
	/**
	 * wealth_total is a String, not a number, so any sum or comparison has to parse it first. The
	 * getter returns exactly the text that was set, null included.
	 */
	public String getWealth_total() {
		return wealth_total;
	}
	public void setWealth_total(String wealth_total) {
		this.wealth_total = wealth_total;
	}
	private Date updateTime;
	public Date getUpdateTime() {
		return updateTime;
	}public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}public Date getCreateTime() {
		return createTime;
	}public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	/**
	 * createTime and updateTime are independent. Nothing here sets either one automatically or
	 * checks that creation precedes update.
	 */
	private Date createTime;
	private String wealth_total;
	private String user_id;
	public String getUser_id() {
		return user_id;
	}public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	private String shop_label_id;
	public String getShop_label_id() {
		return shop_label_id;
	}public void setShop_label_id(String shop_label_id) {
		this.shop_label_id = shop_label_id;
	}
	/**
	 * shop_cate_id, like every Integer field here, starts as null. Assigning its getter's result
	 * to an int unboxes it and throws NullPointerException until a value has been set.
	 */
	private Integer shop_cate_id;
	public Integer getShop_cate_id() {
		return shop_cate_id;
	}public void setShop_cate_id(Integer shop_cate_id) {
		this.shop_cate_id = shop_cate_id;
	}
	private String shop_name;
	public String getShop_name() {
		return shop_name;
	}public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}
	private String shop_des;
	public String getShop_des() {
		return shop_des;
	}public void setShop_des(String shop_des) {
		this.shop_des = shop_des;
	}
	/**
	 * shop_examine_status and shop_examine_reason are stored separately. Setting a status neither
	 * requires nor clears a reason.
	 */
	private Integer shop_examine_status;
	public Integer getShop_examine_status() {
		return shop_examine_status;
	}public void setShop_examine_status(Integer shop_examine_status) {
		this.shop_examine_status = shop_examine_status;
	}
	private String shop_legal_name;
	public String getShop_legal_name() {
		return shop_legal_name;
	}public void setShop_legal_name(String shop_legal_name) {
		this.shop_legal_name = shop_legal_name;
	}
	private String shop_examine_reason;
	public String getShop_examine_reason() {
		return shop_examine_reason;
	}public void setShop_examine_reason(String shop_examine_reason) {
		this.shop_examine_reason = shop_examine_reason;
	}
	private String shop_legal_idnumber;
	public String getShop_legal_idnumber() {
		return shop_legal_idnumber;
	}public void setShop_legal_idnumber(String shop_legal_idnumber) {
		this.shop_legal_idnumber = shop_legal_idnumber;
	}
	private String shop_legal_realname;
	public String getShop_legal_realname() {
		return shop_legal_realname;
	}public void setShop_legal_realname(String shop_legal_realname) {
		this.shop_legal_realname = shop_legal_realname;
	}
	private String shop_idnum_positive;
	public String getShop_idnum_positive() {
		return shop_idnum_positive;
	}public void setShop_idnum_positive(String shop_idnum_positive) {
		this.shop_idnum_positive = shop_idnum_positive;
	}
	private String shop_idnum_theotherside;
	public String getShop_idnum_theotherside() {
		return shop_idnum_theotherside;
	}public void setShop_idnum_theotherside(String shop_idnum_theotherside) {
		this.shop_idnum_theotherside = shop_idnum_theotherside;
	}
	private String shop_bus_licence;
	public String getShop_bus_licence() {
		return shop_bus_licence;
	}public void setShop_bus_licence(String shop_bus_licence) {
		this.shop_bus_licence = shop_bus_licence;
	}
	private String shop_tel;
	public String getShop_tel() {
		return shop_tel;
	}public void setShop_tel(String shop_tel) {
		this.shop_tel = shop_tel;
	}
	private String shop_mobile;
	public String getShop_mobile() {
		return shop_mobile;
	}public void setShop_mobile(String shop_mobile) {
		this.shop_mobile = shop_mobile;
	}
	private String shop_email;
	public String getShop_email() {
		return shop_email;
	}public void setShop_email(String shop_email) {
		this.shop_email = shop_email;
	}
	private String shop_other_contact;
	public String getShop_other_contact() {
		return shop_other_contact;
	}public void setShop_other_contact(String shop_other_contact) {
		this.shop_other_contact = shop_other_contact;
	}
	/**
	 * province_id, city_id and area_id are free Strings. There is no check that the area lies in
	 * the city or the city in the province, and each setter stores its argument as given.
	 */
	private String province_id;
	public String getProvince_id() {
		return province_id;
	}public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}
	private String city_id;
	public String getCity_id() {
		return city_id;
	}public void setCity_id(String city_id) {
		this.city_id = city_id;
	}
	private String area_id;
	public String getArea_id() {
		return area_id;
	}public void setArea_id(String area_id) {
		this.area_id = area_id;
	}
	/**
	 * shop_address is a different field from the later address field. Writing one leaves the other
	 * unchanged, so callers must pick the one they mean.
	 */
	private String shop_address;
	public String getShop_address() {
		return shop_address;
	}public void setShop_address(String shop_address) {
		this.shop_address = shop_address;
	}
	/**
	 * wealth_id and treasure_id are unrelated Strings as far as this class goes. Setting one does
	 * not look up or fill in the other.
	 */
	private String wealth_id;
	public String getWealth_id() {
		return wealth_id;
	}public void setWealth_id(String wealth_id) {
		this.wealth_id = wealth_id;
	}
	private String treasure_id;
	public String getTreasure_id() {
		return treasure_id;
	}public void setTreasure_id(String treasure_id) {
		this.treasure_id = treasure_id;
	}
	/**
	 * treasure_flg, deleteflag and treasure_type accept any Integer, including null and negative
	 * numbers. No range is enforced here.
	 */
	private Integer treasure_flg;
	public Integer getTreasure_flg() {
		return treasure_flg;
	}public void setTreasure_flg(Integer treasure_flg) {
		this.treasure_flg = treasure_flg;
	}
	/**
	 * deleteflag is only a stored value. Setting it does not hide, reject or clear any other field
	 * of the instance.
	 */
	private Integer deleteflag;
	public Integer getDeleteflag() {
		return deleteflag;
	}public void setDeleteflag(Integer deleteflag) {
		this.deleteflag = deleteflag;
	}
	private Integer treasure_type;
	public Integer getTreasure_type() {
		return treasure_type;
	}public void setTreasure_type(Integer treasure_type) {
		this.treasure_type = treasure_type;
	}
	private String wealth_title;
	public String getWealth_title() {
		return wealth_title;
	}public void setWealth_title(String wealth_title) {
		this.wealth_title = wealth_title;
	}
	/**
	 * address and phone sit beside shop_address, shop_tel and shop_mobile with no copying between
	 * them. An instance can hold different values in each.
	 */
	private String address;
	private String phone;
	public String getAddress() {
		return address;
	}public void setAddress(String address) {
		this.address = address;
	}
	public String getPhone() {
		return phone;
	}public void setPhone(String phone) {
		this.phone = phone;
	}
	/**
	 * wealth_context is stored as the caller passes it, with no length limit or trimming.
	 */
	private String wealth_context;
	public String getWealth_context() {
		return wealth_context;
	}public void setWealth_context(String wealth_context) {
		this.wealth_context = wealth_context;
	}
}
