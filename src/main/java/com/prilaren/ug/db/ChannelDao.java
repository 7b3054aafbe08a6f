/*
 * Reads and writes the channel table, which keeps the user's chosen channels (selected 1) and the
 * remaining ones (selected 0), each with an orderId giving its position. A single shared instance
 * owns one writable SQLiteDatabase opened from an AppDatabaseHelper, and all reads and writes go
 * through the generic insert, update, delete and query helpers. Saving only appends rows, so a
 * caller replacing the lists calls clearChannels first and then saveMyChannels and
 * saveOtherChannels. close discards the instance so the next getInstance opens the database again.
 */
package com.prilaren.ug.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prilaren.ug.channel.ChannelItem;

import java.util.ArrayList;
import java.util.List;

public class ChannelDao {

    private AppDatabaseHelper dbHelper;
    private SQLiteDatabase database;
    private Context context;
    /**
     * Both getInstance overloads share this instance. Whichever overload runs first builds it, and
     * later calls return it regardless of the helper or Context they pass.
     */
    private static ChannelDao instance;

    private ChannelDao(Context context) {
        this.context = context;
        dbHelper = new AppDatabaseHelper(this.context);
        database = dbHelper.getWritableDatabase();
    }

    /** 资讯的用户频道和其他频道(FgmtHome 填入后保存) */
    public static ArrayList<ChannelItem> myChannels = new ArrayList<ChannelItem>();
    /**
     * These static lists live only in memory, and no method in this class reads or fills them.
     */
    public static ArrayList<ChannelItem> otherChannels = new ArrayList<ChannelItem>();

    private ChannelDao(AppDatabaseHelper helper) {
        dbHelper = helper;
        database = helper.getWritableDatabase();
    }

    /** 使用已有的 helper(WillingOXApp.getChatDatabase()) */
    public static ChannelDao getInstance(AppDatabaseHelper helper) {
        if (instance == null) {
            instance = new ChannelDao(helper);
        }
        return instance;
    }

    public static ChannelDao getInstance(Context context) {
        if (instance == null) {
            instance = new ChannelDao(context);
        }
        return instance;
    }

    public void close() {
        dbHelper.close();
        dbHelper = null;
        database.close();
        database = null;
        // Clearing the static reference makes the next getInstance build a new DAO. This object
        // must not be used after close, since database is now null.
        instance = null;
    }

    public void insert(ContentValues values) {
        database.insert("channel", null, values);
    }

    public void update(ContentValues values, String whereClause, String[] whereArgs) {
        database.update("channel", values, whereClause, whereArgs);
    }

    public void delete(String whereClause, String[] whereArgs) {
        database.delete("channel", whereClause, whereArgs);
    }

    /** 用户频道(selected 1)，按 orderId 排序 */
    public List<ChannelItem> getChannels() {
        return queryChannels(1);
    }

    /** 其他频道(selected 0)，按 orderId 排序 */
    public List<ChannelItem> getOtherChannels() {
        return queryChannels(0);
    }

    public void clearChannels() {
        // A null whereClause deletes every row, both selected and unselected.
        delete(null, null);
    }

    public void saveMyChannels(List<ChannelItem> channels) {
        saveChannels(channels, 1);
    }

    public void saveOtherChannels(List<ChannelItem> channels) {
        saveChannels(channels, 0);
    }

    private List<ChannelItem> queryChannels(int selected) {
        List<ChannelItem> list = new ArrayList<ChannelItem>();
        // Only id and name are requested, so cursor index 0 is the id and index 1 the name, and
        // rows come back in ascending orderId.
        Cursor cursor = query(new String[] { AppDatabaseHelper.COLUMN_ID, AppDatabaseHelper.COLUMN_NAME },
                AppDatabaseHelper.COLUMN_SELECTED + "=?", new String[] { String.valueOf(selected) },
                null, null, AppDatabaseHelper.COLUMN_ORDER_ID);
        while (cursor.moveToNext()) {
            list.add(new ChannelItem(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();
        return list;
    }

    /** 列表顺序即 orderId */
    private void saveChannels(List<ChannelItem> channels, int selected) {
        // Each item is inserted with its list index as orderId, so [A, B, C] stores A as 0, B as 1
        // and C as 2, which queryChannels sorts on. Rows already in the table are not touched.
        for (int i = 0; i < channels.size(); i++) {
            ContentValues values = new ContentValues();
            values.put(AppDatabaseHelper.COLUMN_ID, channels.get(i).getId());
            values.put(AppDatabaseHelper.COLUMN_NAME, channels.get(i).getName());
            values.put(AppDatabaseHelper.COLUMN_ORDER_ID, i);
            values.put(AppDatabaseHelper.COLUMN_SELECTED, selected);
            insert(values);
        }
    }

    /**
     * This passes straight through to SQLiteDatabase.query on the channel table, and the caller
     * owns the returned Cursor and must close it.
     */
    public Cursor query(String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        return database.query("channel", columns, selection, selectionArgs, groupBy, having, orderBy);
    }


}
