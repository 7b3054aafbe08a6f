/*
 * Serializable record of one browsing-history entry, joined with the viewed article's details and
 * its picture fields. Every instance field is private and is reached only through a plain getter
 * and setter pair, with no checks or conversions. The picture accessors simply come first in the
 * listing.
 */
package com.prilaren.ug.models;

import java.io.Serializable;
import java.util.Date;

//浏览记录实体类
public class HistroyInfo implements Serializable{
	/**
	 * Fixed stream version id. Serialized instances stay readable after compatible edits, while
	 * changing this number makes older serialized data fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -7583485492240508537L;
	private String history_id;//浏览记录id
	private String user_id;//用户id
	private String info_id;//资讯id
	/**
	 * Setters store, and getters return, the same mutable Date object, so changing a returned Date
	 * alters this record too.
	 */
	private Date createTime;//创建时间
	private Date updateTime;//更新时间
	/**
	 * Boxed Integer, so it may be null; comparing it with an int, as in deleteflag == 0, unboxes
	 * it and throws NullPointerException when it is null.
	 */
	private Integer deleteflag;//删除标志(0：未删除  1：已删除)
	private String info_title;//标题
	private String pic_id;//图片id
	private String info_keyword;//关键词
	/**
	 * The counters are boxed as well and start null rather than zero, so callers must guard before
	 * adding to them.
	 */
	private Integer info_clickcount;//点击数
	private Integer info_sharecount;//分享数
	private Integer info_colcount;//收藏数
	private Integer info_commentcount;//评论数
	private String info_context;//内容
	/**
	 * Publication date, with the same shared mutable-reference behavior as createTime and
	 * updateTime.
	 */
	private Date info_deploytime;//资讯发表时间
	private String info_author;//资讯作者
	private String info_from;//资讯来源
	private Integer info_hot_flg;//是否为热点(0:否  1：是)
	private Integer info_head_flg;//是否为推荐头条(0:否  1：是)
	private String pic_name;//图片名称
	private String pic_url;//图片url
	/**
	 * Held as text, so the main-picture test is a string comparison with "1" or "-1", not a
	 * numeric one.
	 */
	private String pic_ismain;//是否为主图片  （-1：非主图  1：主图）
	/**
	 * The other ids are Strings, but this one is a boxed Integer and may be null.
	 */
	private Integer label_id;//标签id
	public String getPic_name() {
		return pic_name;
	}
	public void setPic_name(String pic_name) {
		this.pic_name = pic_name;
	}
	public String getPic_url() {
		return pic_url;
	}
	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}
	public String getPic_ismain() {
		return pic_ismain;
	}
	public void setPic_ismain(String pic_ismain) {
		this.pic_ismain = pic_ismain;
	}
	public String getHistory_id() {
		return history_id;
	}
	public void setHistory_id(String history_id) {
		this.history_id = history_id;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getInfo_id() {
		return info_id;
	}
	public void setInfo_id(String info_id) {
		this.info_id = info_id;
	}
	public Date getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	public Date getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
	public Integer getDeleteflag() {
		return deleteflag;
	}
	public void setDeleteflag(Integer deleteflag) {
		this.deleteflag = deleteflag;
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
	public Integer getLabel_id() {
		return label_id;
	}
	public void setLabel_id(Integer label_id) {
		this.label_id = label_id;
	}

}
