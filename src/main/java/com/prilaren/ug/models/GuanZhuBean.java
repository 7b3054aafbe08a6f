/*
 * A mutable bean for fastjson, with a getter and setter for every field. The int fields read 0
 * when the reply omits them, so a missing isFollow reads as not followed.
 */
package com.prilaren.ug.models;

/**
 * A user in the follow and fan lists (fastjson). isFollow: 0 not followed, 1
 * followed, 2 both ways.
 */
public class GuanZhuBean {
	private int followId;
	private String uname;
	private String photo;
	private String schoolName;
	/**
	 * The follow state between the viewer and this user; the class comment lists its three values.
	 */
	private int isFollow;

	public int getFollowId() {
		return followId;
	}

	public void setFollowId(int followId) {
		this.followId = followId;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public int getIsFollow() {
		return isFollow;
	}

	public void setIsFollow(int isFollow) {
		this.isFollow = isFollow;
	}
}
