/*
 * Shows a goods item's web page in a WebView, with a buy button and a share button, and handles
 * Alipay authorization and payment results through one main-thread Handler. onCreate hands
 * handler2 to the base class, binds the views, runs onSetup to read the "title" and "goods" extras
 * and load the page, then runs onPrepare to attach listeners. Background work, such as the auth
 * thread started by authV2, reports back only by posting messages to handler2. A successful
 * payment message leads to reportPayOrder, which sends payStatus and orderNo to the server.
 * onResume re-runs onSetup when another screen has set AppState.backPressed.
 */
package com.prilaren.ug.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.AuthTask;
import com.prilaren.ug.R;
import com.prilaren.ug.api.ApiUrls;
import com.prilaren.ug.config.AppState;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.BasesModel;
import com.prilaren.ug.models.Defaultcontent;
import com.prilaren.ug.models.Goods;
import com.prilaren.ug.models.TerminalResponse;
import com.prilaren.ug.net.HttpTask;
import com.prilaren.ug.net.NetworkUtils;
import com.prilaren.ug.net.StatusHandler;
import com.prilaren.ug.pay.AuthResult;
import com.prilaren.ug.pay.H5PayDemoActivity;
import com.prilaren.ug.pay.PayResult;
import com.prilaren.ug.utils.AlipayOrderUtils;
import com.prilaren.ug.utils.ProgressChromeClient;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for one goods item; it needs a Serializable "goods" extra with a non-null URL and
 * abstract, and a logged-in WillingOXApp.currentUser.
 */
public class ActVipWebView extends BaseActivity2 implements View.OnClickListener
{
    private Context context2 = null;
    private Button leftButton, rightButton, shareButton;
    private TextView titleText, buyText, totalPriceText;
    private String title;
    private BasesModel basesModel;
    private LinearLayout webviewContainer;
    private WebView webView;
    private ProgressBar progressBar;
    private String userId = "";
    /**
     * Sent as orderNo by reportPayOrder; it starts empty and nothing in this class assigns it.
     */
    private String orderNo = "";
    private TerminalResponse response;
    private String url;
    private String payInfo = "";
    Goods goods;
    private String alipayReturnUrl;
    private String goodsAbstract;
    /**
     * Set to "1" by the pay-result branch of handler2 just before reportPayOrder reads it.
     */
    private String payStatus;
    private UMImage shareImage;
    /**
     * Values of Message.what that handler2 switches on; the auth thread uses MSG_ALIPAY_AUTH to
     * post its result back to the main thread.
     */
    private static final int MSG_INIT = 0;
    private static final int MSG_LOAD = 1;
    private static final int MSG_ORDER_RESULT = 4;
    private static final int MSG_DATA_LOADED = 5;
    /**
     * 支付结果的回调flag
     */
    private static final int MSG_ALIPAY_PAY = 6;
    /**
     * 授权结果的回调flag
     */
    private static final int MSG_ALIPAY_AUTH = 7;
    /**
     * Request code passed when PayDialogActivity is started from the buy button.
     */
    private static final int REQUEST_PAY = 8;

    public static final String PARTNER_ID = "YOUR_ALIPAY_PARTNER_ID";
    /**
     * Static, so shared by every instance; authV2 runs only when these and PARTNER_ID are all
     * non-empty.
     */
    public static String partnerId = "";
    public static String rsaPrivateKey = "";
    public static String targetId = "";
    protected void onCreate(Bundle savedInstanceState)
    {
        // handler2 is a field initializer, so it already exists when it is passed here; the layout
        // is set next, and views are bound before onSetup and onPrepare use them.
        super.initApp(savedInstanceState, this, handler2);
        setContentView(R.layout.act_vip_webview);
        context2 = ActVipWebView.this;
        bindViews();
        onSetup();
        onPrepare();

    }

