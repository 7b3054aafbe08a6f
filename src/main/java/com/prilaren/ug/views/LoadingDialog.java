/*
 * Builds a loading dialog from view_loading with no title bar that a touch outside does not close.
 * Callers get it from createDialog and change its text with setMessage.
 */
package com.prilaren.ug.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.prilaren.ug.R;

/**
 * Untitled dialog with a spinner and a message, shown while a screen loads.
 */
public class LoadingDialog extends Dialog {
	private TextView messageText;

	private LoadingDialog(Context context) {
		super(context);
		// This must come before setContentView, because Android rejects window feature requests
		// once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_loading);
		setCanceledOnTouchOutside(false);
		// The lookup only works after setContentView, so setMessage relies on this constructor
		// order.
		messageText = (TextView) findViewById(R.id.loading_text);
	}

	public static LoadingDialog createDialog(Context context) {
		return new LoadingDialog(context);
	}

	public void setMessage(CharSequence message) {
		messageText.setText(message);
	}
}
