/*
 * The activity lifecycle drives it: onCreate loads the page or finishes at once, and onBackPressed
 * walks the WebView history first.
 */
package com.prilaren.ug.pay;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prilaren.ug.R;

/**
 * The H5 pay page: shows the web page of the "url" extra, following its links in the same view;
 * Back goes back through the pages, then closes.
 */
public class H5PayDemoActivity extends Activity {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_h5);
		String url = getIntent().getStringExtra("url");
		// A null, empty or blank url closes the screen before the WebView is looked up, so webView
		// stays null.
		if (url == null || url.trim().length() == 0) {
			finish();
			return;
		}
		webView = (WebView) findViewById(R.id.h5_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String link) {
				// Loads every link in this view and returns true, so no other app handles it.
				view.loadUrl(link);
				return true;
			}
		});
		webView.loadUrl(url);
	}

	@Override
	public void onBackPressed() {
		// The null check covers the case where onCreate finished early.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
