/*
 * Reads this app's versionCode through PackageManager; 0 is returned only when the lookup throws
 * NameNotFoundException.
 */
package com.prilaren.ug.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用版本信息
 */
public class VersionUtils {

	/** 本应用的 versionCode，读取失败时为 0 */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}
}
