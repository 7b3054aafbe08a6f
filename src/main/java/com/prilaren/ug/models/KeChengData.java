package com.prilaren.ug.models;

/**
 * The int fields start at 0 when unset.
 */
public class KeChengData {

	public String keMu;// 科目
	public int num;//课程开始节数
	public int weeknum;//周数
}
