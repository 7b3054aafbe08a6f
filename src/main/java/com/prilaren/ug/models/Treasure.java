/*
 * Records one user's saved welfare item: the saved entry's id, type and state, the user_id and
 * wealth_id it links, and its creation, update and deletion markers. Accessors pass values through
 * directly, with no checks.
 */
package com.prilaren.ug.models;

import java.util.Date;

/**
 * 福利收藏
 * 
 */
public class Treasure {
	
	private String treasure_id;		//收藏id
	/**
	 * No value set is defined here for treasure_type or treasure_flg; both are boxed and stay null
	 * until assigned.
	 */
	private Integer treasure_type;		//对象类型
	private String  wealth_id;			//福利Id
	private Integer treasure_flg;		//收藏状态
	
	/**
	 * Held as a String, as is wealth_id, so matching must use equals.
	 */
	private String user_id;		//用户id

	private Date createTime;		// 创建时间
	private Date updateTime;		// 更新时间
	private Integer deleteflag;		// 删除标记，0未删除，1删除
	
	public String getWealth_id() {
		return wealth_id;
	}
	public void setWealth_id(String wealth_id) {
		this.wealth_id = wealth_id;
	}
	public String getTreasure_id() {
		return treasure_id;
	}
	public void setTreasure_id(String treasure_id) {
		this.treasure_id = treasure_id;
	}
	public Integer getTreasure_flg() {
		return treasure_flg;
	}
	public void setTreasure_flg(Integer treasure_flg) {
		this.treasure_flg = treasure_flg;
	}
	/**
	 * Returns the stored Date reference, which is shared with the caller, as getUpdateTime's is
	 * too.
	 */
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
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public Integer getTreasure_type() {
		return treasure_type;
	}
	public void setTreasure_type(Integer treasure_type) {
		this.treasure_type = treasure_type;
	}
	
}
