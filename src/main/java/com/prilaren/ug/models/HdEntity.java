/*
 * Carries one activity record as thirteen public String fields, each paired with a getter and
 * setter that read or assign it directly, so writing the field or calling the setter has the same
 * effect. Nothing here validates, converts or derives values.
 */
package com.prilaren.ug.models;

public class HdEntity {
	public String hdID;
	public String hdImgUrl;
	public String hdName;
	public String hdZhBF;
	public String phoneNum;
	/**
	 * Dates stay as text, and no format is checked here, so comparing or sorting them is left to
	 * callers.
	 */
	public String hdStartDate;
	public String hdEndDate;
	public String hdUrl;
	public String hdBMUrl;
	public String like;
	public String islike;
	/**
	 * Kept as a String even though it holds a count, so arithmetic on it needs parsing first, and
	 * parsing fails on null or non-digit text.
	 */
	public String enroll_num;//报名人数
	public String type_id;//活动类型
	
	public String getHdID() {
		return hdID;
	}
	public void setHdID(String hdID) {
		this.hdID = hdID;
	}
	public String getHdImgUrl() {
		return hdImgUrl;
	}
	public void setHdImgUrl(String hdImgUrl) {
		this.hdImgUrl = hdImgUrl;
	}
	public String getHdName() {
		return hdName;
	}
	public void setHdName(String hdName) {
		this.hdName = hdName;
	}
	public String getHdZhBF() {
		return hdZhBF;
	}
	public void setHdZhBF(String hdZhBF) {
		this.hdZhBF = hdZhBF;
	}
	public String getPhoneNum() {
		return phoneNum;
	}
	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
	public String getHdStartDate() {
		return hdStartDate;
	}
	public void setHdStartDate(String hdStartDate) {
		this.hdStartDate = hdStartDate;
	}
	public String getHdEndDate() {
		return hdEndDate;
	}
	public void setHdEndDate(String hdEndDate) {
		this.hdEndDate = hdEndDate;
	}
	public String getHdUrl() {
		return hdUrl;
	}
	public void setHdUrl(String hdUrl) {
		this.hdUrl = hdUrl;
	}
	public String getHdBMUrl() {
		return hdBMUrl;
	}
	public void setHdBMUrl(String hdBMUrl) {
		this.hdBMUrl = hdBMUrl;
	}
	public String getLike() {
		return like;
	}
	public void setLike(String like) {
		this.like = like;
	}
	public String getIslike() {
		return islike;
	}
	public void setIslike(String islike) {
		this.islike = islike;
	}
	public String getEnroll_num() {
		return enroll_num;
	}
	public void setEnroll_num(String enroll_num) {
		this.enroll_num = enroll_num;
	}
	public String getType_id() {
		return type_id;
	}
	public void setType_id(String type_id) {
		this.type_id = type_id;
	}
	
}
