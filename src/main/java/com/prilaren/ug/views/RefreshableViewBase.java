/*
 * Builds its content in code instead of from XML children. init asks the subclass for the view,
 * wraps it in a FrameLayout added as a child, then passes the inner view to setUp so pulls depend
 * on that view's own scroll position.
 */
package com.prilaren.ug.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prilaren.ug.inmages.EmptyViewSupport;

/**
 * Pull-to-refresh layout around a view its subclass creates. mode 1 allows the header pull only,
 * 2 the footer pull only, 3 both (the default). An empty view given to setEmptyView is laid over
 * the refreshable view, which must implement EmptyViewSupport.
 */
public abstract class RefreshableViewBase extends PullToRefreshView {
	private View refreshableView;
	private FrameLayout frame;

	public RefreshableViewBase(Context context) {
		this(context, 3);
	}

	/**
	 * For example, mode 2 gives (2 & 1) == 0 for the header and (2 & 2) != 0 for the footer, so
	 * only the footer pull works.
	 */
	public RefreshableViewBase(Context context, int mode) {
		super(context);
		init(context, null);
		setEnablePullTorefresh((mode & 1) != 0);
		setEnablePullLoadMoreDataStatus((mode & 2) != 0);
	}

	public RefreshableViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * This runs inside the constructors, so the subclass's createRefreshableView is called before
	 * that subclass's own field initializers have run.
	 */
	private void init(Context context, AttributeSet attrs) {
		refreshableView = createRefreshableView(context, attrs);
		frame = new FrameLayout(context);
		frame.addView(refreshableView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		addView(frame, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Running setUp here leaves header set, so onFinishInflate does not run it again for
		// inflated instances.
		setUp(refreshableView);
	}

	protected abstract View createRefreshableView(Context context, AttributeSet attrs);

	public View getRefreshableView() {
		return refreshableView;
	}

	public void setEmptyView(View emptyView) {
		// The empty view is detached from any old parent first, since a view can have only one
		// parent and addView would throw otherwise.
		if (emptyView.getParent() instanceof ViewGroup) {
			((ViewGroup) emptyView.getParent()).removeView(emptyView);
		}
		// Added after refreshableView, so it is drawn over it inside the frame.
		frame.addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		((EmptyViewSupport) refreshableView).setEmptyViewDirect(emptyView);
	}
}
