/*
 * Composite date picker that inflates three PickerView wheels for year, month and day, and stores
 * each wheel's chosen text in a string field. Only the two-argument constructor inflates the
 * layout and fills the wheels; the one-argument constructor leaves the picker fields null until
 * their setters are called. Years run from the current year back thirty years, months from 01 to
 * 12, and days from 01 to 31 for every month. The static helpers shift today by a number of units
 * and format the result.
 */
package com.prilaren.ug.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.prilaren.ug.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class PickDateView extends LinearLayout{

	/**
	 * selectDate and selectTime are only read and written through their accessors; nothing in this
	 * class fills them.
	 */
	private String selectDate;
	private String selectTime;// 小时 分钟
	private PickerView dialog_pickYear;//年
	private PickerView dialog_pickMonth;//月
	private PickerView dialog_pickDay;//日
	/**
	 * Each of these stays null until the user finishes a drag on its wheel, because PickerView
	 * calls its listener only when a settle scroll ends, not on setData.
	 */
	private String selectYear;
	private String selectMonth;
	private String selectDay;
	    
	    public String getSelectDate() {
			return selectDate;
		}

		public void setSelectDate(String selectDate) {
			this.selectDate = selectDate;
		}

		public String getSelectTime() {
			return selectTime;
		}

		public void setSelectTime(String selectTime) {
			this.selectTime = selectTime;
		}
		
	    public PickDateView(Context context) {
	    	super(context);	
	    }
	    
	    public PickerView getDialog_pickYear() {
			return dialog_pickYear;
		}

		public void setDialog_pickYear(PickerView dialog_pickYear) {
			this.dialog_pickYear = dialog_pickYear;
		}

		public PickerView getDialog_pickMonth() {
			return dialog_pickMonth;
		}

		public void setDialog_pickMonth(PickerView dialog_pickMonth) {
			this.dialog_pickMonth = dialog_pickMonth;
		}

		public PickerView getDialog_pickDay() {
			return dialog_pickDay;
		}

		public void setDialog_pickDay(PickerView dialog_pickDay) {
			this.dialog_pickDay = dialog_pickDay;
		}

		public String getSelectYear() {
			return selectYear;
		}

		public void setSelectYear(String selectYear) {
			this.selectYear = selectYear;
		}

		public String getSelectMonth() {
			return selectMonth;
		}

		public void setSelectMonth(String selectMonth) {
			this.selectMonth = selectMonth;
		}

		public String getSelectDay() {
			return selectDay;
		}

		public void setSelectDay(String selectDay) {
			this.selectDay = selectDay;
		}

		public PickDateView(final Context context, AttributeSet attrs) {
	        super(context, attrs);
	        // Attaching with true makes this LinearLayout the parent of the inflated views, so the
	        // findViewById calls below can find the wheels.
	        LayoutInflater.from(context).inflate(R.layout.dialog_picktime, this,true);
	        dialog_pickYear = (PickerView) findViewById(R.id.dialog_pickyear);
	 		dialog_pickMonth= (PickerView) findViewById(R.id.dialog_pickmonth);
	 		dialog_pickDay = (PickerView) findViewById(R.id.dialog_pickday);
	 		dialog_pickYear.setOnSelectListener(new PickerView.OnSelectListener() {
				@Override
				public void onSelect(String text) {
					setSelectYear(text);
				}});
	 		dialog_pickMonth.setOnSelectListener(new PickerView.OnSelectListener() {
				@Override
				public void onSelect(String text) {
					setSelectMonth(text);
				}});
	 		dialog_pickDay.setOnSelectListener(new PickerView.OnSelectListener() {
				@Override
				public void onSelect(String text) {
					setSelectDay(text);
				}});
	        List<String> years= new ArrayList<String>();
	        List<String> months = new ArrayList<String>();
	        List<String> years1 = new ArrayList<String>();//下拉框显示的值
	        List<String> months1 = new ArrayList<String>();//下拉框显示的值
	        List<String> days1 = new ArrayList<String>();//下拉框显示的值
				// i runs from 0 to -30, giving 31 years newest first; in year Y the list is Y,
				// Y-1, ..., Y-30.
				for(int i =0;i>=-30;i--){
					years1.add(formatYear(i));	
				}
				for(int i=1;i<=12;i++){
					// Single digits are zero-padded so every entry has two characters, e.g. 7
					// becomes "07", matching the "MM" and "dd" formats below.
					months1.add(i<10?"0"+String.valueOf(i):String.valueOf(i));
				}
					
				for(int i=1;i<=31;i++){
					days1.add(i<10?"0"+String.valueOf(i):String.valueOf(i));
				}
			
	 		// setData resets each wheel's selection to index 0, so the current year, 01 and 01 are
	 		// centred first.
	 		dialog_pickYear.setData(years1);
	 		dialog_pickMonth.setData(months1);
	 		dialog_pickDay.setData(days1);	
	    }  
	    /**
	     * Adds i days to the current moment and formats the result as year-month-day, so
	     * formatDate(1) gives tomorrow and negative values go back in time.
	     */
	    public static String formatDate(int i){
			 Calendar calendar = Calendar.getInstance();  
			 SimpleDateFormat sdf =  new SimpleDateFormat("yyyy-MM-dd");  
		        calendar.setTime(new Date());  
		        calendar.add(Calendar.DATE, i);  
		        Date date = calendar.getTime(); 
		        return sdf.format(date);  
	    }
	    public static String formatYear(int i){
			 Calendar calendar = Calendar.getInstance();  
			 SimpleDateFormat sdf =  new SimpleDateFormat("yyyy");  
		        calendar.setTime(new Date());  
		        calendar.add(Calendar.YEAR, i);  
		        Date date = calendar.getTime(); 
		        return sdf.format(date);  
	    }
	    /**
	     * Calendar.add rolls over into the next year, so formatMonth(1) called in December returns
	     * "01".
	     */
	    public static String formatMonth(int i){
			 Calendar calendar = Calendar.getInstance();  
			 SimpleDateFormat sdf =  new SimpleDateFormat("MM");  
		        calendar.setTime(new Date());  
		        calendar.add(Calendar.MONTH, i);  
		        Date date = calendar.getTime(); 
		        return sdf.format(date);  
	    }
	    /**
	     * In the same way, formatDayOfMonth(1) called on a month's last day returns "01".
	     */
	    public static String formatDayOfMonth(int i){
			 Calendar calendar = Calendar.getInstance();  
			 SimpleDateFormat sdf =  new SimpleDateFormat("dd");  
		        calendar.setTime(new Date());  
		        calendar.add(Calendar.DAY_OF_MONTH, i);  
		        Date date = calendar.getTime(); 
		        return sdf.format(date);  
	    }  
}
