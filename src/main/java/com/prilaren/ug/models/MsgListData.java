package com.prilaren.ug.models;

public class MsgListData {

	public String imgUrl;// 头像
	public String title;// 标题
	public String content;// 内容
	public int num;// 个数
	public int msgType;// 消息类型 mark表示需要标记 0表示gone 0 1: 表示 @自己 2：表示评论 3:表示点赞 4:表示赞过
	public String date;// 日期
	/**
	 * resID is a local image id kept beside the remote imgUrl, and it reads 0 when unset.
	 */
	public int resID;// 头像本地
}
