/*
 * Serializable data holder for a collected item. It joins picture fields (name, url, main flag,
 * id) with info fields: title, keyword, several counters, author, source, label, hot and head
 * flags, delete flag, dates and body text. Every accessor is a plain read or write. Most fields
 * are declared after the accessors, which Java permits.
 */
package com.prilaren.ug.models;

import java.io.Serializable;
import java.util.Date;

public class CollectInfo implements Serializable{
	/**
	 * An explicit version id keeps earlier serialized forms readable after compatible field
	 * changes, while changing this number makes them unreadable.
	 */
	private static final long serialVersionUID = -7643350467182040481L;
	private String pic_name;
	private String pic_url;
	/**
	 * Like the other Integer fields, this stays null until set, and unboxing a null into an int
	 * throws NullPointerException.
	 */
	private Integer pic_ismain;
	private String col_id;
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
	public Integer getPic_ismain() {
		return pic_ismain;
	}
	public void setPic_ismain(Integer pic_ismain) {
		this.pic_ismain = pic_ismain;
	}
	public String getCol_id() {
		return col_id;
	}
	public void setCol_id(String col_id) {
		this.col_id = col_id;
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
	/**
	 * The counters are stored exactly as set; nothing here increments them or keeps them
	 * non-negative.
	 */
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
	/**
	 * The Date accessors store and return the same object, so changing a returned Date changes
	 * this record.
	 */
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
	public String getLable_id() {
		return lable_id;
	}
	public void setLable_id(String lable_id) {
		this.lable_id = lable_id;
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
	public String getInfo_context() {
		return info_context;
	}
	public void setInfo_context(String info_context) {
		this.info_context = info_context;
	}
	/**
	 * The rest of the fields behind the accessors above sit here, and they start as null until a
	 * setter runs.
	 */
	private String user_id;

    private String info_id;

    private String info_title;

    private String pic_id;

    private String info_keyword;

    private Integer info_clickcount;

    private Integer info_sharecount;

    private Integer info_colcount;

    private Integer info_commentcount;

    private Date info_deploytime;

    private String info_author;

    private String info_from;

    private String lable_id;

    private Integer info_hot_flg;

    private Integer info_head_flg;

    private Integer deleteflag;

    private Date updateTime;

    private Date createTime;

    private String info_context;

    
}
