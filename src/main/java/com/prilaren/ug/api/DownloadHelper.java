/*
 * Wraps the system DownloadManager in a lazily created singleton. enqueueDownload schedules a
 * Wi‑Fi-only download into update.apk in the app's external Downloads folder and returns an id.
 * getLocalPath, getDownloadStatus and getDownloadedUri take that id to look up the result. Both
 * cursor queries filter by the id, read only the first row and close the cursor in a finally
 * block.
 */
package com.prilaren.ug.api;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

/**
 * 下载帮助类
 */
public class DownloadHelper {
    private Context context;
    private static DownloadHelper instance;
    private DownloadManager downloadManager;

    private DownloadHelper(Context context) {
        this.downloadManager = (DownloadManager) context.getSystemService(context.DOWNLOAD_SERVICE);
        // Keeping the application context rather than the passed one stops the long-lived
        // singleton from holding on to an Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * The Context from the first call builds the instance; Contexts passed on later calls are
     * ignored.
     */
    public static DownloadHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadHelper(context);
        }
        return instance;
    }

    public long enqueueDownload(String url, String title, String description) {
        DownloadManager.Request req = new DownloadManager.Request(Uri.parse(url));
        // The download runs only over Wi‑Fi and waits while the device is on mobile data.
        req.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Every call writes to the same file name, update.apk, in the app-specific external
        // Downloads directory.
        req.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "update.apk");
        req.setTitle(title);
        req.setDescription(description);
        return downloadManager.enqueue(req);
    }

    public String getLocalPath(long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        // Null is returned when no row matches the id or when the download has no local URI yet.
        String columnValue = null;
        Cursor cursor = downloadManager.query(query);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI);
                    columnValue = cursor.getString(columnIndex);
                }
            } finally {
                cursor.close();
            }
        }
        return columnValue;
    }


    public Uri getDownloadedUri(long downloadId) {
        return downloadManager.getUriForDownloadedFile(downloadId);
    }


    public DownloadManager getDownloadManager() {
        return downloadManager;
    }

    public int getDownloadStatus(long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        // Returns -1 when the cursor is null or no row matches the id; no DownloadManager STATUS_
        // constant has that value.
        int columnValue = -1;
        Cursor cursor = downloadManager.query(query);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS);
                    columnValue = cursor.getInt(columnIndex);
                }
            } finally {
                cursor.close();
            }
        }
        return columnValue;
    }


}
