/*
 * Follows one drag at a time through IDLE, PULLING, RELEASE and REFRESHING. onInterceptTouchEvent
 * records where the finger went down and takes over the move once startsPull finds the content at
 * the dragged end; onTouchEvent then moves the layout by half the drag through setShift. Every
 * movement is made by the header's top margin alone, and header and footer are the same inflated
 * bar, so barHeight is the one threshold for both. startRefresh is the only way into REFRESHING
 * and reset the only way out. setUp must run before any of these, since they use the bars it
 * inflates.
 */
package com.prilaren.ug.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prilaren.ug.R;

/**
 * Holds one list, grid or scroll view (its only child in the layout) between a header and a
 * footer. Pulling the content down past its top shows the header, pulling it up past its bottom
 * shows the footer; released far enough, the matching listener is called and the bar stays shown
 * until the screen calls onHeaderRefreshComplete or onFooterRefreshComplete. Either call ends
 * whichever pull is running, since screens close a footer pull's load with the header call and
 * the other way round.
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	/**
	 * IDLE means the bars are hidden and PULLING means the drag is under barHeight. RELEASE means
	 * the drag reached barHeight, so lifting refreshes. REFRESHING holds the bar open until reset.
	 */
	private static final int IDLE = 0, PULLING = 1, RELEASE = 2, REFRESHING = 3;

	/** false stops both pulls; the calls still work. */
	public boolean pullEnabled = true;
	private boolean headerEnabled = true, footerEnabled = true;
	private View header, footer, content;
	private TextView headerText, footerText, updatedText;
	private ProgressBar headerProgress, footerProgress;
	/**
	 * This is read from refresh_bar's layout params, so that layout must give the bar a fixed
	 * pixel height; WRAP_CONTENT or MATCH_PARENT would be a negative constant here.
	 */
	private int barHeight;
	private int state = IDLE;
	/** 1 while the header is pulled, -1 for the footer, 0 otherwise. */
	private int pullDirection;
	/**
	 * This is the raw screen Y of the last down. Using screen coordinates keeps the distance right
	 * while the layout itself moves under the finger.
	 */
	private float downY;
	/**
	 * Drags shorter than the system touch slop never start a pull, so taps and small moves still
	 * reach the content.
	 */
	private int touchSlop;
	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// setUp may already have run from a subclass constructor, as RefreshableViewBase does.
		// This guard keeps it from adding a second header and footer.
		if (header == null) {
			setUp(getChildAt(0));
		}
	}

	/** Adds the header and footer around the child; content is the view whose ends start a pull. */
	protected void setUp(View content) {
		this.content = content;
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		header = inflater.inflate(R.layout.refresh_bar, this, false);
		footer = inflater.inflate(R.layout.refresh_bar, this, false);
		barHeight = header.getLayoutParams().height;
		headerText = (TextView) header.findViewById(R.id.refresh_text);
		updatedText = (TextView) header.findViewById(R.id.refresh_updated);
		headerProgress = (ProgressBar) header.findViewById(R.id.refresh_progress);
		footerText = (TextView) footer.findViewById(R.id.refresh_text);
		footerProgress = (ProgressBar) footer.findViewById(R.id.refresh_progress);
		// The header goes in at index 0 above the content and the footer last, below it. reset
		// then hides the header with a negative top margin.
		addView(header, 0);
		addView(footer);
		reset();
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	public void setEnablePullTorefresh(boolean enable) {
		headerEnabled = enable;
	}

	public void setEnablePullLoadMoreDataStatus(boolean enable) {
		footerEnabled = enable;
	}

	public void setLastUpdated(CharSequence text) {
		updatedText.setText(text);
		updatedText.setVisibility(VISIBLE);
	}

	/** Shows the header as refreshing and calls the header listener, as a released pull does. */
	public void headerRefreshing() {
		startRefresh(1);
	}

	public void onHeaderRefreshComplete() {
		reset();
	}

	public void onFooterRefreshComplete() {
		reset();
	}

	/**
	 * Used both by a released drag and by headerRefreshing. direction is 1 for the header and -1
	 * for the footer.
	 */
	private void startRefresh(int direction) {
		state = REFRESHING;
		pullDirection = direction;
		// For the header, a shift of barHeight gives top margin 0, so the bar is fully shown. For
		// the footer, -barHeight lifts everything by one bar.
		setShift(direction * barHeight);
		TextView text = direction > 0 ? headerText : footerText;
		text.setText(direction > 0 ? "正在刷新..." : "正在加载...");
		(direction > 0 ? headerProgress : footerProgress).setVisibility(VISIBLE);
		// The listener runs synchronously inside this call, after the bar is shown. With no
		// listener the bar stays spinning until a complete call.
		if (direction > 0 && headerListener != null) {
			headerListener.onHeaderRefresh(this);
		} else if (direction < 0 && footerListener != null) {
			footerListener.onFooterRefresh(this);
		}
	}

	private void reset() {
		state = IDLE;
		pullDirection = 0;
		// A shift of 0 puts the header exactly one bar above the top and pulls the footer back
		// below the bottom.
		setShift(0);
		headerText.setText("下拉刷新");
		footerText.setText("上拉加载更多");
		headerProgress.setVisibility(GONE);
		footerProgress.setVisibility(GONE);
	}

	/** Moves everything by shift pixels: down to show the header, up (negative) for the footer. */
	private void setShift(int shift) {
		LayoutParams params = (LayoutParams) header.getLayoutParams();
		// With barHeight 60, a shift of 0 gives margin -60 (hidden), 60 gives 0 (header shown),
		// and -60 gives -120 (footer shown).
		params.topMargin = shift - barHeight;
		header.setLayoutParams(params);
	}

	/** Whether a drag of dy can start a pull: the content must already be at that end. */
	private boolean startsPull(float dy) {
		// Moves under the slop, or any move during a refresh, stay with the content.
		if (!pullEnabled || state == REFRESHING || content == null || Math.abs(dy) < touchSlop) {
			return false;
		}
		// canScrollVertically(-1) being false means the content cannot scroll further up, so it is
		// at its top. The footer case checks the bottom the same way.
		if (dy > 0 && headerEnabled && !content.canScrollVertically(-1)) {
			pullDirection = 1;
		} else if (dy < 0 && footerEnabled && !content.canScrollVertically(1)) {
			pullDirection = -1;
		}
		// A direction already chosen earlier in this gesture also returns true.
		return pullDirection != 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getRawY();
			// During a refresh the open bar's direction is kept, so a new touch does not lose
			// which bar is showing.
			if (state != REFRESHING) {
				pullDirection = 0;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Returning true takes the gesture from the content, and the moves that follow come to
			// onTouchEvent.
			return startsPull(event.getRawY() - downY);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float dy = event.getRawY() - downY;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getRawY();
			// Claims the gesture when no child took the down, so the following moves arrive here.
			return true;
		case MotionEvent.ACTION_MOVE:
			// Moves are swallowed during a refresh. Otherwise a pull must start first, either from
			// the intercept or here.
			if (state == REFRESHING || (pullDirection == 0 && !startsPull(dy))) {
				return true;
			}
			// Half the finger's travel, never past the end that is pulled.
			int shift = pullDirection > 0 ? Math.max(0, (int) dy / 2) : Math.min(0, (int) dy / 2);
			setShift(shift);
			// With barHeight 60, a 150 px drag gives shift 75 and RELEASE, while a 100 px drag
			// gives 50 and PULLING.
			state = Math.abs(shift) >= barHeight ? RELEASE : PULLING;
			if (pullDirection > 0) {
				headerText.setText(state == RELEASE ? "松开后刷新" : "下拉刷新");
			} else {
				footerText.setText(state == RELEASE ? "松开后加载" : "上拉加载更多");
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A release past the bar starts that bar's refresh, one short of it springs back, and
			// IDLE or REFRESHING leave everything as it is.
			if (state == RELEASE) {
				startRefresh(pullDirection);
			} else if (state == PULLING) {
				reset();
			}
			return true;
		}
		// Other actions go to LinearLayout's handling.
		return super.onTouchEvent(event);
	}
}
