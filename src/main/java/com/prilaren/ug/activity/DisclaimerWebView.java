/*
 * Shows a web page named by the "title" and "url" intent extras under a title bar, with JavaScript
 * and DOM storage on and zoom off. The back button closes it with an animation.
 */
package com.prilaren.ug.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.prilaren.ug.R;

 /** 
  * 描述:webview加载用户协议及免责声明
  *
  */
public class DisclaimerWebView extends BaseActivity implements OnClickListener {
	Button backButton;
	TextView titleText;
	WebView webView;
	String url;
	String title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.disclam_webview);
		initData();
		onInitData();
		// initData must bind the views before onInitData and initListeners use them.
		initListeners();
	}

	@Override
	public void initData() {
		titleText = (TextView)findViewById(R.id.title_tv_text);
		backButton = (Button)findViewById(R.id.title_btn_left);
		webView = (WebView)findViewById(R.id.webview);
	}

	@Override
	public void onInitData() {
		title = getIntent().getStringExtra("title");
		url = getIntent().getStringExtra("url");
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(title);
		backButton.setVisibility(View.VISIBLE);
		webView.getSettings().setJavaScriptEnabled(true);//设置js可用
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setDomStorageEnabled(true);
		// No WebViewClient is set, so links tapped in the page follow the WebView's default
		// handling.
		webView.loadUrl(url);
	}

	@Override
	public void initListeners() {
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_left:
			// Back is the only handled click.
			finishWithAnim();
			break;
			
		default:
			break;
		}
		
	}

}
