/*
 * Expandable list that draws a pinned group header over its top edge and toggles groups on taps.
 * The adapter must implement TreeAdapter, which reports a header state for the first visible group
 * and child, redraws the header with an alpha, and stores each group's open or closed state.
 * Scrolling and layout both call updateHeader, which positions the header and sets headerVisible;
 * dispatchDraw then paints it over the rows. onTouchEvent treats taps inside the header box as
 * toggles of the top group, and group clicks use the same stored states instead of the default
 * expand behaviour.
 */
package com.prilaren.ug.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 
 * @describe 设置顶部悬停效果
 */
public class TreeListView extends ExpandableListView implements AbsListView.OnScrollListener,
		ExpandableListView.OnGroupClickListener {

	/** Adapter接口，分组头更新函数 */
	public interface TreeAdapter {

		/** 隐藏分组头 */
		static final int STATE_HIDDEN = 0;

		/** 显示分组头 */
		static final int STATE_VISIBLE = 1;

		/** 顶上推效果 */
		static final int STATE_PUSHED = 2;

		/**
		 * 
		 * @return STATE_HIDDEN 隐藏 <br>
		 *         STATE_VISIBLE 正常显示 <br>
		 *         STATE_PUSHED 第一个可见Item及下一个可见Item同属两个不同的分组，
		 *         正在执行推出动画，即第一个分组底部显示在屏幕顶部时，\n 该分组上方的分组头向上推出屏幕，
		 *         即下一个分组完全显示在屏幕顶部时，推出屏幕的分组头。
		 */
		public int getHeaderState(int groupPos, int childPos);

		/** 刷新分组头 */
		public void setHeaderAlpha(View header, int groupPos, int childPos, int alpha);

		/** 分组头被点击 */
		public boolean isHeaderTouched(MotionEvent event, View header,
				int pos);

		/**
		 * Per-group open state kept by the adapter; this view reads and writes STATE_VISIBLE and
		 * STATE_HIDDEN through it when expanding or collapsing.
		 */
		public int getGroupState(int pos);

		public void setGroupState(int pos, int state);
	}

	/** Adapter接口，分组头更新函数 */
	private TreeAdapter adapter;

	/** 缓存的上一个分组头状态 */
	private int lastHeaderPosition = -1;

	/** 分组头可见? */
	private boolean headerVisible;

	/** 分组头视图 */
	private View headerView;

	/** 最大Alpha值 */
	private static final int MAX_ALPHA = 255;

	/**
	 * Where the last press landed, compared with the release to tell a tap from a drag.
	 */
	private float downX;
	private float downY;
	/**
	 * Measured header size, used both as its layout box and as the touch hit area.
	 */
	private int headerWidth; // 头部宽度
	private int headerHeight; // 头部高度

	public TreeListView(Context context) {
		super(context);
		init();
	}

	public TreeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TreeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/** 初始化 */
	private void init() {
		// The view listens to its own scrolls and group clicks, so setting other listeners
		// replaces this behaviour.
		setOnScrollListener(this);
		setOnGroupClickListener(this);
	}

	/**
	 * 设置分组头的View，该View非Item，将被固定在屏幕顶部，并根据Adapter中的getHeaderState函数的返回值更新
	 * 
	 * @param headerView
	 *            分组头的View
	 */
	public void setHeaderView(View headerView) {
		this.headerView = headerView;
		headerView.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// 禁用边缘渐隐效果
		if (this.headerView != null) {
			this.setFadingEdgeLength(0);
		}
		this.requestLayout();
	}

	/**
	 * 第一个可见Item的分组下标 点击ListView顶部的分组，切换分组状态
	 */
	private void toggleGroupAtTop() {
		// Takes the group of the first visible row, flips it by its stored state, then selects it
		// so it moves to the top.
		int groupPos = getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
		if (adapter.getGroupState(groupPos) == TreeAdapter.STATE_VISIBLE) {
			collapseGroup(groupPos);
			adapter.setGroupState(groupPos, TreeAdapter.STATE_HIDDEN);
		} else {
			expandGroup(groupPos);
			adapter.setGroupState(groupPos, TreeAdapter.STATE_VISIBLE);
		}
		setSelectedGroup(groupPos);
	}

	private boolean isTouchOnHeader(MotionEvent event) {
		int groupPos = getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
		// The adapter decides whether the press hit a part of the header it handles itself; only a
		// false result lets the tap toggle the group.
		return adapter.isHeaderTouched(event, headerView, groupPos);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean hear = true;
		// Header taps apply only while the header is drawn. A press inside the header box is
		// consumed so the rows under it do not react; a release inside the box that moved no more
		// than the header's size toggles the top group. Example: with a 720x96 header, down at
		// (100,50) and up at (110,60) toggles, while up at (110,120) is passed on.
		if (headerVisible) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:// 按下事件
				downX = ev.getX();
				downY = ev.getY();
				if (downX <= headerWidth && downY <= headerHeight) {
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:// 抬起事件
				float upX = ev.getX();
				float upY = ev.getY();
				float distanceX = Math.abs(upX - downX);
				float distanceY = Math.abs(upY - downY);
				if (upX <= headerWidth && upY <= headerHeight) {
					if (distanceX <= headerWidth && distanceY <= headerHeight) {
						if (headerView != null) {
							if (!isTouchOnHeader(ev)) {
								toggleGroupAtTop();
							}
						}
						return true;
					}
				}
				break;
			}
		}
		hear = super.onTouchEvent(ev);
		return hear;
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		// The adapter must also implement TreeAdapter, or this cast throws ClassCastException.
		this.adapter = (TreeAdapter) adapter;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPos,
			long id) {
		// Returning true stops ExpandableListView's own expand or collapse, so only the stored
		// state drives it; a group in any other state is left unchanged.
		if (adapter.getGroupState(groupPos) == TreeAdapter.STATE_HIDDEN) {
			adapter.setGroupState(groupPos, TreeAdapter.STATE_VISIBLE);
			parent.expandGroup(groupPos);
			parent.setSelectedGroup(groupPos);
			Log.d("onGroupClick", "=======开=======");
		} else if (adapter.getGroupState(groupPos) == TreeAdapter.STATE_VISIBLE) {
			adapter.setGroupState(groupPos, TreeAdapter.STATE_HIDDEN);
			parent.collapseGroup(groupPos);
			Log.d("onGroupClick", "=======关=======");
		}
		return true;
	}

	@Override
	protected void onMeasure(int ws, int hs) {
		super.onMeasure(ws, hs);
		if (headerView != null) {
			// The header is not a child of the list, so it is measured here with the list's own
			// specs.
			measureChild(headerView, ws, hs);
			headerWidth = headerView.getMeasuredWidth();
			headerHeight = headerView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		long pos = getExpandableListPosition(getFirstVisiblePosition());
		int groupPos = getPackedPositionGroup(pos);
		int childPos = getPackedPositionChild(pos);
		// lastHeaderPosition holds the last header state, not a position; the header is laid out
		// at the top whenever that state changes.
		int state = adapter != null ? adapter.getHeaderState(groupPos, childPos) : lastHeaderPosition;

		if (headerView != null && adapter != null && state != lastHeaderPosition) {
			lastHeaderPosition = state;
			headerView.layout(0, 0, headerWidth, headerHeight);
		}
		updateHeader(groupPos, childPos);
	}

	public void updateHeader(int groupPos, int childPos) {
		if (headerView != null && adapter != null) {
			// With no groups, the header and headerVisible are left as they were.
			if (((ExpandableListAdapter) adapter).getGroupCount() == 0)
				return;
			int state = adapter.getHeaderState(groupPos, childPos);
			switch (state) {
			case TreeAdapter.STATE_HIDDEN:
				headerVisible = false;
				break;
			case TreeAdapter.STATE_VISIBLE:
				adapter.setHeaderAlpha(headerView, groupPos, childPos, MAX_ALPHA);
				if (headerView.getTop() != 0) {
					headerView.layout(0, 0, headerWidth, headerHeight);
				}
				headerVisible = true;
				break;
			case TreeAdapter.STATE_PUSHED:
				// Pushed: the header rises with the bottom of the first row. Example: height 96
				// and bottom 40 give y -56 and alpha 255*40/96 = 106; once bottom reaches 96, y
				// stays 0 and alpha 255.
				int bottom = getChildAt(0).getBottom();
				int headerHeight = headerView.getHeight();
				int y = 0;
				int alpha = MAX_ALPHA;
				if (bottom < headerHeight) {
					y = (bottom - headerHeight);
					alpha = MAX_ALPHA * (headerHeight + y) / headerHeight;
				}
				adapter.setHeaderAlpha(headerView, groupPos, childPos, alpha);
				if (headerView.getTop() != y) {
					headerView.layout(0, y, headerWidth, headerHeight + y);
				}
				headerVisible = true;
				break;
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerVisible) {
			// Drawn after the rows so it overlays them at the position set in updateHeader.
			drawChild(canvas, headerView, getDrawingTime());
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
		// The header is recomputed on every scroll from the first visible flat position.
		long pos = getExpandableListPosition(firstVisibleItem);
		int groupPos = getPackedPositionGroup(pos);
		int childPos = getPackedPositionChild(pos);
		updateHeader(groupPos, childPos);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
