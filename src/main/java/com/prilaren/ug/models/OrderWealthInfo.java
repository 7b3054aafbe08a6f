/*
 * Carries one purchased welfare order as a serializable bean: order amounts and state, the welfare
 * item's title, image, quantities and validity window, and the shop's address and phone. Every
 * field is private, with a plain getter and setter that store or return the value unchanged. No
 * field is validated or derived from another here. All numeric fields are boxed types, so an unset
 * field is null, and unboxing it into an int or double throws NullPointerException. Callers may
 * set fields in any order, because no setter depends on another.
 */
package com.prilaren.ug.models;

import java.io.Serializable;
import java.util.Date;

/**
 * 用户购买的福利订单信息（ 历史、使用）
 * 
 */
public class OrderWealthInfo implements Serializable{
	
	/**
	 * Fixed so that serialized instances still deserialize after compatible changes to the class;
	 * changing it makes data serialized earlier fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -8358586937798158170L;
	
	private String address;		//店铺地址
	private String phone;		//店铺电话
	private String shop_label_id; //超市id
	private String order_id;	//订单号
	private Double order_money; //订单总金额
	/**
	 * Money is kept as a Double. Nothing here keeps order_remaind between zero and order_money, so
	 * callers must hold that relation themselves.
	 */
	private Double order_remaind;	//订单使用剩余金额
	private Integer order_type;	//1、福利商品 2、福利课程 3 、福利特权
	private Integer order_state;	//订单状态 0、已生成 1、已支付 等。
	private Integer has_flg;	//是否拥有(0、未购买未过期  1、已经购买 2、已过期 )
	private Integer info_type;	//1,可使用  2, 历史
	private String wealth_title;	//福利标题
	private String wealth_id;	//福利id
	private Integer wealth_type;	//福利类型 1、代表店铺的超市福利 2、代表未入驻的超市福利
	private String wealth_img;	//福利图片
	private String wealth_context;	//福利简介
	private String wealth_no;	//福利流水号
	private String shop_id;		//店铺id ，没有时可不填（表示用系统id）
	/**
	 * Held as text, like wealth_remaind, so it must be parsed before arithmetic; a non-numeric
	 * value fails only when the caller parses it.
	 */
	private String wealth_total;		//福利总量(数量、时间小时)
	private String wealth_remaind;		//剩余量(数量、时间小时)
	private Date wealth_begin;	//福利开始时间	
	private Date wealth_over;	//福利结束时间
	private Integer time_flg;	//是否是时间型福利 0-不是，1-是
	/**
	 * No value set is stated for this flag; it is only stored and returned.
	 */
	private Integer used_flg;	
	public Integer getWealth_state() {
		return wealth_state;
	}
	public void setWealth_state(Integer wealth_state) {
		this.wealth_state = wealth_state;
	}
	/**
	 * Declared after its accessors; Java lets methods refer to a field wherever it is declared in
	 * the class.
	 */
	private Integer wealth_state;	//福利状态 0、有效，1、无效 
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
	 * Returns the stored Date object itself, so mutating it also changes this bean; getWealth_over
	 * does the same.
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
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public Double getOrder_money() {
		return order_money;
	}
	public void setOrder_money(Double order_money) {
		this.order_money = order_money;
	}
	public Double getOrder_remaind() {
		return order_remaind;
	}
	public void setOrder_remaind(Double order_remaind) {
		this.order_remaind = order_remaind;
	}
	public Integer getOrder_type() {
		return order_type;
	}
	public void setOrder_type(Integer order_type) {
		this.order_type = order_type;
	}
	public Integer getOrder_state() {
		return order_state;
	}
	public void setOrder_state(Integer order_state) {
		this.order_state = order_state;
	}
	public Integer getInfo_type() {
		return info_type;
	}
	public void setInfo_type(Integer info_type) {
		this.info_type = info_type;
	}
}
