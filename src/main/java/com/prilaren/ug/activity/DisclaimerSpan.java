/*
 * Turns a run of text into a link that starts DisclaimerWebView with the span's own title and a
 * page address built from the API base.
 */
package com.prilaren.ug.activity;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.prilaren.ug.api.ApiUrls;

/**
 * The tappable disclaimer title in Disclaimer's text: opens the disclaimer page in
 * DisclaimerWebView, titled with the span's text.
 */
public class DisclaimerSpan extends ClickableSpan {
	private String title;
	private Context context;

	public DisclaimerSpan(String title, Context context) {
		this.title = title;
		this.context = context;
	}

	@Override
	public void onClick(View widget) {
		Intent intent = new Intent(context, DisclaimerWebView.class);
		intent.putExtra("title", title);
		// The page path is appended to ApiUrls.baseUrl, so changing that base moves this page too.
		intent.putExtra("url", ApiUrls.baseUrl + "page/disclaimer.html");
		context.startActivity(intent);
	}
}
