/*
 * setViewPager makes this view the pager's own page-change listener. onPageSelected updates
 * currentPage and redraws, and all three page events are passed on to the listener set here. The
 * dot count and width come from the adapter's count, read during measure and draw, so
 * notifyDataSetChanged is needed after the count changes.
 */
package com.prilaren.ug.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page of the bound pager, the current page's dot filled. It listens to
 * the pager itself and passes every page event on to the listener set here.
 */
public class CirclePageIndicator extends View implements PageIndicator {
	/**
	 * 3dp in pixels; each dot takes 4 radii of width, its diameter plus an equal gap.
	 */
	private final float radius;
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int currentPage;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = 3 * getResources().getDisplayMetrics().density;
		fillPaint.setColor(0xFFFFFFFF);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(0xFFAAAAAA);
	}

	@Override
	public void setViewPager(ViewPager view) {
		viewPager = view;
		// This replaces any listener already on the pager, so other code has to listen through
		// setOnPageChangeListener here.
		viewPager.setOnPageChangeListener(this);
		currentPage = viewPager.getCurrentItem();
		requestLayout();
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		// Throws NullPointerException before setViewPager. currentPage is set directly so the dot
		// redraws even when onPageSelected does not fire, as when the item is already current.
		viewPager.setCurrentItem(item);
		currentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		requestLayout();
		invalidate();
	}

	private int pageCount() {
		return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		invalidate();
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Example: 5 pages at radius 6px need 120px plus padding; the height is one diameter plus
		// 2px, which is 14px.
		int width = (int) (pageCount() * radius * 4) + getPaddingLeft() + getPaddingRight();
		int height = (int) (radius * 2 + 2) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = pageCount();
		// The dots are centred, 4 radii apart.
		float left = (getWidth() - count * radius * 4) / 2 + radius * 2;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			// Example: width 200, 5 dots, radius 6: the row is 120 wide, so the centres fall at
			// 52, 76, 100, 124 and 148.
			float x = left + i * radius * 4;
			canvas.drawCircle(x, y, radius, i == currentPage ? fillPaint : strokePaint);
		}
	}
}
