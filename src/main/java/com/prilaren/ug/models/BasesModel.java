/*
 * One flat class serves several replies, so a record fills only the fields its reply carries and
 * leaves the rest null. The activity fields from actid to enroll_num are public and read directly.
 * The rest are private with getters, and only userid, actid and orderNo can also be set in code.
 * Amounts, prices and status codes are all strings, so callers compare them as text or parse them
 * first.
 */
package com.prilaren.ug.models;

/**
 * One record of the activity, order, organisation and payment replies; Gson fills it from the
 * keys of the same names. Every value is text, amounts and status codes too.
 */
public class BasesModel {
	public String actid;
	/**
	 * userid has a setter but no getter, so it cannot be read back through this class.
	 */
	private String userid;
	public String title;
	public String url;
	public String imageurl;
	public String like;
	public String islike;
	public String sponsor;
	public String begindate;
	public String enddate;
	public String enroll_num;
	/**
	 * Status values stay strings, as sent.
	 */
	private String activityStatus;
	private String resultEnroll;
	private String payStatus;
	private String isFree;
	/**
	 * entryFee, totalPrice and discounts are text amounts that must be parsed before any
	 * arithmetic.
	 */
	private String entryFee;
	/**
	 * orderNo is the only private field with both a getter and a setter.
	 */
	private String orderNo;
	/**
	 * appID, tergetID and privateKey are read through getters only and are carried unchanged.
	 */
	private String appID;
	private String tergetID;
	private String privateKey;
	private String totalPrice;
	private String userName;
	private String userMobile;
	private String teacherName;
	private String schoolName;
	private String groupName;
	private String notes;
	private String kfphone;
	private String content;
	private String discounts;
	private String discountId;
	private String goodsMsg;
	private String goodsId;
	private String goodsName;
	/**
	 * Authentication code, status and time, kept as sent.
	 */
	private String authenticationCode;
	private String authenticationStatus;
	private String authenticationTime;
	private String updateTime;
	private String putOrderTime;
	private String orderStatus;
	/**
	 * The organisation fields are filled only when the reply is about an organisation; otherwise
	 * they stay null.
	 */
	private String orgId;
	private String orgName;
	private String orgAbstract;
	private String orgPhone;
	private String orgPic;
	private String orgAddress;

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setActid(String actid) {
		this.actid = actid;
	}

	public String getActivityStatus() {
		return activityStatus;
	}

	public String getResultEnroll() {
		return resultEnroll;
	}

	public String getPayStatus() {
		return payStatus;
	}

	public String getIsFree() {
		return isFree;
	}

	public String getEntryFee() {
		return entryFee;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getAppID() {
		return appID;
	}

	public String getTergetID() {
		return tergetID;
	}

	public String getPrivateKey() {
		return privateKey;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserMobile() {
		return userMobile;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getNotes() {
		return notes;
	}

	public String getKfphone() {
		return kfphone;
	}

	public String getContent() {
		return content;
	}

	public String getDiscounts() {
		return discounts;
	}

	public String getDiscountId() {
		return discountId;
	}

	public String getGoodsMsg() {
		return goodsMsg;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getAuthenticationCode() {
		return authenticationCode;
	}

	public String getAuthenticationStatus() {
		return authenticationStatus;
	}

	public String getAuthenticationTime() {
		return authenticationTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public String getPutOrderTime() {
		return putOrderTime;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public String getOrgId() {
		return orgId;
	}

	public String getOrgName() {
		return orgName;
	}

	public String getOrgAbstract() {
		return orgAbstract;
	}

	public String getOrgPhone() {
		return orgPhone;
	}

	public String getOrgPic() {
		return orgPic;
	}

	public String getOrgAddress() {
		return orgAddress;
	}
}
