/*
 * Wraps a SharedPreferences file with one Editor created in the constructor and reused for every
 * write. put and remove commit synchronously straight away. clear only stages its change, which is
 * written by the next commit(), put or remove because they share the same editor. The getters read
 * straight from the preferences.
 */
package com.prilaren.ug.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class SharedPrefs {  
    private SharedPreferences preferences;  
    private SharedPreferences.Editor editor;  
      
    /**
     * Suppresses the lint warning for calling edit() without a commit here; commits happen in the
     * write methods.
     */
    @SuppressLint("CommitPrefEdits")  
    public SharedPrefs(Context context, String name, int mode)  
    {  
        preferences = context.getSharedPreferences(name, mode);  
        editor = preferences.edit();  
    }  
  
    public SharedPrefs(SharedPreferences preferences)  
    {  
        this.preferences = preferences;  
        editor = this.preferences.edit();  
    }  
  
    public boolean getBoolean(String key, boolean defValue)  
    {  
        return preferences.getBoolean(key, defValue);  
    }  
  
    public int getInt(String key, int defValue)  
    {  
        return preferences.getInt(key, defValue);  
    }  
  
    public long getLong(String key, long defValue)  
    {  
        return preferences.getLong(key, defValue);  
    }  
  
    public float getFloat(String key, float defValue)  
    {  
        return preferences.getFloat(key, defValue);  
    }  
  
    public String getString(String key, String defValue)  
    {  
        String result = null;  
        try  
        {  
            // A stored value of another type makes getString throw, which is caught, and null is
            // returned rather than defValue.
            result = preferences.getString(key, defValue);  
        }  
        catch(Exception e)  
        {  
            e.printStackTrace();  
        }  
        return result;  
    }  
      
    public Map<String, ?> getAll()  
    {  
        return preferences.getAll();  
    }  
  
      
    // 写入后立即提交；value为null时返回null
    public SharedPrefs put(String key, Object value)  
    {  
        if(value==null){
        	return null;
        }
        // A Byte is widened and stored as an int. Types not listed, such as Short or Double, are
        // stored as their String.valueOf text and must be read back with getString.
        if (value instanceof Boolean)  
            editor.putBoolean(key, (Boolean)value);  
        else if (value instanceof Integer||value instanceof Byte)  
            editor.putInt(key, ((Number)value).intValue());  
        else if (value instanceof Long)  
            editor.putLong(key, (Long)value);  
        else if (value instanceof Float)  
            editor.putFloat(key, (Float)value);  
        else if (value instanceof String)  
            editor.putString(key, (String)value);  
        else  
            editor.putString(key, String.valueOf(value));  
  
        this.commit();  
        return this;  
    }  
      
    public SharedPrefs remove(String key)  
    {  
        editor.remove(key);  
        this.commit();  
        return this;  
    }  
      
    public SharedPrefs clear()  
    {  
        editor.clear();  
        return this;  
    }  
    public boolean contains(String key)  
    {  
        return preferences.contains(key);  
    }  
      
    /**
     * Returns whether the synchronous write succeeded; put and remove discard this result.
     */
    public boolean commit(){  
        return editor.commit();    
    }  
}
