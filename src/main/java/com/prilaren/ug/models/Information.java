/*
 * Article record with approval status, location ids, pricing and expected-reach fields alongside
 * the usual counters. Every instance field is private, and each has a plain getter and setter with
 * no checks, conversions or derived values. Some fields are declared after the accessors, which
 * Java allows with no effect on behavior. Unlike HomeInformations, it keeps pictures only as a
 * List of Picurl, with no semicolon-joined string form, and it is not declared Serializable.
 */
package com.prilaren.ug.models;

import java.util.Date;
import java.util.List;

//资讯实体类
public class Information {
	private String info_id;//资讯id
	private String info_title;//资讯标题
	private String pic_id;//图片id
	private String info_keyword;//关键词
	/**
	 * Counters are boxed Integers that start null, not zero, so adding to one or unboxing it into
	 * an int throws NullPointerException until it is set.
	 */
	private Integer info_clickcount;//点击量
	private Integer info_sharecount;//分享量
	private Integer info_colcount;//收藏量
	private Integer info_commentcount;//评论数量
	private String info_context;//资讯内容
	/**
	 * Date fields are stored and returned as the same mutable object, so a caller that changes a
	 * returned Date changes this record.
	 */
	private Date info_deploytime;//发表时间
	private String info_author;//资讯作者
	private String info_from;//资讯来源
	private Integer info_hot_flg;//是否热点（0：否  1：是）
	private Integer info_head_flg;//推荐头条（0：否   1：是）
	private Integer deleteflag;//删除标志
	private Date updateTime;//更新时间
	private Date createTime;//创建时间
	private String user_id;
	private Integer label_id;//标签id
	/**
	 * Held as a bare Integer; this class defines no mapping from its values to the states named in
	 * the comment.
	 */
	private Integer info_status;//状态(正在审核；发布成功 ；发布失败)
	private String remark_reason;//说明原因
	private String cityid;//市级id
	private String areaid;//区级id
	private String provinceid;//省级id
	/**
	 * Nothing here trims the text to fifty characters; the setter keeps whatever it receives.
	 */
	private String info_abstract;//概要（前面的50字）
	/**
	 * Boxed Double, null until set; reading it into a double before then throws
	 * NullPointerException.
	 */
	private Double unitPrice;//发布信息交费金额
	/**
	 * A plain Integer; nothing here constrains which values it may take.
	 */
	private Integer limit_data;//posttime类型
	/**
	 * Like expect_click, this is held only as given; no code here compares either one with the
	 * actual deploy time or click count.
	 */
	private Date expect_time;//期望到达的时间
	private Integer expect_click;//期望点击量
	public Date getExpect_time() {
		return expect_time;
	}
	public void setExpect_time(Date expect_time) {
		this.expect_time = expect_time;
	}
	public Integer getExpect_click() {
		return expect_click;
	}
	public void setExpect_click(Integer expect_click) {
		this.expect_click = expect_click;
	}
	public Integer getLimit_data() {
		return limit_data;
	}
	public void setLimit_data(Integer limit_data) {
		this.limit_data = limit_data;
	}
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
	public String getInfo_context() {
		return info_context;
	}
	public void setInfo_context(String info_context) {
		this.info_context = info_context;
	}
	public String getUser_id() {
		return user_id;
	}
	public Integer getLabel_id() {
		return label_id;
	}
	public void setLabel_id(Integer label_id) {
		this.label_id = label_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	/**
	 * Declared among the methods, yet it is an ordinary private field with its own getter and
	 * setter like the rest.
	 */
	private Integer info_used_flg;//是否使用分类标签
	public Integer getInfo_used_flg() {
		return info_used_flg;
	}
	public void setInfo_used_flg(Integer info_used_flg) {
		this.info_used_flg = info_used_flg;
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
	public String getInfo_abstract() {
		return info_abstract;
	}
	public void setInfo_abstract(String info_abstract) {
		this.info_abstract = info_abstract;
	}
	public Double getUnitPrice() {
		return unitPrice;
	}
	public void setUnitPrice(Double unitPrice) {
		this.unitPrice = unitPrice;
	}
	/**
	 * These flags and the praise counters follow the same boxed-Integer rule as the other counters
	 * and may be null.
	 */
	private Integer info_ad_flg;//广告
	private String info_ad_url;//广告链接地址
	private Integer info_code_flg;//代码 促销标记
	private Integer info_praisecount_up;//点赞量(供需系统)
	private Integer info_praisecount_down;//点认量(供需系统)
	/**
	 * Plain list reference: the setter stores the list it is given and the getter hands back that
	 * same list, so edits through either side show up in the other. It is null until set.
	 */
	private List<Picurl> pic_url;//图片链接
	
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
	public Integer getInfo_praisecount_up() {
		return info_praisecount_up;
	}
	public void setInfo_praisecount_up(Integer info_praisecount_up) {
		this.info_praisecount_up = info_praisecount_up;
	}
	public Integer getInfo_praisecount_down() {
		return info_praisecount_down;
	}
	public void setInfo_praisecount_down(Integer info_praisecount_down) {
		this.info_praisecount_down = info_praisecount_down;
	}
	public List<Picurl> getPic_url() {
		return pic_url;
	}
	public void setPic_url(List<Picurl> pic_url) {
		this.pic_url = pic_url;
	}
	
	
    

}
