/*
 * Runs its checks in order and returns the first failing check's message, so each later check can
 * rely on the earlier ones: length and digits are known good before the substring calls and digit
 * arithmetic run. idCard must not be null.
 */
package com.prilaren.ug.utils;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 身份证号校验
 */
public class IdCardUtils {

	/**
	 * Commas around every code let contains match only a whole two-digit code.
	 */
	private static final String PROVINCES = ",11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,"
			+ "50,51,52,53,54,61,62,63,64,65,71,81,82,91,";
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK_CODES = "10X98765432";

	/**
	 * 校验 15 位或 18 位身份证号: 数字、地区码、出生日期和 18 位的校验码。
	 * 合法时返回空串，否则返回错误提示(日期无效也只返回提示，不抛出)。
	 */
	public static String validate(String idCard) throws ParseException {
		String id = idCard.toUpperCase();
		if (id.length() != 15 && id.length() != 18) {
			return "身份证号码长度应该为15位或18位";
		}
		String body = id.length() == 18 ? id.substring(0, 17) : id;
		if (!body.matches("\\d+") || (id.length() == 18 && !id.substring(17).matches("[0-9X]"))) {
			return "身份证号码格式错误";
		}
		if (!PROVINCES.contains("," + body.substring(0, 2) + ",")) {
			return "身份证地区编码错误";
		}
		// A 15-digit number keeps a two-digit year at positions 6 and 7, which is read here as
		// 19xx.
		String birth = id.length() == 18 ? body.substring(6, 14) : "19" + body.substring(6, 12);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Non-lenient parsing returns null for a month 13 or a day 32 instead of rolling them
		// over.
		format.setLenient(false);
		Date date = format.parse(birth, new ParsePosition(0));
		if (date == null || date.after(new Date()) || Integer.parseInt(birth.substring(0, 4)) < 1900) {
			return "身份证生日不在有效范围";
		}
		if (id.length() == 18) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (body.charAt(i) - '0') * WEIGHTS[i];
			}
			// The weighted digit sum modulo 11 indexes CHECK_CODES; a remainder of 2 requires X,
			// which matches because the input was uppercased.
			if (CHECK_CODES.charAt(sum % 11) != id.charAt(17)) {
				return "身份证校验码错误";
			}
		}
		return "";
	}
}
