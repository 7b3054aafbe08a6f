/*
 * Carries shop_-prefixed values together with most of the wealth_ fields, time_flg, used_flg and
 * has_flg that Wealth holds, as one flat object whose private fields each have a getter and setter
 * with no other logic. Unlike Wealth, it is not Serializable, and its has_flg and used_flg are
 * Integers rather than Strings. Wealth's wealth_title, wealth_remaind, address and phone have no
 * match here. Every field starts null, any setter accepts null, and no call order is required.
 */
package com.prilaren.ug.models;

import java.util.Date;

/**
 * Declares no constructor and does not implement Serializable. An instance therefore cannot go
 * through Java serialization the way a Wealth can unless that interface is added.
 */
public class WealthShopInfo {
    /**
     * shop_id, user_id and shop_label_id are plain Strings. Nothing here checks that they name
     * existing records or agree with wealth_id.
     */
    private String shop_id;

    private String shop_label_id;

    private String user_id;

    /**
     * Unlike the String ids around it, shop_cate_id is a boxed Integer. It is null until set, and
     * unboxing it while null throws NullPointerException.
     */
    private Integer shop_cate_id;

    private String shop_name;

    private String shop_des;

    private Integer shop_examine_status;

    private String shop_legal_name;

    /**
     * shop_examine_reason is independent of shop_examine_status. A status change leaves any
     * earlier reason in place unless the caller replaces it.
     */
    private String shop_examine_reason;

    private String shop_legal_idnumber;

    private String shop_legal_realname;

    private String shop_idnum_positive;

    private String shop_idnum_theotherside;

    private String shop_bus_licence;

    private String shop_tel;

    private String shop_mobile;

    private String shop_email;

    private String shop_other_contact;

    /**
     * province_id, city_id and area_id have the same names and String type as in User_users, so
     * they copy across directly. Nothing checks that the three agree with each other.
     */
    private String province_id;

    private String city_id;

    private String area_id;

    private String shop_address;

    /**
     * From here on, each wealth value is a single field, so one instance pairs the shop with at
     * most one wealth record. Listing several records means one instance per record, each
     * repeating the shop fields.
     */
    private String wealth_id;

    private Integer wealth_type;

    private String wealth_context;

    private String wealth_img;

    private String wealth_total;

    private Integer time_flg;

    /**
     * used_flg and has_flg are Integers here and Strings in Wealth. For example, a Wealth has_flg
     * of "1" becomes Integer.valueOf("1") = 1 here, and a non-numeric String throws
     * NumberFormatException on that conversion.
     */
    private Integer used_flg;

    private Integer has_flg;

    /**
     * wealth_begin and wealth_over are stored as given, with no check that one precedes the other.
     */
    private Date wealth_begin;

    private Date wealth_over;

    private String wealth_no;

    /**
     * One deleteflag, updateTime and createTime serve the whole object, so it cannot hold separate
     * shop and wealth values for them.
     */
    private Integer deleteflag;

    private Date updateTime;

    private Date createTime;
    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getShop_label_id() {
        return shop_label_id;
    }

    public void setShop_label_id(String shop_label_id) {
        this.shop_label_id = shop_label_id;
    }



    public Integer getShop_cate_id() {
        return shop_cate_id;
    }

