/*
 * Draws 27 index letters in equal rows down the view, highlighting the touched one, and maps each
 * touch's y position to a row. A change of row updates the optional preview TextView and notifies
 * the optional listener.
 */
package com.prilaren.ug.address;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Column of index letters A to Z and #. Touching or sliding over it reports each letter reached
 * and shows it large in the given text view until the finger lifts.
 */
public class SideBar extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnTouchingLetterChangedListener listener;
	private TextView letterView;
	/**
	 * Index of the highlighted letter, or -1 when no finger is down.
	 */
	private int touched = -1;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 12 scaled pixels converted to pixels, so the letters follow the user's font-size
		// setting.
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setTextView(TextView letterView) {
		this.letterView = letterView;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float rowHeight = getHeight() / (float) LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == touched ? 0xFF3399FF : 0xFF666666);
			// Centres each letter in its row by placing the baseline half the leftover space above
			// the row's bottom. Example: a rowHeight of 20 and a text size of 12 put letter 0's
			// baseline at 16.
			canvas.drawText(LETTERS[i], getWidth() / 2f, rowHeight * (i + 1) - (rowHeight - paint.getTextSize()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Example: with height 540, y 100 gives 100/540*27 = 5.0, so index 5, "F"; a y at or below
		// the bottom gives 27 or more and is ignored.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		// Lifting or cancelling clears the highlight and hides the preview. Any other event
		// reports only when the row changes and lies in range, so sliding within one row reports
		// once.
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			touched = -1;
			if (letterView != null) {
				letterView.setVisibility(INVISIBLE);
			}
		} else if (index != touched && index >= 0 && index < LETTERS.length) {
			touched = index;
			if (letterView != null) {
				letterView.setText(LETTERS[index]);
				letterView.setVisibility(VISIBLE);
			}
			if (listener != null) {
				listener.onTouchingLetterChanged(LETTERS[index]);
			}
		}
		invalidate();
		// Consuming every event keeps the rest of the gesture coming to this view after the down.
		return true;
	}
}
