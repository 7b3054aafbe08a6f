/*
 * Holds one record that puts a prize or voucher entry (the wealth_ fields) side by side with the
 * data of the shop that issued it, plus a user id, an address and a phone. It is a plain mutable
 * bean: each field is private and is reached only through a getter and setter pair that stores or
 * returns the value as is, with no checks, defaults or conversion. Every numeric and date field is
 * a boxed type or a Date, so any of them is null until set, and callers must check for null before
 * unboxing. Because it is Serializable, the whole record can be written to an object stream as one
 * unit.
 */
package com.prilaren.ug.models;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable only works when every field is serializable too; all present fields are String,
 * Integer or Date, so any field added later needs the same property.
 */
public class WinInfo implements Serializable{
	/**
	 * Both wealth_id and wealth_no are kept as text and nothing here ties one to the other;
	 * setting one leaves the other unchanged.
	 */
	private String wealth_id;//--编号
	private String wealth_no;//--编号
	private String wealth_title;// 标题
	/**
	 * The used and received states are two separate Integer flags, so a record can carry any
	 * pairing of them, and null means the flag was never set rather than false.
	 */
	private Integer used_flg;// 是否使用
	private Integer has_flg;//是否领取
	private String shop_id;//商家id
	/**
	 * The total and the remaining amount are stored as String, not as a number, so comparing or
	 * subtracting them needs a parse first, and a non-numeric value fails only at that parse.
	 */
	private String wealth_total;
	private String wealth_img;
	private String wealth_context;
	private String shop_label_id;//--标签
	private String wealth_remaind;//--存放数量
	/**
	 * This flag is stored apart from the two dates below; nothing in this class checks that the
	 * dates are present when it is set, or that the begin date comes before the end.
	 */
	private Integer time_flg;//--是否有时间限制
	private Integer wealth_type;
	private Date wealth_begin;// 开始时间
	private Date wealth_over;// 失效时间
	private Date createTime;
    private Date updateTime;
    /**
     * deleteflag is a plain Integer like the other flags, and this class does not act on it, so a
     * record marked deleted still returns every field through its getters.
     */
    private Integer deleteflag;//--删除标识
    /// 针对的用户
    private String user_id;
    ///商家分类id
    private Integer shop_cate_id;
    /**
     * From here the fields describe the shop: identity, review outcome, legal-person documents,
     * contacts, region ids, counters and image, all set independently of the wealth fields above.
     */
    private String shop_name;
    /// 商家描述
    private String shop_des;
    ///店铺状态
    private Integer shop_examine_status;
    private String shop_legal_name;
    ///拒绝理由
    private String shop_examine_reason;
    /// 法人身份证
    private String shop_legal_idnumber;
    ///法人真实姓名
    private String shop_legal_realname;
    ///身份证照片文件
    private String shop_idnum_positive;
    ///身份证反面
    private String shop_idnum_theotherside;
    ///营业执照图片文件
    private String shop_bus_licence;
    ///座机
    private String shop_tel;
    /// 手机号
    private String shop_mobile;
    /// 邮箱
    private String shop_email;
    /**
     * shop_other_contact is one free-text field beside the separate tel, mobile and email fields,
     * and none of the four is checked for format.
     */
    private String shop_other_contact;
    ///省id
    private String province_id;
    ///省市
    private String city_id;
    ///地区
    private String area_id;
    ///商家地址
    private String shop_address;
    ///促销推广
    private Integer shop_promotion_count;
    ///点击量
    private Integer shop_hit_count;
    ///商家图片
    private String shop_img;


    /**
     * shop_label_context sits apart from shop_label_id in the wealth part, and the class never
     * fills one from the other, so both must be set by whoever builds the record.
     */
    private String shop_label_context;

    /**
     * address and phone are separate from shop_address, shop_tel and shop_mobile; setting one set
     * leaves the other as it was.
     */
    private String address;

    private String phone;

    /**
     * The accessors match the field names exactly, underscores included, so anything that binds by
     * bean property name sees names such as wealth_id and wealth_title.
     */
    public String getWealth_id() {
        return wealth_id;
    }

    public void setWealth_id(String wealth_id) {
        this.wealth_id = wealth_id;
    }

    public String getWealth_no() {
        return wealth_no;
    }

    public void setWealth_no(String wealth_no) {
        this.wealth_no = wealth_no;
    }

    public String getWealth_title() {
        return wealth_title;
    }

    public void setWealth_title(String wealth_title) {
        this.wealth_title = wealth_title;
    }

    /**
     * Getters for Integer fields return the boxed value, so assigning the result to an int when
     * the field was never set throws a NullPointerException.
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

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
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

    public String getWealth_remaind() {
        return wealth_remaind;
    }

    public void setWealth_remaind(String wealth_remaind) {
        this.wealth_remaind = wealth_remaind;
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
     * Date getters return the stored object itself, not a copy, so changing the returned Date
     * changes this record's begin or end time as well.
     */
    public Date getWealth_begin() {
        return wealth_begin;
    }

    /**
     * The setter keeps the caller's Date object, so a later change to that object by the caller
     * shows up here too.
     */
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

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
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

    /**
     * The counters are Integer and start as null, not zero; increment them only after checking for
     * null.
     */
    public Integer getShop_promotion_count() {
        return shop_promotion_count;
    }

    public void setShop_promotion_count(Integer shop_promotion_count) {
        this.shop_promotion_count = shop_promotion_count;
    }

    public Integer getShop_hit_count() {
        return shop_hit_count;
    }

    public void setShop_hit_count(Integer shop_hit_count) {
        this.shop_hit_count = shop_hit_count;
    }

    public String getShop_img() {
        return shop_img;
    }

    public void setShop_img(String shop_img) {
        this.shop_img = shop_img;
    }

    public String getShop_label_context() {
        return shop_label_context;
    }

    public void setShop_label_context(String shop_label_context) {
        this.shop_label_context = shop_label_context;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * phone is returned exactly as it was set; no trimming or format check happens in either the
     * getter or the setter.
     */
    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
