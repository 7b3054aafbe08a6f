/*
 * Two static conversions, both formatted through DateUtils.formatDateWithPattern.
 */
package com.prilaren.ug.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期选择结果的转换
 */
public class DateUtils2 {

	/**
	 * 把选择器的时间 yyyy.MM.dd HH:mm 转成 yyyyMMddHH 数字串(整点选择，10 位，可按 int 比较)。
	 */
	public static String toDigitString(String time) throws ParseException {
		// Minutes are dropped, so 03:00 and 03:59 on the same day give the same string; input not
		// matching the pattern throws ParseException.
		Date date = new SimpleDateFormat("yyyy.MM.dd HH:mm").parse(time);
		return DateUtils.formatDateWithPattern(date, "yyyyMMddHH");
	}

	/** 秒数时间戳转 yyyy-MM-dd HH:mm */
	public static String formatTimestamp(String seconds) {
		// seconds is multiplied by 1000 for Date's milliseconds; a non-numeric string throws
		// NumberFormatException.
		return DateUtils.formatDateWithPattern(new Date(Long.parseLong(seconds) * 1000), "yyyy-MM-dd HH:mm");
	}
}
