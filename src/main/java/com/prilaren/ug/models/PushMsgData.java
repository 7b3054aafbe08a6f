/*
 * Public-field push message record; count starts at 0, isCurUser at true and cls at WActHome.class
 * until a caller overrides them.
 */
package com.prilaren.ug.models;

import com.prilaren.ug.activity.WActHome;

public class PushMsgData {
	public int msgid;
	public String msg;
	public String toId;
	public String toUserName;
	public String userid;
	public String date;
	public String msgTitle;
	public int id;
	public int msgType; // 消息的来源类型，如：1，班级通知；2，活动通知；3，课程通知；4，组织通知；5，衣联网
	public int count = 0;// 未读消息数量
	public boolean isCurUser = true;// 是否是当前用户
	public Class<?> cls = WActHome.class;
	public String action = "com.f150301d.willingox.act.MESSAGE_ACTION";
}
