/*
 * Holds one probability entry: an id, an int probability, a description, timestamps and a delete
 * flag, each behind a plain getter and setter.
 */
package com.prilaren.ug.models;

import java.util.Date;

public class Win_probability  {

        private String win_id;//中奖角色
        /**
         * As a primitive int the probability is 0 when never set, unlike the Integer delete flag,
         * which is null; the value is stored without any range check.
         */
        private int win_probability;//--中奖概率
        private String win_des;//--描述
        private Date createTime;
        private Date updateTime;
        private Integer deleteflag;//--删除标识

	public String getWin_id() {
		return win_id;
	}

	public void setWin_id(String win_id) {
		this.win_id = win_id;
	}

	public int getWin_probability() {
		return win_probability;
	}

	public void setWin_probability(int win_probability) {
		this.win_probability = win_probability;
	}

	public String getWin_des() {
		return win_des;
	}

	public void setWin_des(String win_des) {
		this.win_des = win_des;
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
