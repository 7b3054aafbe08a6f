/*
 * Keeps two shade views in step with the scroll position. init stores the tab row and the shades
 * and sets their visibility once; every later scroll change or layout pass sets it again.
 */
package com.prilaren.ug.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * Sideways scrolling row of channel tabs. The left shade shows while tabs are hidden to the left,
 * the right shade while tabs are hidden to the right.
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {
	private View content, shadeLeft, shadeRight;

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * content is the row of tabs inside this view; the "more" button and the column frame beside
	 * it keep their place and are not changed here.
	 */
	public void init(Activity activity, int screenWidth, View content, View shadeLeft, View shadeRight,
			View moreLayout, View columnLayout) {
		this.content = content;
		this.shadeLeft = shadeLeft;
		this.shadeRight = shadeRight;
		updateShades();
	}

	private void updateShades() {
		// Before init nothing is stored, so scroll and layout callbacks do nothing.
		if (content == null) {
			return;
		}
		shadeLeft.setVisibility(getScrollX() > 0 ? VISIBLE : GONE);
		// Example: scrollX 0, width 300, content 500: the left shade is gone and the right one
		// shows; at scrollX 200 the right edge reaches 500 and the right shade hides.
		shadeRight.setVisibility(getScrollX() + getWidth() < content.getWidth() ? VISIBLE : GONE);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		updateShades();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Layout catches changes in content width, such as tabs being added, that no scroll event
		// reports.
		updateShades();
	}
}
