/*
 * A NumberPicker for XML layouts that differs only in focus handling.
 */
package com.prilaren.ug.views.datepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * One wheel of the date picker (year, month, day or hour), turned by swiping. TimePickerHelper
 * sets its range and reads its value.
 */
public class WheelView_Date_Picker extends NumberPicker {

	public WheelView_Date_Picker(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Keeps the picker's inner text field from taking focus, so values are chosen by swiping
		// and no keyboard opens.
		setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
	}
}
