/*
 * Stores URL caches, per-user push counters and one-to-one chat history in one SQLite database,
 * and also sets up and handles the events of the chat SDK reached through EMClient and EaseUI. The
 * database part uses the writable database opened by the Context constructor through DbOpenHelper,
 * and most getters read columns by their position in the order that onCreate declares. The chat
 * part starts at init2, which builds the SDK options, installs the EaseUI providers and applies
 * the call settings. init2 then registers the connection, call, contact, group and message
 * listeners, and last creates the broadcast manager and the DAOs. Sync state for groups, contacts
 * and blacklist is kept as in-memory flags mirrored to ChatSettings, changed by background sync
 * threads and cleared by reset after logout.
 */
package com.prilaren.ug.db;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMContactListener;
import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseAtMessageHelper;
import com.hyphenate.easeui.model.EaseNotifier;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;
import com.prilaren.ug.R;
import com.prilaren.ug.activity.ChatDialogActivity;
import com.prilaren.ug.chat.CallConfig;
import com.prilaren.ug.chat.CallReceiver;
import com.prilaren.ug.chat.ChatActivity;
import com.prilaren.ug.chat.ChatSettings;
import com.prilaren.ug.chat.ContactDao;
import com.prilaren.ug.chat.ContactSyncHelper;
import com.prilaren.ug.chat.GroupMoneyHandler;
import com.prilaren.ug.chat.InviteMessage;
import com.prilaren.ug.chat.InviteMessage.InviteMessageStatus;
import com.prilaren.ug.chat.RobotUser;
import com.prilaren.ug.chat.VideoCallActivity;
import com.prilaren.ug.chat.VoiceCallActivity;
import com.prilaren.ug.models.ChatMsgData;
import com.prilaren.ug.models.PushMsgData;
import com.prilaren.ug.utils.StringUtils2;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Obtained through getInstance, which keeps its first instance. The chat methods need init2 to
 * have run, because init2 sets appContext, settings, easeUI, the listener lists and the broadcast
 * manager that later calls use.
 */
public class DbHelper {

	/**
	 * EaseMob
	 */
	
	protected EMMessageListener messageListener = null;
	/**
	 * Set only when EaseUI init succeeds in init2; the receivers, intents, DAOs and string lookups
	 * below all go through it.
	 */
	private Context appContext;
	private EaseUI easeUI;

	/**
	 * Guards registerListeners so the group and contact listeners are added once per login; reset
	 * sets it back to false.
	 */
	private boolean contactListenersAdded;
	
	// LocalBroadcastManager
	private LocalBroadcastManager broadcastManager;
	/**
	 * Created by initDaos at the end of init2. addInviteMessage re-creates inviteDao if it is
	 * still null, while the contact listener uses both fields directly.
	 */
	private ContactDao contactDao;
	private InviteDao inviteDao;
	EMConnectionListener connectionListener;
	/**
	 * In-memory contacts keyed by username. It stays null until getContactMap loads it from
	 * settings while logged in, and setContactMap(null) empties it rather than setting it to null.
	 */
	private Map<String, EaseUser> contactMap;
	private Map<String, RobotUser> robotMap;
	private ContactSyncHelper contactSyncHelper;
	/**
	 * Created in initConnection, so adding, removing or notifying listeners before init2 has
	 * reached that point finds these lists null.
	 */
	private List<SyncStatusListener> loginListeners;
	private List<SyncStatusListener> contactSyncListeners;
	private List<SyncStatusListener> blacklistSyncListeners;
	/**
	 * Read by the notification launch intent: while either flag is set, a tapped notification
	 * opens the video or voice call screen instead of the chat.
	 */
	public boolean voiceCalling;
	public boolean videoCalling;
	private String currentUser;

	private ChatSettings settings = null;
	/**
	 * The Syncing flags mark a server request in flight, so a second sync call is ignored until it
	 * ends. The Synced flags mirror ChatSettings and decide which syncs onConnected starts.
	 */
	private boolean groupsSyncing = false;
	private boolean contactsSyncing = false;
	private boolean blacklistSyncing = false;
	private boolean groupsSynced = false;
	private boolean contactsSynced = false;
	private boolean blacklistSynced = false;
	
	/**
	 * 数据库
	 */
	private static DbHelper instance = null;
	private DbOpenHelper dbOpenHelper;
	private SQLiteDatabase db;
	protected static final String TAG = "DbHelper";
	
	// 构造函数
	private DbHelper(){
		
	}
	
	/**
	 * getWritableDatabase opens the database file, or creates it by running DbOpenHelper.onCreate
	 * on first use. Every table method below works through this db handle.
	 */
	public DbHelper(Context context) {
		dbOpenHelper = new DbOpenHelper(context);
		db = dbOpenHelper.getWritableDatabase();
	}

	public synchronized void close() {
		dbOpenHelper.close();
	}

