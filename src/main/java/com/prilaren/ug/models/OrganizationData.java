/*
 * Describes one organization as a serializable bean: its id, name, type, city, address, phone,
 * descriptive texts, picture, and lists of courses and files. Each accessor reads or writes its
 * field directly, with no checks and no copies. orgId is a primitive int and starts at 0. Every
 * String and both lists start as null until a setter runs, so callers reading an unset field get
 * null rather than an empty value.
 */
package com.prilaren.ug.models;

import java.io.Serializable;
import java.util.ArrayList;

public class OrganizationData implements Serializable{
	private int orgId;
	private String orgFeature;
	private String orgPhone;
	private String orgAbstract;
	private String orgAddress;
	private String orgAwards;
	private String orgTypeName;
	private String orgPic;
	private String filecode;
	private String orgName;
	private String url;
	private String orgCity;
	/**
	 * Not initialized, so getCourseList returns null until setCourseList is called; callers
	 * iterating it must check for null first, and the same holds for filelist.
	 */
	private ArrayList<CourseListBean> courseList;
	private ArrayList<FilelistBean> filelist;

	public int getOrgId() {
		return orgId;
	}

	public void setOrgId(int orgId) {
		this.orgId = orgId;
	}

	public String getOrgFeature() {
		return orgFeature;
	}

	public void setOrgFeature(String orgFeature) {
		this.orgFeature = orgFeature;
	}

	public String getOrgPhone() {
		return orgPhone;
	}

	public void setOrgPhone(String orgPhone) {
		this.orgPhone = orgPhone;
	}

	public String getOrgAbstract() {
		return orgAbstract;
	}

	public void setOrgAbstract(String orgAbstract) {
		this.orgAbstract = orgAbstract;
	}

	public String getOrgAddress() {
		return orgAddress;
	}

	public void setOrgAddress(String orgAddress) {
		this.orgAddress = orgAddress;
	}

	public String getOrgAwards() {
		return orgAwards;
	}

	public void setOrgAwards(String orgAwards) {
		this.orgAwards = orgAwards;
	}

	public String getOrgTypeName() {
		return orgTypeName;
	}

	public void setOrgTypeName(String orgTypeName) {
		this.orgTypeName = orgTypeName;
	}

	public String getOrgPic() {
		return orgPic;
	}

	public void setOrgPic(String orgPic) {
		this.orgPic = orgPic;
	}
	
	public String getFilecode() {
		return filecode;
	}

	public void setFilecode(String filecode) {
		this.filecode = filecode;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
	
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	/**
	 * Returns the stored list itself, so adding or removing elements changes this object's
	 * contents; setFilelist and getFilelist share the caller's list in the same way.
	 */
	public ArrayList<CourseListBean> getCourseList() {
		return courseList;
	}

	public void setCourseList(ArrayList<CourseListBean> courseList) {
		this.courseList = courseList;
	}

	public ArrayList<FilelistBean> getFilelist() {
		return filelist;
	}

	public void setFilelist(ArrayList<FilelistBean> filelist) {
		this.filelist = filelist;
	}
	
	public String getOrgCity() {
		return orgCity;
	}

	public void setOrgCity(String orgCity) {
		this.orgCity = orgCity;
	}
}
