/*
 * A bean for one leave request: who asked, the kind of leave and its time span as text, two status
 * codes, and the ordered log of steps held as LeaveLogBean items. The two statuses are separate
 * ints, so a screen must pick which one to show; both read 0, pending, when the reply leaves them
 * out. Times stay as the server's strings and are not parsed here.
 */
package com.prilaren.ug.models;

import java.util.ArrayList;

/**
 * A leave request with its log (fastjson). leaveStatus and applicationStatus: 0
 * pending, 1 passed, other values refused.
 */
public class LeaveDetailData {
	private int leaveId;
	private int studentId;
	private String studentName;
	private String studentMobile;
	private String leaveType;
	/**
	 * The start and end times are text as sent; nothing here checks that the end comes after the
	 * start.
	 */
	private String startTime;
	private String endTime;
	private String createTime;
	private int leaveStatus;
	private int applicationStatus;
	/**
	 * The steps of the request, in reply order; each step's logStatus says whether it is the
	 * request or a check. Null when absent.
	 */
	private ArrayList<LeaveLogBean> leaveLog;

	public int getLeaveId() {
		return leaveId;
	}

	public void setLeaveId(int leaveId) {
		this.leaveId = leaveId;
	}

	public int getStudentId() {
		return studentId;
	}

	public void setStudentId(int studentId) {
		this.studentId = studentId;
	}

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public String getStudentMobile() {
		return studentMobile;
	}

	public void setStudentMobile(String studentMobile) {
		this.studentMobile = studentMobile;
	}

	public String getLeaveType() {
		return leaveType;
	}

	public void setLeaveType(String leaveType) {
		this.leaveType = leaveType;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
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

	public ArrayList<LeaveLogBean> getLeaveLog() {
		return leaveLog;
	}

	public void setLeaveLog(ArrayList<LeaveLogBean> leaveLog) {
		this.leaveLog = leaveLog;
	}
}