	/**
	 * Lazy singleton: the first call's context opens the database, and later calls return that
	 * same instance whatever context they pass. Because the method is synchronized, two threads
	 * cannot both create an instance.
	 */
	public static synchronized DbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DbHelper(context);
		}
		return instance;
	}
	
	public static synchronized DbHelper getInstanceNoContext() {
		if (instance == null) {
			instance = new DbHelper();
		}
		return instance;
	}

	/**
	 * 保存缓存数据
	 */
	public void saveCache(String url, String cachedata) {
		// The update-or-insert keeps one row per url as long as rows are written only through
		// here: an existing row gets its data replaced, and a new url gets a new row.
		if (isCached(url)) {
			ContentValues cv = new ContentValues();
			cv.put("url", url);
			cv.put("cachedate", cachedata);
			db.update(DbOpenHelper.CACHE_TABLE, cv, "url = ?", new String[] { url });
		} else {
			db.execSQL("insert into " + DbOpenHelper.CACHE_TABLE + " (url,cachedate)"
					+ " values(?,?)", new Object[] { url, cachedata });
		}
	}

	private boolean isCached(String url) {
		Cursor cursor = db.rawQuery("SELECT * FROM "
				+ DbOpenHelper.CACHE_TABLE + " WHERE url = ?",
				new String[] { url });
		// moveToFirst is true only when at least one row matched; the row's contents are never
		// read.
		Boolean found = cursor.moveToFirst();
		cursor.close();
		return found;
	}

	/**
	 * 根据url查询缓存数据
	 * 
	 * @param url
	 */
	public String getCacheDate(String url) {
		// Returns null when no row has this url; if several rows match, the first one returned
		// wins.
		String cachedate = null;
		Cursor cursor = db.rawQuery("select * from " + DbOpenHelper.CACHE_TABLE + " where url=?",
				new String[] { url });
		if (cursor.moveToNext()) {
			cachedate = cursor.getString(cursor.getColumnIndex("cachedate"));
		}
		cursor.close();
		return cachedate;
	}

	public void deleteCache(String url) {
		db.delete(DbOpenHelper.CACHE_TABLE, "url = ?", new String[] { url });
	}

	/**
	 * 插入push记录
	 */
	public void savePushMsg(PushMsgData pushMsg,int count) {
		// hasPushMsg also copies the stored count into pushMsg.count, so the update writes the
		// stored count plus the increment: a stored 3 with count 2 becomes 5. Rows are matched by
		// msgtype and userid, which gives one counter per message type per user, and date is
		// refreshed on each update.
		if (hasPushMsg(pushMsg)) {
			ContentValues cv = new ContentValues();
			pushMsg.count = pushMsg.count + count;
			cv.put("toid", pushMsg.toId);
			cv.put("title", pushMsg.msg);
			cv.put("count", pushMsg.count);
			cv.put("date", WillingOXApp.getCurrentTime());

			db.update(DbOpenHelper.PUSH_MSG_TABLE, cv,
					"msgtype = ? and userid=?", new String[] {
							pushMsg.msgType + "", pushMsg.userid});
		} else {
			ContentValues cv = new ContentValues();
			// With no stored row, the caller's own pushMsg.count is the base, so a new object with
			// count 0 and an increment of 1 inserts 1.
			pushMsg.count = pushMsg.count + count;
			cv.put("msgtype", pushMsg.msgType);
			cv.put("toid", pushMsg.toId);
			cv.put("title", pushMsg.msg);
			cv.put("count", pushMsg.count);
			cv.put("userid", pushMsg.userid);
			cv.put("date", WillingOXApp.getCurrentTime());
			db.insert(DbOpenHelper.PUSH_MSG_TABLE, null, cv);

		}

	}

	/**
	 *更新push记录数
	 */
	public void updatePushCount(int msgtype,String userid,int count) {
			// Overwrites the counter instead of adding to it, so passing 0 clears the count for
			// that type and user while keeping the row.
			ContentValues cv = new ContentValues();
			cv.put("count", count);
			db.update(DbOpenHelper.PUSH_MSG_TABLE, cv,
					"msgtype = ? and userid=?", new String[] {
							msgtype + "", userid});		
	}
	
	/**
	 * Columns are read by position in the order onCreate declares push_msg_table: 0 id, 1 msgtype,
	 * 2 toid, 3 title (read into msg), 4 count, 5 userid, 6 date. Adding or reordering columns
	 * there shifts these indexes.
	 */
	public ArrayList<PushMsgData> getPushMsgs(String userid) {
		ArrayList<PushMsgData> list = new ArrayList<PushMsgData>();
		Cursor cursor = db.rawQuery("SELECT * FROM "
				+ DbOpenHelper.PUSH_MSG_TABLE + " where userid =?", new String[] { userid });
		while (cursor.moveToNext()) {
			PushMsgData pmd = new PushMsgData();
			pmd.id = cursor.getInt(0);
			pmd.msgType = cursor.getInt(1);
			pmd.toId = cursor.getString(2);
			pmd.msg = cursor.getString(3);
			pmd.count = cursor.getInt(4);
			pmd.userid = cursor.getString(5);
			pmd.date = cursor.getString(6);
			list.add(pmd);
		}
		cursor.close();

		return list;
	}
	

	/**
	 * Returns null when there is no row for this type and user; otherwise it returns the first
	 * matching row, read with the same column positions as getPushMsgs.
	 */
	public PushMsgData getPushMsg(int msgType, String userid) {
		PushMsgData pmd = null;
		Cursor cursor = db.rawQuery("SELECT * FROM "
				+ DbOpenHelper.PUSH_MSG_TABLE + " where msgtype=? and userid=?", new String[] { msgType + "", userid });
		if (cursor.moveToNext()) {
			pmd = new PushMsgData();
			pmd.id = cursor.getInt(0);
			pmd.msgType = cursor.getInt(1);
			pmd.toId = cursor.getString(2);
			pmd.msg = cursor.getString(3);
			pmd.count = cursor.getInt(4);
			pmd.userid = cursor.getString(5);
			pmd.date = cursor.getString(6);
		}
		cursor.close();

		return pmd;
	}

	// 获得其他用户除msgtype 5、6、8外的未读消息总和
	public long getTotalUnreadCount(String userid) {
		long totalCount = 0;
		// Sums the counters of every user except the given one, keeping msgtype below 5, equal to
		// 7, or above 8; so a type 7 row counts and types 5, 6 and 8 do not. With no matching
		// rows, SQL sum gives NULL, which getLong reads as 0.
		Cursor cursor = db.rawQuery("SELECT sum(count) FROM " + DbOpenHelper.PUSH_MSG_TABLE + " where userid <>? and (msgtype <? or msgtype =? or msgtype >?) ", new String[] { userid, "5","7","8" });
		cursor.moveToFirst();
		totalCount = cursor.getLong(0);
		cursor.close();
		return totalCount;
	}

	// 获得用户未读数
	public long getUnreadCountByUser(String userid) {
		long userUnreadCount = 0;
		// Same type filter as getTotalUnreadCount, but only over this user's rows.
		Cursor cursor = db.rawQuery("SELECT sum(count) FROM " + DbOpenHelper.PUSH_MSG_TABLE + " where userid =? and (msgtype <? or msgtype =? or msgtype >?) ", new String[] { userid, "5","7","8"});
		cursor.moveToFirst();
		userUnreadCount = cursor.getLong(0);
		cursor.close();
		return userUnreadCount;
	}

	private boolean hasPushMsg(PushMsgData pmd) {
		Cursor cursor = db.rawQuery("SELECT * FROM "
				+ DbOpenHelper.PUSH_MSG_TABLE + " WHERE msgtype = ? and userid=?",
				new String[] { pmd.msgType + "", pmd.userid });
		Boolean found = cursor.moveToFirst();
		// savePushMsg relies on this side effect: the stored count (column 4) replaces pmd.count
		// before the caller adds to it.
		if (found == true)
			pmd.count = cursor.getInt(4);
		cursor.close();
		return found;
	}

	//清除指定msgtype的推送记录
	public void deleteCacheByMsgType(int msgType,String userid) {
		// Works on push_msg_table, not on the URL cache, and removes the counter rows for this
		// type and user.
		db.delete(DbOpenHelper.PUSH_MSG_TABLE, "msgtype = ? and userid=?", new String[] { msgType + "", userid });
	}
	
	
	//清除缓存
	public void clearCache() {
		// Empties only the URL cache table; push counters and chat history stay.
		db.delete(DbOpenHelper.CACHE_TABLE, null, null);
	}
	
	/**
	 * 保存单聊聊天信息
	 */
	public void saveChatMsg(ChatMsgData chatmsg ) {
		Log.e(TAG,"保存聊天信息 JSON.toJSONString(chatmsg) == " + JSON.toJSONString(chatmsg));
		// msgid is the duplicate check, so saving a message that is already stored does nothing.
		if (!hasChatMsg(chatmsg.msgid)) {
			ContentValues cv = new ContentValues();
			cv.put("msgtype", chatmsg.msgtype);
			cv.put("clientID", chatmsg.clientID);
			cv.put("sendUserid", chatmsg.sendUserid);
			cv.put("sendName", chatmsg.sendName);
			cv.put("photo", chatmsg.photo);
			cv.put("newmsg", chatmsg.newmsg);
			cv.put("sendTime", chatmsg.sendTime);
			cv.put("receiveId", chatmsg.receiveId);
			new WillingOXApp();
			// comeFromSelf is 1 when the sender equals WillingOXApp.currentUser's userid and 0
			// otherwise, so currentUser must be set before any save.
			cv.put("comeFromSelf",WillingOXApp.currentUser.userid.equals(chatmsg.sendUserid) ? 1 : 0);
			cv.put("msgid", chatmsg.msgid);
			cv.put("islook",chatmsg.isLook ? 1 : 0);
			db.insert(DbOpenHelper.CHAT_MSG_TABLE, null, cv);
		}
	}
	
	/**
	 * 批量保存聊天信息
	 * 
	 * @param alist
	 */
	public void saveChatMsgs(ArrayList<ChatMsgData> alist ) {		
		if (alist != null) {
			int len = alist.size();
			// One transaction around the whole batch makes the inserts commit together. Each
			// hasChatMsg check runs on the same connection, so it also sees rows inserted earlier
			// in this batch and skips duplicates within the list.
			db.beginTransaction();
			// 遍历
			for (int i = 0; i < len; i++) {
				ChatMsgData chatmsg = alist.get(i);
				if (!hasChatMsg(chatmsg.msgid)) {
					ContentValues cv = new ContentValues();
					cv.put("msgtype", chatmsg.msgtype);
					cv.put("clientID", chatmsg.clientID);
					cv.put("sendUserid", chatmsg.sendUserid);
					cv.put("sendName", chatmsg.sendName);
					cv.put("photo", chatmsg.photo);
					cv.put("newmsg", chatmsg.newmsg);
					cv.put("sendTime", chatmsg.sendTime);
					cv.put("receiveId", chatmsg.receiveId);
					new WillingOXApp();
					cv.put("comeFromSelf",WillingOXApp.currentUser.userid.equals(chatmsg.sendUserid) ? 1 : 0);
					cv.put("msgid", chatmsg.msgid);
					cv.put("islook",chatmsg.isLook ? 1 : 0);
					db.insert(DbOpenHelper.CHAT_MSG_TABLE, null, cv);
				}
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}

	
	/**
	 * True when any row carries this msgid; both save methods call it before inserting.
	 */
	public boolean hasChatMsg(String msgid) {
		Cursor cursor = db.rawQuery("SELECT * FROM "
				+ DbOpenHelper.CHAT_MSG_TABLE + " WHERE msgid = ?",
				new String[] { msgid });

		Boolean found = cursor.moveToFirst();
		cursor.close();
		return found;
	}
	
	/**
	 * 获得 聊天历史（单聊）
	 */
	public ArrayList<ChatMsgData> getChatHistory(String sendUserid,String receiveId, int page){
		Log.e(TAG,"sendUserid == " + sendUserid + " receiveId == " + receiveId);
		ArrayList<ChatMsgData> chatmsgList = new ArrayList<ChatMsgData>();
				
		// Rows are fetched newest first. The first LIMIT argument is the offset (page - 1) * 50
		// and the second is the row count 50. Page 1 gives LIMIT 0,50 and page 2 gives
		// LIMIT 50,50. Messages in both directions between the two users are matched.
		Cursor cursor = db.rawQuery("SELECT * FROM "
				+ DbOpenHelper.CHAT_MSG_TABLE + " where ((sendUserid =? and receiveId=?) or (sendUserid =? and receiveId=?))  order by sendTime desc limit ? ,?",
				new String[] { sendUserid,receiveId,receiveId,sendUserid,(page - 1) * 50 + "",50 +""});
		// 按时间倒序分页查询，(page - 1) * 50 为开始位置
		
		Log.e(TAG,"count== : " + cursor.getCount());
		
		while (cursor.moveToNext()) {
			
			ChatMsgData chmd = new ChatMsgData();
			// Index 0 is the id column and is skipped; positions 1 to 11 follow the chat_msg_table
			// column order in onCreate.
			chmd.msgtype = cursor.getInt(1);
			chmd.clientID = cursor.getString(2);
			chmd.sendUserid = cursor.getString(3);
			chmd.sendName = cursor.getString(4);
			chmd.photo = cursor.getString(5);
			chmd.newmsg = cursor.getString(6);
			chmd.sendTime = cursor.getString(7);
			chmd.receiveId = cursor.getString(8);
			chmd.comeFromSelf = cursor.getInt(9) == 0 ? false : true;
			chmd.msgid=cursor.getString(10);
			chmd.isLook = cursor.getInt(11) == 0 ? false : true;
			// Inserting each row at index 0 turns the newest-first page into oldest-first order,
			// so rows read at 10:05 then 10:00 end up as [10:00, 10:05].
			chatmsgList.add(0,chmd);
			Log.e(TAG,chmd.sendName + "=chmd.sendTime=="+ chmd.sendTime+ "  newmsg== : " + chmd.newmsg + ",chmd.photo =" + chmd.photo);
		}
				
		cursor.close();
			
		
		return chatmsgList;
	}

	
	/**
	 * 获得 会话列表
	 */
	public ArrayList<ChatMsgData> getConversationList(String userid){
		ArrayList<ChatMsgData> chatmsgList = new ArrayList<ChatMsgData>();
		// The inner query lists its columns explicitly, so the indexes below follow this select
		// list, not the table: 0 msgtype, 1 clientID, 2 sendUserid, 3 sendName, 4 newmsg, 5 photo,
		// 6 comeFromSelf, 7 islook, 8 msgid, 9 sendTime, 10 receiveId. The outer order by sendTime
		// desc puts the newest message of each conversation ahead of its older ones.
		String sqlStr = "SELECT * from(SELECT msgtype,clientID,sendUserid,sendName,newmsg,photo,comeFromSelf,islook,msgid,sendTime,receiveId FROM "
				+ DbOpenHelper.CHAT_MSG_TABLE + " WHERE sendUserid=? OR receiveId=?  order by msgid desc) msgtable  order by sendTime desc";
		
		Log.e(TAG,sqlStr);
		Log.e(TAG, userid);
		Cursor cursor = db.rawQuery(sqlStr,
				
				new String[] { userid,userid });
		
		while (cursor.moveToNext()) {
			ChatMsgData chmd = new ChatMsgData();
			
			chmd.msgtype = cursor.getInt(0);
			chmd.clientID = cursor.getString(1);
			String sendUserid=cursor.getString(2);
			chmd.sendName = cursor.getString(3);
			chmd.newmsg = cursor.getString(4);
			chmd.photo = cursor.getString(5);
			chmd.comeFromSelf = cursor.getInt(6) == 0 ? false : true;
			chmd.sendUserid =sendUserid;
			chmd.receiveId = cursor.getString(10);
			chmd.isLook = cursor.getInt(7) == 0 ? false : true;
			chmd.msgid=cursor.getString(8);
			chmd.sendTime = cursor.getString(9);// 时间倒序
			
			//未读取数
			Cursor cursor2 = db.rawQuery("SELECT count(sendUserid) FROM "+ DbOpenHelper.CHAT_MSG_TABLE + " where sendUserid=? and receiveId=? and islook=? ",new String[] { chmd.sendUserid,chmd.receiveId,"0"});
			// The unread count covers only rows that have this row's sender and receiver, which is
			// one direction of the conversation. It costs one extra query per row, and runs before
			// duplicates are removed.
			cursor2.moveToFirst();
			chmd.count = cursor2.getLong(0);
			cursor2.close();
					
			chatmsgList.add(chmd);
			System.out.println("chmd.sendName:  " + chmd.sendName);			
		}
		cursor.close();
		
		Log.e(TAG, "DbHelper,chatmsgList ==" + JSON.toJSONString(chatmsgList));
		Log.e(TAG, "chatmsgList.size() ==" + chatmsgList.size());
		
		// Walks from the end toward the front and removes entry i if any earlier entry joins the
		// same two users in either direction, so only the first, newest message of each
		// conversation survives. Example: A→B 10:05, B→A 10:00 and A→C 09:00 leave A→B and A→C.
		// Index 0 is never tested, and removing at i leaves the lower indexes unchanged, so the
		// inner loop stays valid.
		for (int i=chatmsgList.size()-1; i> 0; i--){
			// 获得sender和receiver
			String sendUser = chatmsgList.get(i).sendUserid;
			String receiveUser = chatmsgList.get(i).receiveId;
	        for (int j = i - 1; j >= 0; j--) {
	            boolean mySendUser = chatmsgList.get(j).sendUserid.equals(sendUser) && chatmsgList.get(j).receiveId.equals(receiveUser);
	            boolean mySend = chatmsgList.get(j).sendUserid.equals(receiveUser) && chatmsgList.get(j).receiveId.equals(sendUser);
	            if (mySendUser || mySend){
	                chatmsgList.remove(i);				
	                break;		                
	            }
	        }
		}		
		Log.e(TAG,"chatmsgList.size()  222==" + chatmsgList.size());
		Log.e(TAG, "DbHelper,chatmsgList   222==" + JSON.toJSONString(chatmsgList));
		
		return chatmsgList;
	}
	
	/**
	 * 根据 单个  收信人获得单聊会话
	 */
	public ArrayList<ChatMsgData> getChatMsgsByReceiver(String receiveId) {
		ArrayList<ChatMsgData> list = new ArrayList<ChatMsgData>();
		// Matches only messages sent to receiveId, in no set order, using the same column
		// positions as getChatHistory.
		Cursor cursor = db.rawQuery("SELECT * FROM "+ DbOpenHelper.CHAT_MSG_TABLE + " where receiveId =?", new String[] { receiveId });
		while (cursor.moveToNext()) {
			ChatMsgData chmd = new ChatMsgData();
			
			chmd.msgtype = cursor.getInt(1);
			chmd.clientID = cursor.getString(2);
			chmd.sendUserid = cursor.getString(3);
			chmd.sendName = cursor.getString(4);
			chmd.photo = cursor.getString(5);
			chmd.newmsg = cursor.getString(6);
			chmd.sendTime = cursor.getString(7);
			chmd.receiveId = cursor.getString(8);
			chmd.comeFromSelf = cursor.getInt(9) == 0 ? false : true;
			chmd.msgid=cursor.getString(10);
			chmd.isLook = cursor.getInt(11) == 0 ? false : true;
			list.add(chmd);
		}
		cursor.close();
		return list;
	}

	/**
	 * 获得单个 对话记录
	 */
	public ChatMsgData getChatMsg(String msgid) {
		// Returns null when the msgid is unknown; otherwise the first matching row is returned.
		ChatMsgData chmd = null;
		
		Cursor cursor = db.rawQuery("SELECT * FROM "
				+ DbOpenHelper.CHAT_MSG_TABLE + " where msgid =?", new String[] { msgid });

		if (cursor.moveToNext()) {
			chmd = new ChatMsgData();
			
			chmd.msgtype = cursor.getInt(1);
			chmd.clientID = cursor.getString(2);
			chmd.sendUserid = cursor.getString(3);
			chmd.sendName = cursor.getString(4);
			chmd.photo = cursor.getString(5);
			chmd.newmsg = cursor.getString(6);
			chmd.sendTime = cursor.getString(7);
			chmd.receiveId = cursor.getString(8);
			chmd.comeFromSelf = cursor.getInt(9) == 0 ? false : true;
			chmd.msgid=cursor.getString(10);
			chmd.isLook = cursor.getInt(11) == 0 ? false : true;

		}
		

		cursor.close();
		return chmd;
		
	}
	
	/**
	 * 设置单个记录的向阅读状态
	 */
	public void setChatMsgLook(String msgid,boolean islook) {
		ContentValues cv = new ContentValues();

		cv.put("islook", islook ? 1 : 0);
		// Updates every row with this msgid; saveChatMsg keeps that to a single row.
		db.update(DbOpenHelper.CHAT_MSG_TABLE, cv,"msgid=?", new String[]{msgid});	
	}
	
	/**
	 * 设置会话为已阅读状态
	 */
	public void markChatMsgsRead(String sendUserid, String receiveId) {
		ContentValues cv = new ContentValues();

		cv.put("islook", "1");
		// Only messages from sendUserid to receiveId that are still unread are set to 1; messages
		// in the reverse direction are left as they are.
		db.update(DbOpenHelper.CHAT_MSG_TABLE, cv,"sendUserid=? and receiveId=? and islook=?", new String[]{sendUserid, receiveId, "0"});	
	}
	
	
	/**
	 * 删除历史聊天信息
	 * 
	 */
	public void deleteChatMsgsBefore(String sendTime) {
		// 为空时删除30天前的数据
		if(sendTime == null){
			// 30 days is 2,592,000,000 ms, which is larger than Integer.MAX_VALUE (2,147,483,647),
			// so the 30L keeps the product in long arithmetic. The delete compares sendTime as
			// stored text, so stored values must share the format StringUtils2.formatTime
			// produces.
			long CurrentTimel = System.currentTimeMillis() - 30L * 24 * 60 * 60 * 1000;//30天前的时间
			Date date =new Date(CurrentTimel);
			sendTime = StringUtils2.formatTime(date.getTime());
		}

		// The strict less-than keeps rows whose sendTime equals the cutoff.
		db.delete(DbOpenHelper.CHAT_MSG_TABLE, "sendTime<?", new String[] { sendTime });
	}
	
	/**
	 * DatabaseOpenHelper 保存 聊天数据库
	 */
	public class DbOpenHelper extends SQLiteOpenHelper {

		/**
		 * onUpgrade is empty, so raising this number runs no migration and existing tables keep
		 * their old columns.
		 */
		private static final int DB_VERSION = 1;

		// 数据库名
		private static final String DB_NAME = "willingox_db";

		public static final String CACHE_TABLE = "cachedata";

		public static final String PUSH_MSG_TABLE = "push_msg_table";

		public static final String CHAT_MSG_TABLE = "chat_msg_table";

		public DbOpenHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		/**
		 * Runs only when the database file is first created. The column order in each statement
		 * fixes the positional indexes that the getters use. In chat_msg_table, sendTime is
		 * declared DATETIME but is written and compared as a string.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			// 缓存表
			db.execSQL("CREATE table IF NOT EXISTS " + CACHE_TABLE
					+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
											+ "url TEXT, cachedate TEXT)");
			
			// 消息表
			db.execSQL("CREATE table IF NOT EXISTS  " + PUSH_MSG_TABLE
					+ " (id INTEGER PRIMARY KEY AUTOINCREMENT,msgtype INTEGER, toid TEXT,"
					+ "title TEXT,count INTEGER,userid TEXT,date TEXT)");

			// 对话消息表
			db.execSQL("CREATE table IF NOT EXISTS  " + CHAT_MSG_TABLE
					+ " (id INTEGER PRIMARY KEY AUTOINCREMENT,msgtype INTEGER, clientID TEXT,"
					+ "sendUserid TEXT,sendName TEXT,photo TEXT,newmsg TEXT,sendTime DATETIME,receiveId TEXT, comeFromSelf INTEGER,msgid TEXT,islook INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}

	}
	
	
	/**
	 * EaseMob
	 */
	
	public void init2(Context context) {
		// settings must exist before buildEMOptions runs, because buildEMOptions reads the server,
		// app key and group options from it.
		settings = new ChatSettings(context);
		EMOptions options = buildEMOptions();

		// Everything below runs only when EaseUI.init returns true; otherwise appContext, easeUI,
		// the listener lists and the DAOs are not set here.
		if (EaseUI.getInstance().init(context, options)) {
			appContext = context;
			//debugger
			EMClient.getInstance().setDebugMode(true);
			//init easeui
			easeUI = EaseUI.getInstance();
			setupProviders();
			// 环信通话参数设置
			CallConfig.init(context);

			ContactSyncHelper contactSyncHelper = getContactSyncHelper();
			contactSyncHelper.init(context);
			
			// 设置最小视频码率
	        int minVideoKbpsValue = CallConfig.getInstance().getMinVideoKbps();
	        // A value of -1 from CallConfig skips the setter and leaves the call option as the SDK
	        // has it; the same rule holds for the three settings after this one.
	        if(minVideoKbpsValue != -1){
	        	EMClient.getInstance().callManager().getCallOptions().setMinVideoKbps(minVideoKbpsValue);
	        }
	        
	        //设置最大视频码率
	        int maxVideoKbpsValue = CallConfig.getInstance().getMaxVideoKbps();
	        if(maxVideoKbpsValue != -1){
	        	EMClient.getInstance().callManager().getCallOptions().setMaxVideoKbps(maxVideoKbpsValue);
	        }
	        //设置最大视频采集帧率
	        int  maxVideoFrameRate = CallConfig.getInstance().getMaxVideoFrameRate();
	        if(maxVideoFrameRate != -1)
	        	EMClient.getInstance().callManager().getCallOptions().setMaxVideoFrameRate(maxVideoFrameRate);
	        
	        //设置音频采样率
	        int  audioSampleRate = CallConfig.getInstance().getAudioSampleRate();
	        if(audioSampleRate != -1)
	        	EMClient.getInstance().callManager().getCallOptions().setAudioSampleRate(audioSampleRate);
	        
	        
	        String strResolution = CallConfig.getInstance().getVideoResolution();
	        // An empty stored resolution falls back to CallConfig's default.
	        if(strResolution.equals(""))
	        	strResolution = CallConfig.getInstance().getDefaultVideoResolution();
	        
	        // The resolution is read as width x height, so "640x480" splits into 640 and 480. A
	        // string without exactly one x is ignored, and a non-numeric part throws inside the
	        // try, where the error is only printed.
	        String[] wh = strResolution.split("x");
	        
	        if(wh.length == 2){
	        	
	        	try {
	        	  EMClient.getInstance().callManager().getCallOptions().setVideoResolution(new Integer(wh[0]).intValue(), new Integer(wh[1]).intValue());//设置分辨率
	        	}
	            catch (Exception e) {
	              e.printStackTrace();
	            }
	        }
	        
	        
	        boolean bEnableFixed = CallConfig.getInstance().isFixedVideoResolution();
	        
	        EMClient.getInstance().callManager().getCallOptions().enableFixedVideoResolution(bEnableFixed);//启用固定分辨率
	        

	        // Whether a call to an offline user sends a push is taken from ChatSettings.
	        EMClient.getInstance().callManager().getCallOptions().setIsSendPushIfOffline(getSettings().isSendPushIfOffline());
		
	        // initConnection uses appContext and settings, both set above; the broadcast manager
	        // and the DAOs that the listeners use are created right after it.
	        initConnection();
			
			broadcastManager = LocalBroadcastManager.getInstance(appContext);
			initDaos();
			
		}
	}

	/**
	 * 添加环信Options
	 */
	private EMOptions buildEMOptions() {
		Log.d(TAG,"init HuanXin Options");

		EMOptions options = new EMOptions();

		// 设置不自动接受邀请
		options.setAcceptInvitationAlways(false);
		// 设置ack机制
		options.setRequireAck(true);
		// 设置delivery ack机制
		options.setRequireDeliveryAck(false);
		// 设置 GCMNumber
		options.setGCMNumber("YOUR_GCM_SENDER_ID");
	    // 设置 MiPushConfig
	    options.setMipushConfig("YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
	    //设置华为推送
	    options.setHuaweiPushAppId("YOUR_HUAWEI_PUSH_APP_ID");	    
		// Custom servers apply only when the option is enabled and both addresses are set. An IM
		// server written as host:port, such as "host:6717", is split so that the host goes to
		// setIMServer and 6717 goes to setImPort; a non-numeric port makes Integer.valueOf throw.
		if (settings.isCustomServerEnabled() && settings.getRestServer() != null && settings.getIMServer() != null) {
		    options.setRestServer(settings.getRestServer());
		    options.setIMServer(settings.getIMServer());
		    if (settings.getIMServer().contains(":")) {
		        options.setIMServer(settings.getIMServer().split(":")[0]);
		        options.setImPort(Integer.valueOf(settings.getIMServer().split(":")[1]));
		    }
		}

		// A custom app key replaces the default only when it is enabled and non-empty.
		if (settings.isCustomAppkeyEnabled() && settings.getCustomAppkey() != null && !settings.getCustomAppkey().isEmpty()) {
		    options.setAppKey(settings.getCustomAppkey());
		}
		
		options.allowChatroomOwnerLeave(getSettings().isChatroomOwnerLeaveAllowed());
		options.setDeleteMessagesAsExitGroup(getSettings().isDeleteMessagesAsExitGroup());
		options.setAutoAcceptGroupInvitation(getSettings().isAutoAcceptGroupInvitation());

		return options;
	}

	/**
	 * 初始化provivider
	 */
	protected void setupProviders() {

		// Every EaseUI profile lookup goes through getEaseUser, so the current user, cached
		// contacts and unknown ids are all resolved there.
		easeUI.setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {

			@Override
			public EaseUser getUser(String username) {
				return getEaseUser(username);
			}
		});

		easeUI.setSettingsProvider(new EaseUI.EaseSettingsProvider() {

			@Override
			public boolean isSpeakerOpened() {
				return settings.isSpeakerOpened();
			}

			@Override
			public boolean isMsgVibrateAllowed(EMMessage message) {
				return settings.isMsgVibrateAllowed();
			}

			@Override
			public boolean isMsgSoundAllowed(EMMessage message) {
				return settings.isMsgSoundAllowed();
			}

			// A null message asks only for the global switch. Otherwise the global switch must be
			// on. A single chat is then muted when its sender is in the disabled users list, and
			// any other chat type is muted when its recipient (getTo) is in the disabled groups
			// list.
			@Override
			public boolean isMsgNotifyAllowed(EMMessage message) {
				if (message == null) {
					return settings.isMsgNotifyAllowed();
				}
				if (!settings.isMsgNotifyAllowed()) {
					return false;
				}else{
					List<String> list;
					String userOrGroup;
                    if(message.getChatType() == EMMessage.ChatType.Chat){
                        userOrGroup = message.getFrom();
                        list = settings.getDisabledUsers();
                    }else{
                        userOrGroup = message.getTo();
                        list = settings.getDisabledGroups();
                    }
                    if(list != null && list.contains(userOrGroup)){
                        return false;
                    }
                    return true;
				}
			}
		});

		// Both methods return null, so no custom emoji data is supplied.
		easeUI.setEmojiconInfoProvider(new EaseUI.EaseEmojiconInfoProvider() {

			@Override
			public EaseEmojicon getEmojiconInfo(String emojiconIdentityCode) {
				return null;
			}

			@Override
			public Map<String, Object> getTextEmojiconMapping() {
				return null;
			}
		});

		easeUI.getNotifier().setNotificationInfoProvider(
				new EaseNotifier.EaseNotificationInfoProvider() {

					@Override
					public String getTitle(EMMessage message) {
						return null;
					}

					@Override
                    public int getSmallIcon(EMMessage message) {
                        return 0; // don't use smallIcon
                    }

					@Override
					public String getDisplayedText(EMMessage message) {
						// In text digests, any bracketed token of two or three characters is
						// replaced by a fixed label, so "hi [ab]" loses the "[ab]". An @-mention
						// of the current user uses the at_your_in_group string with the sender's
						// nick; any other message gives "nick: ticker".
						String ticker = EaseCommonUtils.getMessageDigest(message, appContext);
                        if(message.getType() == EMMessage.Type.TXT){
                            ticker = ticker.replaceAll("\\[.{2,3}\\]", "[表情]");
                        }
                        EaseUser user = getEaseUser(message.getFrom());
                        if(user != null){
                            return EaseAtMessageHelper.get().isAtMeMsg(message)  ? String.format(appContext.getString(R.string.at_your_in_group),user.getNick()) : user.getNick() + ": " + ticker;
                        }else{
                            return EaseAtMessageHelper.get().isAtMeMsg(message) ? String.format(appContext.getString(R.string.at_your_in_group),message.getFrom()) : message.getFrom() + ": " + ticker;
                        }
					}

					@Override
					public String getLatestText(EMMessage message, int fromUsersNum, int messageNum) {
						return null;
					}

					@Override
					public Intent getLaunchIntent(EMMessage message) {
						// An active video call wins over a voice call, and either one wins over
						// opening the chat. For a chat, the extras are userId (the sender for a
						// single chat, the recipient otherwise) and chatType: 1 for single, 2 for
						// group and 3 for any other type.
						Intent intent = new Intent(appContext, ChatActivity.class);
						if(videoCalling){
                            intent = new Intent(appContext, VideoCallActivity.class);
						}else if(voiceCalling){
						    intent = new Intent(appContext, VoiceCallActivity.class);
						}else{
	                        EMMessage.ChatType chatType = message.getChatType();
	                        if (chatType == EMMessage.ChatType.Chat) { // single chat message
	                            intent.putExtra("userId", message.getFrom());
	                            intent.putExtra("chatType", 1);
	                        } else { // group chat message
	                            intent.putExtra("userId", message.getTo());
                            	if (chatType == EMMessage.ChatType.GroupChat) {
                            		intent.putExtra("chatType", 2);
                            	}else{
                            		intent.putExtra("chatType", 3);
                            	}
	                        }
						}
						return intent;
					}
				});

	}

	/**
	 * 连接监听listener
	 */
	protected void initConnection() {
        // These lists exist only once init2 reaches this point, so the add, remove and notify
        // listener methods need init2 to have run.
        loginListeners = new ArrayList<SyncStatusListener>();
        contactSyncListeners = new ArrayList<SyncStatusListener>();
        blacklistSyncListeners = new ArrayList<SyncStatusListener>();
        // The sync flags start from the values persisted in settings, so a relaunch after a full
        // sync does not sync again.
        groupsSynced = settings.isGroupsSynced();
        contactsSynced = settings.isContactsSynced();
        blacklistSynced = settings.isBlacklistSynced();
        
        connectionListener = new EMConnectionListener() {

            @Override
            public void onDisconnected(int error) {
                EMLog.d("global listener", "onDisconnect" + error);
                // Only these three codes open the dialog, and each passes a different boolean
                // extra key to ChatDialogActivity; any other disconnect is only logged.
                if (error == 207) {
                    showExceptionDialog("account_removed");
                }else if (error == 206) {
                    showExceptionDialog("conflict");
                }else if (error == 305) {
                	showExceptionDialog("user_forbidden");
                }
            }

            @Override
            public void onConnected() {
            	// The blacklist is synced only when groups or contacts still need syncing; when
            	// both are synced, an unsynced blacklist is not fetched here. The null callbacks
            	// mean results arrive only through the listener lists.
            	if (groupsSynced && contactsSynced) {
                    EMLog.d(TAG, "group and contact already synced with servre");
                } else {
                	if (!groupsSynced) {
                		syncGroups(null);
					}

                	if (!contactsSynced) {
                		syncContacts(null);
					}

                    if (!blacklistSynced) {
                    	syncBlacklist(null);
					}
				}
            }
        };
        

        
        // 来电广播过滤器
        final IntentFilter callFilter = new IntentFilter(EMClient.getInstance().callManager().getIncomingCallBroadcastAction());
        // The receiver object is reused across calls, but registerReceiver runs every time
        // initConnection does.
        if (callReceiver == null) {
        	callReceiver = new CallReceiver();
        }
        
        //注册通话广播接收者
        appContext.registerReceiver(callReceiver, callFilter);
        //注册连接监听 
        EMClient.getInstance().addConnectionListener(connectionListener);
        //注册群组和联系人监听
        registerListeners();
        registerMessageListener();
        
	}
	
	/**
     * 初始化相关 Dao
     */
    private void initDaos() {
    	inviteDao = new InviteDao(appContext);
    	contactDao = new ContactDao(appContext);
    }

	private CallReceiver callReceiver;
	
	/**
	 * 注册群组和联系人变化的listener
	 */
	public void registerListeners() {
		// The flag stops repeated calls from adding a second group listener; reset clears it so
		// that the next login registers again.
		if (!contactListenersAdded) {
			EMClient.getInstance().groupManager().addGroupChangeListener(new GroupChangeListener());
			EMClient.getInstance().contactManager().setContactListener(new ContactChangeListener());
			contactListenersAdded = true;
		}
		
	}
    
    /**
     * 保存提示消息
     * 
     * @param msg
     */
    private void addInviteMessage(InviteMessage msg) {
        // Lazy creation covers events that arrive before initDaos has run.
        if (inviteDao == null) {
        	inviteDao = new InviteDao(appContext);
        }
        inviteDao.saveMessage(msg);// 保存message
        inviteDao.saveUnreadMessageCount(1);
        getNotifier().vibrateAndPlayTone(null);
    }
	
	protected void showExceptionDialog(String exceptionType) {
		EMLog.e(TAG, "onUserException: " + exceptionType);
		Intent dialogIntent = new Intent(appContext, ChatDialogActivity.class);
		// Starting an activity from a non-activity Context requires FLAG_ACTIVITY_NEW_TASK. The
		// type string itself becomes a boolean extra set to true.
		dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		dialogIntent.putExtra(exceptionType, true);
		appContext.startActivity(dialogIntent);
	}
	
	/**
	 * 获取easeuser
	 * @param username
	 * @return
	 */
	private EaseUser getEaseUser(String username) {
		EaseUser user = null;
		// The logged-in user is served from ContactSyncHelper, with the avatar taken from
		// WillingOXApp.currentUser.photo, and the contact map is not consulted.
		if(username.equals(EMClient.getInstance().getCurrentUser())){
		    user = getContactSyncHelper().getCurrentUserInfo();
		    user.setAvatar(WillingOXApp.currentUser.photo);
		    return user;
		}
		// getContactMap loads from settings only while the field is null, so a username missing
		// from an already loaded map triggers no reload.
		if(contactMap == null || !contactMap.containsKey(username)){
            getContactMap();
        }
		 //get user's info from local
        user = getContactMap().get(username);

        // Unknown ids still get a user object holding only the username and its initial letter, so
        // this method never returns null. A known user with an empty nick shows the username
        // instead.
        if(user == null){
            user = new EaseUser(username);  
            EaseCommonUtils.setUserInitialLetter(user);
        }else{
            if(TextUtils.isEmpty(user.getNick()))
                user.setNick(user.getUsername());
        }
        return user;
	}
	
	/**************************接收消息监听*****************************************************************/
	
	protected void registerMessageListener() {
		messageListener = new EMMessageListener() {
			private BroadcastReceiver broadCastReceiver = null;

			@Override
			public void onMessageReceived(List<EMMessage> messages) {
	            for (EMMessage message : messages) {
	                EMLog.d(TAG, "onMessageReceived id : " + message.getMsgId());
                    // Sender details travel as message attributes; when userPic is empty, the
                    // avatar falls back to the contactsHeadImageUrl preference.
                    String userName = message.getStringAttribute("userName", "");
                    String userPic = message.getStringAttribute("userPic", "");
                    if (userPic.equals("")) {
                        userPic = WillingOXApp.prefs.getString("contactsHeadImageUrl", "");
                    }
                    Log.i("发送消息人的头像地址：", "内在中的： " + WillingOXApp.prefs.getString("contactsHeadImageUrl", "") + "消息中的： " + message.getStringAttribute("userPic", ""));
                    String userId = message.getFrom();
                    EaseUser easeUser = new EaseUser(userId);
                    easeUser.setAvatar(userPic);
                    easeUser.setNick(userName);
                    // Called for its side effect of loading the contact map. The sender is then
                    // cached and written to ContactDao one message at a time, the contacts-synced
                    // flag in settings is set to true, and the contact listeners are told of
                    // success.
                    getContactMap();
                    contactMap.put(userId, easeUser);
                    ContactDao contactDao = new ContactDao(appContext);
                    List<EaseUser> users = new ArrayList<EaseUser>();
                    users.add(easeUser);
                    contactDao.saveContactList(users);
                    getSettings().setContactsSynced(true);
                    notifyContactSyncListeners(true);
                    if (isGroupsSynced()) {
                    }
	                EMLog.d(TAG, "onMessageReceived id : " + message.getMsgId());
	                // A notification is raised only when EaseUI has no foreground activity, as
	                // tracked through addActivity and removeActivity.
	                if(!easeUI.hasForegroundActivies()){
	                    getNotifier().onNewMsg(message);
		            }
	            }
			}

			@Override
			public void onCmdMessageReceived(List<EMMessage> messages) {
				for (EMMessage message : messages) {
	                EMLog.d(TAG, "receive command message");
	                //get message body
	                EMCmdMessageBody cmdMsgBody = (EMCmdMessageBody) message.getBody();
	                final String action = cmdMsgBody.action();//獲取自定義action
	                
	                // The group-money command is handled and rebroadcast locally only while the
	                // app has no foreground activity.
	                if(!easeUI.hasForegroundActivies()){
		                if (action.equals("refresh_group_money_action")) {
		                	GroupMoneyHandler.handleMessage(message);
		                	broadcastManager.sendBroadcast(new Intent("refresh_group_money_action"));
		                }
	                }
	                
	                // The conference command shows its em_apns_ext attribute as a toast, or the
	                // default text when that attribute is absent.
	                if(action.equals("__Call_ReqP2P_ConferencePattern")){
	                	String str = message.getStringAttribute("em_apns_ext", "conference call");
	                	Toast.makeText(appContext, str, Toast.LENGTH_LONG).show();
	                }
	                EMLog.d(TAG, String.format("Command：action:%s,message:%s", action,message.toString()));
				}
			}

			@Override
			public void onMessageRead(List<EMMessage> messages) {

			}

			@Override
			public void onMessageDelivered(List<EMMessage> message) {
			}

			@Override
			public void onMessageChanged(EMMessage message, Object change) {
				
			}
		};  		
		EMClient.getInstance().chatManager().addMessageListener(messageListener);
	}
	
	/**
	 * EaseMob 是否登录过
	 */
	public boolean isLoggedInBefore2() {
		// Used as the gate by getContactMap, getRobotMap and the sync threads before they load or
		// keep data.
		return EMClient.getInstance().isLoggedInBefore();
	}
	
	/**
	 * EaseMob 登出
	 */
	public void logout(boolean unbindDeviceToken,final EMCallBack callback) {
		//先结束通话
		endCall2();
		
		Log.d(TAG, "logout: " + unbindDeviceToken);
		// Local state is reset on both success and error, so a failed server logout still clears
		// the sync flags, the caches and the listener registration; the caller's callback then
		// receives the SDK's result.
		EMClient.getInstance().logout(unbindDeviceToken, new EMCallBack() {

			@Override
			public void onSuccess() {
				Log.d(TAG, "logout: onSuccess");
				reset();
				if (callback != null) {
					callback.onSuccess();
				}
			}

			@Override
			public void onProgress(int progress, String status) {
				if (callback != null) {
					callback.onProgress(progress, status);
				}
			}

			@Override
			public void onError(int code, String error) {
				Log.d(TAG, "logout: onSuccess");
				reset();
				if (callback != null) {
					callback.onError(code, error);
				}
			}
		});
	}

	/**
	 * 获取系统通知对象
	 * 
	 * @return
	 */
	public EaseNotifier getNotifier(){
        return easeUI.getNotifier();
    }

    public ChatSettings getSettings(){
        return settings;
    }

    /**
     * 设置联系人信息
     * 
     * @param contactMap
     */
    public void setContactMap(Map<String, EaseUser> contactMap) {
        // A null argument empties the current map in place instead of dropping it. Anyone holding
        // the map then sees it empty, and getContactMap, finding the field non-null, will not
        // reload it from settings.
        if(contactMap == null){
        	if (this.contactMap != null) this.contactMap.clear();
        }else{
        	this.contactMap = contactMap;
        }
        
    }

    /**
     * 添加联系人到内存
     * 
     * @param user
     */
	public void addContact(EaseUser user) {
		// Needs contactMap to be loaded first; unlike saveContacts, it persists only this one user
		// through settings.
		contactMap.put(user.getUsername(), user);
		settings.saveContact(user);
	}

    /**
     * 获取联系人信息
     * 
     * @return
     */
    public Map<String, EaseUser> getContactMap() {
        // When the user is not logged in or nothing is loaded, a new empty Hashtable is returned
        // each time, and writes to that map are not kept.
        if (isLoggedInBefore2() && contactMap == null) {
            contactMap = settings.loadContactMap();
        }
        return contactMap == null ? new Hashtable<String, EaseUser>() : contactMap;
    }

    /**
     * 设置当前登录的账号名
     * 
     * @param username
     */
    public void setCurrentUser(String username) {
        // Keeps the in-memory name and the stored name in step; getCurrentUser2 reads the field
        // first.
        this.currentUser = username;
        settings.setCurrentUserName(username);
    }

    /**
     * 获取当前登录的账号名
     * 
     * @return
     */
    public String getCurrentUser2() {
        // Falls back to the name stored in settings and caches it for later calls.
        if (currentUser == null) {
            currentUser = settings.getCurrentUserName();
        }
        return currentUser;
    }

    /**
     * 设置机器人信息
     * 
     * @param robotMap
     */
    public void setRobotMap(Map<String, RobotUser> robotMap) {
    	this.robotMap = robotMap;
    }

    /**
     * 获取机器人信息
     * 
     * @return
     */
    public Map<String, RobotUser> getRobotMap() {
    	// Returns null while the user is not logged in and nothing has been set.
    	if (isLoggedInBefore2() && robotMap == null) {
            robotMap = settings.loadRobotMap();
        }
        return robotMap;
    }

    /**
     * 保存联系人信息到内存和磁盘
     * 
     * @param contactList
     */
    public void saveContacts(List<EaseUser> contactList) {
    	// Merges the given users into contactMap, replacing entries with the same username, then
    	// writes the whole map through settings, not only the new users.
    	for (EaseUser easeUser : contactList) {
            contactMap.put(easeUser.getUsername(), easeUser);
		}
    	List<EaseUser> users = new ArrayList<EaseUser>();
        users.addAll(contactMap.values());
		settings.saveContactList(users);
	}

	public ContactSyncHelper getContactSyncHelper() {
		// Created lazily, so init2, getEaseUser, syncContacts and reset all share the same helper.
		if (contactSyncHelper == null) {
			contactSyncHelper = new ContactSyncHelper();
		}
		return contactSyncHelper;
	}

	/**
     * 调用此方法以结束通话
     */
    void endCall2() {
        // Any exception from ending the call is printed and swallowed, so logout always continues.
        try {
            EMClient.getInstance().callManager().endCall();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
	/**
     * add a login listener
     * @param listener
     */
    public void addLoginListener(SyncStatusListener listener){
        // Null and duplicate listeners are ignored; contains and remove compare with equals, so a
        // listener is removed by passing the same object.
        if(listener != null && !loginListeners.contains(listener)){
            loginListeners.add(listener);
        }
    }
    
    /**
     * remove login listener
     * @param listener
     */
    public void removeLoginListener(SyncStatusListener listener){
        if(listener != null && loginListeners.contains(listener)){
            loginListeners.remove(listener);
        }
    }

    /**
     * add a contact sync listener
     * @param listener
     */
    public void addContactSyncListener(SyncStatusListener listener){
        if(listener != null && !contactSyncListeners.contains(listener)){
            contactSyncListeners.add(listener);
        }
    }

    /**
     * remove a contact sync listener
     * @param listener
     */
    public void removeContactSyncListener(SyncStatusListener listener){
        if(listener != null && contactSyncListeners.contains(listener)){
            contactSyncListeners.remove(listener);
        }
    }

    /**
     * add blacklist sync listener
     * @param listener
     */
    public void addBlacklistSyncListener(SyncStatusListener listener){
        if(listener != null && !blacklistSyncListeners.contains(listener)){
            blacklistSyncListeners.add(listener);
        }
    }

    /**
     * remove blacklist sync listener
     * @param listener
     */
    public void removeBlacklistSyncListener(SyncStatusListener listener){
        if(listener != null && blacklistSyncListeners.contains(listener)){
            blacklistSyncListeners.remove(listener);
        }
    }

    /**
     * 同步已加入的群组
     */
    public synchronized void syncGroups(final EMCallBack callback) {
		// synchronized covers only the flag check and set, so concurrent callers start at most one
		// fetch. The work runs on a new thread, which clears groupsSyncing when it finishes.
		if (!groupsSyncing) {
			groupsSyncing = true;

			new Thread() {
				@Override
				public void run() {
					try {
						// call method in SDK
						EMClient.getInstance().groupManager().getJoinedGroupsFromServer();

						// got to logout?
						if(!isLoggedInBefore2()){
							// If the user logged out during the fetch, the result is dropped: the
							// flags go false, the login listeners hear failure, and the callback
							// is not called.
							groupsSynced = false;
							groupsSyncing = false;
							notifyLoginListeners(false);
						}else{
							settings.setGroupsSynced(true);
			                groupsSynced = true;
			                groupsSyncing = false;
			                notifyLoginListeners(true);
			                if(callback != null){
			                    callback.onSuccess();
			                }
						}
					} catch (HyphenateException e) {
						// On a server error the persisted flag is cleared as well, so the next
						// onConnected tries the sync again.
						settings.setGroupsSynced(false);
						groupsSynced = false;
			            groupsSyncing = false;
			            notifyLoginListeners(false);
			            if(callback != null){
			                callback.onError(e.getErrorCode(), e.toString());
			            }
					}
				}
			}.start();
		}
	}

    /**
     * syncGroups calls this from its background thread, so the listeners run on that thread.
     */
    public void notifyLoginListeners(boolean success){
        for (SyncStatusListener listener : loginListeners) {
            listener.onStatusChanged(success);
        }
    }
    
    /**
     * 同步联系人
     * @param callback
     */
    public void syncContacts(final EMValueCallBack<List<String>> callback) {
		// contactsSyncing stops a second fetch from starting while one is running.
		if (!contactsSyncing) {
			contactsSyncing = true;

			new Thread() {
				@Override
				public void run() {
					try {
						// 去服务端获取联系人
						List<String> contactsList = EMClient.getInstance().contactManager().getAllContactsFromServer();

						if (!isLoggedInBefore2()) {
							contactsSynced = false;
							contactsSyncing = false;
							notifyContactSyncListeners(false);
						} else {
							// Each server username becomes a bare EaseUser with its initial letter
							// set. This set replaces the cached contacts and is saved to
							// ContactDao.
							Map<String, EaseUser> userMap = new HashMap<String, EaseUser>();
							for (String username : contactsList) {
								EaseUser user = new EaseUser(username);
								EaseCommonUtils.setUserInitialLetter(user);
								userMap.put(username, user);
							}
							// save the contact list to cache
							getContactMap().clear();
							getContactMap().putAll(userMap);

                            // save the contact list to database
                            new ContactDao(appContext).saveContactList(new ArrayList<EaseUser>(userMap.values()));

                            // 保存标志
                            settings.setContactsSynced(true);

                            EMLog.d(TAG, "set contact syn status to true");

                            contactsSynced = true;
                            contactsSyncing = false;

                            notifyContactSyncListeners(true);
                            // Profile details are fetched afterwards and merged through
                            // saveContacts when they arrive. The caller's callback below is called
                            // with the usernames straight away, before those details come back.
                            getContactSyncHelper().fetchContactInfos(contactsList, new EMValueCallBack() {
                                @Override
                                public void onSuccess(Object o) {
                                    onContactsLoaded((List<EaseUser>) o);
                                }

                                public void onContactsLoaded(List<EaseUser> users) {
                                    saveContacts(users);
                                    getContactSyncHelper().notifyContactInfosSynced(true);
                                }

                                @Override
                                public void onError(int i, String s) {

                                }
                            });
                            if (callback != null) {
                                callback.onSuccess(contactsList);
                            }
                        }

					} catch (HyphenateException e) {
						settings.setContactsSynced(false);
						contactsSynced = false;
						contactsSyncing = false;
						notifyContactSyncListeners(false);
						e.printStackTrace();
                        if(callback != null){
                            callback.onError(e.getErrorCode(), e.toString());
                        }
					}

				}
			}.start();
		}
	}

    public void notifyContactSyncListeners(boolean success){
        for (SyncStatusListener listener : contactSyncListeners) {
            listener.onStatusChanged(success);
        }
    }

    /**
     * 同步黑名单
     * @param callback
     */
    public void syncBlacklist(final EMValueCallBack<List<String>> callback) {
        if(!blacklistSyncing){
            blacklistSyncing = true;
            new Thread(){
                @Override
                public void run() {
                    try {
                        List<String> blackListUsernames = EMClient.getInstance().contactManager().getBlackListFromServer();
                        // got to logout?
                        if(!isLoggedInBefore2()){
                            blacklistSynced = false;
                            blacklistSyncing = false;
                            notifyBlacklistSyncListeners(false);
                        }else{
                            settings.setBlacklistSynced(true);
                            blacklistSynced = true;
                            blacklistSyncing = false;
                            notifyBlacklistSyncListeners(true);
                            if(callback != null){
                                callback.onSuccess(blackListUsernames);
                            }
                        }
                    } catch (HyphenateException e) {
                        // On a server error only the callback learns of it; the blacklist
                        // listeners are not called.
                        settings.setBlacklistSynced(false);
                        blacklistSynced = false;
                        blacklistSyncing = false;
                        e.printStackTrace();
                        if(callback != null){
                            callback.onError(e.getErrorCode(), e.toString());
                        }
                    }
                }
            }.start();
        }
    }

    public void notifyBlacklistSyncListeners(boolean success){
        for (SyncStatusListener listener : blacklistSyncListeners) {
            listener.onStatusChanged(success);
        }
    }

    public boolean isGroupsSyncing() {
        return groupsSyncing;
    }

    public boolean isContactsSyncing() {
        return contactsSyncing;
    }

    public boolean isBlacklistSyncing(){
        return blacklistSyncing;
    }

    public boolean isGroupsSynced() {
        return groupsSynced;
    }

    public boolean isContactsSynced() {
        return contactsSynced;
    }

    public boolean isBlacklistSynced(){
        return blacklistSynced;
    }

    synchronized void reset() {
        // Clears all sync state in memory and in settings, and allows the contact and group
        // listeners to be added again. It also empties the contact and robot maps, resets
        // ContactSyncHelper and closes AppDatabaseHelper's database.
        groupsSyncing = false;
        contactsSyncing = false;
        blacklistSyncing =false;

        settings.setGroupsSynced(false);
        settings.setContactsSynced(false);
        settings.setBlacklistSynced(false);

        groupsSynced = false;
        contactsSynced = false;
        blacklistSynced = false;
        
        contactListenersAdded = false;
        
        setContactMap(null);
        setRobotMap(null);
        getContactSyncHelper().reset();
        
        AppDatabaseHelper.getInstance(appContext).close2();
    }
	
    /**
     * One callback type shared by login, contact and blacklist sync: it gets true after a
     * successful sync and false when a sync fails or its result is dropped after logout. The
     * blacklist listeners hear only the second of these false cases.
     */
    public interface SyncStatusListener{
        void onStatusChanged(boolean success);
    }
    
    /**
     * Pushing and popping activities feeds EaseUI's foreground check, which decides whether
     * incoming messages raise notifications.
     */
    public void addActivity(Activity activity) {
        easeUI.pushActivity(activity);
    }

    public void removeActivity(Activity activity) {
        easeUI.popActivity(activity);
    }
    
	/***************************联系人变化listener*********************************************************/
    
	public class ContactChangeListener implements EMContactListener {

		@Override
		public void onContactAdded(String username) {
            //保存增加的联系人
            Map<String, EaseUser> localUsers = DbHelper.this.getContactMap();
            Map<String, EaseUser> toAddUsers = new HashMap<String, EaseUser>();
            EaseUser user = new EaseUser(username);
			// Only a username that is new to the local map is written to ContactDao, but the map
			// entry is always replaced by a bare user that holds only the username.
			if (!localUsers.containsKey(username)) {
				contactDao.saveContact(user);
			}
            toAddUsers.put(username, user);
            localUsers.putAll(toAddUsers);
			//刷新联系人页面
			broadcastManager.sendBroadcast(new Intent("action_contact_changed"));
		}

		@Override
		public void onContactDeleted(final String username) {
			//被删除
            Map<String, EaseUser> localUsers = DbHelper.getInstance(appContext).getContactMap();
            localUsers.remove(username);
			contactDao.deleteContact(username);
			inviteDao.deleteMessage(username);
			broadcastManager.sendBroadcast(new Intent("action_contact_changed"));
		}

		@Override
		public void onContactInvited(String username, String reason) {
			// 删除该用户之前的好友邀请消息
			List<InviteMessage> messages = inviteDao.getMessagesList();

			// Earlier friend invitations from this user, meaning those with no group id, are
			// removed so that only the newest one stays.
			for (InviteMessage m : messages) {
				if (m.getGroupId() == null && m.getFrom().equals(username)) {
					inviteDao.deleteMessage(username);
				}
			}
			InviteMessage msg = new InviteMessage();
			msg.setFrom(username);
			msg.setTime(System.currentTimeMillis());
			msg.setReason(reason);
			Log.d(TAG, username + "apply to be your friend,reason: " + reason);

			// 设置相应status
			msg.setStatus(InviteMessageStatus.BEINVITEED);
			addInviteMessage(msg);
			//刷新联系人页面
			broadcastManager.sendBroadcast(new Intent("action_contact_changed"));
		}

		@Override
		public void onFriendRequestAccepted(String username) {
			// Any stored invite message from this user, group or not, prevents a second entry from
			// being recorded.
			List<InviteMessage> messages = inviteDao.getMessagesList();
			for (InviteMessage m : messages) {
				if (m.getFrom().equals(username)) {
					return;
				}
			}
			InviteMessage msg = new InviteMessage();
			msg.setFrom(username);
			msg.setTime(System.currentTimeMillis());
			Log.d(TAG, username + "accept your request");
			msg.setStatus(InviteMessageStatus.BEAGREED);
			addInviteMessage(msg);
			//刷新联系人页面
			broadcastManager.sendBroadcast(new Intent("action_contact_changed"));
		}

		@Override
		public void onFriendRequestDeclined(String username) {
			Log.d(username, username + " refused to your request");
		}
	}
	
	
	/*********** 群组变化listener **************/

	class GroupChangeListener implements EMGroupChangeListener {

		@Override
		public void onInvitationReceived(String groupId, String groupName, String inviter, String reason) {
			// Any earlier message stored under this group id is deleted first, so one invitation
			// per group remains.
			new InviteDao(appContext).deleteMessage(groupId);
			InviteMessage msg = new InviteMessage();
			msg.setFrom(groupId);
			msg.setTime(System.currentTimeMillis());
			msg.setGroupId(groupId);
			msg.setGroupName(groupName);
			msg.setReason(reason);
			msg.setGroupInviter(inviter);
			Log.d(TAG, "receive invitation to join the group：" + groupName);
			msg.setStatus(InviteMessageStatus.GROUPINVITATION);
			addInviteMessage(msg);
			broadcastManager.sendBroadcast(new Intent("action_group_changed"));
		}

		@Override
		public void onInvitationAccepted(String groupId, String inviter, String reason) {
			new InviteDao(appContext).deleteMessage(groupId);
			boolean hasGroup = false;
			EMGroup _group = null;
			// Only groups already in the SDK's local group list are recorded; for an unknown group
			// id the event is dropped after the old message is deleted.
			for (EMGroup group : EMClient.getInstance().groupManager().getAllGroups()) {
				if (group.getGroupId().equals(groupId)) {
					hasGroup = true;
					_group= group;
					break;
				}
			}
			if (!hasGroup)
				return;

			InviteMessage msg = new InviteMessage();
			msg.setFrom(groupId);
			msg.setTime(System.currentTimeMillis());
			msg.setGroupId(groupId);
			msg.setGroupName(_group == null ? groupId : _group.getGroupName());
			msg.setReason(reason);
			msg.setGroupInviter(inviter);
			Log.d(TAG, inviter + "Accept to join the group：" + (_group != null ? _group.getGroupName() : groupId));
			msg.setStatus(InviteMessageStatus.GROUPINVITATION_ACCEPTED);
			addInviteMessage(msg);
            broadcastManager.sendBroadcast(new Intent("action_group_changed"));
		}

		@Override
		public void onInvitationDeclined(String groupId, String inviter, String reason) {
			new InviteDao(appContext).deleteMessage(groupId);
			EMGroup _group = null;
			boolean hasGroup = false;
			// Same rule as for accepted invitations: the old message is deleted, and a new one is
			// stored only for a group in the local list.
			for (EMGroup group : EMClient.getInstance().groupManager().getAllGroups()) {
				if (group.getGroupId().equals(groupId)) {
					hasGroup = true;
					_group= group;
					break;
				}
			}
			if (!hasGroup)
				return;

			InviteMessage msg = new InviteMessage();
			msg.setFrom(groupId);
			msg.setTime(System.currentTimeMillis());
			msg.setGroupId(groupId);
			msg.setGroupName(_group.getGroupName());
			msg.setReason(reason);
			msg.setGroupInviter(inviter);
			Log.d(TAG, inviter + "Declined to join the group：" + _group.getGroupName());
			msg.setStatus(InviteMessageStatus.GROUPINVITATION_DECLINED);
			addInviteMessage(msg);
			broadcastManager.sendBroadcast(new Intent("action_group_changed"));
		}

		/**
		 * Removal and destruction only ask the group screens to refresh; no invite message is
		 * stored.
		 */
		@Override
		public void onUserRemoved(String groupId, String groupName) {
			//用户被移出群组
		    broadcastManager.sendBroadcast(new Intent("action_group_changed"));
		}

        @Override
        public void onGroupDestroyed(String groupId, String groupName) {
            // 群组被解散
        	broadcastManager.sendBroadcast(new Intent("action_group_changed"));
        }

		@Override
		public void onRequestToJoinReceived(String groupId, String groupName, String applyer, String reason) {
			// 用户申请加入群
			InviteMessage msg = new InviteMessage();
			msg.setFrom(applyer);
			msg.setTime(System.currentTimeMillis());
			msg.setGroupId(groupId);
			msg.setGroupName(groupName);
			msg.setReason(reason);
			Log.d(TAG, applyer + " Apply to join group：" + groupName);
			msg.setStatus(InviteMessageStatus.BEAPPLYED);
			addInviteMessage(msg);
			broadcastManager.sendBroadcast(new Intent("action_group_changed"));
		}

		@Override
		public void onRequestToJoinAccepted(String groupId, String groupName, String accepter) {
			// 加群申请被同意
			String st4 = appContext.getString(R.string.Agreed_to_your_group_chat_application);
			// A received text message is built locally, with a random UUID as its id, and saved
			// into the group's conversation, so the acceptance shows as a chat line from the
			// accepter.
			EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
			msg.setChatType(EMMessage.ChatType.GroupChat);
			msg.setFrom(accepter);
			msg.setTo(groupId);
			msg.setMsgId(UUID.randomUUID().toString());
			msg.addBody(new EMTextMessageBody(accepter + " " + st4));
			msg.setStatus(EMMessage.Status.SUCCESS);
			// 保存同意消息
			EMClient.getInstance().chatManager().saveMessage(msg);
			// 提醒新消息
			getNotifier().vibrateAndPlayTone(msg);
			// 通知群刷新
			broadcastManager.sendBroadcast(new Intent("action_group_changed"));
		}

		@Override
		public void onRequestToJoinDeclined(String groupId, String groupName, String decliner, String reason) {
			// 加群申请被拒绝
		}

		@Override
		public void onAutoAcceptInvitationFromGroup(String groupId, String inviter, String inviteMessage) {
            // 被邀请
            String st3 = appContext.getString(R.string.Invite_you_to_join_a_group_chat);
            // Same local message pattern as onRequestToJoinAccepted, attributed to the inviter and
            // saved in that group's conversation.
            EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
            msg.setChatType(EMMessage.ChatType.GroupChat);
            msg.setFrom(inviter);
            msg.setTo(groupId);
            msg.setMsgId(UUID.randomUUID().toString());
            msg.addBody(new EMTextMessageBody(inviter + " " + st3));
            msg.setStatus(EMMessage.Status.SUCCESS);
            // 保存邀请消息
            EMClient.getInstance().chatManager().saveMessage(msg);
            // 提醒新消息
			getNotifier().vibrateAndPlayTone(msg);
			
			EMLog.d(TAG, "onAutoAcceptInvitationFromGroup groupId:" + groupId);
			// 刷新ui
			broadcastManager.sendBroadcast(new Intent("action_group_changed"));
		}
	}

}
