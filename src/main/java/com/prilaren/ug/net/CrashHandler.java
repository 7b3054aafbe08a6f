/*
 * Provides one shared uncaught-exception handler. For each crash it first notifies an optional
 * CrashCallback and then delegates to the default handler captured when this class was
 * initialized. Registering it is left to the caller, and the listener can be set or replaced at
 * any time.
 */
package com.prilaren.ug.net;

/**
 * 未捕获异常处理器：先通知回调，再交给系统默认的处理器处理。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();

    // 私有构造
    private CrashHandler() {
    }

    // 系统默认的UncaughtException处理类
    private static final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    /** 返回单例 */
    public static CrashHandler getInstance() {
        // The first call here initializes the class and reads the current default handler, so
        // calling getInstance before registering keeps the earlier handler as the delegate rather
        // than this instance.
        return INSTANCE;
    }

    private CrashCallback listener;

    public void setListener(CrashCallback listener) {
        this.listener = listener;
    }

    /**
     * 当UncaughtException发生时会转入该函数来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The listener runs before the default handler, which normally ends the process; a null
        // listener is skipped.
        if (listener != null) {
            listener.onCrash(ex);
        }
        defaultHandler.uncaughtException(thread, ex);
    }
}
