/*
 * Horizontal scroller that slides a menu pane over a full-width content pane and animates both as
 * the offset changes. The first onMeasure sizes the menu to the screen width minus a styled margin
 * and sets the content to the full screen width. The first changed layout scrolls to the content
 * and freezes those widths. Touch release, openMenu, closeMenu and toggleMenu snap the scroll to 0
 * or contentWidth and track menuClosed, while onScrollChanged turns the offset into scale, alpha
 * and translation. The static allowScroll flag, shared by every instance, decides whether a scroll
 * snaps back or animates.
 */
package com.prilaren.ug.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.prilaren.ug.ResourceIds;

public class SlideMenuView extends HorizontalScrollView {
	/**
	 * 屏幕宽度
	 */
	private int screenWidth;

	/**
	 * 菜单右侧留出的边距
	 */
	private int menuWidth;
	/**
	 * menu是否关闭
	 */
	public boolean menuClosed;

	/**
	 * 菜单区域的宽度（屏幕宽度减去右侧边距）
	 */
	private int contentWidth;

	/**
	 * 滚动超过一半时关闭或打开菜单
	 */
	private int scrollThreshold;

	/**
	 * 布局完成后onMeasure不再重新设置宽度
	 */
	private boolean laidOut;

	/**
	 * 是否自动滚回内容区
	 */
	public static boolean allowScroll = true;

	/**
	 * 左侧菜单和右侧内容对象
	 */
	private ViewGroup menuView, contentView;

	public SlideMenuView(Context context, AttributeSet attrs, int i) {
		super(context, attrs, i);
		screenWidth = getScreenWidth(context);
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				ResourceIds.SlideMenuStyleable.ReSlideMenu, i, 0);

		// Defaults to 50dp in pixels, e.g. 150px at density 3.0, and is kept when the attribute is
		// absent.
		menuWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				50.0F, getResources().getDisplayMetrics());
		int nun = a.getIndexCount();
		for (int j = 0; j < nun; j++) {
			int attr = a.getIndex(j);

			switch (attr) {
			// Index 0 is the first attribute of the styleable array; its dimension replaces the
			// default.
			case 0:
				menuWidth = a
						.getDimensionPixelSize(
								attr,
								(int) TypedValue
										.applyDimension(
												TypedValue.COMPLEX_UNIT_DIP,
												50.0F, getResources()
														.getDisplayMetrics()));
				break;
			}

		}
		a.recycle();
	}

	public int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);

		return dm.widthPixels;
	}

	/**
	 * 没有style是调用
	 * 
	 * @param context
	 * @param atts
	 */
	public SlideMenuView(Context context, AttributeSet atts) {
		this(context, atts, 0);
	}

	/**
	 * 在代码中创建时调用
	 * 
	 * @param context
	 */
	public SlideMenuView(Context context) {
		this(context, null, 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Requires a single LinearLayout child whose first two children are ViewGroups. Example: a
		// 1080px screen with a 150px margin gives contentWidth 930 and scrollThreshold 465.
		if (!laidOut) { // 设置menu、menu内容、边缘宽度
			LinearLayout wrappers = (LinearLayout) getChildAt(0);
			menuView = (ViewGroup) wrappers.getChildAt(0);
			contentView = (ViewGroup) wrappers.getChildAt(1);
			contentWidth = screenWidth - menuWidth;
			scrollThreshold = contentWidth / 2;
			// 设置menuView宽度为屏幕宽度-menu宽
			menuView.getLayoutParams().width = contentWidth;

			// 内容区宽度为屏幕宽度
			contentView.getLayoutParams().width = screenWidth;
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Only a changed layout scrolls to contentWidth so the content shows first; laidOut then
		// keeps later measures from resetting the widths.
		if (changed) { // 设置主要内容比menu先显示
			this.smoothScrollTo(contentWidth, 0);
			laidOut = true;
		}
	}

	/**
	 * 点击menu，关闭menu
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 从左向右的触摸SlideMenuView时，关闭ListView滚动
		boolean heared = true;
		// While menuClosed is false, a press within 40px of the left edge and below 80px is
		// intercepted and clears allowScroll so the drag animates; any other press is left to the
		// children and sets allowScroll back to true.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			float x = ev.getX();
			float y = ev.getY();

			if (menuClosed == false) {
				if (x < 40 && y > 80) {
					allowScroll = false;
				} else {
					allowScroll = true;
					heared = false;
				}
			} else {
				heared = super.onInterceptTouchEvent(ev);
			}
		} else {
			heared = super.onInterceptTouchEvent(ev);
		}
		return heared;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean heared = true;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			// 边缘式滚动，手指离开屏幕时，滚动距离超过一半时，打开，否则关闭
			if (this.getScrollX() > scrollThreshold) {
				this.smoothScrollTo(contentWidth, 0);
				menuClosed = false;
			} else {
				this.smoothScrollTo(0, 0);
				menuClosed = true;
			}
			// 不自动滚回时直接消费抬起事件
			if (!allowScroll) {
				break;
			}
		default:
			heared = super.onTouchEvent(ev);
			break;
		}
		return heared;
	}

	public void closeMenu() {
		if (menuClosed == false) {
			this.smoothScrollTo(0, 0);
			menuClosed = true;
		}
	}

	public void openMenu() {
		if (menuClosed == true) {
			this.smoothScrollTo(contentWidth, 0);
			menuClosed = false;
		}
	}

	public void toggleMenu() {
		// 点击按钮切换菜单时关闭滚动
		allowScroll = false;
		if (menuClosed == true) {
			openMenu();
		} else {
			closeMenu();
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// While allowScroll is set, every scroll is pulled back to contentWidth.
		if (allowScroll) {
			this.smoothScrollTo(contentWidth, 0);
		} else {
			super.onScrollChanged(l, t, oldl, oldt);
			// f runs from 0 at the menu to 1 at the content: at 0 the menu has scale 1.0, alpha
			// 1.0, no shift, and the content is scaled to 0.8; at 1 the menu has scale 0.7, alpha
			// 0.6 and a shift of 0.7 times contentWidth, and the content is at 1.0.
			float f = l * 1.0f / contentWidth; // 1~0
			float scale = 1.0f - 0.3f * f;
			// 内容区缩放比例
			float leftScale = 0.8f + 0.2f * f;
			// menu移动时，包括菜单、缩放、透明度三种效果
			com.nineoldandroids.view.ViewHelper.setScaleX(menuView, scale);
			com.nineoldandroids.view.ViewHelper.setScaleY(menuView, scale);
			com.nineoldandroids.view.ViewHelper.setAlpha(menuView, 0.6f + 0.4f * (1 - f));
			com.nineoldandroids.view.ViewHelper.setTranslationX(menuView, f * contentWidth * 0.7f);

			// Pivot and content scaling are only applied when NineOldAndroids reports that no
			// animation proxy is needed.
			if (!com.nineoldandroids.view.animation.AnimatorProxy.NEEDS_PROXY) {
				com.nineoldandroids.view.ViewHelper.setPivotX(contentView, 0.0f);
				// 设置旋转中心点
				com.nineoldandroids.view.ViewHelper.setPivotY(contentView, contentView.getHeight() / 2);
				// 缩放，由右向左缩放，压缩并向右靠齐
				com.nineoldandroids.view.ViewHelper.setScaleX(contentView, leftScale);
				com.nineoldandroids.view.ViewHelper.setScaleY(contentView, leftScale);
			}
		}
	}

}
