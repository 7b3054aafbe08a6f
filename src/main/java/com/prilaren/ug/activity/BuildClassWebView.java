/*
 * Shows a web page named by the launching intent in a WebView, keeps followed links inside it, and
 * shares the current page through the UMeng share panel. The fields title, url, imageUrl, content
 * and shareImage start from intent extras or null. The WebView callbacks overwrite them as pages
 * load, and onClick reads them when the share button is tapped. The back button and the hardware
 * back key step back through the page history before closing the screen.
 */
package com.prilaren.ug.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.prilaren.ug.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 各大网页WebView
 *
 */
public class BuildClassWebView extends BaseActivity implements View.OnClickListener {

    TextView titleView; // 界面标题
    Button backButton; // 返回按钮
    Button shareButton; // 分享按钮
    WebView webView; // 网页
    String title; // 标题
    /**
     * Changes only in onInitData and shouldOverrideUrlLoading, so after going back it still holds
     * the last link that was followed.
     */
    String url; // 网页地址
    String imageUrl; // 网页图标
    String content; // 分享内容
    /**
     * Null until a page icon arrives or onClick picks a thumbnail.
     */
    private UMImage shareImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.disclam_webview);
        initData(); // 绑定id
        onInitData(); // 初始化数据
        initListeners(); // 绑定监听器
    }

    @Override
    public void initData() {
        titleView = (TextView) findViewById(R.id.title_tv_text);
        backButton = (Button) findViewById(R.id.title_btn_left);
        shareButton = (Button) findViewById(R.id.title_btn_fenxiang);
        webView = (WebView) findViewById(R.id.webview);
    }

    @Override
    public void onInitData() {
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        imageUrl = getIntent().getStringExtra("imageurl");
        content = getIntent().getStringExtra("content");
        // 头部
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        backButton.setVisibility(View.VISIBLE);
        shareButton.setVisibility(View.VISIBLE);
        // WebView设置
        webView.getSettings().setJavaScriptEnabled(true); // 设置支持javascript脚本
        webView.getSettings().setSupportZoom(false); // 不支持缩放
        webView.getSettings().setBuiltInZoomControls(false); // 不显示原生缩放控件
        webView.getSettings().setDomStorageEnabled(true);
        // 加载网页
        webView.loadUrl(url);
        // 接收网页的标题和图标，用于分享
        webView.setWebChromeClient(new WebChromeClient() {
            public void onReceivedTitle(WebView view, String stitle) {
                super.onReceivedTitle(view, stitle);
                // A page title replaces the intent's title, and the share text is reset to a fixed
                // description.
                title = stitle;
                content = "用心打造教育新生态O2O平台，做老师的助手，家长的帮手，您身边的教育管家";
            }

            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
                // 获取图标
                if (icon == null) {
                    shareImage = new UMImage(BuildClassWebView.this, R.drawable.appicon);
                } else {
                    shareImage = new UMImage(BuildClassWebView.this, icon);
                }
                // Clearing imageUrl keeps onClick from replacing this page icon with the intent's
                // image.
                imageUrl = null;
            }
        });
        // 在当前WebView中打开链接
        webView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 记录当前网页地址
                BuildClassWebView.this.url = url;
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public void initListeners() {
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        UMWeb web;
        // The thumbnail is chosen on every click. With no imageUrl and no shareImage it is the app
        // icon; with an imageUrl it is that image; otherwise the page icon already in shareImage
        // is kept.
        if (imageUrl == null && shareImage == null) {
            shareImage = new UMImage(BuildClassWebView.this, R.drawable.appicon);
        } else if (imageUrl != null) {
            shareImage = new UMImage(BuildClassWebView.this, imageUrl);
        }
        switch (v.getId()) {
            case R.id.title_btn_left:
                // 判断是否可以返回上一页
                if (webView.canGoBack()) {
                    webView.goBack(); // 返回上一页
                    // initData only repeats the view lookups; going back changes neither title nor
                    // url.
                    initData();
                } else {
                    finishWithAnim(); // 关闭当前界面
                }

                break;
            case R.id.title_btn_fenxiang:
                web = new UMWeb(url);
                web.setTitle(title);
                web.setThumb(shareImage);
                web.setDescription(content);
                new ShareAction(BuildClassWebView.this)
                        .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN,
                                SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE)
                        .withMedia(web)
                        .open();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下键盘上返回按钮
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            // With history present, the back key steps back and is consumed by returning true;
            // otherwise the default handling applies.
            webView.goBack();
            initData();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
