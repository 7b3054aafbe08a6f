/*
 * Watches events in dispatchTouchEvent, before the pager's own handling, and reports a tap; every
 * event is still passed on, so swiping is unchanged.
 */
package com.prilaren.ug.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * ViewPager that tells a listener when it is tapped: pressed and released without moving past the
 * touch slop. Dragging still turns the pages.
 */
public class CustViewPager extends ViewPager {

	public interface OnSingleTouchListener {
		void onSingleTouch();
	}

	private OnSingleTouchListener singleTouchListener;
	private float downX, downY;
	private final int touchSlop;

	public CustViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Distance, scaled for screen density, that the platform uses to tell a drag from a tap.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnSingleTouchListener(OnSingleTouchListener listener) {
		singleTouchListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// getAction is not masked, so a second finger's down or up carries a pointer index and
		// matches neither case.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			// Only the down and up points are compared, so moving away and back again still counts
			// as a tap.
			if (singleTouchListener != null && Math.abs(ev.getX() - downX) < touchSlop
					&& Math.abs(ev.getY() - downY) < touchSlop) {
				singleTouchListener.onSingleTouch();
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
