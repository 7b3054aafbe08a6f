/*
 * Shows a web page inside the app, with a share button, a navigation menu and, for activity pages,
 * a sign-up, like and payment panel. onCreate binds the views and, when the "isHd" extra is set,
 * fetches the activity details. The first onResume then reads the rest of the intent, configures
 * the WebView and builds the menu. Server replies, payment results and authorisation results all
 * arrive as messages on messageHandler, which updates the like text, the apply button and the
 * fields those buttons read. Pay and auth calls run on their own threads and post back to the same
 * handler.
 */
package com.prilaren.ug.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.prilaren.ug.R;
import com.prilaren.ug.api.ApiUrls;
import com.prilaren.ug.adapters.MessageListAdapter;
import com.prilaren.ug.config.AppState;
import com.prilaren.ug.db.WillingOXApp;
import com.prilaren.ug.models.BasesModel;
import com.prilaren.ug.models.TerminalResponse;
import com.prilaren.ug.net.HttpTask;
import com.prilaren.ug.net.ResponseParser2;
import com.prilaren.ug.net.ResponseParser3;
import com.prilaren.ug.net.StatusHandler;
import com.prilaren.ug.pay.AuthResult;
import com.prilaren.ug.pay.H5PayDemoActivity;
import com.prilaren.ug.pay.PayResult;
import com.prilaren.ug.utils.AlipayOrderUtils;
import com.prilaren.ug.views.ActionSheet;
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

public class ActWebView extends BaseActivity2 implements ActionSheet.ActionSheetListener {
	/**
	 * Result code returned to the caller after a successful cancel-collect, just before this
	 * screen finishes.
	 */
	public static final int RESULT_COLLECT = 99;

	private static final int	MENU_FORWARD	= 0;
	private static final int	MENU_BACK		= 1;
	private static final int	MENU_RELOAD		= 3;
	private static final int	MENU_COLLECT	= 4;
	private static final int	MENU_SHARE		= 5;

	/**
	 * Message codes for the payment and auth threads; they sit beside the handler's 0, 3, 4 and 5
	 * codes without overlapping them.
	 */
	private static final int	SDK_PAY_FLAG	= 6;
	private static final int	SDK_AUTH_FLAG	= 7;


	private WebView webView;
	private String pageUrl;
	private String pageTitle;

	private Button leftButton;

	private Button rightButton;

	private Button shareButton;

	private TextView titleText;

	private UMImage shareImage;
	/**
	 * Share thumbnail URL from the intent; it is cleared once the page supplies its own icon, so
	 * the icon wins.
	 */
	private String imageUrl;

	private String shareContent;

	private ActionSheet shareMenu;

	private String[] menuItems = null;
	/**
	 * Picks the menu layout (1 adds collect, 2 adds cancel-collect) and, in collectActivity, which
	 * endpoint is posted.
	 */
	private int opCode = 0;
	private String kindCode = "";
	private String itemId = "";
	private String fromLogin = "";

	private boolean isHd = false;//是否是活动
	ProgressBar progressBar;

	// 底部view
	private TextView applyButton;

	private boolean isLiked = false;
	private Context appContext = null;
	private String activityId = "";
	private String userId = "";
	BasesModel activityDetail;
	String extraText;


	private List<BasesModel> activityList = new ArrayList<BasesModel>();
	private ResponseParser2 responseParser = new ResponseParser2();

