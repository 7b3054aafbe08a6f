/*
 * Ties together four wheels found by id in the given view. The constructor fixes their ranges, and
 * any year or month change, by swipe or setter, recomputes the day range through updateDays.
 * getTime only reads the wheels back plus the stored minute.
 */
package com.prilaren.ug.views.datepicker;

import android.view.View;
import android.widget.NumberPicker;

import com.prilaren.ug.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Drives the year, month, day and hour wheels inside a picker view. Months are given as
 * Calendar.MONTH values (January is 0); the day wheel follows the length of the chosen month.
 * getTime gives "yyyy.MM.dd HH:mm", the minutes being those last set (0 unless
 * setDateHourMinute set them).
 */
public class TimePickerHelper {
	private final WheelView_Date_Picker yearWheel, monthWheel, dayWheel, hourWheel;
	private int minute;

	public TimePickerHelper(View view) {
		yearWheel = (WheelView_Date_Picker) view.findViewById(R.id.datepick_year);
		monthWheel = (WheelView_Date_Picker) view.findViewById(R.id.datepick_month);
		dayWheel = (WheelView_Date_Picker) view.findViewById(R.id.datepick_day);
		hourWheel = (WheelView_Date_Picker) view.findViewById(R.id.datepick_hour);
		yearWheel.setMinValue(1970);
		yearWheel.setMaxValue(2100);
		monthWheel.setMinValue(1);
		monthWheel.setMaxValue(12);
		dayWheel.setMinValue(1);
		hourWheel.setMinValue(0);
		hourWheel.setMaxValue(23);
		// Listens on the year as well as the month, since February's length depends on the year.
		NumberPicker.OnValueChangeListener monthChanged = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateDays();
			}
		};
		yearWheel.setOnValueChangedListener(monthChanged);
		monthWheel.setOnValueChangedListener(monthChanged);
		updateDays();
	}

	private void updateDays() {
		Calendar c = Calendar.getInstance();
		// clear() drops the current time fields, so only year, month and day 1 are set.
		c.clear();
		c.set(yearWheel.getValue(), monthWheel.getValue() - 1, 1);
		// For example, year 2024 with wheel month 2 becomes Calendar month 1, giving a maximum of
		// 29; 2023 gives 28.
		dayWheel.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	public void setYear(int year) {
		yearWheel.setValue(year);
		updateDays();
	}

	public void setMonth(int month) {
		// The wheel holds 1 to 12, so setMonth(0) puts it on 1.
		monthWheel.setValue(month + 1);
		updateDays();
	}

	public void setDateHour(int year, int month, int day, int hour) {
		// Year and month go first so the day range fits the target month before the day is set.
		setYear(year);
		setMonth(month);
		dayWheel.setValue(day);
		hourWheel.setValue(hour);
		// Clears any minutes left by an earlier setDateHourMinute.
		minute = 0;
	}

	public void setDateHourMinute(int year, int month, int day, int hour, int minute) {
		setDateHour(year, month, day, hour);
		this.minute = minute;
	}

	public String getTime() {
		// For example, setDateHour(2024, 1, 29, 9) then gives 2024.02.29 09:00. Locale.US keeps
		// the digits ASCII.
		return String.format(Locale.US, "%04d.%02d.%02d %02d:%02d", yearWheel.getValue(), monthWheel.getValue(),
				dayWheel.getValue(), hourWheel.getValue(), minute);
	}
}
