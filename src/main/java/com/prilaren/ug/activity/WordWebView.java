/*
 * Shows an article page in a WebView under a custom title bar and lets the user navigate it, share
 * it or delete it. onSetup reads the url, title, image and description from the launching intent,
 * builds two action sheets and configures the WebView. onPrepare then wires the buttons, so it
 * must run after onSetup, which creates actionMenu. One sheet drives WebView history; the other
 * opens a Umeng share panel built from the url, title, shareImage and content fields, which the
 * WebView callbacks keep overwriting, or confirms and runs DeleteTask. MyWord.needReload is
 * cleared on title-bar back navigation and set after a successful delete.
 */
package com.prilaren.ug.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.prilaren.ug.R;
import com.prilaren.ug.api.ApiResult;
import com.prilaren.ug.api.ApiService;
import com.prilaren.ug.views.ActionSheet;
import com.prilaren.ug.views.ConfirmDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.List;

/**
 * The activity listens to moreMenu itself, so in onMenuAction below index 0 means share and index
 * 1 means delete.
 */
public class WordWebView extends BaseActivity2 implements
		ActionSheet.ActionSheetListener {

	/**
	 * Read from the "opcode" extra: 1 or 2 adds a fourth item to the page menu, and any other
	 * value (0 when the extra is absent) leaves three.
	 */
	private int opcode = 0;
	private ActionSheet moreMenu;
	private String kindCode = "";
	private String articleId = "";
	private String[] menuItems = null;
	private boolean restartOnPause = false;
	ProgressBar progressBar;
	private Button leftButton, rightButton;
	private ImageView rightSelectIcon;
	private TextView titleText;
	private WebView webView;
	/**
	 * url follows in-page navigation, and title and content are replaced once the page reports its
	 * title, so sharing describes the page now shown rather than the one first launched.
	 */
	private String url, title, content, imageUrl;
	/**
	 * Share thumbnail, set from the page icon, or in onClick from imageUrl or the app icon.
	 */
	private UMImage shareImage;
	private ActionSheet actionMenu;// 弹出菜单

	private View.OnClickListener toolbarClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_btn_left:
				// Steps back through page history first; only at the first page does it clear
				// MyWord.needReload and close the activity.
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					MyWord.needReload = false;
					finishWithAnim();
				}
				break;

			case R.id.title_btn_right:
				actionMenu.show(v);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_webview);
		findViews();
	}

	public void findViews() {
		leftButton = (Button) findViewById(R.id.title_btn_left);
		rightButton = (Button) findViewById(R.id.title_btn_right);
		rightSelectIcon = (ImageView) findViewById(R.id.title_right_select);
		titleText = (TextView) findViewById(R.id.title_tv_text);
		webView = (WebView) findViewById(R.id.webview);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
	}

	@Override
	public void onSetup() {
		title = getIntent().getStringExtra("title");
		url = getIntent().getStringExtra("url");
		imageUrl = getIntent().getExtras().getString("imageurl");
		// A missing content extra becomes empty so that a default text below applies; the isHd
		// extra picks which default is used.
		content  = getIntent().getExtras().getString("content") == null ? "" : getIntent().getExtras().getString("content");
		if (content.equals("")) {
			if (getIntent().getExtras().getBoolean("isHd")) {
				content = "聚焦教育活动，参与实时互动，共育优秀孩童，星禾特供~";
			} else {
				content = "洞察，聆听，探讨，分享，用心打造高品质的教育资讯平台";
			}
		}

		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			url = "http://" + url;
		}
		if (getIntent() != null && getIntent().getExtras() != null) {
			opcode = getIntent().getExtras().getInt("opcode");
			kindCode = getIntent().getExtras().getString("kindcode");
			articleId = getIntent().getExtras().getString("id");
		}
		leftButton.setVisibility(View.VISIBLE);
		rightSelectIcon.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText("资讯详情");

		actionMenu = new ActionSheet(this);
		switch (opcode) {
		case 1:
			menuItems = new String[] { "前进", "后退", "刷新", "收藏" };
			break;
		case 2:
			menuItems = new String[] { "前进", "后退", "刷新", "取消收藏" };
			break;
		default:
			menuItems = new String[] { "前进", "后退", "刷新" };
			break;
		}
		actionMenu.setItems(menuItems);

		moreMenu = new ActionSheet(this);
		moreMenu.setItems(new String[] { "分享", "删除" });

		moreMenu.setListener(this);

		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.getSettings().setSupportZoom(false);
		this.webView.getSettings().setBuiltInZoomControls(false);
		this.webView.getSettings().setDomStorageEnabled(true);
		webView.loadUrl(url);
		this.webView.setWebViewClient(new WebViewClient() {
			// 改写 shouldOverrideUrlLoading，当加载页面中又重定向其他链接的时候，仍然在自己应用里加载，点击事件在当前应用内完成，不会跳出
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Keeps the field in step with the page shown, so a later share uses the latest
				// url.
				WordWebView.this.url = url;
				view.loadUrl(url);
				return true;
			}

			// 网页加载完,调用JavaScript隐藏页面中的顶部顶栏
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// These scripts only work on pages that expose jQuery as $; on other pages they
				// fail inside the page and the layout stays as loaded.
				view.loadUrl("javascript:$('.topbar').hide();");
				view.loadUrl("javascript:$('.main').css('margin-top','-10px');");
			}
		});

		this.webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String webTitle) {
				super.onReceivedTitle(view, webTitle);
				// Replaces both share texts, so the intent's title and description are used only
				// until the first page title arrives.
				title = webTitle;
				content = "用心打造教育新生态O2O平台，做老师的助手，家长的帮手，您身边的教育管家";
			}

			@Override
			public void onReceivedIcon(WebView view, Bitmap icon) {
				super.onReceivedIcon(view, icon);
				if (icon == null) {
					shareImage = new UMImage(WordWebView.this, R.drawable.appicon);
				} else {
					shareImage = new UMImage(WordWebView.this, icon);
				}
				// Clearing imageUrl stops onClick from replacing this icon with the intent's image
				// on the next tap.
				imageUrl = null;
			}
		});
	}

	@Override
	public void onPrepare() {
		leftButton.setOnClickListener(toolbarClickListener);
		rightButton.setOnClickListener(toolbarClickListener);
		// The page menu has its own listener: its indices are 前进/后退/刷新, not 分享/删除.
		actionMenu.setListener(new ActionSheet.ActionSheetListener() {
			@Override
			public void onMenuAction(int index) {
				if (index == 0) {
					webView.goForward();
				} else if (index == 1) {
					webView.goBack();
				} else if (index == 2) {
					webView.reload();
				}
			}
		});
		// Routes the icon to onClick below, which settles shareImage before the share/delete sheet
		// opens.
		rightSelectIcon.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Order of precedence: an imageUrl that is still set (intent image, no page icon yet)
		// wins; with neither set, the app icon is used; otherwise the page icon already in
		// shareImage stays.
		if (imageUrl == null && shareImage == null) {
			shareImage = new UMImage(WordWebView.this, R.drawable.appicon);
		} else if (imageUrl != null) {
			shareImage = new UMImage(WordWebView.this, imageUrl);
		}
		switch (v.getId()) {
		case R.id.title_right_select:
			moreMenu.show(v);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumedEvent = true;

		// Hardware back mirrors the title-bar button, but at the first page it leaves
		// MyWord.needReload untouched and falls back to default key handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
				MyWord.needReload = false;
			} else {
				consumedEvent = super.onKeyDown(keyCode, event);
			}
		} else {
			consumedEvent = super.onKeyDown(keyCode, event);
		}
		return consumedEvent;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Setup runs only when the menus have not been built yet, so returning to the screen
		// keeps the page, menus and share data.
		if (actionMenu == null) {
			onSetup();
			onPrepare();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (restartOnPause && isAssistActivityOnTop() == true) {
			Intent i = new Intent(this, getClass());
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(i);
		}
		restartOnPause = false;
	}

	/**
	 * Checks only the most recent task: true when its top activity is in this package and has that
	 * exact class name; an empty task list gives false.
	 */
	private boolean isAssistActivityOnTop() {
		ActivityManager am = (ActivityManager) this.getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskList = am
				.getRunningTasks(1);
		if (!taskList.isEmpty()) {
			ComponentName cn = taskList.get(0).topActivity;
			ActivityManager.RunningTaskInfo info = taskList.get(0);
			Log.i("topActivity", getPackageName());
			if (cn.getPackageName().equals(this.getPackageName())
					&& (cn.getClassName()
							.equals("com.umeng.qq.tencent.AssistActivity"))) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected boolean needsLogin() {
		boolean flag = false;
		// Returns true only after stepping the WebView back one page; with no history it does
		// nothing and returns false.
		if (webView.canGoBack()) {
			webView.goBack();
			flag = true;
		}
		return flag;
	}

	@Override
	public void onMenuAction(int index) {
		switch (index) {
		case 0:	//分享到....
			// Shares the current url, title, thumbnail and description, offering the five listed
			// platforms in the panel.
			UMWeb web = new UMWeb(url);
			web.setTitle(title);//标题
			web.setThumb(shareImage);  //缩略图
			web.setDescription(content);//描述
			new ShareAction(WordWebView.this)
					.setDisplayList(SHARE_MEDIA.QQ,
								SHARE_MEDIA.QZONE,
								SHARE_MEDIA.WEIXIN,
								SHARE_MEDIA.WEIXIN_CIRCLE,
								SHARE_MEDIA.WEIXIN_FAVORITE)
					.withMedia(web)
					.open();
			break;
		case 1:	//删除
			confirmDelete();
			break;
		}
	}

	public void confirmDelete() {
		new ConfirmDialog.DialogBuilder(WordWebView.this)
				.setTitle("确认删除？").setMessage("删除之后将从美文列表中删除！")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The request runs in DeleteTask off the main thread; the dialog closes at
						// once without waiting for the result.
						new DeleteTask().execute();
						dialog.dismiss();
					}
				}).create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results coming back from the share platforms' screens to the Umeng SDK so it
		// can handle them.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	private class DeleteTask extends AsyncTask<Void, Void, ApiResult> {
		@Override
		protected ApiResult doInBackground(Void... params) {
			// Runs on a background thread; the ApiService request uses the article id taken from
			// the "id" extra.
			return deleteArticle();
		}

		@Override
		protected void onPostExecute(ApiResult result) {
			showDeleteResult(result);
		}

		protected ApiResult deleteArticle() {
			ApiService service = new ApiService();
			return service.getNewsDetail(articleId);
		}

		protected void showDeleteResult(ApiResult result) {
			super.onPostExecute(result);
			// Only resultCode 1 counts as success; a null result or any other code shows the
			// failure toast and keeps the page open.
			if (result != null && result.resultCode == 1) {
				Toast.makeText(WordWebView.this, "删除成功",
						Toast.LENGTH_SHORT).show();
				MyWord.needReload = true;
				finish();
			} else {
				Toast.makeText(WordWebView.this, "删除失败",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