    public void setShop_cate_id(Integer shop_cate_id) {
        this.shop_cate_id = shop_cate_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getShop_des() {
        return shop_des;
    }

    public void setShop_des(String shop_des) {
        this.shop_des = shop_des;
    }

    public Integer getShop_examine_status() {
        return shop_examine_status;
    }

    public void setShop_examine_status(Integer shop_examine_status) {
        this.shop_examine_status = shop_examine_status;
    }

    public String getShop_legal_name() {
        return shop_legal_name;
    }

    public void setShop_legal_name(String shop_legal_name) {
        this.shop_legal_name = shop_legal_name;
    }

    public String getShop_examine_reason() {
        return shop_examine_reason;
    }

    public void setShop_examine_reason(String shop_examine_reason) {
        this.shop_examine_reason = shop_examine_reason;
    }

    public String getShop_legal_idnumber() {
        return shop_legal_idnumber;
    }

    public void setShop_legal_idnumber(String shop_legal_idnumber) {
        this.shop_legal_idnumber = shop_legal_idnumber;
    }

    public String getShop_legal_realname() {
        return shop_legal_realname;
    }

    public void setShop_legal_realname(String shop_legal_realname) {
        this.shop_legal_realname = shop_legal_realname;
    }

    public String getShop_idnum_positive() {
        return shop_idnum_positive;
    }

    public void setShop_idnum_positive(String shop_idnum_positive) {
        this.shop_idnum_positive = shop_idnum_positive;
    }

    public String getShop_idnum_theotherside() {
        return shop_idnum_theotherside;
    }

    public void setShop_idnum_theotherside(String shop_idnum_theotherside) {
        this.shop_idnum_theotherside = shop_idnum_theotherside;
    }

    public String getShop_bus_licence() {
        return shop_bus_licence;
    }

    public void setShop_bus_licence(String shop_bus_licence) {
        this.shop_bus_licence = shop_bus_licence;
    }

    public String getShop_tel() {
        return shop_tel;
    }

    public void setShop_tel(String shop_tel) {
        this.shop_tel = shop_tel;
    }

    public String getShop_mobile() {
        return shop_mobile;
    }

    public void setShop_mobile(String shop_mobile) {
        this.shop_mobile = shop_mobile;
    }

    public String getShop_email() {
        return shop_email;
    }

    public void setShop_email(String shop_email) {
        this.shop_email = shop_email;
    }

    public String getShop_other_contact() {
        return shop_other_contact;
    }

    public void setShop_other_contact(String shop_other_contact) {
        this.shop_other_contact = shop_other_contact;
    }

    public String getProvince_id() {
        return province_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getShop_address() {
        return shop_address;
    }

    public void setShop_address(String shop_address) {
        this.shop_address = shop_address;
    }

    public String getWealth_id() {
        return wealth_id;
    }

    public void setWealth_id(String wealth_id) {
        this.wealth_id = wealth_id;
    }

    public Integer getWealth_type() {
        return wealth_type;
    }

    public void setWealth_type(Integer wealth_type) {
        this.wealth_type = wealth_type;
    }

    public String getWealth_context() {
        return wealth_context;
    }

    public void setWealth_context(String wealth_context) {
        this.wealth_context = wealth_context;
    }

    public String getWealth_img() {
        return wealth_img;
    }

    public void setWealth_img(String wealth_img) {
        this.wealth_img = wealth_img;
    }

    public String getWealth_total() {
        return wealth_total;
    }

    public void setWealth_total(String wealth_total) {
        this.wealth_total = wealth_total;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public Integer getTime_flg() {
        return time_flg;
    }

    public void setTime_flg(Integer time_flg) {
        this.time_flg = time_flg;
    }

    /**
     * Returns null when never set, and a check such as getUsed_flg() == 1 then throws
     * NullPointerException during unboxing.
     */
    public Integer getUsed_flg() {
        return used_flg;
    }

    public void setUsed_flg(Integer used_flg) {
        this.used_flg = used_flg;
    }

    public Integer getHas_flg() {
        return has_flg;
    }

    public void setHas_flg(Integer has_flg) {
        this.has_flg = has_flg;
    }

    /**
     * Returns the stored Date object itself, not a copy, so mutating it also changes this
     * instance's wealth_begin.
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

    public String getWealth_no() {
        return wealth_no;
    }

    public void setWealth_no(String wealth_no) {
        this.wealth_no = wealth_no;
    }

    public Integer getDeleteflag() {
        return deleteflag;
    }

    public void setDeleteflag(Integer deleteflag) {
        this.deleteflag = deleteflag;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public Date getCreateTime() {
        return createTime;
    }

    /**
     * Keeps the caller's Date object, so later changes to that object show through getCreateTime.
     */
    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