	/**
	 * True only when the screen was recreated from saved state, and only until the first onPause
	 * clears it.
	 */
	private boolean resumedOnce = false;
	/**
	 * Makes onSetup and onPrepare run once, on the first onResume.
	 */
	private boolean setupDone = false;
	private ListView listView;
	private LinearLayout webLayout;
	private MessageListAdapter listAdapter;
	private TerminalResponse activityResponse;
	private TextView likeView;
	private String likeCount = "";
	private String payStatus = "";
	private String statusText = "";
	private String isFree;
	private String entryFee;
	public static final String PARTNER_ID = "YOUR_ALIPAY_PARTNER_ID";// 合作商户ID
	/**
	 * Read once when the class is first initialised, so AppState.selectedSchool must already be
	 * set by then.
	 */
	public static final String APP_ID = AppState.selectedSchool.getAppID();
	public static final String TARGET_ID = AppState.selectedSchool.getTergetID();
	private String notifyUrl;
	private String paySubject;
	public static final String PRIVATE_KEY = AppState.selectedSchool.getPrivateKey();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initApp(savedInstanceState, this, messageHandler);
		setContentView(R.layout.act_webview);
		// A saved state means the screen is being recreated, which arms the one-time relaunch
		// check in onPause.
		if (savedInstanceState != null) {
			resumedOnce = true;
		}

