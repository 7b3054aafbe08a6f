/*
 * Holds one information record as a plain mutable bean: each private field is reached only through
 * its own getter and setter, which store and return the value as given, with no checks, defaults
 * or conversions. Every field is an object type, so a new instance has all of them null until a
 * setter runs. Nothing links related fields, so the counters, flags, location names and ids, and
 * timestamps agree only if callers set them together.
 */
package com.prilaren.ug.models;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Implements Serializable without declaring a serialVersionUID, so the JVM derives one from the
 * class shape. Adding, removing or retyping a field changes that value, and streams written before
 * the change then fail to deserialize with InvalidClassException.
 */
public class InformationInfo implements Serializable{
    /**
     * The identifiers here, including info_id, pic_id, label_id and user_id, are kept as Strings.
     * Compare them with equals rather than ==; a value of "7" never equals the Integer 7.
     */
    private String info_id;

    private String info_title;

    private String pic_id;

    private String info_keyword;

    /**
     * The counters use Integer rather than int, so an unset count is null, not 0. Code such as
     * getInfo_clickcount() + 1 on a fresh instance throws NullPointerException when the value is
     * unboxed.
     */
    private Integer info_clickcount;

    private Integer info_sharecount;

    private Integer info_colcount;

    private Integer info_commentcount;

    private String info_context;

    /**
     * Date fields hold the same object the caller passed, and the getters return it without a
     * copy. Calling setTime on a Date obtained from a getter therefore also changes this record.
     */
    private Date info_deploytime;

    private String info_author;

    private String info_from;

    private String label_id;

    /**
     * The flag fields take any Integer or null, with no range enforced here. When testing a flag,
     * handle null separately from 0.
     */
    private Integer info_hot_flg;

    private Integer info_head_flg;

    private Integer deleteflag;

    private Date updateTime;

    private Date createTime;

    private String user_id;

    private String remark_reason;

    private Integer info_status;
    /**
     * The name fields (area, city, province) and the id fields (areaid, cityid, provinceid) are
     * set independently. Changing cityid alone leaves city holding the old name.
     */
    private String user_realname;
    private String area;
    private String city;
    private String province;
    private String label_context;
    private String cityid;

    private String areaid;

