/*
 * Small helpers: emptiness that also counts whitespace, a chat timestamp shortened by comparing
 * dates, and a check whether a Context is a finishing Activity.
 */
package com.prilaren.ug.utils;

import android.app.Activity;
import android.content.Context;

import java.util.Date;

/**
 * 字符串工具类
 */
public class StringUtils {

	/** null、空串或只有空白时为 true */
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	/**
	 * 聊天时间显示: sendTime 为 yyyy-MM-dd HH:mm:ss，当天只显示 HH:mm，其它日期显示 MM-dd HH:mm；
	 * 无法解析时原样返回。
	 */
	public static String formatTime(String sendTime) {
		if (isEmpty(sendTime)) {
			return "";
		}
		Date date = DateUtils.parseDateTime(sendTime);
		if (date == null) {
			return sendTime;
		}
		// Today is decided by comparing date-only strings, so the clock time plays no part and a
		// message from late yesterday still shows its month and day.
		boolean today = DateUtils.formatDateOnly(date).equals(DateUtils.formatDateOnly(new Date()));
		return DateUtils.formatDateWithPattern(date, today ? "HH:mm" : "MM-dd HH:mm");
	}

	/** context 为正在结束的 Activity 时为 true，其它 Context 为 false */
	public static boolean isActivityFinished(Context context) {
		return context instanceof Activity && ((Activity) context).isFinishing();
	}
}
