/*
 * setProgress clamps and stores the value, then requests a redraw; onDraw paints the full faint
 * ring first and then the bright progress arc over it.
 */
package com.prilaren.ug.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress bar: a grey ring filled clockwise from the top as progress goes from 0 to 100.
 */
public class CircleProgressBar extends View {
	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int progress;

	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		float stroke = 3 * getResources().getDisplayMetrics().density;
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(stroke);
		ringPaint.setColor(0x66FFFFFF);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeWidth(stroke);
		progressPaint.setColor(0xFFFFFFFF);
	}

	public void setProgress(int progress) {
		// Out-of-range values are clamped, so 150 draws a full circle and -5 draws no arc.
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The oval is inset by half the stroke width so the stroke, which is centred on the path,
		// stays inside the padded bounds.
		float half = ringPaint.getStrokeWidth() / 2;
		oval.set(getPaddingLeft() + half, getPaddingTop() + half, getWidth() - getPaddingRight() - half,
				getHeight() - getPaddingBottom() - half);
		canvas.drawArc(oval, 0, 360, false, ringPaint);
		// 0 degrees points right and angles grow clockwise, so -90 starts at the top; a progress
		// of 25 sweeps 90 degrees.
		canvas.drawArc(oval, -90, 360 * progress / 100f, false, progressPaint);
	}
}
