/*
 * A thin wrapper with no state; the whole check is delegated to ResponseParser3.
 */
package com.prilaren.ug.net;

import android.content.Context;

/**
 * 网络状态
 */
public class NetworkUtils {

	/** 有可用的网络连接时为 true(同 ResponseParser3.isNetworkAvailable) */
	public static boolean isNetworkAvailable(Context context) {
		return ResponseParser3.isNetworkAvailable(context);
	}
}
