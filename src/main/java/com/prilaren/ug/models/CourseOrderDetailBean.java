/*
 * Serializable full record for one course order. It holds every field of CourseOrderBean under the
 * same names and types, plus enrollment text, three time values kept as Strings, a navigation url,
 * and the identifiers appID, tergetID, pID and privateKey. The two classes share no parent type,
 * so a caller converting one into the other copies field by field. Accessors store and return
 * values without checks or conversion.
 */
package com.prilaren.ug.models;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, the runtime computes one from the class members, so editing
 * this class stops previously serialized instances from being read.
 */
public class CourseOrderDetailBean implements Serializable {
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
     * A double total, so fractional amounts are kept, which the int prices on the course records
     * cannot hold.
     */
    private double totalPrice;
    /**
     * courseOrderStatus and authenticationStatus are plain ints that default to zero, so an unset
     * status cannot be told apart from a status of zero.
     */
    private int courseOrderStatus;
    private String courseName;
    private String orderNo;
    private String courseTimePeriod;
    private String courseLocation;
    private int authenticationStatus;
    private String authenticationCode;
    /**
     * A String here, matching CourseOrderBean, so this value copies between the two order types
     * without conversion.
     */
    private String courseIsFree;


    private String appID;
    /**
     * tergetID and pID are stored and returned as given; nothing here ties them to appID.
     */
    private String tergetID;
    private String pID;
    private String courseApplicablePeople;
    /**
     * Free text; any structure inside it is not parsed by this class.
     */
    private String enrollMsg;//报名信息，用户学生关联
    /**
     * The create, paid and authenticationTime values are Strings, so this class neither parses nor
     * orders them, and an empty or malformed value passes through unchanged.
     */
    private String courseOrderCreateTime;//订单创建时间
    private String courseOrderPaidTime;//订单支付时间
    private String authenticationTime;//核销时间
    private String url;//导航使用的地址
    private String privateKey;//推送使用的秘钥

    public String getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    public String getCourseApplicablePeople() {
        return courseApplicablePeople;
    }

    public void setCourseApplicablePeople(String courseApplicablePeople) {
        this.courseApplicablePeople = courseApplicablePeople;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getCourseImg() {
        return courseImg;
    }

    public void setCourseImg(String courseImg) {
        this.courseImg = courseImg;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getTergetID() {
        return tergetID;
    }

    public void setTergetID(String tergetID) {
        this.tergetID = tergetID;
    }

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

    public int getCourseOrderStatus() {
        return courseOrderStatus;
    }

    public void setCourseOrderStatus(int courseOrderStatus) {
        this.courseOrderStatus = courseOrderStatus;
    }

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getpID() {
        return pID;
    }

    public void setpID(String pID) {
        this.pID = pID;
    }

    public String getEnrollMsg() {
        return enrollMsg;
    }

    public void setEnrollMsg(String enrollMsg) {
        this.enrollMsg = enrollMsg;
    }

    public String getAuthenticationCode() {
        return authenticationCode;
    }

    public void setAuthenticationCode(String authenticationCode) {
        this.authenticationCode = authenticationCode;
    }

    public String getCourseOrderCreateTime() {
        return courseOrderCreateTime;
    }

    public void setCourseOrderCreateTime(String courseOrderCreateTime) {
        this.courseOrderCreateTime = courseOrderCreateTime;
    }

    public String getCourseOrderPaidTime() {
        return courseOrderPaidTime;
    }

    public void setCourseOrderPaidTime(String courseOrderPaidTime) {
        this.courseOrderPaidTime = courseOrderPaidTime;
    }

    public String getAuthenticationTime() {
        return authenticationTime;
    }

    public void setAuthenticationTime(String authenticationTime) {
        this.authenticationTime = authenticationTime;
    }

    public String getCourseIsFree() {
        return courseIsFree;
    }

    public void setCourseIsFree(String courseIsFree) {
        this.courseIsFree = courseIsFree;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
