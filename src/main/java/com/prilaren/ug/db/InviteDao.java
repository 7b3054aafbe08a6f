/*
 * Stores InviteMessage rows in new_friends_msgs and reads them back. Each public method is
 * synchronized on the instance and takes the database from AppDatabaseHelper's shared instance.
 * Status is kept as the enum's ordinal and restored by position.
 */
package com.prilaren.ug.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prilaren.ug.chat.InviteMessage;
import com.prilaren.ug.chat.InviteMessage.InviteMessageStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友和群的邀请、申请消息，保存在 AppDatabaseHelper 的 new_friends_msgs 表。
 */
public class InviteDao {
	private static final String TABLE = "new_friends_msgs";

	private Context context;

	public InviteDao(Context context) {
		this.context = context;
	}

	private SQLiteDatabase db() {
		return AppDatabaseHelper.getInstance(context).getWritableDatabase();
	}

	public synchronized void saveMessage(InviteMessage message) {
		ContentValues values = new ContentValues();
		values.put("username", message.getFrom());
		values.put("groupid", message.getGroupId());
		values.put("groupname", message.getGroupName());
		values.put("reason", message.getReason());
		values.put("time", message.getTime());
		// Saved as the ordinal, so the order of InviteMessageStatus constants fixes the meaning of
		// stored rows.
		values.put("status", message.getStatus().ordinal());
		values.put("groupinviter", message.getGroupInviter());
		// insert returns the new row id, or -1 on failure, narrowed to int and written back into
		// the message.
		message.setId((int) db().insert(TABLE, null, values));
	}

	/** 新的在前 */
	public synchronized List<InviteMessage> getMessagesList() {
		List<InviteMessage> messages = new ArrayList<InviteMessage>();
		// Ordered by id, that is insertion order, not by the time column.
		Cursor cursor = db().rawQuery("select * from " + TABLE + " order by id desc", null);
		while (cursor.moveToNext()) {
			InviteMessage message = new InviteMessage();
			message.setId(cursor.getInt(cursor.getColumnIndex("id")));
			message.setFrom(cursor.getString(cursor.getColumnIndex("username")));
			message.setGroupId(cursor.getString(cursor.getColumnIndex("groupid")));
			message.setGroupName(cursor.getString(cursor.getColumnIndex("groupname")));
			message.setReason(cursor.getString(cursor.getColumnIndex("reason")));
			message.setTime(cursor.getLong(cursor.getColumnIndex("time")));
			// A stored status beyond the enum's range throws here.
			message.setStatus(InviteMessageStatus.values()[cursor.getInt(cursor.getColumnIndex("status"))]);
			message.setGroupInviter(cursor.getString(cursor.getColumnIndex("groupinviter")));
			messages.add(message);
		}
		cursor.close();
		return messages;
	}

	/** 删除来自 from(用户名或群 id)的消息 */
	public synchronized void deleteMessage(String from) {
		// Every row whose username equals from is removed at once, all from that user or group.
		db().delete(TABLE, "username = ?", new String[] { from });
	}

	/** 未读的邀请消息数 */
	public synchronized void saveUnreadMessageCount(int count) {
		ContentValues values = new ContentValues();
		values.put("unreadMsgCount", count);
		// With no where clause, the count is written into every row of the table.
		db().update(TABLE, values, null, null);
	}
}
