/*
 * Holds one record of wealth_-prefixed values plus shop_id, shop_label_id, address and phone as
 * private fields, each behind a getter and setter with no other logic. wealth_total and
 * wealth_remaind are Strings, so the class never parses or compares them. time_flg, wealth_type
 * and deleteflag are boxed Integers that start null. Instances can be written with Java
 * serialization, and no call order is required.
 */
package com.prilaren.ug.models;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable holds for the whole object because every field is a String, Integer or
 * java.util.Date, each of which is Serializable itself. A field of another type that is not
 * Serializable would make writing an instance throw NotSerializableException.
 */
public class Wealth implements Serializable{
    private String wealth_id;

    private String wealth_total;

    private String wealth_img;

    private Integer time_flg;

    private Integer wealth_type;

    /**
     * wealth_begin and wealth_over are stored as given. Nothing checks that the begin date comes
     * before the over date, and either may be null.
     */
    private Date wealth_begin;

    private Date wealth_over;

    private Date createTime;

    private Date updateTime;

    private Integer deleteflag;

    private String shop_id;

    /**
     * has_flg and used_flg are Strings here but Integers in WealthShopInfo. Copying between the
     * two needs a conversion, such as Integer.valueOf("1") one way and String.valueOf(1) the
     * other.
     */
    private String has_flg;

    private String used_flg;

    private String wealth_no;

    private String wealth_context;

    private String shop_label_id;

    /**
     * wealth_title, wealth_remaind, address and phone have no counterpart in WealthShopInfo, so
     * their values are dropped when a Wealth is copied into one field by field.
     */
    private String wealth_title;
    private String wealth_remaind;
    private String address;
    private String phone;

    public String getWealth_id() {
        return wealth_id;
    }

    public void setWealth_id(String wealth_id) {
        this.wealth_id = wealth_id;
    }

    public String getWealth_total() {
        return wealth_total;
    }

    public void setWealth_total(String wealth_total) {
        this.wealth_total = wealth_total;
    }

    public String getWealth_img() {
        return wealth_img;
    }

    public void setWealth_img(String wealth_img) {
        this.wealth_img = wealth_img;
    }

    public Integer getTime_flg() {
        return time_flg;
    }

    public void setTime_flg(Integer time_flg) {
        this.time_flg = time_flg;
    }

    public Integer getWealth_type() {
        return wealth_type;
    }

    public void setWealth_type(Integer wealth_type) {
        this.wealth_type = wealth_type;
    }

    /**
     * Returns the stored Date itself, so changing the returned object also changes this record's
     * begin date.
     */
    public Date getWealth_begin() {
        return wealth_begin;
    }

    public void setWealth_begin(Date wealth_begin) {
        this.wealth_begin = wealth_begin;
    }

    public Date getWealth_over() {
        return wealth_over;
    }

    public void setWealth_over(Date wealth_over) {
        this.wealth_over = wealth_over;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public Integer getDeleteflag() {
        return deleteflag;
    }

    public void setDeleteflag(Integer deleteflag) {
        this.deleteflag = deleteflag;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getHas_flg() {
        return has_flg;
    }

    public void setHas_flg(String has_flg) {
        this.has_flg = has_flg;
    }

    public String getUsed_flg() {
        return used_flg;
    }

    public void setUsed_flg(String used_flg) {
        this.used_flg = used_flg;
    }

    public String getWealth_no() {
        return wealth_no;
    }

    public void setWealth_no(String wealth_no) {
        this.wealth_no = wealth_no;
    }

    public String getWealth_context() {
        return wealth_context;
    }

    public void setWealth_context(String wealth_context) {
        this.wealth_context = wealth_context;
    }

    public String getShop_label_id() {
        return shop_label_id;
    }

    public void setShop_label_id(String shop_label_id) {
        this.shop_label_id = shop_label_id;
    }

    public String getWealth_title() {
        return wealth_title;
    }

    public void setWealth_title(String wealth_title) {
        this.wealth_title = wealth_title;
    }

    public String getWealth_remaind() {
        return wealth_remaind;
    }

    public void setWealth_remaind(String wealth_remaind) {
        this.wealth_remaind = wealth_remaind;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
