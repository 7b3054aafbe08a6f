/*
 * Has a single method, so a lambda or an anonymous class can implement it.
 */
package com.prilaren.ug.net;

/**
 * CrashHandler 在交给系统默认处理器之前调用的回调
 */
public interface CrashCallback {
	void onCrash(Throwable ex);
}
