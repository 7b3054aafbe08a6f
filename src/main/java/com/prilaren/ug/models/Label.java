/*
 * Holds one label record as a mutable bean with a getter and setter per field. It also has public
 * id and name fields, which can be read or written directly as well as through getId, setId,
 * getName and setName.
 */
package com.prilaren.ug.models;

import c.a.a.a.a.a_2;

import java.util.Date;

public class Label {
    
	@a_2(a = "label_id")
    private Integer label_id;

    private String label_context;

    private String label_img;

    private Integer label_lev;

    private String label_des;

    private Integer deleteflag;

    private Date updateTime;

    private Date createTime;

    /**
     * label_parentid is a String while label_id is an Integer, so matching a child to its parent
     * needs a conversion. Integer.valueOf(5).equals("5") is false, but when label_id is set,
     * label_id.toString().equals(label_parentid) matches.
     */
    private String label_parentid;
    
    /**
     * These public fields bypass the accessors. Nothing ties id to label_id or name to
     * label_context, so each pair must be set separately.
     */
    public String id;//id
    public String name;//名称

    public Integer getLabel_id() {
		return label_id;
	}

	public void setLabel_id(Integer label_id) {
		this.label_id = label_id;
	}

	public String getLabel_context() {
        return label_context;
    }

    public void setLabel_context(String label_context) {
        this.label_context = label_context;
    }

    public String getLabel_img() {
        return label_img;
    }

    public void setLabel_img(String label_img) {
        this.label_img = label_img;
    }

    public Integer getLabel_lev() {
        return label_lev;
    }

    public void setLabel_lev(Integer label_lev) {
        this.label_lev = label_lev;
    }

    public String getLabel_des() {
        return label_des;
    }

    public void setLabel_des(String label_des) {
        this.label_des = label_des;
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

    public String getLabel_parentid() {
        return label_parentid;
    }

    public void setLabel_parentid(String label_parentid) {
        this.label_parentid = label_parentid;
    }

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
