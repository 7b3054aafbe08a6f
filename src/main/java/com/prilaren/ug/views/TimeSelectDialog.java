/*
 * Adds nothing to LoadingDialog2: every argument goes straight to its constructor, which sets the
 * layout, style and width.
 */
package com.prilaren.ug.views;

import android.content.Context;
import android.view.WindowManager;

/**
 * Date-picking dialog: the given picker layout in the given style, widthRatio of the screen wide.
 * The caller finds the pickers in it after show().
 */
public class TimeSelectDialog extends LoadingDialog2 {

	public TimeSelectDialog(Context context, WindowManager windowManager, int layout, int style, float widthRatio) {
		super(context, windowManager, layout, style, widthRatio);
	}
}
