/*
 * Grid view that stops a given enclosing ScrollView from taking touch events while a gesture is in
 * progress on the grid, and lets it take them again when the gesture ends or is cancelled.
 */
package com.prilaren.ug.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ScrollView;

public class ScrollableGridView extends GridView {
	ScrollView parentScrollView;
	private int maxHeight;

	public ScrollView getParentScrollView() {
		return parentScrollView;
	}

	public void setParentScrollView(ScrollView parentScrollView) {
		this.parentScrollView = parentScrollView;
	}

	public int getMaxHeight() {
		return maxHeight;
	}

	public void setMaxHeight(int i) {
		this.maxHeight = i;
	}

	public ScrollableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// setParentScrollView must be called before any touch reaches this view, since each of
		// these cases calls through parentScrollView.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setParentScrollAble(false);
			break;
		case MotionEvent.ACTION_UP:
			setParentScrollAble(true);
			break;
		case MotionEvent.ACTION_CANCEL:
			setParentScrollAble(true);
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	private void setParentScrollAble(boolean flag) {
		parentScrollView.requestDisallowInterceptTouchEvent(!flag);
	}
}
