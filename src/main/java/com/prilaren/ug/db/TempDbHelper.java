/*
 * Opens temp.db at version 1 and, on first creation, makes a records table with an autoincrement
 * id and a name column.
 */
package com.prilaren.ug.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TempDbHelper extends SQLiteOpenHelper{
	private static String DB_NAME="temp.db";
	private static Integer DB_VERSION=1;

	public TempDbHelper(Context context) {
		super(context,DB_NAME,null,DB_VERSION);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLite does not enforce the declared length of varchar(200).
		String sql="create table records(id integer primary key autoincrement," +
				"name varchar(200))";
		db.execSQL(sql);
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
