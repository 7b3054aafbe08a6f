/*
 * Holds one shop label's id, text, image path, creation and update times, and deletion marker,
 * each with a direct getter and setter and no checks.
 */
package com.prilaren.ug.models;

import java.util.Date;

/**
 * 超市标签（实际只用于福利、优惠券）
 * 
 */
public class Shop_label {
	
	private String shop_label_id;	//标签id
	private String shop_label_context;	//标签内容
	private String shop_label_img;	//标签图片路径
	private Date createTime;		// 创建时间
	private Date updateTime;		// 更新时间
	/**
	 * Boxed Integer, so a label whose flag was never set returns null, which is neither the 0 nor
	 * the 1 value listed.
	 */
	private Integer deleteflag;		// 删除标记，0未删除，1删除

	public String getShop_label_id() {
		return shop_label_id;
	}

	public void setShop_label_id(String shop_label_id) {
		this.shop_label_id = shop_label_id;
	}

	public String getShop_label_context() {
		return shop_label_context;
	}
	public void setShop_label_context(String shop_label_context) {
		this.shop_label_context = shop_label_context;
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
	/**
	 * Returns the stored Date object itself, so changing it alters this label's createTime.
	 */
	public Date getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	public String getShop_label_img() {
		return shop_label_img;
	}
	public void setShop_label_img(String shop_label_img) {
		this.shop_label_img = shop_label_img;
	}
}
