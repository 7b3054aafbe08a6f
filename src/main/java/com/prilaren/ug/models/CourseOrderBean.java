/*
 * Mutable record for one course order: course and organization identity, order number, status
 * codes, verification code and a double total price. It does not implement Serializable, unlike
 * CourseOrderDetailBean, so it cannot be used where a Serializable value is required. Accessors
 * store and return values unchecked; int fields read as zero and Strings as null until set.
 */
package com.prilaren.ug.models;

public class CourseOrderBean {
    /**
     * organization
     */
    private String orgName;
    /**
     * course
     */
    private int courseId;
    private String courseImg;
    /**
     * Held as a double, while the course and goods prices are ints, so moving this value into an
     * int price truncates any fraction.
     */
    private double totalPrice;
    /**
     * The status code is a plain int with no range check, and an unset value reads as zero.
     */
    private int courseOrderStatus;
    private String courseName;
    private String orderNo;
    private String courseTimePeriod;
    private String courseApplicablePeople;
    private String courseLocation;
    /**
     * authenticationStatus and authenticationCode are independent fields; setting one does not
     * update the other.
     */
    private int authenticationStatus;
    private String authenticationCode;
    /**
     * A String here, whereas CourseListBean and CourseDetailBean keep courseIsFree as an int.
     */
    private String courseIsFree;

    public int getAuthenticationStatus() {
        return authenticationStatus;
    }

    public void setAuthenticationStatus(int authenticationStatus) {
        this.authenticationStatus = authenticationStatus;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getCourseApplicablePeople() {
        return courseApplicablePeople;
    }

    public void setCourseApplicablePeople(String courseApplicablePeople) {
        this.courseApplicablePeople = courseApplicablePeople;
    }

    public String getCourseTimePeriod() {
        return courseTimePeriod;
    }

    public void setCourseTimePeriod(String courseTimePeriod) {
        this.courseTimePeriod = courseTimePeriod;
    }

    public String getCourseLocation() {
        return courseLocation;
    }

    public void setCourseLocation(String courseLocation) {
        this.courseLocation = courseLocation;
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

    public String getCourseImg() {
        return courseImg;
    }

    public void setCourseImg(String courseImg) {
        this.courseImg = courseImg;
    }

    public int getCourseOrderStatus() {
        return courseOrderStatus;
    }

    public void setCourseOrderStatus(int courseOrderStatus) {
        this.courseOrderStatus = courseOrderStatus;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getAuthenticationCode() {
        return authenticationCode;
    }

    public void setAuthenticationCode(String authenticationCode) {
        this.authenticationCode = authenticationCode;
    }

    public String getCourseIsFree() {
        return courseIsFree;
    }

    public void setCourseIsFree(String courseIsFree) {
        this.courseIsFree = courseIsFree;
    }
}
