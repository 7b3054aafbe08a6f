package com.prilaren.ug.utils;

/**
 * WillingOXApp.prefs 中保存服务器背景图地址的键
 */
public class BackgroundKeys {
	/** 首页(积分)背景图 */
	public static final String integerKey = "bg_integer";
	/** 考勤日历背景图 */
	public static final String kaoqinKey = "bg_kaoqin";
}
