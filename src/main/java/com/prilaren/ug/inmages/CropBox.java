/*
 * Keeps one crop rectangle in bitmap pixels and maps it through a copied view matrix to a rounded
 * rectangle in view pixels, which touch tests and drawing use. setup must run first, because
 * getHit, handleMotion and draw all read matrix and cropRect. A caller classifies a touch with
 * getHit and then passes drag deltas with that code to handleMotion. handleMotion turns view
 * pixels back into bitmap pixels, changes cropRect inside imageRect and repaints the owning view.
 * draw recomputes the view rectangle on every call, so it follows matrix changes even without
 * invalidate.
 */
package com.prilaren.ug.inmages;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * A crop rectangle over an image in a CropImageView. cropRect is in bitmap pixels; matrix maps
 * them onto the view, giving drawRect. A focused box shades everything outside it. getHit tells
 * what a touch point takes hold of: 1 nothing, an OR of 2 left, 4 right, 8 top and 16 bottom for
 * edges, 32 the whole box.
 */
public class CropBox {

	public enum CropMode {
		None, Move, Grow
	}

	/**
	 * Each code is a separate bit, so edge hits combine: a touch near the top-left corner gives 2
	 * | 8 = 10.
	 */
	private static final int HIT_NONE = 1, HIT_LEFT = 2, HIT_RIGHT = 4, HIT_TOP = 8, HIT_BOTTOM = 16, HIT_MOVE = 32;
	/** How near an edge, in view pixels, a touch still takes the edge. */
	private static final float EDGE_SLOP = 20f;
	/**
	 * Smallest width and height, in bitmap pixels, that a resize may leave; a resize that would go
	 * below it is dropped.
	 */
	private static final float MIN_SIZE = 25f;

	private final View view;
	/**
	 * These fields are public, so callers can replace matrix or cropRect; drawRect is refreshed
	 * only by setup, invalidate and draw.
	 */
	public Matrix matrix;
	public Rect drawRect;
	public RectF cropRect;
	public boolean focused;
	private Rect imageRect;
	private boolean circle, keepAspect, hidden;
	private float aspect;
	private CropMode mode = CropMode.None;
	private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint shadePaint = new Paint();

	public CropBox(View view) {
		this.view = view;
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeWidth(3f);
		shadePaint.setColor(0x88000000);
	}

	/** imageRect bounds the box (the whole bitmap); keepAspect keeps cropRect's proportions. */
	public void setup(Matrix m, Rect imageRect, RectF cropRect, boolean circle, boolean keepAspect) {
		// Copies m, so later changes to the caller's matrix do not move the box.
		this.matrix = new Matrix(m);
		this.imageRect = imageRect;
		this.cropRect = cropRect;
		this.circle = circle;
		this.keepAspect = keepAspect;
		// The ratio kept while resizing when keepAspect is set; a 300 by 200 crop gives 1.5.
		aspect = cropRect.width() / cropRect.height();
		drawRect = computeLayout();
	}

	/**
	 * Maps a copy of cropRect through matrix and rounds each side to whole view pixels.
	 */
	private Rect computeLayout() {
		RectF r = new RectF(cropRect);
		matrix.mapRect(r);
		return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
	}

	/** Recomputes drawRect after the matrix or cropRect changed. */
	public void invalidate() {
		drawRect = computeLayout();
	}

	public void setFocus(boolean focused) {
		this.focused = focused;
	}

