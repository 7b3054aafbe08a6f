/*
 * Opens the app's SQLite file database.db at version 1 and, on first creation, builds the channel,
 * uers, new_friends_msgs, pref and robots tables. getInstance hands out one shared helper built on
 * the application context, and close2 closes its database and drops that helper so the next
 * getInstance creates a fresh one. The version-gated steps in onUpgrade run only once DB_VERSION
 * is raised above the version stored in the file.
 */
package com.prilaren.ug.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AppDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Table and column names of the channel table, public constants usable by code that queries
     * it.
     */
    public static final String TABLE_CHANNEL = "channel";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_ORDER_ID = "orderId";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_SELECTED = "selected";

    public static final String DB_NAME="database.db";

    private static final String CREATE_UERS_TABLE="CREATE TABLE uers ("+
        "nick TEXT, avatar TEXT, "
        +"username TEXT PRIMARY KEY" +");";

    private static final String CREATE_NEW_FRIENDS_MSGS_TABLE =
        "CREATE TABLE new_friends_msgs ("+
            "id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "username TEXT, "
            + "groupid TEXT, "
            + "groupname TEXT, "
            + "reason TEXT, "
            + "status INTEGER, "
            + "isInviteFromMe INTEGER, "
            + "unreadMsgCount INTEGER, "
            + "time TEXT, "
            + "groupinviter TEXT); ";

    private static final String CREATE_ROBOTS_TABLE =
        "CREATE TABLE robots ("+
            "username"+" TEXT PRIMARY KEY, "
            + "nick"+" TEXT, "
            + "avatar"+" TEXT"+
            ");";

    private static final String CREATE_PREF_TABLE =
        "CREATE TABLE pref ("+
            "disabled_groups"+" TEXT, "
            + "disabled_ids"+" TEXT"+
            ");";
    /**
     * Static and set by every constructor call, so it holds the context of the most recently built
     * helper; getInstance passes the application context so no Activity is kept here.
     */
    private static Context appContext;

    public static final int DB_VERSION=1;
    public AppDatabaseHelper(Context context) {
        super(context, DB_NAME,null,DB_VERSION);
        this.appContext = context;
    }


    public Context getContext() {
        return appContext;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id is the autoincrement row key, separate from the channel's own id in COLUMN_ID;
        // SQLite accepts the declared type SELECTED and, by its affinity rules, gives that column
        // NUMERIC affinity.
        String sql="create table if not exists "+TABLE_CHANNEL+"("+
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, "+
                COLUMN_ID+" INTEGER , "+
                COLUMN_NAME+" TEXT , "+
                COLUMN_ORDER_ID+" INTEGER , "+
                COLUMN_SELECTED+" SELECTED)";
        db.execSQL(sql);


        db.execSQL(CREATE_UERS_TABLE);
        db.execSQL(CREATE_NEW_FRIENDS_MSGS_TABLE);
        db.execSQL(CREATE_PREF_TABLE);

        db.execSQL(CREATE_ROBOTS_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
        // Each step runs for every stored version below its number, so a file at version 2 would
        // get the pref, robots, unreadMsgCount and groupinviter steps but not the avatar one.
        if (oldVersion < 2) {
            String sql = "ALTER TABLE uers ADD COLUMN avatar TEXT ;";
            db.execSQL(sql);
        }
        if (oldVersion < 3) {
            db.execSQL(CREATE_PREF_TABLE);
        }
        if (oldVersion < 4) {
            db.execSQL(CREATE_ROBOTS_TABLE);
        }
        if (oldVersion < 5) {
            String sql = "ALTER TABLE new_friends_msgs ADD COLUMN unreadMsgCount INTEGER ;";
            db.execSQL(sql);
        }
        if (oldVersion < 6) {
            String sql = "ALTER TABLE new_friends_msgs ADD COLUMN "
                + "groupinviter TEXT;";
            db.execSQL(sql);
        }
    }

    private static AppDatabaseHelper instance;

    /**
     * Builds the shared helper on the first call; later calls ignore their context argument and
     * return the same object.
     */
    public static AppDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AppDatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    private static String getDemoDbName() {
        return DbHelper.getInstance(appContext).getCurrentUser2() + "_demo.db";
    }

    /**
     * getWritableDatabase opens the file if it is not open yet, and it is then closed at once;
     * errors are printed and the singleton is cleared either way, so the next getInstance starts
     * over.
     */
    public void close2() {
        if (instance != null) {
            try {
                SQLiteDatabase db = instance.getWritableDatabase();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            instance = null;
        }
    }
}
