/*
 * Wraps one private SharedPreferences file, download_sp, behind a process-wide singleton so every
 * caller reads and writes the same store. Each put method commits its single change with apply,
 * which updates the in-memory values at once and writes to disk in the background. Each put then
 * returns the instance so calls can be chained. The get methods pass their second argument through
 * as the default for a missing key.
 */
package com.prilaren.ug.api;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 下载相关的SharedPreferences封装,数据保存在"download_sp"文件中.
 * 每次写入后立即apply.
 */
public class DownloadPrefs {
    private SharedPreferences prefs;
    /**
     * The instance is created lazily under the class lock in getInstance and is never reset, so it
     * lives for the whole process.
     */
    private static DownloadPrefs instance;

    private DownloadPrefs(Context context) {
        prefs = context.getSharedPreferences("download_sp", Context.MODE_PRIVATE);
    }


    /**
     * 获得DownloadPrefs单例.
     *
     * @return
     */
    public static synchronized DownloadPrefs getInstance(Context context) {
        if (instance == null) {
            // The application context is kept instead of the caller's context, so the singleton
            // does not hold an Activity alive.
            instance = new DownloadPrefs(context.getApplicationContext());
        }
        return instance;
    }

    public DownloadPrefs putInt2(String key, int value) {
        prefs.edit().putInt(key, value).apply();
        return this;
    }

    public int getInt(String key, int value) {
        return prefs.getInt(key, value);
    }


    public DownloadPrefs putLong2(String key, long value) {
        prefs.edit().putLong(key, value).apply();
        return this;
    }

    /**
     * The boxed default is unboxed for the platform call, so passing null throws
     * NullPointerException even when the key exists.
     */
    public long getLong(String key, Long value) {
        return prefs.getLong(key, value);
    }


    public DownloadPrefs putFloat2(String key, float value) {
        prefs.edit().putFloat(key, value).apply();
        return this;
    }

    public Float getFloat(String key, Float value) {
        return prefs.getFloat(key, value);
    }


    public DownloadPrefs putBoolean2(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
        return this;
    }

    public Boolean getBoolean(String key, boolean value) {
        return prefs.getBoolean(key, value);
    }

    public DownloadPrefs putString2(String key, String value) {
        prefs.edit().putString(key, value).apply();
        return this;
    }

    public String getString(String key, String value) {
        return prefs.getString(key, value);
    }


    /**
     * 移除sp中对应的key-value,存在时立即apply.
     *
     * @param key
     */
    public void remove(String key) {
        if (contains(key)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove(key);
            editor.apply();
        }

    }

    /**
     * 判断sp中是否包含这个key
     *
     * @param key
     * @return
     */
    public boolean contains(String key) {
        return prefs.contains(key);
    }
}
