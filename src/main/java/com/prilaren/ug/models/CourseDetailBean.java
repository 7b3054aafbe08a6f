/*
 * Serializable detail record for one course and its organization: identifiers, prices, enrollment
 * counts and window, location, and order and payment state. Getters and setters copy values in and
 * out with no validation, so a caller can set an end time before a start time, or more enrolled
 * than the total. Numeric fields are primitives and read as zero until set, while String fields
 * read as null.
 */
package com.prilaren.ug.models;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape. Adding or
 * removing a field then stops older serialized copies from loading.
 */
public class CourseDetailBean implements Serializable {
    /**
     * organization
     */
    private String orgName;
    /**
     * course
     */
    private long ctime;
    private int courseId;
    private String url;
    private int courseTotalNumber;
    /**
     * A whole-number price, unlike the double totalPrice kept on the order records.
     */
    private int coursePrice;
    private String orgPhone;
    private String enrolled;
    private String payStatus;
    /**
     * The enrollment window is two longs with no unit or ordering check here; nothing requires
     * courseEnrollStartTime to be below this value.
     */
    private long courseEnrollEndTime;
    private long courseEnrollStartTime;
    private String courseLocation;
    /**
     * An int flag here, while CourseOrderBean and CourseOrderDetailBean hold courseIsFree as a
     * String, so copying between them needs a conversion.
     */
    private int courseIsFree;
    private int courseEnrolledNumber;
    private String courseName;
    private String orderNo;

    public long getCourseEnrollStartTime() {
        return courseEnrollStartTime;
    }

    public void setCourseEnrollStartTime(long courseEnrollStartTime) {
        this.courseEnrollStartTime = courseEnrollStartTime;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getCourseTotalNumber() {
        return courseTotalNumber;
    }

    public void setCourseTotalNumber(int courseTotalNumber) {
        this.courseTotalNumber = courseTotalNumber;
    }

    public int getCoursePrice() {
        return coursePrice;
    }

    public void setCoursePrice(int coursePrice) {
        this.coursePrice = coursePrice;
    }

    public String getOrgPhone() {
        return orgPhone;
    }

    public void setOrgPhone(String orgPhone) {
        this.orgPhone = orgPhone;
    }

    public String getEnrolled() {
        return enrolled;
    }

    public void setEnrolled(String enrolled) {
        this.enrolled = enrolled;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public long getCourseEnrollEndTime() {
        return courseEnrollEndTime;
    }

    public void setCourseEnrollEndTime(long courseEnrollEndTime) {
        this.courseEnrollEndTime = courseEnrollEndTime;
    }

    public String getCourseLocation() {
        return courseLocation;
    }

    public void setCourseLocation(String courseLocation) {
        this.courseLocation = courseLocation;
    }

    public int getCourseIsFree() {
        return courseIsFree;
    }

    public void setCourseIsFree(int courseIsFree) {
        this.courseIsFree = courseIsFree;
    }

    public int getCourseEnrolledNumber() {
        return courseEnrolledNumber;
    }

    public void setCourseEnrolledNumber(int courseEnrolledNumber) {
        this.courseEnrolledNumber = courseEnrolledNumber;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
