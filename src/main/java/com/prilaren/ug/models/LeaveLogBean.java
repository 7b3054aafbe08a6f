/*
 * One entry of a leave log: a step code, the teacher who acted, a reason text, the time as text,
 * and any attached files as FilelistBean items.
 */
package com.prilaren.ug.models;

import java.util.ArrayList;

/**
 * One step of a leave request: logStatus 0 is the request with its reason and
 * pictures, 1 the teacher's check.
 */
public class LeaveLogBean {
	/**
	 * Defaults to 0 when absent, which reads as the request step.
	 */
	private int logStatus;
	private int teacherId;
	private String teacherName;
	private String teacherMobile;
	/**
	 * The step's reason text, kept as sent.
	 */
	private String logReason;
	private String logTime;
	/**
	 * The pictures of the step; null when the reply sends none, so check before use.
	 */
	private ArrayList<FilelistBean> fileList;

	public int getLogStatus() {
		return logStatus;
	}

	public void setLogStatus(int logStatus) {
		this.logStatus = logStatus;
	}

	public int getTeacherId() {
		return teacherId;
	}

	public void setTeacherId(int teacherId) {
		this.teacherId = teacherId;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getTeacherMobile() {
		return teacherMobile;
	}

	public void setTeacherMobile(String teacherMobile) {
		this.teacherMobile = teacherMobile;
	}

	public String getLogReason() {
		return logReason;
	}

	public void setLogReason(String logReason) {
		this.logReason = logReason;
	}

	public String getLogTime() {
		return logTime;
	}

	public void setLogTime(String logTime) {
		this.logTime = logTime;
	}

	public ArrayList<FilelistBean> getFileList() {
		return fileList;
	}

	public void setFileList(ArrayList<FilelistBean> fileList) {
		this.fileList = fileList;
	}
}
