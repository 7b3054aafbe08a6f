/*
 * Shows a bitmap through one combined matrix. baseMatrix fits and centres the bitmap whenever the
 * layout or the bitmap changes, and suppMatrix holds the zoom and pan applied after it. Every
 * change rebuilds displayMatrix from the two and sets it on the ImageView, which uses it because
 * the scale type is MATRIX. zoomTo clamps the scale, scales around a point and then recentres, so
 * a zoom never leaves a gap the image could fill.
 */
package com.prilaren.ug.inmages;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that fits its bitmap inside the view (the base matrix) and lets subclasses zoom and
 * pan on top of that (the supplementary matrix). Scales are relative to the fitted size, from 1
 * up to 3.
 */
public class ImageViewBase extends ImageView {
	private static final float MAX_ZOOM = 3f;
	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix displayMatrix = new Matrix();
	/**
	 * Scratch array for reading matrix entries, reused on every call.
	 */
	private final float[] values = new float[9];
	/**
	 * Created with the constructing thread's looper; animateZoomTo posts its steps here.
	 */
	private final Handler handler = new Handler();
	private Bitmap bitmap;

	public ImageViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (bitmap != null) {
			// The view size is known only after layout, so the fit is redone here; any zoom in
			// suppMatrix is kept.
			fitBase();
			setImageMatrix(getImageViewMatrix());
		}
	}

	/** Shows bitmap fitted to the view; resetSupp also drops any zoom and pan. */
	public void setImageBitmapResetBase(Bitmap bitmap, boolean resetSupp) {
		this.bitmap = bitmap;
		setImageBitmap(bitmap);
		fitBase();
		if (resetSupp) {
			suppMatrix.reset();
		}
		setImageMatrix(getImageViewMatrix());
	}

	private void fitBase() {
		baseMatrix.reset();
		// Without a bitmap or a measured size, the base matrix stays identity.
		if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		// Uniform fit: a 2000 by 1000 bitmap in a 1000 by 1000 view gives scale 0.5, and then a
		// vertical shift of (1000 − 500) / 2 = 250 centres it.
		float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
		baseMatrix.postScale(scale, scale);
		baseMatrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
	}

	protected Matrix getImageViewMatrix() {
		// The base matrix comes first and the supplementary one after it, so zoom and pan act in
		// view pixels on the fitted image.
		displayMatrix.set(baseMatrix);
		displayMatrix.postConcat(suppMatrix);
		return displayMatrix;
	}

	/**
	 * Reads only the x scale of suppMatrix, which matches the zoom as long as scaling stays
	 * uniform, as zoomTo keeps it.
	 */
	protected float getScale() {
		suppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	protected void zoomTo(float scale, float centerX, float centerY) {
		// Clamps the scale to the range 1 to 3, so a request for 5 gives 3.
		scale = Math.max(1f, Math.min(scale, MAX_ZOOM));
		// postScale multiplies, so the ratio to the current scale is applied: going from 2 to 3
		// uses a delta of 1.5.
		float delta = scale / getScale();
		suppMatrix.postScale(delta, delta, centerX, centerY);
		setImageMatrix(getImageViewMatrix());
		// Scaling around a point can open gaps at the edges; center closes them.
		center(true, true);
	}

	protected void zoomIn() {
		zoomTo(getScale() * 1.25f, getWidth() / 2f, getHeight() / 2f);
	}

	protected void zoomOut() {
		zoomTo(getScale() / 1.25f, getWidth() / 2f, getHeight() / 2f);
	}

	/** Zooms step by step to scale around the point, over durationMs milliseconds. */
	protected void animateZoomTo(float scale, final float centerX, final float centerY, final float durationMs) {
		final float oldScale = getScale();
		// Linear rate: going from 1 to 2 over 200 ms adds 0.005 per millisecond.
		final float perMs = (scale - oldScale) / durationMs;
		final long start = System.currentTimeMillis();
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Elapsed time is capped, so the last step lands exactly on the target and the
				// chain of reposts stops.
				float elapsed = Math.min(durationMs, System.currentTimeMillis() - start);
				zoomTo(oldScale + perMs * elapsed, centerX, centerY);
				if (elapsed < durationMs) {
					// Reposts itself until the duration has passed; each run applies one step of
					// the zoom.
					handler.post(this);
				}
			}
		});
	}

	protected void postTranslate(float dx, float dy) {
		// Changes only the matrix; the caller must still call setImageMatrix, as panBy does.
		suppMatrix.postTranslate(dx, dy);
	}

	protected void panBy(float dx, float dy) {
		postTranslate(dx, dy);
		setImageMatrix(getImageViewMatrix());
	}

	/**
	 * Moves the image so that, along each axis asked for, it is centred when smaller than the
	 * view and leaves no gap at either side when larger.
	 */
	protected void center(boolean horizontal, boolean vertical) {
		if (bitmap == null) {
			return;
		}
		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		getImageViewMatrix().mapRect(rect);
		float dx = horizontal ? shift(rect.left, rect.right, getWidth()) : 0;
		float dy = vertical ? shift(rect.top, rect.bottom, getHeight()) : 0;
		postTranslate(dx, dy);
		setImageMatrix(getImageViewMatrix());
	}

	/**
	 * When the image is smaller than the view, it returns the offset that centres it: start 100
	 * and end 300 in a view of 1000 give 400 − 100 = 300. When it is larger, it closes a gap at
	 * the start or the end, or else returns 0.
	 */
	private static float shift(float start, float end, int size) {
		if (end - start < size) {
			return (size - (end - start)) / 2 - start;
		}
		return start > 0 ? -start : end < size ? size - end : 0;
	}
}