    private String provinceid;
    private Integer expect_click;
    /**
     * Serializing an instance also serializes this list. That succeeds only when the List
     * implementation and each Picurl element in it are themselves serializable.
     */
    private List<Picurl> pic_url;
    private Date expect_time;
    /**
     * Held as a binary Double, so decimal amounts are approximate; for example, 0.1 + 0.2 gives
     * 0.30000000000000004. Round before comparing or showing prices.
     */
    private Double unitPrice;
    private Integer info_ad_flg;
    private String info_ad_url;
    private Integer info_code_flg;
    public String getInfo_id() {
        return info_id;
    }
    public void setInfo_id(String info_id) {
        this.info_id = info_id;
    }
    public String getInfo_title() {
        return info_title;
    }
    public void setInfo_title(String info_title) {
        this.info_title = info_title;
    }
    public String getPic_id() {
        return pic_id;
    }
    public void setPic_id(String pic_id) {
        this.pic_id = pic_id;
    }
    public String getInfo_keyword() {
        return info_keyword;
    }
    public void setInfo_keyword(String info_keyword) {
        this.info_keyword = info_keyword;
    }
    public Integer getInfo_clickcount() {
        return info_clickcount;
    }
    public void setInfo_clickcount(Integer info_clickcount) {
        this.info_clickcount = info_clickcount;
    }
    public Integer getInfo_sharecount() {
        return info_sharecount;
    }
    public void setInfo_sharecount(Integer info_sharecount) {
        this.info_sharecount = info_sharecount;
    }
    public Integer getInfo_colcount() {
        return info_colcount;
    }
    public void setInfo_colcount(Integer info_colcount) {
        this.info_colcount = info_colcount;
    }
    public Integer getInfo_commentcount() {
        return info_commentcount;
    }
    public void setInfo_commentcount(Integer info_commentcount) {
        this.info_commentcount = info_commentcount;
    }
    public String getInfo_context() {
        return info_context;
    }
    public void setInfo_context(String info_context) {
        this.info_context = info_context;
    }
    public Date getInfo_deploytime() {
        return info_deploytime;
    }
    public void setInfo_deploytime(Date info_deploytime) {
        this.info_deploytime = info_deploytime;
    }
    public String getInfo_author() {
        return info_author;
    }
    public void setInfo_author(String info_author) {
        this.info_author = info_author;
    }
    public String getInfo_from() {
        return info_from;
    }
    public void setInfo_from(String info_from) {
        this.info_from = info_from;
    }
    public String getLabel_id() {
        return label_id;
    }
    public void setLabel_id(String label_id) {
        this.label_id = label_id;
    }
    public Integer getInfo_hot_flg() {
        return info_hot_flg;
    }
    public void setInfo_hot_flg(Integer info_hot_flg) {
        this.info_hot_flg = info_hot_flg;
    }
    public Integer getInfo_head_flg() {
        return info_head_flg;
    }
    public void setInfo_head_flg(Integer info_head_flg) {
        this.info_head_flg = info_head_flg;
    }
    public Integer getDeleteflag() {
        return deleteflag;
    }
    public void setDeleteflag(Integer deleteflag) {
        this.deleteflag = deleteflag;
    }
    public Date getUpdateTime() {
        return updateTime;
    }
    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
    public Date getCreateTime() {
        return createTime;
    }
    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
    public String getUser_id() {
        return user_id;
    }
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
    public String getRemark_reason() {
        return remark_reason;
    }
    public void setRemark_reason(String remark_reason) {
        this.remark_reason = remark_reason;
    }
    public Integer getInfo_status() {
        return info_status;
    }
    public void setInfo_status(Integer info_status) {
        this.info_status = info_status;
    }
    public String getUser_realname() {
        return user_realname;
    }
    public void setUser_realname(String user_realname) {
        this.user_realname = user_realname;
    }
    public String getArea() {
        return area;
    }
    public void setArea(String area) {
        this.area = area;
    }
    public String getCity() {
        return city;
    }
    public void setCity(String city) {
        this.city = city;
    }
    public String getProvince() {
        return province;
    }
    public void setProvince(String province) {
        this.province = province;
    }
    /**
     * Returns the stored list itself, not a copy, so adding or removing elements through the
     * result changes this record. The result is null until setPic_url runs.
     */
    public List<Picurl> getPic_url() {
        return pic_url;
    }
    /**
     * Keeps the caller's list reference, so any later change the caller makes to that list shows
     * up here as well.
     */
    public void setPic_url(List<Picurl> pic_url) {
        this.pic_url = pic_url;
    }
    public String getLabel_context() {
        return label_context;
    }
    public void setLabel_context(String label_context) {
        this.label_context = label_context;
    }
    public String getCityid() {
        return cityid;
    }
    public void setCityid(String cityid) {
        this.cityid = cityid;
    }
    public String getAreaid() {
        return areaid;
    }
    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }
    public String getProvinceid() {
        return provinceid;
    }
    public void setProvinceid(String provinceid) {
        this.provinceid = provinceid;
    }
    public Integer getExpect_click() {
        return expect_click;
    }
    public void setExpect_click(Integer expect_click) {
        this.expect_click = expect_click;
    }
    public Date getExpect_time() {
        return expect_time;
    }
    public void setExpect_time(Date expect_time) {
        this.expect_time = expect_time;
    }
    public Double getUnitPrice() {
        return unitPrice;
    }
    public void setUnitPrice(Double unitPrice) {
        this.unitPrice = unitPrice;
    }
    public Integer getInfo_ad_flg() {
        return info_ad_flg;
    }
    public void setInfo_ad_flg(Integer info_ad_flg) {
        this.info_ad_flg = info_ad_flg;
    }
    public String getInfo_ad_url() {
        return info_ad_url;
    }
    public void setInfo_ad_url(String info_ad_url) {
        this.info_ad_url = info_ad_url;
    }
    public Integer getInfo_code_flg() {
        return info_code_flg;
    }
    public void setInfo_code_flg(Integer info_code_flg) {
        this.info_code_flg = info_code_flg;
    }
}
