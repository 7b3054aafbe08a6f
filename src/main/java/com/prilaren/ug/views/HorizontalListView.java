/*
 * Each layout pass rebuilds the row: the current children go to the recycled pool, offset is
 * clamped, and views are requested from position 0 onward, keeping those that overlap the padded
 * area and stopping at the right edge. Drags change offset and request layout; a fling runs a
 * Scroller that each pass samples, posting passes until it ends. maxOffset stays unbounded until a
 * pass reaches the last item, and is reset whenever the data changes.
 */
package com.prilaren.ug.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * AdapterView that lays its items out in a row and scrolls sideways by drag and fling. Taps and
 * long presses on an item go to the item click and item long-click listeners. Unless its height
 * is fixed, it is as tall as its first item.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter adapter;
	/** How far the row is scrolled, in pixels, and the furthest it can go once the end is known. */
	private int offset, maxOffset = Integer.MAX_VALUE;
	/**
	 * Adapter position of the leftmost child, so child index i shows position firstPosition + i;
	 * it is -1 when a pass adds no child.
	 */
	private int firstPosition;
	private final Scroller scroller;
	private final GestureDetector gestures;
	private final LinkedList<View> recycled = new LinkedList<View>();

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			// The end has to be found again for the new data, so the bound is lifted until a
			// layout pass reaches the last item.
			maxOffset = Integer.MAX_VALUE;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			offset = 0;
			onChanged();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// From the first drag on, ancestors may not intercept, so an enclosing scroll view
				// cannot take the gesture over.
				getParent().requestDisallowInterceptTouchEvent(true);
				// distanceX is the previous x minus the current x, so moving the finger left
				// increases offset and shifts the items left.
				offset += (int) distanceX;
				requestLayout();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Velocity is negated because offset grows opposite to the finger's motion; the
				// fling is bounded by 0 and maxOffset, which may still be MAX_VALUE.
				scroller.fling(offset, 0, (int) -velocityX, 0, 0, maxOffset, 0, 0);
				requestLayout();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				int index = childAt(e);
				if (index >= 0 && getOnItemClickListener() != null) {
					int position = firstPosition + index;
					performItemClick(getChildAt(index), position, adapter.getItemId(position));
				}
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				int index = childAt(e);
				if (index >= 0 && getOnItemLongClickListener() != null) {
					int position = firstPosition + index;
					getOnItemLongClickListener().onItemLongClick(HorizontalListView.this, getChildAt(index),
							position, adapter.getItemId(position));
				}
			}
		});
	}

	private int childAt(MotionEvent e) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		// Views from the old adapter must not reach the new one as convertView.
		removeAllViewsInLayout();
		recycled.clear();
		observer.onInvalidated();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/** Items have no selection state here. */
	@Override
	public void setSelection(int position) {
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		// The detector sees every event even when a child handled it; onDown always returns true,
		// so the view keeps getting the moves that follow.
		return gestures.onTouchEvent(ev) || handled;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null && adapter.getCount() > 0) {
			View first = adapter.getView(0, recycled.poll(), this);
			measureItem(first);
			recycled.add(first);
			int height = first.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
			if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
				height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
			}
			setMeasuredDimension(getMeasuredWidth(), height);
		}
	}

	private void measureItem(View child) {
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			child.setLayoutParams(params);
		}
		int width = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		// A match-height item is made exactly as tall as the inner height once this view has been
		// laid out. Before that, and for wrap items, the height is unconstrained, and so is the
		// width unless it is a positive size.
		int height = getHeight() > 0 && params.height == LayoutParams.MATCH_PARENT
				? MeasureSpec.makeMeasureSpec(getHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY)
				: params.height > 0 ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		child.measure(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null) {
			return;
		}
		// While a fling runs, the Scroller's current x replaces offset, and the posted layout
		// request schedules the next frame.
		if (scroller.computeScrollOffset()) {
			offset = scroller.getCurrX();
			post(new Runnable() {
				@Override
				public void run() {
					requestLayout();
				}
			});
		}
		offset = Math.max(0, Math.min(offset, maxOffset));
		for (int i = 0; i < getChildCount(); i++) {
			recycled.add(getChildAt(i));
		}
		removeAllViewsInLayout();
		// Items are placed from the first one on; those wholly left of the view are not kept.
		int x = getPaddingLeft() - offset;
		int width = getWidth() - getPaddingRight();
		int position = 0;
		firstPosition = -1;
		// Example: width 300, no padding, items 100 wide, offset 150: item 0 spans -150 to -50 and
		// is recycled, items 1 to 4 are placed from -50, firstPosition is 1, and the loop stops
		// once x reaches 350.
		for (; position < adapter.getCount() && x < width; position++) {
			View child = adapter.getView(position, recycled.poll(), this);
			measureItem(child);
			int childWidth = child.getMeasuredWidth();
			if (x + childWidth > getPaddingLeft()) {
				if (firstPosition < 0) {
					firstPosition = position;
				}
				addViewInLayout(child, -1, child.getLayoutParams(), true);
				child.layout(x, getPaddingTop(), x + childWidth, getPaddingTop() + child.getMeasuredHeight());
			} else {
				recycled.add(child);
			}
			x += childWidth;
		}
		if (position == adapter.getCount()) {
			// x is now the right edge of the last item. Example: 5 items of 100, width 300, offset
			// 250 after a drag: x ends at 250, maxOffset becomes 200, and offset is pulled back to
			// 200 with another pass.
			maxOffset = Math.max(0, offset + x - width);
			if (offset > maxOffset) {
				offset = maxOffset;
				requestLayout();
			}
		}
	}
}
