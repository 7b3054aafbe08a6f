/*
 * Plays one voice clip at a time through a single MediaPlayer and reports progress to an optional
 * PlayerCallback as integer state codes. play() is the entry point: it toggles between playing and
 * stopping for the same URL and maps an http URL to a cache file under WillingOXApp.voicePath. It
 * then either prepares that file at once or hands the URL and cache path to HttpTask, and prepares
 * when the success callback fires. prepare() only loads the source; playback begins from the
 * prepared listener, which reports the duration and then calls start(). Completion and errors both
 * end in stop(), which resets the player for the next source.
 */
package com.prilaren.ug.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.net.HttpTask;

import java.io.File;

import org.apache.http.Header;

/**
 * 语音播放类
 *
 */
public class AudioPlayer {
    private String LOG_TAG = "MediaPlayers";

    /**
     * One player is reused for every clip; reset() in prepare and stop returns it to the idle
     * state so that a new data source can be set.
     */
    private MediaPlayer player = new MediaPlayer();

    //正在播放语音和加载中，都认为开始播放
    public boolean started = false;

    //缓存时长
    public String duration = "";

    //播放路径网络/本地
    public String currentUrl = "";

    //播放路径最终本地
    public String localPath = "";

    /**
     * 播放状态回调
     * onDurationReady:时长更改后回调
     * onStateChanged:播放状态切换后回调
     */
    public PlayerCallback listener;

    public AudioPlayer() {
        initPlayer();
    }

    /**
     * @param url 网络路径或本地路径
     */

    public AudioPlayer(String url) {
        this();
        currentUrl = url;
    }

    public void initPlayer() {

        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        //监听播放结束后
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                stop();
            }
        });

        //监听播放异常
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (listener != null) {
                    listener.onStateChanged(STATE_ERROR);
                }
                // The listener therefore sees STATE_ERROR followed by STATE_STOPPED.
                stop();
                // Returning false lets MediaPlayer go on to call the completion listener as well,
                // which runs stop() a second time.
                return false;
            }
        });
        //监听播放信息
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return false;
            }
        });

        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            //当准备好了，并即将播放时，回调
            @Override
            public void onPrepared(MediaPlayer mp) {
                duration =  formatDuration(mp.getDuration());
                if (listener != null) {
                    listener.onDurationReady(duration);
                }
                if (listener != null) {
                    listener.onStateChanged(STATE_LOADING);
                }
                start();
            }
        });
    }
    /**
     * 主动通知已经停止
     */
    public void notifyStopped() {
        if (listener != null) {
            listener.onStateChanged(STATE_STOPPED);
        }
    }

    /**
     * @return 准备播放
     */
    public boolean prepare() {
        boolean res = true;
        try {
            if (player.isPlaying())
                player.stop();
            player.reset();
            player.setDataSource(localPath);
            player.prepare();
        } catch (Exception e) {
            if (listener != null) {
                listener.onStateChanged(STATE_ERROR);
            }
            res = false;
            e.printStackTrace();
        }
        return res;
    }

    public void start() {
        try {
            // STATE_PLAYING is reported before player.start(), so a failed start gives PLAYING
            // followed by ERROR.
            if (listener != null) {
                listener.onStateChanged(STATE_PLAYING);
            }
            player.start();
            started = true;
        } catch (Exception e) {
            if (listener != null) {
                listener.onStateChanged(STATE_ERROR);
            }
            e.printStackTrace();
        }
    }

    public void pause() {
        // Pausing reports STATE_STOPPED but leaves started true, so the next play() of the same
        // URL flips it to false and stops instead of resuming.
        if (player.isPlaying()) {
            player.pause();
            if (listener != null) {
                listener.onStateChanged(STATE_STOPPED);
            }
        }
    }

    public void stop() {
        if (listener != null) {
            listener.onStateChanged(STATE_STOPPED);
        }
        player.seekTo(0);
        player.reset();
        started = false;
    }

    public void release() {
        // No new player is created after this, so the instance cannot play again.
        player.release();
    }

    /**
     * 加入网络请求数据，准备播放
     *
     * @param url 播放连接或下载连接
     */
    public void play(final String url) {
        Log.e(LOG_TAG, "downPlayVoice  url =" + url);
        //判断播放路径是否一致
        if (!currentUrl.equals(url)) {
            started = false;
        }
        currentUrl = url;
        // Equal URLs share one cache name taken from hashCode, which can be negative, as in
        // "-1234.mp3"; non-http strings are used as the path directly.
        localPath = currentUrl.startsWith("http") ? WillingOXApp.voicePath + url.hashCode() + ".mp3" : currentUrl;
        File path = new File(localPath);
        started = !started;

        //如果文件已经存在则播放
        if (path.exists()) {
            if (started) {
                prepare();
            } else {
                stop();
            }
        } else {
            if (started) {
                if (!currentUrl.startsWith("http")) {
                    if (listener != null) {
                        listener.onStateChanged(STATE_ERROR);
                    }
                } else {
                    if (listener != null) {
                        listener.onStateChanged(STATE_LOADING);
                    }
                    //获取这个路径
                    new HttpTask(url, localPath, new HttpTask.ResultListener() {
                        @Override
                        public void onSuccess(Header[] header, String result) {
                            // started is read when the callback runs, so a play() toggle made
                            // during the download stops playback instead of preparing.
                            if (started) {
                                prepare();
                            } else {
                                stop();
                            }

                        }

                        @Override
                        public void onFailure(String info) {
                            if (listener != null) {
                                listener.onStateChanged(STATE_ERROR);
                            }
                        }
                    });

                }

            }
        }

    }

    public String formatDuration(int d) {
        // Integer division truncates to whole seconds, so 65432 ms becomes "65'".
        return d / 1000 + "'";
    }

    public static final int STATE_LOADING = 110;

    public static final int STATE_PLAYING = 111;

    public static final int STATE_STOPPED = 112;

    public static final int STATE_ERROR = 113;

    public interface PlayerCallback {

        void onStateChanged(int state);

        void onDurationReady(String d);

    }

}
