/*
 * A ListView that grows to show every row instead of scrolling, and that each constructor makes
 * non-clickable and non-focusable. It suits nesting inside a scrolling parent.
 */
package com.prilaren.ug.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class MyListView extends ListView {
	
	
	
	public MyListView(Context context) {
		super(context);
		this.setClickable(false);
		this.setFocusable(false);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setClickable(false);
		this.setFocusable(false);
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setClickable(false);
		this.setFocusable(false);
	}

	@Override

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// A MeasureSpec keeps its mode in the top two bits, so MAX_VALUE >> 2 is the largest size
		// that fits. AT_MOST with that size lets the list measure all its rows and take their
		// total height.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,

		MeasureSpec.AT_MOST);

		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
