/*
 * Reads and writes chat contact and robot rows and the muted-id lists in AppDatabaseHelper's
 * database. Public methods are synchronized on the instance, so calls on one ContactDao run one at
 * a time. Each call asks the helper for the database anew.
 */
package com.prilaren.ug.chat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hyphenate.easeui.domain.EaseUser;
import com.prilaren.ug.db.AppDatabaseHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Chat contacts (table uers), robots (robots) and the muted users and groups (pref) in the chat
 * database of AppDatabaseHelper.
 */
public class ContactDao {
	private Context context;

	public ContactDao(Context context) {
		this.context = context;
	}

	private SQLiteDatabase db() {
		// Fetched from the shared helper on each call rather than cached in a field.
		return AppDatabaseHelper.getInstance(context).getWritableDatabase();
	}

	/**
	 * Each user replaces only its own row: a received message saves its sender alone, so the other
	 * contacts must stay.
	 */
	public synchronized void saveContactList(List<EaseUser> users) {
		// A single database handle serves the whole batch, with no transaction around it, so each
		// user is written by itself.
		SQLiteDatabase db = db();
		for (EaseUser user : users) {
			save(db, user);
		}
	}

	public synchronized void saveContact(EaseUser user) {
		save(db(), user);
	}

	private void save(SQLiteDatabase db, EaseUser user) {
		ContentValues values = new ContentValues();
		values.put("username", user.getUsername());
		values.put("nick", user.getNick());
		values.put("avatar", user.getAvatar());
		// replace is SQLite's INSERT OR REPLACE: a row clashing on a unique or primary key is
		// swapped for this one, and a null nick or avatar is stored as null.
		db.replace("uers", null, values);
	}

	public synchronized void deleteContact(String username) {
		db().delete("uers", "username = ?", new String[] { username });
	}

	public synchronized Map<String, EaseUser> getContactList() {
		// Keyed by username; when two rows share one, the later row wins.
		Map<String, EaseUser> users = new Hashtable<String, EaseUser>();
		Cursor cursor = db().rawQuery("select username, nick, avatar from uers", null);
		while (cursor.moveToNext()) {
			EaseUser user = new EaseUser(cursor.getString(0));
			user.setNick(cursor.getString(1));
			user.setAvatar(cursor.getString(2));
			users.put(user.getUsername(), user);
		}
		cursor.close();
		return users;
	}

	public synchronized Map<String, RobotUser> getRobotUser() {
		Map<String, RobotUser> robots = new Hashtable<String, RobotUser>();
		// Same columns and mapping as the contact query, read from robots.
		Cursor cursor = db().rawQuery("select username, nick, avatar from robots", null);
		while (cursor.moveToNext()) {
			RobotUser robot = new RobotUser(cursor.getString(0));
			robot.setNick(cursor.getString(1));
			robot.setAvatar(cursor.getString(2));
			robots.put(robot.getUsername(), robot);
		}
		cursor.close();
		return robots;
	}

	/**
	 * The ids kept in a column of pref ("disabled_ids" or "disabled_groups"), joined by "$".
	 */
	public synchronized List<String> getDisabledList(String column) {
		List<String> ids = new ArrayList<String>();
		// The column name is spliced into the SQL, so it must be a real column of pref.
		Cursor cursor = db().rawQuery("select " + column + " from pref", null);
		while (cursor.moveToNext()) {
			String value = cursor.getString(0);
			if (value != null && value.length() > 0) {
				// split takes a regex, hence the escaped "$". Example: "a$b" gives [a, b]. Ids
				// from every row of pref are appended, while null or empty values are skipped.
				ids.addAll(Arrays.asList(value.split("\\$")));
			}
		}
		cursor.close();
		return ids;
	}
}
