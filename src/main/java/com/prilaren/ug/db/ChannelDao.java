package com.prilaren.ug.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ChannelDao {

    private AppDatabaseHelper dbHelper;
    private SQLiteDatabase database;
    private Context context;
    private static ChannelDao instance;

    private ChannelDao(Context context) {
        this.context = context;
        dbHelper = new AppDatabaseHelper(this.context);
        database = dbHelper.getWritableDatabase();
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

    public Cursor query(String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        return database.query("channel", columns, selection, selectionArgs, groupBy, having, orderBy);
    }


}
