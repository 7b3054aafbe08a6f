/*
 * Holds one leave application entry as a mutable bean; each field has a plain getter and setter
 * with no checks.
 */
package com.prilaren.ug.models;

public class LeaveData {
	
	/**
	 * The date is kept as text, not a Date, so sorting entries by this field compares strings
	 * character by character rather than by time.
	 */
	private String updateTime;//更新日期
	
	/**
	 * The int fields default to 0, so an entry whose status was never set reads the same as one
	 * explicitly set to 0.
	 */
	private int leaveStatus;//请假申请状态
	
	private int applicationStatus;//查看状态
	
	private String studentName;//学生姓名
	
	private String leaveType;//请假申请类型
	
	private String leaveId;//申请id
	
	private String usersPhoto;//学生头像
	
	private int isRead;//是否为新的请假申请

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public int getLeaveStatus() {
		return leaveStatus;
	}

	public void setLeaveStatus(int leaveStatus) {
		this.leaveStatus = leaveStatus;
	}

	public int getApplicationStatus() {
		return applicationStatus;
	}

	public void setApplicationStatus(int applicationStatus) {
		this.applicationStatus = applicationStatus;
	}

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public String getLeaveType() {
		return leaveType;
	}

	public void setLeaveType(String leaveType) {
		this.leaveType = leaveType;
	}

	public String getLeaveId() {
		return leaveId;
	}

	public void setLeaveId(String leaveId) {
		this.leaveId = leaveId;
	}

	public String getUsersPhoto() {
		return usersPhoto;
	}

	public void setUsersPhoto(String usersPhoto) {
		this.usersPhoto = usersPhoto;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

}
