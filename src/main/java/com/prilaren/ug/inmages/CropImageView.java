/*
 * Overlays one or more `CropBox` rectangles on a zoomable image and lets the user pick, move or
 * resize them. Each change to the image matrix (layout, zoom, pan) is mirrored into every box's
 * own matrix, so the boxes stay aligned with the picture. Touches follow the `CropSetting` passed
 * to `setCropImage`, which must be set before the first touch. In picking mode, a touch focuses
 * the box under the finger and release selects it, hiding the others. Otherwise a touch grabs a
 * box edge or body, moves apply incremental deltas, and release zooms so the box is shown well.
 * `setCropBitmap` loads the image and creates one centered square box.
 */
package com.prilaren.ug.inmages;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;

public class CropImageView extends ImageViewBase {
  /**
   * Boxes drawn in list order over the image; each keeps its own copy of the image matrix.
   */
  public ArrayList<CropBox> cropBoxes = new ArrayList<CropBox>();

  /**
   * Shared crop state (`busy`, `pickingBox`, `selectedBox`) that is read and written by the touch
   * handling.
   */
  private CropSetting cropSetting;
  // Hit type, box and last touch point of the current drag
  int activeHandle;
  CropBox activeBox = null;
  float downX, downY;

  public CropImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right,
      int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // Layout can change the base matrix, so each box copies it again; the focused box is then
    // zoomed to, which keeps it in view after a resize.
    if (CropUtils.getBitmap() != null) {
      for (CropBox cb : cropBoxes) {
        cb.matrix.set(getImageMatrix());
        cb.invalidate();
        if (cb.focused) {
          zoomToBox(cb);
        }
      }
    }
  }

  @Override
  protected void zoomTo(float scale, float centerX, float centerY) {
    super.zoomTo(scale, centerX, centerY);
    // Scaling changes the whole matrix, so it is copied rather than adjusted; `zoomIn` and
    // `zoomOut` below do the same.
    for (CropBox cb : cropBoxes) {
      cb.matrix.set(getImageMatrix());
      cb.invalidate();
    }
  }

  @Override
  protected void zoomIn() {
    super.zoomIn();
    for (CropBox cb : cropBoxes) {
      cb.matrix.set(getImageMatrix());
      cb.invalidate();
    }
  }

  @Override
  protected void zoomOut() {
    super.zoomOut();
    for (CropBox cb : cropBoxes) {
      cb.matrix.set(getImageMatrix());
      cb.invalidate();
    }
  }

  @Override
  protected void postTranslate(float dx, float dy) {
    super.postTranslate(dx, dy);
    for (int i = 0; i < cropBoxes.size(); i++) {
      CropBox b = cropBoxes.get(i);
      // A pan is applied to each box as the same translation instead of a full copy.
      b.matrix.postTranslate(dx, dy);
      b.invalidate();

    }
  }

  // Focuses the first box under the touch point.
  private void selectBox(MotionEvent event) {
    // Focus is cleared on every box first, so at most one box ends up focused.
    for (int i = 0; i < cropBoxes.size(); i++) {
      CropBox b = cropBoxes.get(i);
      b.setFocus(false);
      b.invalidate();
    }
    for (int i = 0; i < cropBoxes.size(); i++) {
      CropBox b = cropBoxes.get(i);
      // hit type 1: the point is outside this box
      if (b.getHit(event.getX(), event.getY()) == 1) {
        continue;
      } else {
        if (!b.hasFocus()) {
          b.setFocus(true);
          b.invalidate();
        }
        break;
      }
    }
    invalidate();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (cropSetting.busy) {
      // While busy, touches are not consumed, and no box or view state changes.
      return false;
    }
    
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN: {
        if (cropSetting.pickingBox) {
          selectBox(event);
        } else {
          for (int i = 0; i < cropBoxes.size(); i++) {
            CropBox b = cropBoxes.get(i);
            int n = b.getHit(event.getX(), event.getY());
            if (n != 1) {
              activeHandle = n;
              activeBox = b;
              // Start point for the drag; `ACTION_MOVE` turns it into incremental deltas.
              downX = event.getX();
              downY = event.getY();
              // hit type 32 drags the whole box, any other edge hit resizes it
              activeBox
                  .setMode(activeHandle == 32 ? CropBox.CropMode.Move
                      : CropBox.CropMode.Grow);
              break;
            }
          }
        }
      }
        break;
      case MotionEvent.ACTION_UP:
        if (cropSetting.pickingBox) {
          for (int i = 0; i < cropBoxes.size(); i++) {
            CropBox b = cropBoxes.get(i);
            if (b.hasFocus()) {
              // Release in picking mode commits the focused box, hides the rest and leaves picking
              // mode. The early return skips the `center` call below. If no box is focused, the
              // code falls through and stays in picking mode.
              cropSetting.selectedBox = b;
              for (int j = 0; j < cropBoxes.size(); j++) {
                if (i != j) {
                  CropBox b2 = cropBoxes.get(j);
                  b2.setHidden(true);
                }
              }
              zoomToBox(b);
              cropSetting.pickingBox = false;
              return true;
            }
          }
        } else if (activeBox != null) {
          zoomToBox(activeBox);
          activeBox.setMode(CropBox.CropMode.None);
        }
        activeBox = null;
        break;
      case MotionEvent.ACTION_MOVE:
        if (cropSetting.pickingBox) {
          selectBox(event);
        } else if (activeBox != null) {
          activeBox.handleMotion(activeHandle, event.getX() - downX, event.getY()
              - downY);
          // The reference point moves with each event, so `handleMotion` gets only the new motion.
          // For example, down at x=100, then moves to 110 and 115, pass 10 and then 5.
          downX = event.getX();
          downY = event.getY();
          keepInBounds(activeBox);
        }
        break;
    }

    switch (event.getAction()) {
      case MotionEvent.ACTION_UP:
        center(true, true);
        break;
      case MotionEvent.ACTION_MOVE:
        center(true, true);
        break;
    }
    return true;
  }

  // If the box leaves the view, pan the image so that it is back inside
  private void keepInBounds(CropBox cb) {
    // `drawRect` is compared with the view's edges; the left and top gaps take priority over the
    // right and bottom ones. For example, a box drawn from left -20 with `getLeft()` 0 gives
    // `deltaX` 20, and the right edge is not checked.
    Rect displayedImageRect = cb.drawRect;
    int deltaX = Math.max(0, getLeft() - displayedImageRect.left);
    deltaX = deltaX != 0 ? deltaX : Math.min(0,
        getRight() - displayedImageRect.right);

    int deltaY = Math.max(0, getTop() - displayedImageRect.top);
    deltaY = deltaY != 0 ? deltaY : Math.min(0,
        getBottom() - displayedImageRect.bottom);

    if (deltaX != 0 || deltaY != 0) {
      panBy(deltaX, deltaY);
    }
  }

  // Zooms so that the box fills about 60% of the view, then keeps it in bounds
  private void zoomToBox(CropBox cb) {
    // Get the cropping rectangle size
    Rect r = cb.drawRect;
    float width = r.width();
    float height = r.height();

    // Scale the crop bounding box up so that it fits 60% of the view
    float originalScale = getScale();
    // For example, with a 1000x800 view and a 250x400 box: 1000/250*0.6 = 2.4 and 800/400*0.6 =
    // 1.2, so 1.2. That is then scaled by the current scale and kept at 1 or more.
    float targetScale = Math.min(getWidth() / width * 0.6F, getHeight()
        / height * 0.6F);
    targetScale = Math.max(1, targetScale * originalScale);

    // Small changes are skipped. For example, going from 2.0 to 2.1 is a change of 0.1/2.1, about
    // 5%, so no animation runs.
    if (Math.abs(targetScale - originalScale) / targetScale > .1) {
      // `cropRect` is in image coordinates; mapping it through the image matrix gives the
      // on-screen point to zoom around.
      float[] boxCenter = { cb.cropRect.centerX(), cb.cropRect.centerY() };
      Matrix m = getImageMatrix();
      m.mapPoints(boxCenter);
      animateZoomTo(targetScale, boxCenter[0], boxCenter[1], 300F);
    }
    keepInBounds(cb);
  }

  // Draws the cropping rectangle (and modifiers)
  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    for (int i = 0; i < cropBoxes.size(); i++) {
      cropBoxes.get(i).draw(canvas);
    }

  }

  public void setSingleBox(CropBox box) {
    cropBoxes.clear();
    cropBoxes.add(box);
    invalidate();
  }

  public void setCropImage(CropSetting cropSetting) {
    this.cropSetting = cropSetting;
  }

  public void setCropBitmap(Bitmap bitmap) {
    setImageBitmap(bitmap);
    setImageBitmapResetBase(bitmap, true);
    setImageMatrix(getImageViewMatrix());
    // Make default-sized crop region
    int width = CropUtils.getBitmapWidth();
    int height = CropUtils.getBitmapHeight();
    Rect imageRect = new Rect(0, 0, width, height);
    // Square side is four fifths of the shorter bitmap side. For example, 1000x600 gives a side of
    // 480 at x=260, y=60.
    int cropWidth = ((Math.min(width, height) * 4) / 5);
    int x = (width - cropWidth) / 2;
    int y = (height - cropWidth) / 2;

    RectF re = new RectF(x, y, x + cropWidth, y + cropWidth);
    CropBox box = new CropBox(this);
    box.setup(getImageViewMatrix(), imageRect, re, false, true);
    box.setFocus(true);
    setSingleBox(box);
    zoomToBox(box);
    CropBox cb = box;
    // Starts with no drag in progress, so the first move does nothing until a touch grabs a
    // handle.
    cb.setMode(CropBox.CropMode.None);
    center(true, true);
    invalidate();
  }
}
