/*
 * Passes the check straight to StringUtils.isEmpty, giving push code its own entry point.
 */
package com.prilaren.ug.jpush;

import com.prilaren.ug.utils.StringUtils;

/**
 * 推送消息的辅助方法
 */
public class JPushUtils {

	/** null、空串或只有空白时为 true */
	public static boolean isEmpty(String s) {
		return StringUtils.isEmpty(s);
	}
}
