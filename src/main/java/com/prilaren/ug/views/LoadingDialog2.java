/*
 * Sizes the dialog from the display. After the layout is set, the window's width becomes the
 * screen width in pixels times widthRatio, truncated. The height keeps whatever the style and
 * layout give.
 */
package com.prilaren.ug.views;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Dialog showing the given layout in the given style, widthRatio of the screen wide (0.5f gives
 * half the screen width).
 */
public class LoadingDialog2 extends Dialog {

	public LoadingDialog2(Context context, WindowManager windowManager, int layout, int style, float widthRatio) {
		super(context, style);
		setContentView(layout);
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// For example, 1080 px and 0.8f give 864.
		params.width = (int) (metrics.widthPixels * widthRatio);
		getWindow().setAttributes(params);
	}
}