		initPage();
	}

	private void initPage() {
		notifyUrl = "http://api.schoolapp.example/mobileAp/alipayActReturnInfo.shtml";
		appContext = this;
		// The intent must carry extras here. initListViews must run before loadActivityDetail,
		// because updateLikeState writes to likeView, which is only found in initListViews.
		if (getIntent().getExtras().getBoolean("isHd")) {
			initListViews();
			loadActivityDetail();
		}
		bindViews();
	}

	/**
	 * 活动平台初始化
	 */
	private void initListViews() {
		// Shows the bottom activity panel and list, which stay hidden on plain news pages.
		webLayout = (LinearLayout) findViewById(R.id.hd_webview);
		webLayout.setVisibility(View.VISIBLE);
		applyButton = (TextView) findViewById(R.id.hd_wv_apply);
		listView = (ListView) findViewById(R.id.list);
		listView.setVisibility(View.VISIBLE);
		listAdapter = new MessageListAdapter(this);
		listView.setAdapter(listAdapter);
		likeView = (TextView) findViewById(R.id.hd_islike);
		likeView.setOnClickListener(applyClickListener);
	}

	/**
	 * Only looks up views. Listeners are attached later in onPrepare and in the handler's case 5.
	 */
	public void bindViews() {
		leftButton = (Button) findViewById(R.id.title_btn_left);
		rightButton = (Button) findViewById(R.id.title_btn_right);
		shareButton = (Button) findViewById(R.id.title_btn_fenxiang);
		titleText = (TextView) findViewById(R.id.title_tv_text);
		webLayout = (LinearLayout) findViewById(R.id.hd_webview);
		webView = (WebView) findViewById(R.id.webview);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
	}

	@Override
	public void onSetup() {
		// The "url" extra must be non-null, since startsWith is called on it below.
		pageTitle = getIntent().getStringExtra("title");
		pageUrl = getIntent().getStringExtra("url");

		isHd = getIntent().getExtras().getBoolean("isHd");//是否是活动
		imageUrl = getIntent().getExtras().getString("imageurl");
		// A missing or empty "content" extra falls back to one of two fixed descriptions, chosen
		// by whether this is an activity page.
		shareContent = getIntent().getExtras().getString("content") == null ? "" : getIntent().getExtras().getString("content");
		if (shareContent.equals("")) {
			if (getIntent().getExtras().getBoolean("isHd")) {
				shareContent = "聚焦教育活动，参与实时互动，共育优秀孩童，星航特供~";
			} else {
				shareContent = "洞察，聆听，探讨，分享，用心打造高品质的教育资讯平台";
			}
		}

		if (!pageUrl.startsWith("http://") && !pageUrl.startsWith("https://")) {
			pageUrl = "http://" + pageUrl;
		}

		if ((getIntent() != null) && (getIntent().getExtras() != null)) {
			opCode = getIntent().getExtras().getInt("opcode");//操作码
			kindCode = getIntent().getExtras().getString("kindcode");//种类代码
			itemId = getIntent().getExtras().getString("id");//项目id
			fromLogin = getIntent().getExtras().getString("fromLoginActivity");//从登录界面
		}

		leftButton.setVisibility(View.VISIBLE);
		shareButton.setVisibility(View.VISIBLE);
		// The menu button is hidden on activity pages, and navClickListener also refuses to open
		// the menu there.
		rightButton.setVisibility(isHd ? View.INVISIBLE : View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);

		if (isHd) {
			titleText.setText("活动详情");
		} else {
			// Only a page opened from the login screen (extra "1") shows the passed-in title;
			// other news pages show a fixed heading.
			if ((fromLogin != null) && (fromLogin.equals("1"))) {
				titleText.setText(pageTitle);
			} else {
				titleText.setText("资讯详情");
			}
		}

		shareMenu = new ActionSheet(this);
		// The item positions become the indexes onMenuAction receives: 0 forward, 1 back, 2
		// reload, 3 collect or cancel.
		switch (opCode) {
			case 1:
				menuItems = new String[]{"前进", "后退", "刷新", "收藏"};
				break;
			case 2:
				menuItems = new String[]{"前进", "后退", "刷新", "取消收藏"};
				break;
			default:
				menuItems = new String[]{"前进", "后退", "刷新"};
		}

		shareMenu.setItems(menuItems);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setBuiltInZoomControls(false);
		// 开启DOM storage API功能
		webView.getSettings().setDomStorageEnabled(true);
		webView.loadUrl(pageUrl);
		// Every link is loaded in this WebView, and pageUrl follows it, so sharing always uses the
		// page currently shown.
		webView.setWebViewClient(
				new WebViewClient() {

					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						pageUrl = url;
						view.loadUrl(url);
						return true;
					}

					public void onPageFinished(WebView view, String url) {
						super.onPageFinished(view, url);
						// After each load, two jQuery snippets hide the page's top bar and pull
						// the main block up by 10px; they do nothing on pages without jQuery.
						view.loadUrl("javascript:$('.topbar').hide();");
						view.loadUrl("javascript:$('.main').css('margin-top','-10px');");
					}

				});
		webView.setWebChromeClient(
				new WebChromeClient() {
					@Override
					public void onReceivedTitle(WebView view, String title) {
						super.onReceivedTitle(view, title);
						// pageTitle follows the loaded document and becomes the share title.
						pageTitle = title;
					}

					@Override
					public void onReceivedIcon(WebView view, Bitmap icon) {
						super.onReceivedIcon(view, icon);
						// With no page icon the app icon is used. Setting imageUrl to null keeps
						// onClick from overwriting this image with the intent's URL.
						if (icon == null) {
							shareImage = new UMImage(ActWebView.this, R.drawable.appicon);
						} else {
							shareImage = new UMImage(ActWebView.this, icon);
						}
						imageUrl = null;
					}
				});
	}

	@Override
	public void onPrepare() {
		// Must run after onSetup, because shareMenu is created there.
		leftButton.setOnClickListener(navClickListener);
		rightButton.setOnClickListener(navClickListener);
		shareButton.setOnClickListener(this);
		shareMenu.setListener(this);
	}

	//加载活动详情
	public void loadActivityDetail() {
		// Builds the payment subject from the school title, e.g. title "X" gives "X缴费"; a null
		// title gives just "缴费".
		paySubject = (AppState.selectedSchool.title == null ? "" : AppState.selectedSchool.title) + "缴费";
		entryFee = AppState.selectedSchool.getEntryFee();// 费用
		isFree = (AppState.selectedSchool.getIsFree() == null ? "" : AppState.selectedSchool.getIsFree()); // 是否缴费
		// An "islike" extra equal to "0" marks the activity as liked. A missing "islike" extra
		// throws here.
		isLiked = getIntent().getExtras().getString("islike").equals("0") ? true : false;
		if (getIntent().getExtras().getString("like") != null) {
			likeCount = "" + getIntent().getExtras().getString("like");
		} else {
			likeCount = "0";
		}
		updateLikeState(isLiked, likeCount);
		// String concatenation turns a missing extra into the text "null" rather than null.
		activityId = "" + getIntent().getExtras().getString("hd_list_id");
		userId = "" + WillingOXApp.currentUser.userid;
		// The reply arrives as message 4 on messageHandler.
		fetchActivityDetails();
	}

	@Override
	public void onClick(View v) {


		// Chooses the thumbnail: the intent image URL if still set, otherwise the page icon
		// already stored, otherwise the app icon.
		if (imageUrl == null && shareImage == null) {
			shareImage = new UMImage(this, R.drawable.appicon);
		} else if (imageUrl != null) {
			shareImage = new UMImage(this, imageUrl);
		}
		switch (v.getId()) {
			case R.id.title_btn_fenxiang:
				// Shares the current URL, title, thumbnail and description through the share
				// panel, which offers the five listed targets.
				UMWeb web = new UMWeb(pageUrl);
				web.setTitle(pageTitle);//标题
				web.setThumb(shareImage);  //缩略图
				web.setDescription(shareContent);//描述
				new ShareAction(this).setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE)
						.withMedia(web)
						.open();
				break;

		}
	}

	private View.OnClickListener applyClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Logged-out users only get the login prompt, whichever view was tapped.
			if (WillingOXApp.prefs.getBoolean("isLogin", false)) {
				switch (v.getId()) {
					case R.id.hd_wv_apply: {
						// Only an open activity (status "1") that the user has not joined (enroll
						// "0") goes to the sign-up screen; every other state opens the detail
						// screen with the stored order number. Both need activityDetail to be
						// loaded already.
						if (activityDetail.getActivityStatus().equals("1") && activityDetail.getResultEnroll().equals("0")) {
							Intent in = new Intent(ActWebView.this, WActBm.class);
							in.putExtra("hdid", getIntent().getExtras().getString("hd_list_id"));
							startActivity(in);
						} else {
							Intent in = new Intent(ActWebView.this, HDDetailActivity.class);
							in.putExtra("titile", pageTitle);
							in.putExtra("orderNo", AppState.selectedSchool.getOrderNo()); //传递支付的订单号
							in.putExtra("actid", activityId);
							startActivity(in);
						}
						break;
					}
					case R.id.hd_islike: {
						if (userId.equals("")) {
						}
						// The reply comes back as message 3, which toggles isLiked and redraws the
						// count.
						likeActivity();
						break;
					}
				}
			} else {
				showLoginPrompt(ActWebView.this);
			}
		}
	};

	private View.OnClickListener navClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.title_btn_left:
					// Steps back in the web history, then reruns initPage, which rebinds the views
					// and, on activity pages, reloads the details and the like state. Without
					// history, the screen closes.
					if (webView.canGoBack()) {
						webView.goBack();
						initPage();
					} else {
						finishWithAnim();
					}
					break;
				case R.id.title_btn_right:
					if (!isHd) {
						shareMenu.show(v);
					}
					break;
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler messageHandler = new StatusHandler() {
		// One dispatcher for every asynchronous result: 0 list data, 3 like reply, 4 detail reply,
		// 5 apply-button refresh, and the two SDK flags for pay and auth.
		public void handleMessage(Message msg) {

			if (msg != null) {
				switch (msg.what) {
					case 0:
						listAdapter.setModels(activityList);
						listAdapter.notifyDataSetChanged();
						break;
					case 3:
						try {
							if (msg.obj == null)
								break;
							JSONObject jObject = new JSONObject(msg.obj.toString());
							int result = jObject.getInt("resultcode");

							// On resultcode 0 the server's "likeList" value replaces the count and
							// the liked state flips; any other code leaves both unchanged.
							if (result == 0) {
								likeCount = jObject.getString("likeList");
								isLiked = !isLiked;
								updateLikeState(isLiked, likeCount);
							} else {
								showToastOnUi(ActWebView.this, "失败");
							}
						} catch (Exception e) {
							e.printStackTrace();
							getApp(appContext).hideLoadingDialog();
						}
						// The loading dialog is hidden on every path, including after a parse
						// error.
						getApp(appContext).hideLoadingDialog();
						break;
					case 4:
						try {
							if (msg.obj == null)
								break;
							activityResponse = parseResponse(msg.obj.toString(), BasesModel.class);
							if (activityResponse != null && activityResponse.getResultcode() != null) {
								// A reply with no result code is stored as a failure text, which
								// never equals "1", so nothing is shown.
								resultCode = (activityResponse.getResultcode());
							} else {
								resultCode = "执行失败!";
							}

							if (resultCode.equals("1")) {
								activityDetail = (BasesModel) activityResponse.getData();
								// The button update is posted as its own message 5 rather than
								// done inline.
								messageHandler.obtainMessage(5, resultCode).sendToTarget();
							}
						} catch (Exception e) {
							e.printStackTrace();
							getApp(appContext).hideLoadingDialog();
						}
						getApp(appContext).hideLoadingDialog();
						break;
					case 5:
						// Maps the detail to the apply button. Status "1" is green: enroll "0"
						// shows sign-up, enroll "1" shows pending payment (pay status "0") or
						// signed up. Status "2" and "3" are grey and not clickable. Any other
						// status shows sign-up. Nothing changes while enroll is null.
						if (activityDetail.getResultEnroll() != null) {
							if (activityDetail.getActivityStatus().equals("1")) {
								applyButton.setBackgroundResource(R.color.app_green);
								if (activityDetail.getResultEnroll().equals("0")) {
									applyButton.setText("我要报名");
									applyButton.setClickable(true);
									applyButton.setOnClickListener(applyClickListener);
								} else if (activityDetail.getResultEnroll().equals("1")) {
									applyButton.setClickable(false);
									if (activityDetail.getPayStatus().equals("0")) {
										payStatus = activityDetail.getPayStatus();
										applyButton.setText("待支付");
										applyButton.setOnClickListener(applyClickListener);
									} else {
										applyButton.setText("已报名");
										applyButton.setOnClickListener(applyClickListener);
									}
								}
							} else if (activityDetail.getActivityStatus().equals("2")) {
								applyButton.setText("未开始");
								applyButton.setClickable(false);
								applyButton.setBackgroundResource(R.color.gray);
							} else if (activityDetail.getActivityStatus().equals("3")) {
								applyButton.setText("已结束");
								applyButton.setClickable(false);
								applyButton.setBackgroundResource(R.color.gray);
							} else {
								applyButton.setText("我要报名");
								applyButton.setClickable(true);
								applyButton.setBackgroundResource(R.color.app_green);
								applyButton.setOnClickListener(applyClickListener);
							}
						}
						break;
					case SDK_PAY_FLAG:
						PayResult payResult = new PayResult((Map<String, String>) msg.obj);
						String resultInfo = payResult.getResult();
						String resultStatus = payResult.getResultStatus();

						// "9000" is the status this code treats as a completed payment; every
						// other status is reported to the server as pay_status "0".
						if (TextUtils.equals(resultStatus, "9000")) {
//							上报订单，支付成功
							reportPayResult("1");
							Toast.makeText(ActWebView.this, "支付成功", Toast.LENGTH_SHORT).show();
						} else {
							reportPayResult("0");
							Toast.makeText(ActWebView.this, "支付失败", Toast.LENGTH_SHORT).show();
						}
						break;
					case SDK_AUTH_FLAG:
						@SuppressWarnings("unchecked")
						AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
						String resultStatus2 = authResult.getResultStatus();
						// Both the status "9000" and result code "200" must match for the success
						// toast; the auth code is shown either way.
						if (TextUtils.equals(resultStatus2, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
							Toast.makeText(ActWebView.this, "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(ActWebView.this, "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
						}
						break;
				}
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the web history and reruns initPage; only without history does the
		// default back handling run.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			initPage();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 请求活动类型
	 */
	private void requestActivityTypes() {
		if (!ResponseParser3.isNetworkAvailable(appContext)) {
			Toast.makeText(appContext, "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT).show();
		} else {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("ac_id", activityId));
			showWaitDialog(this.appContext, "正在登录...");
			new HttpTask(ApiUrls.baseUrl + "mobileAp/getACTypes.shtml", params, new HttpTask.ResultListener() {
				public void onSuccess(Header[] headers, String content) {
					waitDialog.dismiss();
					TerminalResponse response = new TerminalResponse();
					response = responseParser.parseResponse(content, BasesModel.class);
					activityList = (List<BasesModel>) response.getData();
					if (activityList.size() > 0) {
						messageHandler.obtainMessage(0, "").sendToTarget();
					}
					waitDialog.dismiss();
				}

				public void onFailure(String msg) {
					waitDialog.dismiss();
					Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * 更新点赞按钮的图标和文字
	 */
	public void updateLikeState(boolean isLiked, String likeCount) {
		// Swaps the top icon and text: liked shows the cancel label, not liked shows "赞". Both
		// show the count in brackets, e.g. "赞(12)".
		if (isLiked) {
			Drawable topDrawable = getResources().getDrawable(R.drawable.hd_islike_down);//down
			topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
			likeView.setCompoundDrawables(null, topDrawable, null, null);
			likeView.setText("取消点赞" + "(" + likeCount + ")");
		} else {
			Drawable topDrawable = getResources().getDrawable(R.drawable.hd_islike_up);//up
			topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
			likeView.setCompoundDrawables(null, topDrawable, null, null);
			likeView.setText("赞" + "(" + likeCount + ")");
		}
	}

	protected void onResume() {
		super.onResume();
		// AppState.backPressed is a shared flag; it is cleared before reloading so the reload
		// happens once per return.
		if (isHd && AppState.backPressed) { // an activity's page, back from signing up (a news page has no detail)
			AppState.backPressed = false;
			loadActivityDetail();
		}
		// Setup runs here rather than in onCreate, once, before the listeners in onPrepare are
		// attached.
		if (!setupDone) {
			setupDone = true;
			this.onSetup();
			this.onPrepare();
		}
	}

	/**
	 * 分享授权页在栈顶时重新打开本页
	 */
	protected void onPause() {
		super.onPause();
		// After a recreation, if the share authorisation screen is on top, this screen is started
		// again with CLEAR_TOP so it comes back on top without animation. resumedOnce is then
		// cleared, so this happens at most once per recreation.
		if (resumedOnce && isTopAssistActivity()) {
			Intent intent = new Intent(this, getClass());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
		}
		resumedOnce = false;
	}

	/**
	 * 栈顶是否为友盟QQ授权页
	 */
	private boolean isTopAssistActivity() {
		ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		// Only the task's top entry is checked. The class name is compared only when that entry
		// belongs to this app's own package; an empty list gives false.
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
		if (!list.isEmpty()) {
			ComponentName cn = list.get(0).topActivity;
			ActivityManager.RunningTaskInfo rt = list.get(0);
			Log.i("topActivity", getPackageName());
			if (cn.getPackageName().equals(getPackageName())) {
				return cn.getClassName().equals("com.umeng.qq.tencent.AssistActivity");
			}
		}
		return false;
	}

	/**
	 * 赞
	 */
	private void likeActivity() {
		String addAcLikeUrl = ApiUrls.baseUrl + "mobileAp/addAcLike.shtml";
		// Adds the activity and user ids to the common request parameters. The 3 passed below is
		// the code the handler's like-reply branch switches on.
		Map<String, String> map = getRequestParams();
		map.put("ac_id", activityId);
		map.put("userid", userId);
		getApp(appContext).sendRequest(this, true, messageHandler.getClass().getName(), 3, addAcLikeUrl, map);
	}

	/**
	 * 获取活动详情
	 */
	private void fetchActivityDetails() {
		String activityURL = ApiUrls.baseUrl + "mobileAp/getActDetailsById.shtml";
		Map<String, String> map = getRequestParams();
		// The 4 passed below is the code the handler's detail branch parses.
		map.put("actid", activityId);
		map.put("userid", userId);
		Log.e("活动详情url", activityURL + "?actid=" + activityId + "&userid=" + userId);
		getApp(appContext).sendRequest(this, true, messageHandler.getClass().getName(), 4, activityURL, map);
	}

	@Override
	protected boolean needsLogin() {
		// Steps back in the web history and returns true when possible; otherwise returns false
		// and leaves the page as it is.
		if (webView.canGoBack()) {
			webView.goBack();
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onMenuAction(int item) {
		// item is the tapped position in menuItems. Position 3 exists only when opCode is 1 or 2.
		switch (item) {
			case MENU_FORWARD:
				webView.goForward();
				break;

			case MENU_BACK:
				webView.goBack();
				break;

			case 2:
				webView.reload();
				break;

			case 3: {
				collectActivity();
				break;
			}
		}
	}

	/**
	 * 收藏/取消收藏
	 */
	private void collectActivity() {
		// Runs unless kindCode is the empty string. Kind "A" maps to type "0" and every other
		// kind, null included, to "1".
		if (!"".equals(kindCode)) {
			String uid = WillingOXApp.currentUser.userid;
			String type = null;
			if ("A".equals(kindCode)) {
				type = "0";
			} else {
				type = "1";
			}

			if (!ResponseParser3.isNetworkAvailable(this)) {
				Toast.makeText(this, "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT).show();
			} else {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("userid", uid));
				params.add(new BasicNameValuePair("type", type));
				params.add(new BasicNameValuePair("id", itemId));

				String url = null;
				// opCode 1 posts a collect; any other value, in practice 2, posts a cancel.
				if (opCode == 1) {
					url = ApiUrls.baseUrl + "mobileAp/collect.shtml";
				} else {
					url = ApiUrls.baseUrl + "mobileAp/cancelCollect.shtml";
				}
				new HttpTask(url, params, new HttpTask.ResultListener() {

					@Override
					public void onSuccess(Header[] headers, String content) {

						try {
							JSONObject jsonObj = new JSONObject(content);
							int responseCode = jsonObj.getInt("resultcode");
							// resultcode -2 gets its own message (already collected); other
							// non-zero codes use HttpTask's error text.
							if (responseCode != 0) {
								if (-2 == responseCode) {
									// 已经收藏过
									Toast.makeText(ActWebView.this, getResources().getString(R.string.collected_more), Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(ActWebView.this, HttpTask.getErrorMessage(responseCode), Toast.LENGTH_SHORT).show();
								}
							} else {
								if (opCode == 1) {
									Toast.makeText(ActWebView.this, "收藏成功", Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(ActWebView.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
									// After a successful cancel, the caller gets RESULT_COLLECT
									// and this screen closes.
									setResult(RESULT_COLLECT);
									finish();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String msg) {
						Toast.makeText(ActWebView.this, msg, Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
	}

	/**
	 * 上报支付结果
	 */
	protected void reportPayResult(String payResult) {
		if (!ResponseParser3.isNetworkAvailable(appContext)) {
			Toast.makeText(appContext, "无网络,请检查网络是否打开!", Toast.LENGTH_SHORT).show();
		} else {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// Sends the local outcome ("1" or "0") with the stored order number and shows the
			// server's reason text; resultcode 1 also closes the screen.
			params.add(new BasicNameValuePair("pay_status", payResult));
			params.add(new BasicNameValuePair("orderNo", AppState.selectedSchool.getOrderNo()));
			new HttpTask(ApiUrls.baseUrl + "mobileAp/alipayResult.shtml", params, new HttpTask.ResultListener() {
				@Override
				public void onSuccess(Header[] headers, String content) {
					try {
						JSONObject response = new JSONObject(content);
						int resultCode = response.getInt("resultcode");
						String reason = response.getString("reason");
						Toast.makeText(appContext, reason, Toast.LENGTH_SHORT).show();
						if (resultCode == 1) {
							finishWithAnim();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(String msg) {
					Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * 支付
	 */
	public void payV2() {
		// Without an app id and a private key, a dialog shows instead and closes the screen when
		// confirmed.
		if (TextUtils.isEmpty(APP_ID) || TextUtils.isEmpty(PRIVATE_KEY)) {
			new AlertDialog.Builder(this).setTitle("警告").setMessage("需要配置APPID | RSA_PRIVATE")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialoginterface, int i) {
									finish();
								}
							}).show();
			return;
		}

		// The order string is the built parameters joined with "&" to the signature computed over
		// the same map, so params must not change between the two calls.
		Map<String, String> params = AlipayOrderUtils.buildOrderParamMap(APP_ID, "" + entryFee, paySubject, AppState.selectedSchool.getOrderNo(), notifyUrl);
		String orderParam = AlipayOrderUtils.buildOrderParam(params);

		String sign = AlipayOrderUtils.getSign(params, PRIVATE_KEY);

		final String orderInfo = orderParam + "&" + sign;
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(ActWebView.this);
				// The SDK call runs on its own thread; its result map goes to messageHandler as
				// SDK_PAY_FLAG.
				Map<String, String> result = alipay.payV2(orderInfo, true);
				//给handler传递msg，更新页面上的UI
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				messageHandler.sendMessage(msg);
			}
		};
//      开始异步的支付
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	public void authV2(View v) {
		// All four ids and the key must be non-empty; otherwise a warning dialog shows and nothing
		// is sent.
		if (TextUtils.isEmpty(PARTNER_ID) || TextUtils.isEmpty(APP_ID) || TextUtils.isEmpty(PRIVATE_KEY) || TextUtils.isEmpty(TARGET_ID)) {
			new AlertDialog.Builder(this).setTitle("警告").setMessage("需要配置PARTNER |APP_ID| RSA_PRIVATE| TARGET_ID")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialoginterface, int i) {

								}
							}).show();
			return;
		}

		Map<String, String> params = AlipayOrderUtils.buildAuthInfoMap(PARTNER_ID, APP_ID, TARGET_ID);
		String orderParam = AlipayOrderUtils.buildOrderParam(params);

		String sign = AlipayOrderUtils.getSign(params, PRIVATE_KEY);
		final String authInfo = orderParam + "&" + sign;
		Runnable authRunnable = new Runnable() {

			@Override
			public void run() {
				AuthTask authTask = new AuthTask(ActWebView.this);
				// The auth result map is handed to messageHandler as SDK_AUTH_FLAG in the same way
				// as a payment result.
				Map<String, String> result = authTask.authV2(authInfo, true);
				Message msg = new Message();
				msg.what = SDK_AUTH_FLAG;
				msg.obj = result;
				messageHandler.sendMessage(msg);
			}
		};
		Thread authThread = new Thread(authRunnable);
		authThread.start();
	}

	public void h5Pay(View v) {
		// Opens the in-app payment page with a fixed start address passed as the "url" extra.
		Intent intent = new Intent(this, H5PayDemoActivity.class);
		Bundle extras = new Bundle();
		String url = "http://m.taobao.com";
		extras.putString("url", url);
		intent.putExtras(extras);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes results on to the share library so that share and login callbacks opened from
		// this screen complete.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	public void onDestroy() {
		super.onDestroy();
		// Drops pending messages, so replies or SDK results that arrive late are not handled after
		// the views are gone.
		messageHandler.removeCallbacksAndMessages(null);

	}
}
