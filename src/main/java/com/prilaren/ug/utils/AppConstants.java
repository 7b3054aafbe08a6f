/*
 * Holds shared static values: fixed integer codes, a key string, further integer codes, an enabled
 * flag and two action strings.
 */
package com.prilaren.ug.utils;

/**
 * @see 全局常量
 */
public class AppConstants {
    public static final int CODE_8 = 8;
    public static final int CODE_9 = 9;
    public static final int CODE_22 = 22;
    public static final int CODE_23 = 23;

    /**
     * These fields and those below are not final, so any code can reassign them at run time.
     */
    public static String JUMP_CODE_KEY = "jumpCode";
    public static int CODE_21 = 21;
    public static int CODE_210 = 210;

    public static Boolean enabled = true;
    public static String ACTION_USER_INFO_CHANGE = "com.att.userinfochange";
    public static String ACTION_CLOSE = "com.att.close";
}