    /**
     * 初始化UI控件
     */
    private void bindViews()
    {
        leftButton = (Button) findViewById(R.id.title_btn_left);
        rightButton = (Button) findViewById(R.id.title_btn_right);
        shareButton = (Button) findViewById(R.id.title_btn_fenxiang);
        titleText = (TextView) findViewById(R.id.title_tv_text);
        buyText = (TextView) findViewById(R.id.tv_buy);
        totalPriceText = (TextView) findViewById(R.id.tv_totalPrice);
        webviewContainer = (LinearLayout) findViewById(R.id.hd_webview);
        webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
    }

    /**
     * 初始化UI控件数据
     */
    @Override
    public void onSetup()
    {
        super.onSetup();
        Intent intent = getIntent();
        // getExtras() is dereferenced directly, so the launching Intent must carry a bundle, and
        // the "goods" entry must be non-null because goods is used unconditionally below.
        if (intent != null)
        {
            title = intent.getExtras().getString("title");
            goods = (Goods) intent.getExtras().getSerializable("goods");
        }
        // 设置标题
        leftButton.setVisibility(View.VISIBLE);
        shareButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.INVISIBLE);
        titleText.setVisibility(View.VISIBLE);
        webviewContainer.setVisibility(View.VISIBLE);
        alipayReturnUrl = "http://api.schoolapp.example/mobileAp/alipayReturnInfo.shtml";
        goodsAbstract = goods.getGoodsAbstract();
        // An empty abstract becomes "暂无" so the share card description is never blank; a null
        // abstract would throw here.
        if (goodsAbstract.equals(""))
        {   
            goodsAbstract = "暂无";
        }
        // Appending "" turns userid into a String whatever its declared type.
        userId = WillingOXApp.currentUser.userid + "";
        titleText.setText(title);
        totalPriceText.setText(goods.getGoodsPrice() + "");
        url = goods.getUrl();
        // 没有协议头时补上http://
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://"+url;
        }
        // ProgressChromeClient is given the ProgressBar so that page-load progress shows in it.
        webView.setWebChromeClient(new ProgressChromeClient(progressBar));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        settings.setDomStorageEnabled(true);
        // onResume can call onSetup again, and then the page is reloaded and fresh clients are set
        // on the same WebView.
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Loading every link in this same view and returning true keeps navigation inside
                // the WebView, which builds the history that needsLogin walks back through.
                view.loadUrl(url);
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // These two scripts run after each page finishes loading; they hide the page's own
                // .topbar and pull .main up by 10px to fill its place, and they depend on the page
                // defining $.
                view.loadUrl("javascript:$('.topbar').hide();");
                view.loadUrl("javascript:$('.main').css('margin-top','-10px');");
            }

        });
    }

    /**
     * 初始化UI控件事件监听
     */
    @Override
    public void onPrepare()
    {
        // The back button has its own listener, while the buy and share buttons go to this class's
        // onClick.
        leftButton.setOnClickListener(toolbarClickListener);
        buyText.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    private View.OnClickListener toolbarClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {

                // 返回键
                case R.id.title_btn_left:
                    // Leaving clears the shared AppState.selectedSchool by putting an empty
                    // BasesModel in its place, then closes with the base class animation.
                    AppState.selectedSchool = new BasesModel();
                    finishWithAnim();
                    break;
            }
        }
    };

    @Override
    public void onClick(View v)
    {
        // 分享图片判断
        if (Defaultcontent.imageurl != null && !Defaultcontent.imageurl.equals(""))
        {
            shareImage = new UMImage(ActVipWebView.this, Defaultcontent.imageurl);
        }
        else
        {
            shareImage = new UMImage(ActVipWebView.this, R.drawable.appicon);
        }
        Intent intent;
        switch (v.getId())
        {
            // 购买按钮
            case R.id.tv_buy:
                // Login state is read from the "isLogin" preference, which defaults to false, so a
                // missing key shows the login prompt.
                boolean isLogin = WillingOXApp.prefs.getBoolean("isLogin", false);
                if (isLogin)
                {
                    intent = new Intent(ActVipWebView.this, PayDialogActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("goods", goods);
                    intent.putExtras(bundle);
                    // Only the goods object is passed to the payment dialog; onActivityResult
                    // passes the result on to UMShareAPI and does not check REQUEST_PAY.
                    startActivityForResultWithAnim(intent, REQUEST_PAY);
                }
                else
                {
                    showLoginPrompt(ActVipWebView.this);
                }
                break;
            // 分享按钮
            case R.id.title_btn_fenxiang:
                // The share card links to the scheme-normalized url, with the goods name as title
                // and goodsAbstract as description, and is offered to QQ, QZone and the three
                // WeChat targets.
                UMWeb web = new UMWeb(url);
                web.setTitle(goods.getGoodsName());
                web.setThumb(shareImage);
                web.setDescription(goodsAbstract);
                new ShareAction(ActVipWebView.this).setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE).withMedia(web).open();
                break;

        }
    }
    
    /**
     * 恢复时若标志已被置位，则复位标志并重新加载数据
     */
    protected void onResume()
    {
        super.onResume();
        // The flag is cleared before onSetup runs, so each set of the flag reloads the page only
        // once; AddUserCard sets it after binding a card.
        if (AppState.backPressed)
        {
            AppState.backPressed = false;
            onSetup();
        }
    };

    /**
     * 响应回退事件：
     */
    @Override
    protected boolean needsLogin()
    {
        // Returns true only when the WebView had history and stepped back one page, and false
        // otherwise.
        boolean goBack = false;
        if (webView.canGoBack())
        {
            goBack = true;
            webView.goBack();
        }
        return goBack;
    }

    /**
     * Created on the main thread with the activity, so every case below runs on the UI thread,
     * which lets it show Toasts.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler2 = new StatusHandler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg != null)
            {
                switch (msg.what)
                {
                    case MSG_ALIPAY_AUTH:
                        @SuppressWarnings("unchecked")
                        AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                        String resultUser = authResult.getResultStatus();
                        // Success needs both checks: resultStatus equal to "9000" and resultCode
                        // equal to "200". Any other pair is reported as failure, and both toasts
                        // show the auth code.
                        if (TextUtils.equals(resultUser, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                            Toast.makeText(ActVipWebView.this,"授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
                                    .show();

                        } else {
                            // 其他状态值则为授权失败
                            Toast.makeText(ActVipWebView.this,"授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                        }
                        break;
                    case MSG_ALIPAY_PAY:
                        @SuppressWarnings("unchecked")
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        payResult.getResult();
                        String resultStatus1 = payResult.getResultStatus();
                        // Only resultStatus "9000" counts as paid; then payStatus is set to "1"
                        // and the server is told. Every other status shows a toast and reports
                        // nothing.
                        if (TextUtils.equals(resultStatus1, "9000"))
                        {

                            // 支付成功，报告服务器订单支付信息
                            payStatus = "1";
                            reportPayOrder();
                        }
                        else
                        {
                            Toast.makeText(ActVipWebView.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case MSG_ORDER_RESULT:
                        try
                        {
                            // A null payload leaves the switch straight away, so the
                            // hideLoadingDialog call at the end of this case is not reached.
                            if (msg.obj == null)
                            {
                                break;
                            }
                            // loadHomeInfo turns the raw text into a TerminalResponse; when it or
                            // its result code is null, pendingPath gets a failure text, so the
                            // check below can only pass when the code is exactly "1".
                            response = loadHomeInfo(msg.obj.toString());
                            if (response == null || response.getResultcode() == null)
                            {
                                pendingPath = "执行失败!";
                            }
                            else
                            {
                                pendingPath = response.getResultcode();
                            }
                            if (pendingPath.equals("1"))
                            {
                                // On success the data is cast to BasesModel, and MSG_DATA_LOADED
                                // is posted with the code "1".
                                basesModel = (BasesModel)response.getData();
                                handler2.obtainMessage(MSG_DATA_LOADED, pendingPath).sendToTarget();
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            getApp(context2).hideLoadingDialog();
                        }
                        // This runs after both the normal path and the catch path, so an exception
                        // hides the loading dialog twice.
                        getApp(context2).hideLoadingDialog();
                        break;
                }
            }
        }
    };

    /**
     * 方法说明: 支付宝支付后，向自己的服务器报告订单的支付状态
     */
    protected void reportPayOrder()
    {
        // Without a network the report is dropped after a toast; nothing retries it.
        if (!NetworkUtils.isNetworkAvailable(context2))
        {
            Toast.makeText(context2, "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT).show();
            return;
        }
        // 参数准备：
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("payStatus", payStatus));
        params.add(new BasicNameValuePair("orderNo", orderNo));
        // Two form fields are sent to mobileAp/payOrder.shtml on ApiUrls.baseUrl; the listener is
        // called back with either the response body or an error text.
        new HttpTask(ApiUrls.baseUrl + "mobileAp/payOrder.shtml", params, new HttpTask.ResultListener()
        {

            @Override
            public void onSuccess(Header[] hs, String content)
            {
                try
                {
                    // The body is parsed for resultcode and reason, and no branch depends on them;
                    // a body that is not valid JSON is only printed.
                    JSONObject jsonObject = new JSONObject(content);
                    @SuppressWarnings("unused")
                    int resultCode = jsonObject.getInt("resultcode");
                    @SuppressWarnings("unused")
                    String reason = jsonObject.getString("reason");
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String content)
            {
                // The failure text is shown to the user as it is.
                Toast.makeText(context2, content, Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * 支付宝授权：参数齐全时在子线程中发起授权，否则提示需要配置
     */
    public void authV2(View v) {
        // If any of the four values is empty, the method only shows the configuration dialog, and
        // no thread is started.
        if (!TextUtils.isEmpty(PARTNER_ID) && !TextUtils.isEmpty(partnerId) && !TextUtils.isEmpty(targetId)
                && !TextUtils.isEmpty(rsaPrivateKey)) {
            Map authInfoMap = AlipayOrderUtils.buildAuthInfoMap(PARTNER_ID, partnerId, rsaPrivateKey);
            // The auth string is the encoded parameter map followed by "&" and a signature made
            // from the same map with targetId.
            final String authInfo = AlipayOrderUtils.buildOrderParam(authInfoMap) + "&"
                    + AlipayOrderUtils.getSign(authInfoMap, targetId);
            Runnable authRunnable = new Runnable() {
                @Override
                public void run() {
                    // AuthTask.authV2 blocks until the Alipay flow returns, which is why it runs
                    // on a new thread and sends its result Map to handler2 instead of touching the
                    // UI.
                    Map<String, String> result = new AuthTask(ActVipWebView.this).authV2(authInfo, true);
                    Message msg = new Message();
                    msg.what = MSG_ALIPAY_AUTH;
                    msg.obj = result;
                    handler2.sendMessage(msg);
                }
            };
            new Thread(authRunnable).start();
        } else {
            // The dialog's confirm button has an empty listener, so it only closes the dialog.
            new AlertDialog.Builder(this).setTitle("警告")
                    .setMessage("需要配置PARTNER |APP_ID| RSA_PRIVATE| TARGET_ID")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {}
                    }).show();
        }
    }

    /**
     * Has the (View) signature used by layout onClick attributes; it opens H5PayDemoActivity with
     * a fixed page passed in the "url" extra.
     */
    public void h5Pay(View v) {
        Intent intent1 = new Intent(this, H5PayDemoActivity.class);
        Bundle extras = new Bundle();
        String url = "http://m.taobao.com";
        extras.putString("url", url);
        intent1.putExtras(extras);
        startActivity(intent1);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding to UMShareAPI lets the share SDK finish callbacks from the share apps it
        // opened.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the messages queued on handler2 at this point; a message the auth thread posts
        // later is still delivered.
        handler2.removeCallbacksAndMessages(null);
    }
    
    
}
