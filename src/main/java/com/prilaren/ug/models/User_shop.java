/*
 * A mutable, serializable record for one shop, identified by shop_id and carrying owner, category,
 * review, legal, contact, location, description, image, timestamp, delete-flag and counter values.
 * Every field is private behind a plain getter and setter that store and return values as given.
 * The implicit constructor leaves everything null, and nothing keeps related fields or the two
 * counters consistent with each other.
 */
package com.prilaren.ug.models;

import java.io.Serializable;
import java.util.Date;

/**
 * With no declared serialVersionUID, the JVM derives one from the class structure, so changing any
 * member breaks reading previously serialized instances. equals and hashCode are not overridden,
 * so identity decides equality.
 */
public class User_shop implements Serializable {
	/**
	 * shop_id is not used for equality. Two instances with the same shop_id are unequal under
	 * equals, and a HashSet keeps both.
	 */
	private String shop_id;
	public String getShop_id() {
		return shop_id;
	}
	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}
	private String user_id;
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	private String shop_label_id;
	public String getShop_label_id() {
		return shop_label_id;
	}public void setShop_label_id(String shop_label_id) {
		this.shop_label_id = shop_label_id;
	}
	/**
	 * shop_cate_id and the other Integer fields start as null. Unboxing a getter's result into an
	 * int throws NullPointerException until the field has been set.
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
	/**
	 * The review status and shop_examine_reason are independent. Setting one does not set, require
	 * or clear the other.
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
	 * The location ids are free Strings. Nothing checks that city_id belongs to province_id or
	 * that area_id belongs to city_id.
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
	private String shop_address;
	public String getShop_address() {
		return shop_address;
	}public void setShop_address(String shop_address) {
		this.shop_address = shop_address;
	}
	/**
	 * The Date setters keep the caller's object and the getters return it. Later mutation of that
	 * Date, by anyone holding it, changes this record.
	 */
	private Date createTime;
	public Date getCreateTime() {
		return createTime;
	}public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	private Date updateTime;
	public Date getUpdateTime() {
		return updateTime;
	}public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
	/**
	 * deleteflag is only stored. Setting it does not remove the record or affect any other field.
	 */
	private Integer deleteflag;
	public Integer getDeleteflag() {
		return deleteflag;
	}public void setDeleteflag(Integer deleteflag) {
		this.deleteflag = deleteflag;
	}
	private String shop_des;
	public String getShop_des() {
		return shop_des;
	}public void setShop_des(String shop_des) {
		this.shop_des = shop_des;
	}
	/**
	 * shop_promotion_count is null until set, so getShop_promotion_count() + 1 throws
	 * NullPointerException on a fresh instance. After setShop_promotion_count(4), a get, add one
	 * and set leaves 5. That get-then-set is not atomic, and nothing here synchronizes it.
	 */
	private Integer shop_promotion_count;
	public Integer getShop_promotion_count() {
		return shop_promotion_count;
	}public void setShop_promotion_count(Integer shop_promotion_count) {
		this.shop_promotion_count = shop_promotion_count;
	}
	/**
	 * shop_hit_count follows the same null and unboxing rule as shop_promotion_count. The two
	 * counts are separate, and changing one never touches the other.
	 */
	private Integer shop_hit_count;
	public Integer getShop_hit_count() {
		return shop_hit_count;
	}public void setShop_hit_count(Integer shop_hit_count) {
		this.shop_hit_count = shop_hit_count;
	}
	/**
	 * shop_img is stored exactly as given. No check is made that it is non-empty or well formed.
	 */
	private String shop_img;
	public String getShop_img() {
		return shop_img;
	}public void setShop_img(String shop_img) {
		this.shop_img = shop_img;
	}
}
