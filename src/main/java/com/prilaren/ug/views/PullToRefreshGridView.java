/*
 * Supplies a grid as the pull-to-refresh child of RefreshableViewBase: createRefreshableView hands
 * off to createGridView, which builds an InnerGridView that measures every row. The inner grid
 * sends setEmptyView calls up to the outer view and keeps setEmptyViewDirect for the grid's own
 * empty-view handling. It also makes the grid's context menu info public so the outer view can
 * return it.
 */
package com.prilaren.ug.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;

import com.prilaren.ug.inmages.EmptyViewSupport;

public class PullToRefreshGridView extends RefreshableViewBase {

	public PullToRefreshGridView(Context context) {
		super(context);
	}

	public PullToRefreshGridView(Context context, int mode) {
		super(context, mode);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected final ExpandedGridView createGridView(Context context, AttributeSet attrs) {
		final ExpandedGridView gv = new InnerGridView(context, attrs);
		return gv;
	}

	@Override
	public ContextMenu.ContextMenuInfo getContextMenuInfo() {
		return ((InnerGridView) getRefreshableView()).getContextMenuInfo();
	}

	@Override
	protected View createRefreshableView(Context context, AttributeSet attrs) {
		return createGridView(context, attrs);
	}

	class InnerGridView extends ExpandedGridView implements EmptyViewSupport {

		public InnerGridView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void setEmptyView(View emptyView) {
			// Redirects to the outer view, so setting an empty view on the grid goes through the
			// same path as setting it on PullToRefreshGridView.
			PullToRefreshGridView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewDirect(View emptyView) {
			super.setEmptyView(emptyView);
		}

		@Override
		public ContextMenu.ContextMenuInfo getContextMenuInfo() {
			return super.getContextMenuInfo();
		}
	}
}
