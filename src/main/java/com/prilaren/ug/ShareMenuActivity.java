/*
 * Shows a menu screen whose buttons open the Umeng share board in four layouts: at the bottom or
 * centered, with circular or no item backgrounds. The board is built once in onCreate and lists
 * many platforms plus two custom copy buttons. Picking a platform builds a fresh ShareAction with
 * fixed text and sends it with the shared ShareCallback; the two custom buttons only show toasts.
 * onActivityResult passes results on to UMShareAPI so platform replies reach that callback, and a
 * configuration change closes any open board. ShareCallback holds the activity weakly and reports
 * success, failure and cancellation with toasts.
 */
package com.prilaren.ug;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.prilaren.ug.models.Defaultcontent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.lang.ref.WeakReference;

public class ShareMenuActivity extends Activity{

    /**
     * Board action built once in onCreate and reopened by every layout button;
     * onConfigurationChanged also uses it, so it must be set before any of those run.
     */
    private ShareAction shareAction;
    /**
     * One listener object is reused for every per-platform share started from the board.
     */
    private UMShareListener shareListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from Android 5.0, so older versions keep the default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0及以上版本设置状态栏颜色
            Window window = getWindow();
            //允许绘制系统栏背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.umeng_blue));
        }
        setContentView(R.layout.umeng_menu);

        //标题
        TextView title_tv = (TextView) findViewById(R.id.umeng_title);
        title_tv.setText(R.string.umeng_menu_title);

        //返回按钮
        findViewById(R.id.umeng_back).setVisibility(View.VISIBLE);
        // The back button only finishes this activity.
        findViewById(R.id.umeng_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Created before the board is configured so the board's click callback can hand it to each
        // share it starts.
        shareListener = new ShareCallback(this);

        //自定义面板
        shareAction = new ShareAction(this)
                .setDisplayList(
                        SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.WEIXIN_FAVORITE,
                        SHARE_MEDIA.SINA,
                        SHARE_MEDIA.QQ,
                        SHARE_MEDIA.QZONE,
                        SHARE_MEDIA.ALIPAY,
                        SHARE_MEDIA.RENREN,
                        SHARE_MEDIA.DOUBAN,
                        SHARE_MEDIA.SMS,
                        SHARE_MEDIA.EMAIL,
                        SHARE_MEDIA.YNOTE,
                        SHARE_MEDIA.EVERNOTE,
                        SHARE_MEDIA.LAIWANG,
                        SHARE_MEDIA.LAIWANG_DYNAMIC,
                        SHARE_MEDIA.LINKEDIN,
                        SHARE_MEDIA.YIXIN,
                        SHARE_MEDIA.YIXIN_CIRCLE,
                        SHARE_MEDIA.TENCENT,
                        SHARE_MEDIA.FACEBOOK,
                        SHARE_MEDIA.TWITTER,
                        SHARE_MEDIA.WHATSAPP,
                        SHARE_MEDIA.GOOGLEPLUS,
                        SHARE_MEDIA.LINE,
                        SHARE_MEDIA.INSTAGRAM,
                        SHARE_MEDIA.KAKAO,
                        SHARE_MEDIA.PINTEREST,
                        SHARE_MEDIA.POCKET,
                        SHARE_MEDIA.TUMBLR,
                        SHARE_MEDIA.FLICKR,
                        SHARE_MEDIA.FOURSQUARE,
                        SHARE_MEDIA.MORE
                )
                .addButton("umeng_sharebutton_copy", "umeng_sharebutton_copy", "umeng_socialize_copy", "umeng_socialize_copy")
                .addButton("umeng_sharebutton_copyurl", "umeng_sharebutton_copyurl", "umeng_socialize_copyurl", "umeng_socialize_copyurl")

                .setShareboardclickCallback(new ShareBoardlistener() {

                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // Custom buttons are told apart by mShowWord, matched against the strings
                        // given to addButton; both branches only show a toast and copy nothing,
                        // and every other choice is treated as a real platform.
                        if (snsPlatform.mShowWord.equals("umeng_sharebutton_copy")) {
                            Toast.makeText(ShareMenuActivity.this, "复制文本按钮", Toast.LENGTH_LONG).show();
                        } else if (snsPlatform.mShowWord.equals("umeng_sharebutton_copyurl")) {
                            Toast.makeText(ShareMenuActivity.this, "复制链接按钮", Toast.LENGTH_LONG).show();
                        } else {
                            // A separate ShareAction is built for each pick, leaving the board's
                            // own action unchanged; it carries Defaultcontent.text plus a fixed
                            // suffix, the picked platform and the shared listener.
                            ShareAction shareAction = new ShareAction(ShareMenuActivity.this)
                                    .withText(Defaultcontent.text + "来自友盟自定义分享面板")
                                    .setPlatform(share_media)
                                    .setCallback(shareListener);
                            shareAction.share();
                        }
                    }
                });
        // Bottom board with the library's default ShareBoardConfig, since open() is called without
        // a config.
        findViewById(R.id.umeng_menu_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareAction.open();
            }
        });
        findViewById(R.id.umeng_menu_center).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Centered board with circular item backgrounds; each click builds a new config,
                // so settings never carry over between buttons.
                ShareBoardConfig config = new ShareBoardConfig();
                config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
                config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
                shareAction.open(config);
            }
        });
        findViewById(R.id.umeng_menu_bottom2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is left at the config default (bottom); only the item background shape
                // is removed.
                ShareBoardConfig config = new ShareBoardConfig();
                config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
                shareAction.open(config);
            }
        });
        findViewById(R.id.umeng_menu_center2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Centered board without item backgrounds.
                ShareBoardConfig config = new ShareBoardConfig();
                config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_CENTER);
                config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
                shareAction.open(config);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result on to UMShareAPI so share flows that return through this
        // activity can complete and reach shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Closes the board on changes such as rotation; shareAction is always set in onCreate,
        // which runs before this.
        shareAction.close();
    }

    @Override
    protected void onDestroy() {
        // No cleanup is done here; ShareCallback's weak reference lets the activity be collected
        // without it.
        super.onDestroy();
    }

    /**
     * Static nested class, so it keeps no implicit reference to the activity and reaches it only
     * through activityRef.
     */
    private static class ShareCallback implements UMShareListener {

        //使用弱引用防止内存泄漏
        private WeakReference<ShareMenuActivity> activityRef;

        private ShareCallback(ShareMenuActivity activity) {
            activityRef = new WeakReference<ShareMenuActivity>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Once the activity has been collected, no toast is shown; onError and onCancel make
            // the same check.
            if (activityRef.get() == null) {
                return;
            }
            // Compares the enum name with a string, so only the WEIXIN_FAVORITE constant gets the
            // favorite-success toast.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(activityRef.get(), platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                // Platforms in this list finish without a success toast; onError uses the same
                // list, so both must be edited together.
                if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                        && platform != SHARE_MEDIA.EMAIL
                        && platform != SHARE_MEDIA.FLICKR
                        && platform != SHARE_MEDIA.FOURSQUARE
                        && platform != SHARE_MEDIA.TUMBLR
                        && platform != SHARE_MEDIA.POCKET
                        && platform != SHARE_MEDIA.PINTEREST
                        && platform != SHARE_MEDIA.LINKEDIN
                        && platform != SHARE_MEDIA.INSTAGRAM
                        && platform != SHARE_MEDIA.GOOGLEPLUS
                        && platform != SHARE_MEDIA.YNOTE
                        && platform != SHARE_MEDIA.EVERNOTE) {
                    Toast.makeText(activityRef.get(), platform + " 分享成功啦", Toast.LENGTH_SHORT).show();

                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (activityRef.get() == null) {
                return;
            }
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL
                    && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE
                    && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET
                    && platform != SHARE_MEDIA.PINTEREST
                    && platform != SHARE_MEDIA.LINKEDIN
                    && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE) {
                Toast.makeText(activityRef.get(), platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
                // The throwable may be null; only a non-null one has its message logged.
                if (t != null) {
                    Log.d("throw", "throw:" + t.getMessage());
                }
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if (activityRef.get() == null) {
                return;
            }
            // Cancellation shows a toast for every platform, with no exclusion list.
            Toast.makeText(activityRef.get(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    }

}
