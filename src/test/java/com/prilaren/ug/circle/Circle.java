/*
 * Test helpers for the circle screens. tap sends a real touch sequence, picked and the Gallery
 * provider give a picked file as a content Uri that resolves back to its path, and post inserts a
 * post row straight into the server's store with a fresh logid.
 */
package com.prilaren.ug.circle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;

import server.StandInServer;

/** What the circle tests add to Ui: a finger's tap, picked photos and videos, posts in the store. */
final class Circle {

    private Circle() {
    }

    /** A finger's tap on the view of activity a (down and up), which also gives it the focus. */
    static void tap(Activity a, View v) {
        // Focus is set on both the view and the shadow activity, so code that asks the activity
        // for its current focus sees this view.
        v.requestFocus();
        shadowOf(a).setCurrentFocus(v);
        // Down and up at the same point (1,1), with zero times and no meta state, make a tap
        // inside the view and not a drag.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** The gallery's answer for a picked file: a content Uri that Gallery resolves to its path. */
    static Intent picked(File f) {
        // The provider is registered on each call, and the Uri path is the file's absolute path,
        // so a query on it yields that path.
        Robolectric.setupContentProvider(Gallery.class, Gallery.AUTHORITY);
        return new Intent().setData(Uri.parse("content://" + Gallery.AUTHORITY + f.getAbsolutePath()));
    }

    /** The phone's media store: a picked picture's or video's file path (column DATA) for its Uri. */
    public static class Gallery extends ContentProvider {
        static final String AUTHORITY = "com.prilaren.ug.test.gallery";

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor has a single row holding the Uri path, so only a one-column projection
            // works: addRow throws when the number of values differs from the number of columns.
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{uri.getPath()});
            return c;
        }

        @Override
        public boolean onCreate() {
            // The other operations do nothing; only query is used.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A post of userid put straight into the store (table myLogs or zoneLogs); its logid. */
    static int post(String table, int userid, String content, int open) {
        // The new logid is one past the largest logid in either table and at least 900001. For
        // example, if the largest is 801 it becomes 900001, so it never collides with a post in
        // either table.
        int id = 900000; // above the ids the server hands out
        for (String t : new String[]{"myLogs", "zoneLogs"}) {
            for (Map<String, Object> row : StandInServer.table(t)) {
                // String.valueOf lets this read a logid stored either as a number or as a string.
                id = Math.max(id, Integer.parseInt(String.valueOf(row.get("logid"))));
            }
        }
        Map<String, Object> l = new LinkedHashMap<>();
        l.put("logid", id + 1);
        l.put("userid", userid);
        l.put("classid", 101);
        l.put("type", 0);
        l.put("title", "");
        l.put("content", content);
        l.put("open", open);
        l.put("stime", "2016-10-01 08:00:00");
        // Empty mutable lists, so likes and replies can be appended to this row later.
        l.put("filelist", new ArrayList<>());
        l.put("likes", new ArrayList<>());
        l.put("replies", new ArrayList<>());
        StandInServer.table(table).add(l);
        return id + 1;
    }
}
