/*
 * Plain data holder for one bank record: an id, full and short names, an icon picture, create and
 * update dates, and a delete flag, each with a getter and setter and no validation.
 */
package com.prilaren.ug.models;

import java.util.Date;

/**
 * 银行类
 * 
 *
 */
public class Bankissue {
    private String bankissue_id;

    private String bankissue_name;

    private String icon_pic;

    /**
     * The Date setters and getters store and return the same object, so a caller that changes a
     * returned Date changes this record too.
     */
    private Date createTime;

    private Date updateTime;

    /**
     * Integer rather than int, so an unset flag stays null; unboxing it into an int throws
     * NullPointerException.
     */
    private Integer deleteflag;
    
    private String bankissue_shortname;
    
    


    public String getBankissue_id() {
		return bankissue_id;
	}

	public void setBankissue_id(String bankissue_id) {
		this.bankissue_id = bankissue_id;
	}

	public String getBankissue_shortname() {
		return bankissue_shortname;
	}

	public void setBankissue_shortname(String bankissue_shortname) {
		this.bankissue_shortname = bankissue_shortname;
	}

	public String getBankissue_name() {
        return bankissue_name;
    }

    public void setBankissue_name(String bankissue_name) {
        this.bankissue_name = bankissue_name;
    }

    public String getIcon_pic() {
        return icon_pic;
    }

    public void setIcon_pic(String icon_pic) {
        this.icon_pic = icon_pic;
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
    
}
