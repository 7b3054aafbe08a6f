/*
 * Pages between images only when the current image allows it. At the default scale the pager
 * behaves normally. When zoomed in, it pages only if the image is already at its left or right
 * edge and the finger drags further past that edge. `computeDelta` records the down point that
 * later moves are measured from. `imageState` must be set before the first touch.
 */
package com.prilaren.ug.inmages;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ImageShowViewPager extends ViewPager {

	/**
	 * First-pointer position at the last `ACTION_DOWN`.
	 */
	PointF lastDown;
	public ImageState imageState;

	public ImageShowViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public ImageShowViewPager(Context context) {
		super(context);
	}

	// Offset of the first pointer from the last ACTION_DOWN, or null
	private float[] computeDelta(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			PointF p = new PointF(event.getX(0), event.getY(0));
			lastDown = p;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_MOVE:
			p = new PointF(event.getX(0), event.getY(0));
			// For example, down at x=300 and now at x=250 gives a delta of -50, a leftward drag.
			float[] delta = { p.x - lastDown.x, p.y - lastDown.y };
			return delta;
		}
		return null;
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Release is always passed to the pager first, so a page drag it already started can
		// settle even when the checks below return false.
		if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
			super.onTouchEvent(event);
		}
		
		float[] delta = computeDelta(event);
		if (imageState.isDefaultScale()) {
			return super.onTouchEvent(event);
		}

		if (delta != null && imageState.atRightEdge
				&& delta[0] < 0) {
			// At the right edge, a leftward drag belongs to the pager, which moves on toward the
			// next page.
			return super.onTouchEvent(event);
		}

		if (delta != null && imageState.atLeftEdge
				&& delta[0] > 0) {
			return super.onTouchEvent(event);
		}
		
		// A null delta (down, or actions the switch skips) at either edge is passed on, so the
		// pager sees the start of a gesture it may take over.
		if (delta == null && (imageState.atLeftEdge
				|| imageState.atRightEdge)) {
			return super.onTouchEvent(event);
		}
		// Otherwise the event is left to the zoomed image for panning.
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Same rules as `onTouchEvent`, applied to intercepting events from child views.
		if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
			super.onInterceptTouchEvent(event);
		}
		
		float[] delta = computeDelta(event);
		if (imageState.isDefaultScale()) {
			return super.onInterceptTouchEvent(event);
		}

		if (delta != null && imageState.atRightEdge
				&& delta[0] < 0) {
			return super.onInterceptTouchEvent(event);
		}

		if (delta != null && imageState.atLeftEdge
				&& delta[0] > 0) {
			return super.onInterceptTouchEvent(event);
		}
		
		if (delta == null && (imageState.atLeftEdge
				|| imageState.atRightEdge)) {
			return super.onInterceptTouchEvent(event);
		}
		
		return false;
	}

}
