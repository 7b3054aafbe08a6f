/*
 * Mutable record that combines event detail fields with comment fields and several identifier
 * strings. The event fields cover poster, sponsor, title, dates, enrollment count, price, free
 * flag and like state. The comment fields are commentid, content, sendname, sendid, photo and
 * stime. Every field is a String. Some fields are public and also have accessors, so a direct
 * write and a setter change the same value; the rest are reachable only through accessors. No
 * accessor validates or converts anything.
 */
package com.prilaren.ug.models;

public class GetActDetailsByIdModel {

    /**
     * comment and content are separate fields with their own accessors, so setting one leaves the
     * other as it was.
     */
    private String comment;
    private String pID;//PID

    private String appID;//微信支付ID

    private String tergetID;//推送ID

    /**
     * imageurl through enroll_num are public, so other code can assign them directly without going
     * through the setters.
     */
    public String imageurl;//海报图片地址

    public String sponsor;//主办方

    public String title;//活动主题

    public String url;//导航使用的地址

    public String hdBMUrl;//活动报名地址

    /**
     * like and islike are separate Strings; updating one does not change the other.
     */
    public String like;

    public String islike;

    public String kfphone;

    /**
     * Dates are raw Strings; no format is enforced, and neither is any begin-before-end rule.
     */
    public String begindate;

    public String enddate;

    /**
     * The count is kept as a String, so arithmetic needs parsing by the caller, and a non-numeric
     * value is not rejected here.
     */
    public String enroll_num;

    private String activitySummary;//活动简介

    /**
     * entryFee and isFree are independent Strings, so nothing here keeps the price consistent with
     * the free flag.
     */
    private String entryFee;//活动价格

    private String isFree;//是否免费

    /**
     * userid and sendid are stored separately and are never compared in this class.
     */
    private String userid;
    private String stime;
    private String sendname;
    private String content;
    /**
     * activityid and the public actid are separate fields; setting one leaves the other unchanged.
     */
    private String activityid;
    public String actid;
    private String photo;
    private String sendid;

    private String commentid;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCommentid() {
        return commentid;
    }

    public void setCommentid(String commentid) {
        this.commentid = commentid;
    }

    public String getStime() {
        return stime;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public String getSendname() {
        return sendname;
    }

    public void setSendname(String sendname) {
        this.sendname = sendname;
    }

    public String getActivityid() {
        return activityid;
    }

    public void setActivityid(String activityid) {
        this.activityid = activityid;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getSendid() {
        return sendid;
    }

    public void setSendid(String sendid) {
        this.sendid = sendid;
    }

    public String getActid() {
        return actid;
    }

    public void setActid(String actid) {
        this.actid = actid;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSponsor() {
        return sponsor;
    }

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public String getKfphone() {
        return kfphone;
    }

    public void setKfphone(String kfphone) {
        this.kfphone = kfphone;
    }

    public String getBegindate() {
        return begindate;
    }

    public void setBegindate(String begindate) {
        this.begindate = begindate;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public String getEnroll_num() {
        return enroll_num;
    }

    public void setEnroll_num(String enroll_num) {
        this.enroll_num = enroll_num;
    }

    public String getActivitySummary() {
        return activitySummary;
    }

    public void setActivitySummary(String activitySummary) {
        this.activitySummary = activitySummary;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    /**
     * Declared after its accessors, which Java allows; the placement has no effect on access.
     */
    private String privateKey;//PrivateKey

    public String getpID() {
        return pID;
    }

    public void setpID(String pID) {
        this.pID = pID;
    }

    public String getTergetID() {
        return tergetID;
    }

    public void setTergetID(String tergetID) {
        this.tergetID = tergetID;
    }

    public String getIsFree() {
        return isFree;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public String getEntryFee() {
        return entryFee;
    }

    public void setEntryFee(String entryFee) {
        this.entryFee = entryFee;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
