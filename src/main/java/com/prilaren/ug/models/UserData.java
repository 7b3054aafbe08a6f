/*
 * A mutable holder of one user's account, role, class, organisation, camera and counter values.
 * Each field is public, so callers can write it directly or through the matching setter, and both
 * paths change the very same field without checks. The class has no constructor and is not
 * serializable, so a new instance starts with null Strings and zero numbers. toString joins most
 * fields into one bracketed line.
 */
package com.prilaren.ug.models;

/**
 * 用户信息存放类
 *
 */
public class UserData {

	/**
	 * 用户名
	 */
	public String userAcc;
	/**
	 * 老师摄像头ID
	 */
	public String teacherCameraAccount;
	/**
	 * 角色
	 */
	public int roleId;
	/**
	 * 摄像头ID
	 */
	public String parentCameraAccount;
	
	/**
	 * camerakey
	 */
	public String camerakey;
	/**
	 * Because cardSN is public, a direct write and setCardSN have the same effect. Neither checks
	 * the format.
	 */
	public String cardSN;
	/**
	 * 家长是否有魔法书权限
	 */
	public String isPer;
	/**
	 * 密码
	 */
	public String userPwd;
	
	/**
	 * groupId is a String that stays null until it is set. No getter here substitutes a default.
	 */
	public String groupId;

	/**
	 * loginFlag
	 */
	public int loginFlag;
	/**
	 * rolesActivate
	 */
	public int rolesActivate;
	/**
	 * 登录日期
	 */
	public String logInDate;
	/**
	 * realname
	 */
	public String realname;
	/**
	 * classid
	 */
	public String classid;

	/**
	 * classname is kept apart from classid. Setting one never derives or updates the other.
	 */
	public String classname;
	/**
	 * ecid
	 */
	public String ecid;
	/**
	 * 机构名字
	 */
	public String corpname;
	/**
	 * 角色
	 */
	public int corptype;
	/**
	 * 儿童年级
	 */
	public String gradename;
	/**
	 * userid and userAcc are separate Strings, each set on its own. Nothing checks that they
	 * describe the same user.
	 */
	public String userid;
	/**
	 * 角色
	 */
	public int usertype;
	/**
	 * 头像地址
	 */
	public String photo;
	/**
	 * 用户金币
	 */
	public long integral;
	/**
	 * 用户未读信息数目
	 */
	public int msgNum;
	
	/**
	 * isread is an int that defaults to 0. setIsread stores any int, not just 0 or 1.
	 */
	public int isread;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	

	/**
	 * roleId, corptype and usertype are three independent ints, each defaulting to 0. setRoleId
	 * changes only roleId.
	 */
	public int getRoleId() {
		return roleId;
	}

	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}

	/**
	 * The result is built by plain string concatenation, so a null String prints as the text null
	 * and numbers print in decimal. For example, a fresh instance starts with "UserData
	 * [userAcc=null, teacherCameraAccount=null, roleId=0".
	 */
	@Override
	public String toString() {
		return "UserData [userAcc=" + userAcc + ", teacherCameraAccount=" + teacherCameraAccount + ", roleId=" + roleId
				+ ",parentCameraAccount="+ parentCameraAccount  
				+ ",camerakey="+camerakey+",cardSN="+cardSN+",isPer="+isPer+",userPwd=" + userPwd + ", loginFlag=" + loginFlag + ", rolesActivate="
				+ rolesActivate + ", logInDate=" + logInDate + ", realname=" + realname + ", classid=" + classid + ", classname="
				+ classname + ", gradename=" + gradename + ", " +" gradename="+groupId+ "," + "ecid=" + ecid + ", corpname="
				+ corpname + ", corptype=" + corptype + ", userid=" + userid + ", usertype=" + usertype + ", photo="
				+ photo + ", msgNum=" + msgNum + ", integral=" + integral + "]";
	}
	public String getUserAcc() {
		return userAcc;
	}

	public void setUserAcc(String userAcc) {
		this.userAcc = userAcc;
	}

	public String getUserPwd() {
		return userPwd;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}

	public int getLoginFlag() {
		return loginFlag;
	}

	public void setLoginFlag(int loginFlag) {
		this.loginFlag = loginFlag;
	}

	public int getRolesActivate() {
		return rolesActivate;
	}

	public void setRolesActivate(int rolesActivate) {
		this.rolesActivate = rolesActivate;
	}

	/**
	 * logInDate is a String, not a Date. It is never parsed, so any format a caller writes is kept
	 * unchanged.
	 */
	public String getLogInDate() {
		return logInDate;
	}

	public void setLogInDate(String logInDate) {
		this.logInDate = logInDate;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getClassid() {
		return classid;
	}

	public void setClassid(String classid) {
		this.classid = classid;
	}

	public String getEcid() {
		return ecid;
	}

	public void setEcid(String ecid) {
		this.ecid = ecid;
	}

	public String getCorpname() {
		return corpname;
	}

	public void setCorpname(String corpname) {
		this.corpname = corpname;
	}

	public int getCorptype() {
		return corptype;
	}

	public void setCorptype(int corptype) {
		this.corptype = corptype;
	}

	public String getGradename() {
		return gradename;
	}

	public void setGradename(String gradename) {
		this.gradename = gradename;
	}

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public int getUsertype() {
		return usertype;
	}

	public void setUsertype(int usertype) {
		this.usertype = usertype;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	/**
	 * msgNum accepts any int, including negative values. Decrementing past zero is not blocked
	 * here.
	 */
	public int getMsgNum() {
		return msgNum;
	}

	public void setMsgNum(int msgNum) {
		this.msgNum = msgNum;
	}

	/**
	 * integral is a long while the other counters are ints. setIntegral stores negative values
	 * too, and any overflow from a caller's arithmetic happens before the value reaches this
	 * setter.
	 */
	public long getIntegral() {
		return integral;
	}

	public void setIntegral(long integral) {
		this.integral = integral;
	}

	public int getIsread() {
		return isread;
	}

	public void setIsread(int isread) {
		this.isread = isread;
	}
	/**
	 * isPer is a String rather than a boolean, so callers compare its text. It is null until set.
	 */
	public String getIsPer() {
		return isPer;
	}

	public void setIsPer(String isPer) {
		this.isPer = isPer;
	}
	public String getTeacherCameraAccount() {
		return teacherCameraAccount;
	}

	public void setTeacherCameraAccount(String teacherCameraAccount) {
		this.teacherCameraAccount = teacherCameraAccount;
	}
	public String getParentCameraAccount() {
		return parentCameraAccount;
	}

	public void setParentCameraAccount(String parentCameraAccount) {
		this.parentCameraAccount = parentCameraAccount;
	}
	public String getCamerakey() {
		return camerakey;
	}

	public void setCamerakey(String camerakey) {
		this.camerakey = camerakey;
	}
	public String getCardSN() {
		return cardSN;
	}

	public void setCardSN(String cardSN) {
		this.cardSN = cardSN;
	}
	/**
	 * 类别
	 */
	public String typeName;
	/**
	 * typeName is public like the other fields. Direct assignment and setTypeName are
	 * interchangeable.
	 */
	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
