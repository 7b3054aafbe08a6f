/*
 * Holds an information record together with its order data as a plain mutable bean, with getters
 * and setters that store and return values unchanged. The order_* fields sit alongside info_*
 * fields that mirror many of InformationInfo's, but the two classes are linked by neither
 * inheritance nor conversion. Moving data between them means copying field by field, and fields
 * that only one class has are dropped: info_abstract, info_type and info_used_flg here, or pic_url
 * and unitPrice there. All fields start null.
 */
package com.prilaren.ug.models;

import java.util.Date;

/**
 * Unlike InformationInfo, this class does not implement Serializable, so writing an instance to an
 * ObjectOutputStream throws NotSerializableException.
 */
public class OrderInformationInfo {
    /**
     * The identifiers, order_id included, are Strings and must be compared with equals, not ==.
     */
    private String order_id;
    private String info_title;
    private String info_id;

    private String info_keyword;

    private String pic_id;

    private String user_id;

    /**
     * The counters are Integer, so a count that was never set is null. Arithmetic such as
     * getInfo_commentcount() + 1 then throws NullPointerException when the value is unboxed.
     */
    private Integer info_commentcount;

    private Integer info_colcount;

    private Integer info_clickcount;

    private Integer info_sharecount;

    private Integer info_hot_flg;

    private Integer info_head_flg;

    private String info_abstract;

    private String info_context;

    /**
     * expect_time and info_deploytime hold the caller's Date objects without copying them.
     * Mutating a Date returned by a getter alters this record too.
     */
    private Date expect_time;

    private Integer expect_click;

    private String info_from;

    private String info_author;

    /**
     * The location ids are kept as Strings with no matching place names in this class, unlike
     * InformationInfo, which also carries area, city and province.
     */
    private String label_id;
    private String cityid;
    private String areaid;
    private String provinceid;
    private Integer info_type;
    
    
    private String remark_reason;

    private Date info_deploytime;

    private Integer deleteflag;

    private Integer info_status;

    /**
     * info_used_flg, info_type and the other flag fields accept any Integer or null; no range is
     * checked here.
     */
    private Integer info_used_flg;

    /**
     * order_money and order_remaind are binary Doubles, so decimal amounts are approximate: 0.1 +
     * 0.2 gives 0.30000000000000004. Round before comparing or showing them.
     */
    private Double order_money;

    private Double order_remaind;

    /**
     * order_type and order_state are Integer codes whose values are not checked here. Null means
     * unset and must be handled separately from 0.
     */
    private Integer order_type;

    private Integer order_state;
    
    private Integer info_ad_flg;
    
    private String info_ad_url;
    
    private Integer info_code_flg;
    
    /**
     * Each getter returns its field directly and each setter overwrites it without validation, so
     * the last value set wins.
     */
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
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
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


	/**
	 * Returns null until setInfo_abstract runs; this field has no counterpart in InformationInfo.
	 */
	public String getInfo_abstract() {
		return info_abstract;
	}
	public void setInfo_abstract(String info_abstract) {
		this.info_abstract = info_abstract;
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
	public Integer getInfo_used_flg() {
		return info_used_flg;
	}
	public void setInfo_used_flg(Integer info_used_flg) {
		this.info_used_flg = info_used_flg;
	}
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	/**
	 * Returns the Double as stored; unboxing it into a double while it is null throws
	 * NullPointerException.
	 */
	public Double getOrder_money() {
		return order_money;
	}
	public void setOrder_money(Double order_money) {
		this.order_money = order_money;
	}
	public Double getOrder_remaind() {
		return order_remaind;
	}
	public void setOrder_remaind(Double order_remaind) {
		this.order_remaind = order_remaind;
	}
	public Integer getOrder_type() {
		return order_type;
	}
	public void setOrder_type(Integer order_type) {
		this.order_type = order_type;
	}
	public Integer getOrder_state() {
		return order_state;
	}
	public void setOrder_state(Integer order_state) {
		this.order_state = order_state;
	}
	public Integer getInfo_type() {
		return info_type;
	}
	public void setInfo_type(Integer info_type) {
		this.info_type = info_type;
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
