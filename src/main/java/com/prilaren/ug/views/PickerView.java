/*
 * Scrollable text wheel that draws a list of strings around a centre line, enlarging and
 * brightening text near the centre. Vertical drags move scrollOffset and rotate the list by one
 * entry whenever the offset passes half an item spacing. On release, a Timer task ticks every 10
 * ms and posts to a Handler, which eases the offset back to zero and then reports the centred
 * string to the OnSelectListener. onMeasure must run before anything is drawn, since it sets the
 * sizes that drawing uses.
 */
package com.prilaren.ug.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prilaren.ug.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PickerView extends View {
	public static final String TAG = "PickerView";

	public interface OnSelectListener {
		void onSelect(String text);
	}

	private OnSelectListener selectListener;

	private Timer timer	;
	private ScrollTask scrollTask;

	private Paint paint;

	private List<String> items;

	public static final float ITEM_SPACING_RATIO = 2.8f;
	public static final float MIN_SCROLL_DISTANCE = 2f;

	private int viewWidth;
	private int viewHeight;

	private float bigTextSize = 32;
	private float smallTextSize = 16;

	private float maxAlpha = 255;
	private float minAlpha = 120;

	private int textColor = 0x333333;

	private int selectedIndex = 0;

	private float scrollOffset = 0;

	private float lastTouchY;

	private boolean measured = false;

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PickerView(Context context) {
		super(context);
		init();
	}

	public void setOnSelectListener(OnSelectListener listener) {
		selectListener = listener;
	}

	private void notifySelected() {
		if (selectListener != null) {
			selectListener.onSelect(items.get(selectedIndex));
		}
	}

	private void rotateForward() {
		String str = items.get(0);
		items.remove(0);
		items.add(str);
	}

	private void rotateBackward() {
		String str = items.get(items.size() - 1);
		items.remove(items.size() - 1);
		items.add(0, str);
	}

	public void setData(List<String> items) {
		// The caller's list is kept rather than copied, so the rotations made during drags reorder
		// that same list.
		this.items = items;
		selectedIndex = 0;
		invalidate();
	}

	public void setSelected(int index) {
		selectedIndex = index;
	}

	/**
	 * The Handler is created on the thread that builds the view, so handleMessage runs there while
	 * the timer thread only posts messages. Each tick moves the offset 2 px toward zero; e.g. -26
	 * reaches -2 after 12 ticks, 0 after 13, and stops and notifies on the 14th. Setting
	 * scrollTask to null before notifying means messages still queued after cancel cannot report
	 * twice.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (Math.abs(scrollOffset) < MIN_SCROLL_DISTANCE) {
				scrollOffset = 0;
				if (scrollTask != null) {
					scrollTask.cancel();
					scrollTask = null;
					notifySelected();
				}
			} else {
				scrollOffset -= scrollOffset / Math.abs(scrollOffset) * 2;
			}
			invalidate();
		}
	};

	class ScrollTask extends TimerTask {

		Handler handler;

		public ScrollTask(Handler handler) {
			super();
			this.handler = handler;
		}

		@Override
		public void run() {
			handler.sendMessage(handler.obtainMessage());
		}
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewHeight = getMeasuredHeight();
		viewWidth = getMeasuredWidth();
		// Text sizes follow the view height: for a height of 180 px, large text is 40 and small
		// text about 26.7.
		bigTextSize = viewHeight / 4.5f;
		smallTextSize = bigTextSize / 1.5f;
		measured = true;
		invalidate();
	}

	private void init() {
		timer = new Timer();
		items = new ArrayList<String>();

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(getResources().getColor(R.color.tianlvse));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (measured && !items.isEmpty()) {
			drawItems(canvas);
		}
	}

	private void drawItems(Canvas canvas) {
		// The range is a quarter of the height, 45 for a height of 180, so a centre item at offset
		// 22.5 gets scale 0.75 and alpha about 221.
		float scale = calculateScale(viewHeight / 4f, scrollOffset);
		float size = smallTextSize + (bigTextSize - smallTextSize) * scale;
		paint.setTextSize(size);
		paint.setAlpha((int) (minAlpha + (maxAlpha - minAlpha) * scale));

		float x = (float) (viewWidth / 2.0);
		float y = (float) (viewHeight / 2.0 + scrollOffset);

		Paint.FontMetricsInt fmi = paint.getFontMetricsInt();

		// top is negative and bottom is positive, so subtracting their mean moves the baseline
		// until the glyphs are vertically centred on y.
		y = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
		canvas.drawText(items.get(selectedIndex), x, y, paint);

		// Items before selectedIndex are drawn upward and items after it downward, stopping at the
		// list ends; with index 0 only the lower side is filled.
		int i = 1;
		while ((selectedIndex - i) >= 0) {
			drawItem(canvas, i, -1);
			i++;
		}

		i = 1;
		while ((selectedIndex + i) < items.size()) {
			drawItem(canvas, i, 1);
			i++;
		}
	}

	private void drawItem(Canvas canvas, int offset, int type) {
		// Neighbours sit 2.8 small-text heights apart per step. With small text of 26.7 one step
		// is about 75 px, beyond the 45 px range, so neighbours draw at small size and alpha 120.
		float spaceOffset = ITEM_SPACING_RATIO * smallTextSize * offset;
		spaceOffset += type * scrollOffset;

		float scale = calculateScale(viewHeight / 4f, spaceOffset);
		float size = smallTextSize + (bigTextSize - smallTextSize) * scale;
		paint.setTextSize(size);
		paint.setAlpha((int) (minAlpha + (maxAlpha - minAlpha) * scale));

		float x = (float) (viewWidth / 2.0);
		float y = (float) (viewHeight / 2.0 + spaceOffset * type);

		Paint.FontMetricsInt fmi = paint.getFontMetricsInt();

		y = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));

		canvas.drawText(items.get(selectedIndex + offset * type), x, y, paint);
	}

	private float calculateScale(float rang, float y) {
		float scale = 0;
		scale = (float) (1 - Math.pow(y  / rang, 2));
		scale = scale < 0 ? 0 : scale;
		return scale;
	}

	@SuppressLint("NewApi")
	@Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            	handleTouchDown(event);
                break;
            case MotionEvent.ACTION_UP:
            	handleTouchUp(event);
            	break;
            case MotionEvent.ACTION_MOVE:
            	handleTouchMove(event);
            	break;
        }
        return true;
    }

	private void handleTouchDown(MotionEvent event) {
		// A new touch stops any settle animation, so the drag continues from the current offset.
		if (scrollTask != null) {
			scrollTask.cancel();
			scrollTask = null;
		}
		lastTouchY = event.getY();
	}

	private void handleTouchUp(MotionEvent event) {
		// A release with no net offset only zeroes it and does not call the listener.
		if (Math.abs(scrollOffset) < 0.0001) {
			scrollOffset = 0;
		} else {
			if (scrollTask != null) {
				scrollTask.cancel();
				scrollTask = null;
			}
			scrollTask = new ScrollTask(handler);
			timer.schedule(scrollTask, 0, 10);
		}
	}

	private void handleTouchMove(MotionEvent event) {
		scrollOffset += event.getY() - lastTouchY;
		// Half a spacing is the switch point. With small text of 20 the spacing is 56, so an
		// offset of 30 moves the last item to the front and leaves -26, keeping the text visually
		// continuous.
		if(scrollOffset > ITEM_SPACING_RATIO * smallTextSize / 2){
			rotateBackward();
			scrollOffset -= ITEM_SPACING_RATIO * smallTextSize;
		}else if (scrollOffset < -ITEM_SPACING_RATIO * smallTextSize / 2) {
			rotateForward();
			scrollOffset += ITEM_SPACING_RATIO * smallTextSize;
		}
		lastTouchY = event.getY();
		invalidate();
	}
}
