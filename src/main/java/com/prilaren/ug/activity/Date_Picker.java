/*
 * Lets the user pick a date and hour and returns it to the caller. TimePickerHelper drives the
 * wheels inside the timepicker view and starts at the current date and hour. The confirm button
 * and a tap on the pp_2 container both run isValidTime. If the picked time is later than the
 * current hour, it is returned under "date" with result code 2 and the activity closes. Otherwise
 * a toast appears and the wheels reset to now.
 */
package com.prilaren.ug.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.prilaren.ug.R;
import com.prilaren.ug.utils.DateUtils2;
import com.prilaren.ug.views.datepicker.TimePickerHelper;
import com.prilaren.ug.views.datepicker.WheelView_Date_Picker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** 
 * 描述:选择年月，并选择天
 *
 */
public class Date_Picker extends Activity {
	Button confirmButton;
	/**
	 * These wheel fields are looked up, but the shown code changes the wheels only through
	 * timePicker.
	 */
	WheelView_Date_Picker yearPicker,monthPicker,dayPicker,hourPicker;
	TimePickerHelper timePicker;
	private RelativeLayout pickerContainer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.date_picker);
		confirmButton = (Button)findViewById(R.id.btn_confirm);
		yearPicker = (WheelView_Date_Picker)findViewById(R.id.datepick_year);
		monthPicker = (WheelView_Date_Picker)findViewById(R.id.datepick_month);
		dayPicker = (WheelView_Date_Picker)findViewById(R.id.datepick_day);
		hourPicker = (WheelView_Date_Picker)findViewById(R.id.datepick_hour);
		pickerContainer = (RelativeLayout)findViewById(R.id.pp_2);
		// A tap on this container does the same as the confirm button.
		pickerContainer.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				boolean isvalid = isValidTime();
				if (isvalid) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("date", timePicker.getTime());
					intent.putExtras(bundle);
					setResult(2,intent); 
				    finish();
				}else {
					Toast.makeText(Date_Picker.this, "选择时间必须大于今天！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		//显示年月日选择器
		View timepickerview = findViewById(R.id.timepicker);
	    timePicker = new TimePickerHelper(timepickerview);
	    Calendar c = Calendar.getInstance();  //获得日历类实例
	    c.setTimeInMillis(System.currentTimeMillis()); //获取当前时间的毫秒数
	    int curYear = c.get(Calendar.YEAR);
	    // Calendar.MONTH is zero-based (January is 0) and is passed to setDateHour unchanged.
	    int curMonth = c.get(Calendar.MONTH);
	    int curDay = c.get(Calendar.DAY_OF_MONTH);
	    int curHour = c.get(Calendar.HOUR_OF_DAY);
	    timePicker.setDateHour(curYear,curMonth,curDay,curHour);//定时
	    confirmButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				boolean isvalid = isValidTime();
				if (isvalid) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("date", timePicker.getTime());
					intent.putExtras(bundle);
					setResult(2,intent); 
				    finish();
				}else {
					Toast.makeText(Date_Picker.this, "选择时间必须大于今天！", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	/**
	 * Moves the wheels to the given year and month, using the month numbering TimePickerHelper
	 * expects.
	 */
	public void setPickerValues(int curYear,int curMonth) {
		timePicker.setYear(curYear);
		timePicker.setMonth(curMonth);
	}
	/**
	 * Formats now as "yyyy.MM.dd HH:00", which drops the minutes. Both it and the picked time are
	 * reduced to digit strings by DateUtils2.toDigitString and compared as ints. If toDigitString
	 * throws ParseException, the method returns true.
	 */
	public boolean isValidTime() {
		Date date = new Date();
		boolean isValid = true;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:00");
		String str = sdf.format(date);
		String time = timePicker.getTime();
		String str1;
		try {
			str1 = DateUtils2.toDigitString(str);
			String time1= DateUtils2.toDigitString(time);
			int timeNum = Integer.parseInt(time1);
			int strNum = Integer.parseInt(str1);
			// Equal values are rejected, so picking the current hour fails: now at hour 14 with 14
			// picked is invalid, and 15 passes. On failure the wheels are also reset to now.
			if (strNum>=timeNum) {
				isValid = false;
				//获取当前时间，显示在时间选择器上
				Calendar c = Calendar.getInstance();  //获得日历类实例
			    c.setTimeInMillis(System.currentTimeMillis()); //获取当前时间的毫秒数
			    int curYear = c.get(Calendar.YEAR);
			    int curMonth = c.get(Calendar.MONTH);
			    int curDay = c.get(Calendar.DAY_OF_MONTH);
			    int curHour = c.get(Calendar.HOUR_OF_DAY);
			    timePicker.setDateHour(curYear,curMonth,curDay,curHour);//定时
			}
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return isValid;
	}
	/**
	 * A null date means now. Unlike onCreate, this also sets the minute through setDateHourMinute.
	 */
	public void setDateTime(Date date) {
		Calendar c = Calendar.getInstance();  //获得日历类实例
		if (date==null) {
		    c.setTimeInMillis(System.currentTimeMillis()); //获取当前时间的毫秒数
		}else {
			c.setTime(date);
		}
	    int curYear = c.get(Calendar.YEAR);
	    int curMonth = c.get(Calendar.MONTH);
	    int curDay = c.get(Calendar.DAY_OF_MONTH);
	    int curHour = c.get(Calendar.HOUR_OF_DAY);
	    int curMinute = c.get(Calendar.MINUTE);
	    timePicker.setDateHourMinute(curYear,curMonth,curDay,curHour,curMinute);//定时
	}
	/**
	 * Inflates the main menu into the action bar, if one is present.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
}
