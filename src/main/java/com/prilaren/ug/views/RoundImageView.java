/*
 * Image view that can clip what it draws to a rounded rectangle (shapeType 1) or a centered circle
 * (shapeType 2), and can size itself to keep an image aspect ratio. init prepares the two paints
 * and turns the corner radius into pixels, and onLayout sets the clip rectangle to the whole view.
 * For the circle, draw replaces that rectangle. In draw a white mask goes into one offscreen
 * layer, and the view's own drawing goes into a second layer that keeps pixels only over the mask.
 * onMeasure uses imageWidth and imageHeight, once set, to keep their ratio.
 */
package com.prilaren.ug.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class RoundImageView extends ImageView {

	private final RectF imageRect = new RectF();

	/**
	 * Corner radius, given here in dp and turned into pixels once in init; setRectAdius stores its
	 * argument in pixels as given.
	 */
	private float radius = 8;

	private final Paint maskPaint = new Paint();

	private final Paint bgPaint = new Paint();

	public int shapeType = 0;

	public RoundImageView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RoundImageView(final Context context) {
		super(context);
		init();
	}

	public RoundImageView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setScaleType(ScaleType.CENTER_INSIDE);
		maskPaint.setAntiAlias(true);
		// SRC_IN keeps drawn pixels only where the layer below already has pixels, which is how
		// the white mask clips the image.
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		bgPaint.setAntiAlias(true);
		bgPaint.setColor(Color.WHITE);

		final float density = getResources().getDisplayMetrics().density;
		radius *= density;
	}

	public void setRectAdius(final float radius) {
		this.radius = radius;
		invalidate();
	}

	@Override
	protected void onLayout(final boolean changed, final int left,
			final int top, final int right, final int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		final int w = getWidth();
		final int h = getHeight();

		imageRect.set(0, 0, w, h);
	}

	@Override
	public void draw(final Canvas canvas) {
		final int saveCount = canvas.getSaveCount();

		// For the circle, the clip becomes the largest centered square, e.g. a 100x60 view gives
		// (20,0,80,60) and radius 30; radius keeps that value for later draws.
		if(shapeType == 2){
			int height=getHeight();
			int width=getWidth();
			if(height>width){
				imageRect.set(0, (height-width)/2, width, height-(height-width)/2);
			}else{
				imageRect.set((width-height)/2, 0, width-(width-height)/2, height);
			}
			radius = height>width ? width/2 : height/2;
			canvas.saveLayer(imageRect, bgPaint, Canvas.ALL_SAVE_FLAG);
			canvas.drawRoundRect(imageRect, radius, radius, bgPaint);
			canvas.saveLayer(imageRect, maskPaint, Canvas.ALL_SAVE_FLAG);
		}else if(shapeType == 1){
			canvas.saveLayer(imageRect, bgPaint, Canvas.ALL_SAVE_FLAG);
			canvas.drawRoundRect(imageRect, radius, radius, bgPaint);
			canvas.saveLayer(imageRect, maskPaint, Canvas.ALL_SAVE_FLAG);
		}

		super.draw(canvas);
		// Restoring to the count saved before both saveLayer calls merges the layers back in
		// order; for other shapeType values nothing was saved and the image draws unclipped.
		canvas.restoreToCount(saveCount);
	}

	private int imageWidth;

	public void setImageWidth(final int w) {
		imageWidth = w;
	}

	private int imageHeight;

	public void setImageHeight(final int h) {
		imageHeight = h;
	}

	private boolean exactSize = false;

	@Override
	protected void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {
		final int measureModeWidth = MeasureSpec.getMode(widthMeasureSpec);
		final int measureModeHeight = MeasureSpec.getMode(heightMeasureSpec);
		final int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
		final int measureHeight = MeasureSpec.getSize(heightMeasureSpec);

		// A bounded width means sizing from the width, otherwise a bounded height means sizing
		// from the height; with neither bounded there is nothing to scale from.
		if (measureModeWidth == MeasureSpec.EXACTLY
				|| measureModeWidth == MeasureSpec.AT_MOST) {
			exactSize = true;
		} else if (measureModeHeight == MeasureSpec.EXACTLY
				|| measureModeHeight == MeasureSpec.AT_MOST) {
			exactSize = false;
		} else {
			throw new IllegalStateException(
					"width or height needs to be set to match_parent or a specific dimension");
		}

		if (imageWidth == 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		} else if (exactSize) {
			int w = measureWidth;
			int h = w * imageHeight / imageWidth;
			if (measureHeight > 0) {
				if (h > measureHeight) {
					h = measureHeight;
					w = h * imageWidth / imageHeight;
				}
			}


			setScaleType(ScaleType.CENTER_CROP);
			setMeasuredDimension(w, h);
		} else {
			int h = 0;
			// The vertical padding of the grandparent is taken off the height; that grandparent
			// must be a RelativeLayout or the cast fails.
			if ((getParent() != null) && (getParent().getParent() != null)) {
				h += ((RelativeLayout) getParent().getParent())
						.getPaddingTop();
				h += ((RelativeLayout) getParent().getParent())
						.getPaddingBottom();
			}

			// imageHeight must be non-zero here, since it is the divisor.
			final int w = (imageWidth * measureHeight) / imageHeight;
			setMeasuredDimension(w, measureHeight - h);
		}
	}

}