	public boolean hasFocus() {
		return focused;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public void setMode(CropMode mode) {
		if (mode != this.mode) {
			this.mode = mode;
			// Repaints the owning view only when the mode really changes.
			view.invalidate();
		}
	}

	/**
	 * Measures against a freshly mapped rectangle rather than drawRect. For a box whose left side
	 * is at 100, a touch at x 115 with y inside the band is 15 pixels away, which is under
	 * EDGE_SLOP, so it takes the left edge. The inside or outside test decides only when no edge
	 * is near.
	 */
	public int getHit(float x, float y) {
		Rect r = computeLayout();
		// The bands reach EDGE_SLOP past each end, so a touch just beyond a corner still takes
		// both edges.
		boolean inY = y >= r.top - EDGE_SLOP && y < r.bottom + EDGE_SLOP;
		boolean inX = x >= r.left - EDGE_SLOP && x < r.right + EDGE_SLOP;
		int hit = 0;
		if (inY && Math.abs(r.left - x) < EDGE_SLOP) {
			hit |= HIT_LEFT;
		}
		if (inY && Math.abs(r.right - x) < EDGE_SLOP) {
			hit |= HIT_RIGHT;
		}
		if (inX && Math.abs(r.top - y) < EDGE_SLOP) {
			hit |= HIT_TOP;
		}
		if (inX && Math.abs(r.bottom - y) < EDGE_SLOP) {
			hit |= HIT_BOTTOM;
		}
		if (hit == 0) {
			// The coordinates are truncated to int for Rect.contains, which leaves out the right
			// and bottom sides.
			hit = r.contains((int) x, (int) y) ? HIT_MOVE : HIT_NONE;
		}
		return hit;
	}

	/** Moves (hit 32) or resizes (edge hits) the box by a drag of dx, dy view pixels. */
	public void handleMotion(int hit, float dx, float dy) {
		// The rectangle is remapped so that the view-to-bitmap scale matches the current matrix.
		Rect r = computeLayout();
		// View pixels to bitmap pixels.
		float xScale = cropRect.width() / r.width(), yScale = cropRect.height() / r.height();
		// Example of the scale: a crop 200 bitmap pixels wide drawn 400 view pixels wide gives
		// xScale 0.5, so a 10-pixel drag moves the crop 5 bitmap pixels.
		if (hit == HIT_MOVE) {
			cropRect.offset(dx * xScale, dy * yScale);
			// If the move carried the box past imageRect's left or top, this shifts it back in;
			// the next line does the same for the right and bottom, so the box keeps its size.
			cropRect.offset(Math.max(0, imageRect.left - cropRect.left), Math.max(0, imageRect.top - cropRect.top));
			cropRect.offset(Math.min(0, imageRect.right - cropRect.right), Math.min(0, imageRect.bottom - cropRect.bottom));
		} else {
			// Dragging an edge outwards grows the box on both sides, keeping its centre.
			float grow = (hit & (HIT_LEFT | HIT_RIGHT)) == 0 ? 0 : ((hit & HIT_LEFT) != 0 ? -dx : dx) * xScale;
			// The sign makes an outward drag positive: dragging the top edge up by dy −8 at yScale
			// 0.5 gives growY 4.
			float growY = (hit & (HIT_TOP | HIT_BOTTOM)) == 0 ? 0 : ((hit & HIT_TOP) != 0 ? -dy : dy) * yScale;
			// With a fixed ratio, a horizontal change wins when there is one: at aspect 1.5, grow
			// 6 sets growY to 4.
			if (keepAspect) {
				if (grow != 0) {
					growY = grow / aspect;
				} else {
					grow = growY * aspect;
				}
			}
			RectF r2 = new RectF(cropRect);
			// A negative inset enlarges the box, adding half the growth on each side, so the width
			// changes by grow in total.
			r2.inset(-grow / 2, -growY / 2);
			// A resize that would go under MIN_SIZE or beyond imageRect's size is ignored as a
			// whole, and cropRect stays as it was.
			if (r2.width() >= MIN_SIZE && r2.height() >= MIN_SIZE && r2.width() <= imageRect.width()
					&& r2.height() <= imageRect.height()) {
				// Same clamping as a move: it shifts the resized box back inside imageRect without
				// changing its size.
				r2.offset(Math.max(0, imageRect.left - r2.left), Math.max(0, imageRect.top - r2.top));
				r2.offset(Math.min(0, imageRect.right - r2.right), Math.min(0, imageRect.bottom - r2.bottom));
				cropRect.set(r2);
			}
		}
		invalidate();
		view.invalidate();
	}

	public void draw(Canvas canvas) {
		// A hidden box draws nothing, neither shade nor outline.
		if (hidden) {
			return;
		}
		drawRect = computeLayout();
		// Four bands above, below, left and right of the box shade the view outside it without
		// painting over the box.
		if (focused) {
			int w = view.getWidth(), h = view.getHeight();
			canvas.drawRect(0, 0, w, drawRect.top, shadePaint);
			canvas.drawRect(0, drawRect.bottom, w, h, shadePaint);
			canvas.drawRect(0, drawRect.top, drawRect.left, drawRect.bottom, shadePaint);
			canvas.drawRect(drawRect.right, drawRect.top, w, drawRect.bottom, shadePaint);
		}
		outlinePaint.setColor(focused ? 0xFFFF8A00 : 0xFFFFFFFF);
		// Circle mode changes only the outline; the shading and the cropped area stay rectangular.
		if (circle) {
			canvas.drawOval(new RectF(drawRect), outlinePaint);
		} else {
			canvas.drawRect(drawRect, outlinePaint);
		}
	}
}
