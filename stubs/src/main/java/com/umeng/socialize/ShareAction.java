package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Umeng share SDK's ShareAction. The board is a list dialog of the platforms and
 * added buttons; a pick goes to the board listener, or, without one, is shared. Sharing hands the
 * content to the platform's own app, and none is on this device, so a share ends in onError.
 */
public class ShareAction {
    private final Activity activity;
    private final List<SnsPlatform> items = new ArrayList<SnsPlatform>();
    private final List<SHARE_MEDIA> itemMedia = new ArrayList<SHARE_MEDIA>();
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private ShareBoardlistener boardListener;
    private AlertDialog board;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        for (SHARE_MEDIA media : platforms) {
            // The board shows the enum's name, not the platform's display name and icon as Umeng's
            // board does.
            items.add(new SnsPlatform(media.name(), media.name()));
            itemMedia.add(media);
        }
        return this;
    }

    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        // The icons are not used; this list board shows only the word.
        items.add(new SnsPlatform(showWord, keyword));
        itemMedia.add(null);
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        // The link is dropped, unlike Umeng's ShareAction, which sends it with the share.
        return this;
    }

    public ShareAction withText(String text) {
        // The text is dropped as well.
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public void open() {
        String[] words = new String[items.size()];
        for (int i = 0; i < words.length; i++) {
            words[i] = items.get(i).mShowWord;
        }
        board = new AlertDialog.Builder(activity).setItems(words, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (boardListener != null) {
                    boardListener.onclick(items.get(which), itemMedia.get(which));
                } else if (itemMedia.get(which) != null) {
                    setPlatform(itemMedia.get(which)).share();
                }
            }
        }).show();
    }

    public void open(ShareBoardConfig config) {
        open();
    }

    public void close() {
        if (board != null) {
            board.dismiss();
            board = null;
        }
    }

    public void share() {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onStart(platform);
                callback.onError(platform, new Throwable(platform + " app is not installed"));
            }
        });
    }
}
