/*
 * Adds only the constructor that layout inflation calls, so all its behaviour comes from
 * ExpandedGridView.
 */
package com.prilaren.ug.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Grid that is as tall as all its rows, for use inside a list or scroll view.
 */
public class MyGridView extends ExpandedGridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
