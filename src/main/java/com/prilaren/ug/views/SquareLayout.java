/*
 * Relative layout that takes the width it is offered and measures itself and its children as a
 * square of that side.
 */
package com.prilaren.ug.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {

	public SquareLayout(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
	}

	public SquareLayout(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareLayout(final Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {
		// getDefaultSize with a minimum of 0 returns the spec size for EXACTLY and AT_MOST and 0
		// when UNSPECIFIED, so an offered width of 300 yields a 300 by 300 layout.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				getDefaultSize(0, heightMeasureSpec));

		final int width = getMeasuredWidth();

		final int childWidthSize = width;

		// Both dimensions use the width so the layout stays square
		final int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
				childWidthSize, MeasureSpec.EXACTLY);

		super.onMeasure(childWidthMeasureSpec, childWidthMeasureSpec);
	}

}
