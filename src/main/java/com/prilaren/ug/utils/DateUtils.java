package com.prilaren.ug.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Date helpers: formatting and parsing with fixed patterns, reading and adding
 * calendar fields, and printing of date ranges.
 */
public class DateUtils
{

  /** Pattern for full timestamp format. */
  public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

  /** Pattern for full timestamp format that contains no decoration. */
  public static final String COMPACT_DATE_TIME_PATTERN = "yyyyMMddHHmmss";

  /** Pattern for full timestamp format, along with milliseconds. */
  public static final String DATE_TIME_MILLIS_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";

  /** Pattern for timestamp format that contains just the date (year, month, day). */
  public static final String DATE_PATTERN = "yyyy-MM-dd";

  /**
   * Short-hand pattern for {@value #DATE_PATTERN} that contains a short form for year.
   */
  public static final String SHORT_DATE_PATTERN = "yy-MM-dd";

  /** Pattern for timestamp format that contains just the date, and no decoration. */
  public static final String COMPACT_DATE_PATTERN = "yyyyMMdd";

  /**
   * Pattern for timestamp format that contains just the time. It means the hours are on a 24-hr
   * cycle - for instance, both 1am and 1pm will be written as <tt>01:00:00</tt>.
   */
  public static final String TIME_PATTERN = "HH:mm:ss";

  /** Pattern that contains just the month. */
  public static final String MONTH_PATTERN = "MM";

  /**
   * These formatters are created once at class load and shared by every caller. They use the
   * default locale and time zone.
   */
  public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat(DATE_TIME_PATTERN);

  public static final SimpleDateFormat COMPACT_DATE_TIME_FORMAT = new SimpleDateFormat(
					COMPACT_DATE_TIME_PATTERN);

  public static final SimpleDateFormat DATE_TIME_MILLIS_FORMAT = new SimpleDateFormat(
					DATE_TIME_MILLIS_PATTERN);

  public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(DATE_PATTERN);

  public static final SimpleDateFormat SHORT_DATE_FORMAT = new SimpleDateFormat(SHORT_DATE_PATTERN);

  public static final SimpleDateFormat COMPACT_DATE_FORMAT = new SimpleDateFormat(
					COMPACT_DATE_PATTERN);

  public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat(TIME_PATTERN);

  public static String pendingText = "";
  public static String lastText = "";

  /**
   * Captured once, when the class is first initialised, in Date.toString form.
   */
  public static String startupDate = (new Date(new Date().getTime())).toString();

  /**
   * Adds <code>val</code> to the given field of the current time.
   *
   * @param field one of Calendar.DAY_OF_YEAR ...
   * @param val amount to add
   * @return the resulting date
   */
  public static Date addToCurrentDate(int field, int val){
    // Calendar.add carries into larger fields. For example, adding 1 to DAY_OF_YEAR on the last
    // day of a year gives 1 January of the next year.
    Calendar rightNow = Calendar.getInstance();
    Date currentTime = new Date();
    rightNow.setTime(currentTime);
    rightNow.add(field, val);
    return rightNow.getTime();
  }

  /**
   * @param date Date or current
   * @param field calendar field
   * @param val amount added to the field before reading it; 0 reads the field itself
   * @return the field value
   */
  public static int getFieldAfterAdd(Date date, int field, int val){
    Calendar rightNow = Calendar.getInstance();
    // A null date means the current time.
    rightNow.setTime(date == null ? new Date() : date);
    rightNow.add(field, val);
    // The field is read after the add, so carried values show up. MONTH 11 plus 1 reads 0, which
    // is January of the next year.
    return rightNow.get(field);
  }

  /**
   * @param date Date or current
   * @param field calendar field
   * @return the field value
   */
  public static int getFieldValue(Date date, int field) {
    return getFieldAfterAdd(date, field, 0);
  }

  /**
   * @param field calendar field
   * @return the field value of the current time
   */
  public static int getCurrentField(int field){
    return getFieldAfterAdd(null, field, 0);
  }

  /**
   * @param field calendar field
   * @param val amount to add
   * @return the field value of the current time after adding <code>val</code>
   */
  public static int getCurrentFieldAfterAdd(int field, int val){
    return getFieldAfterAdd(null, field, val);
  }

  /**
   * Doubles single quotes for use in SQL string literals; <code>null</code> gives an empty string.
   */
  public static String escapeSql(String origin){
    if(origin == null){
      return "";
    }
    // The quote has no special meaning as a regex, so every quote is doubled: "it's" becomes
    // "it''s".
    return origin.replaceAll("'", "''");
  }

  /**
   * Format <code>aDate</code> to a <code>String</code> using <code>aPattern</code>.
   */
  public static String formatDateWithPattern(Date aDate, String aPattern){
    if (aDate == null || aPattern == null) {
      return "";
    }
    // A new formatter is built on each call. An invalid pattern throws IllegalArgumentException
    // instead of returning "".
    return new SimpleDateFormat(aPattern).format(aDate);
  }

  /**
   * Return the date part of <code>aDate</code>.
   */
  public static String formatDateOnly(java.util.Date aDate){
    if (aDate == null) 
      return "";
    synchronized (DATE_FORMAT) { return DATE_FORMAT.format(aDate); }
  }

  /**
   * Return a <code>String</code> using the short-hand version of {@link #DATE_PATTERN}.
   */
  public static String formatShortDate(java.util.Date aDate){
    if (aDate == null) 
      return "";
    synchronized (SHORT_DATE_FORMAT) { return SHORT_DATE_FORMAT.format(aDate); }
  }

  /**
   * Format <code>aDate</code> using {@link #COMPACT_DATE_PATTERN}.
   */
  public static String formatCompactDate(java.util.Date aDate){
    if (aDate == null) 
      return "";
    synchronized (COMPACT_DATE_FORMAT) { return COMPACT_DATE_FORMAT.format(aDate); }
  }

  /**
   * @return  {yyyy-MM-dd HH:mm:ss} format
   */
  public static String formatDateTime(java.util.Date aDate){
    if (aDate == null) 
      return "";
    synchronized (DATE_TIME_FORMAT) { return DATE_TIME_FORMAT.format(aDate); }
  }

  public static String currentChineseDateTime(){
    // The trailing space in the pattern is kept in the output.
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss ");
    Date currentTime = new Date(System.currentTimeMillis());
    return formatter.format(currentTime);
  }

  public static String formatCompactDateTime(java.util.Date aDate){
    if (aDate == null) 
      return "";
    synchronized (COMPACT_DATE_TIME_FORMAT) { return COMPACT_DATE_TIME_FORMAT.format(aDate); }
  }

  public static String formatTime(java.util.Date aDate){
    if (aDate == null) 
      return "";
    synchronized (TIME_FORMAT) { return TIME_FORMAT.format(aDate); }
  }

  public static String formatDateTimeMillis(java.util.Date aDate){
    if (aDate == null) 
      return "";
    synchronized (DATE_TIME_MILLIS_FORMAT) { return DATE_TIME_MILLIS_FORMAT.format(aDate); }
  }

  /**
   *
   * @param aDate the date format 'DATE_PATTERN'
   * @return a {@link Date} object, or <code>null</code> if unable to parse the date.
   * @see #parseDateWithPattern(java.lang.String, java.lang.String) 
   */
  public static Date parseDate(String aDate){
    Date result = null;
    try {
      // Parsing is lenient and stops at the end of the pattern. "2020-13-01" becomes January 2021,
      // and trailing text is ignored. Only ParseException is caught here, while
      // parseDateWithPattern catches every Exception.
      synchronized (DATE_FORMAT) { result = DATE_FORMAT.parse(aDate); }
    }
    catch (ParseException ex) {
      //do nothing, return null
    }
    return result;
  }

  /**
   * @param aDate string to be parsed
   * @param apattern SimpleDateFormat pattern
   * @return Date, or <code>null</code> if unable to parse
   */
  public static Date parseDateWithPattern(String aDate, String apattern){
    Date result = null;
    try {
      // This also catches a bad pattern or a null argument and returns null for them.
      result = new SimpleDateFormat(apattern).parse(aDate);
    }
    catch (Exception ex) {
      //do nothing, return null
    }
    return result;
  }

  /**
   * Parse <span class="highlight">a <strong><em>Full</em></strong> timestamp format</span>
   *
   **/
  public static Date parseDateTime(String aDate){
    Date result = null;

    try {
      synchronized (DATE_TIME_FORMAT) { result = DATE_TIME_FORMAT.parse(aDate); }
    }
    catch (ParseException ex) {
    }
    return result;
  }

  /**
   * Parse <span class="highlight">a <strong><em>compact</em></strong> timestamp format</span>
   *
   **/
  public static Date parseCompactDateTime(String aDate){
    Date result = null;
    try {
      synchronized (COMPACT_DATE_TIME_FORMAT) { result = COMPACT_DATE_TIME_FORMAT.parse(aDate); }
    }
    catch (ParseException ex) {
    }
    return result;
  }

  /**
   * Parse <span class="highlight">a <strong><em>time</em></strong> timestamp, in the 24-hour clock cycling between 0 and 24</span>
   *
   **/
  public static Date parseTime(String aDate){
    Date result = null;
    try {
      // The result carries only a time of day, placed on 1 January 1970 in the default time zone.
      synchronized (TIME_FORMAT) { result = TIME_FORMAT.parse(aDate); }
    }
    catch (ParseException ex) {
      //do nothing, return null
    }
    return result;
  }

  /**
   * @param date (string)
   * @return 一 二 三 四 五 六 日
   */
  public static String getChineseWeekday(String date){
    Calendar rightNow = Calendar.getInstance();
    // The input must be yyyy-MM-dd. An unparseable string yields null, and setTime(null) then
    // throws.
    Date d = parseDate(date);
    rightNow.setTime(d);
    // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so this gives 0 for Sunday up to 6 for
    // Saturday.
    int week = rightNow.get(Calendar.DAY_OF_WEEK) - 1;
    if (week == 1) {
      return "一";
    }
    else if(week == 2){
      return "二";
    }
    else if(week == 3){
      return "三";
    }
    else if(week == 4){
      return "四";
    }
    else if(week == 5){
      return "五";
    }
    else if(week == 6){
      return "六";
    }
    else if(week == 0){
      return "日";
    }else{
		return  "";
	}
  }

  /**
   * Return a cron expression for the minute 5 minutes before <code>date</code>.
   */
  public static String getCronExpression(Date date) {
    Calendar gcalendar = GregorianCalendar.getInstance(Locale.CHINA);
    // The shift is done on epoch milliseconds, so it crosses hour, day and year boundaries. For
    // 10:03 it yields minute 58 of hour 9.
    gcalendar.setTimeInMillis(date.getTime() - 5 * 60 * 1000);//remove 5 minutes

    String year = String.valueOf(gcalendar.get(Calendar.YEAR));
    // Calendar.MONTH is zero-based, while the cron month field starts at 1.
    String month = String.valueOf(gcalendar.get(Calendar.MONTH) + 1);
    String days = String.valueOf(gcalendar.get(Calendar.DAY_OF_MONTH));
    String hours = String.valueOf(gcalendar.get(Calendar.HOUR_OF_DAY));
    String min = String.valueOf(gcalendar.get(Calendar.MINUTE));
    String seconds = String.valueOf(gcalendar.get(Calendar.SECOND));

    // Fields are seconds, minutes, hours, day-of-month, month, "?" for day-of-week, then year.
    // Values are unpadded, so minute 5 prints as "5".
    return "0" + " " + min + " " + hours + " " + days + " " + month + " ? " + year;
  }

  /** Return <code>date</code> minus 5 minutes. */
  public static Date getDateMinusFiveMinutes(Date date) {
    Calendar gcalendar = GregorianCalendar.getInstance();
    gcalendar.setTimeInMillis(date.getTime() - 5 * 60 * 1000);
    return gcalendar.getTime();
  }

  /**
   * Moves to the last day of the previous month and returns its year, month (1-12) and day,
   * joined with "-".
   */
  public static String getLastMonthEndString(){
    GregorianCalendar gc = new GregorianCalendar();
    // Day 1 of the current month minus one day lands on the last day of the previous month,
    // including across a year end.
    gc.set(gc.get(Calendar.YEAR), gc.get(Calendar.MONTH), 1);
    gc.add(Calendar.DAY_OF_MONTH, -1 );
    return gc.get(Calendar.YEAR) + "-" + (gc.get(Calendar.MONTH)+1) + "-" + gc.get(Calendar.DAY_OF_MONTH);
  }

  /** same day **/
  public static void printSameDayRange(String first, String second, String lastone, GregorianCalendar gc) {
                System.out.println(" begin: " + lastone);
                System.out.println(" end: " + lastone);
                System.out.println(" ---------------------- ");
  }

  /**yesterday;
   */
  public static void printYesterdayRange(String first, String second, String lastone, GregorianCalendar gc){
    // gc is shifted in place, and the same holds for the other print methods that take gc. A
    // caller reusing gc afterwards sees the moved date.
    gc.add(Calendar.DAY_OF_MONTH, -1);
    // java.sql.Date.toString prints yyyy-mm-dd with no time part.
    java.sql.Date d = new java.sql.Date( gc.getTime().getTime() );
    String rightNow = d.toString();
    System.out.println(" begin: " + rightNow);
    System.out.println(" end: " + rightNow);
    System.out.println(" ---------------------- ");
  }

  /**this Week;
   */
  public static void printWeekToDateRange(String first, String second, String lastone, GregorianCalendar gc){
    // days since Monday; negative on Sunday
    int targetVal = gc.get(Calendar.DAY_OF_WEEK) - 2;
    // On Sunday (1) the value is -1, so no range is printed.
    if( targetVal < 0 ){
      System.out.println(" 本周还没有开始，请查询上周 ");
      System.out.println(" ---------------------- ");
    }else{
      // On Wednesday (4) the value is 2, which moves back to Monday.
      gc.add(Calendar.DAY_OF_MONTH, -targetVal );

      java.sql.Date begin = new java.sql.Date( gc.getTime().getTime() );
      String b = begin.toString();
      System.out.println(" begin: " + b);
      System.out.println(" end: " + lastone);
      System.out.println(" ---------------------- ");
    }//else - end
  }//method - end

  /**last Week;
   */
  public static void printLastWeekRange(String first, String second, String lastone, GregorianCalendar gc){
    // On Wednesday (4) this goes back 5 days to the previous Friday. The later -4 then reaches
    // that week's Monday.
    int targetVal = gc.get(Calendar.DAY_OF_WEEK) + 1;

    // end date first, then begin date = end date - 4 days
    gc.add(Calendar.DAY_OF_MONTH, -targetVal );
    java.sql.Date end = new java.sql.Date( gc.getTime().getTime() );
    String e = end.toString();

    gc.add(Calendar.DAY_OF_MONTH, -4);
    java.sql.Date begin = new java.sql.Date( gc.getTime().getTime() );
    String b = begin.toString();
    System.out.println(" begin: " + b);
    System.out.println(" end: " + e);
    System.out.println(" ---------------------- ");
  }

  /**this Month;
   */
  public static void printMonthToDateRange(String first, String second, String lastone, GregorianCalendar gc){
    // move back to the first day of the month
    int day = (-gc.get(Calendar.DAY_OF_MONTH)) + 1;
    // On day 15 the value is -14, which lands on day 1.
    gc.add(Calendar.DAY_OF_MONTH, day);
    java.sql.Date begin = new java.sql.Date( gc.getTime().getTime() );
    String b = begin.toString();
    System.out.println(" begin: " + b);
    System.out.println(" end: " + lastone);
    System.out.println(" ---------------------- ");
  }

  /** last Month;
   */
  public static void printLastMonthRange(String first, String second, String lastone, GregorianCalendar gc) {
	    gc.set(gc.get(Calendar.YEAR), gc.get(Calendar.MONTH), 1);
	    gc.add(Calendar.DAY_OF_MONTH, -1 );
	    String begin = gc.get(Calendar.YEAR) + "-" + (gc.get(Calendar.MONTH)+1) + "-" + gc.get(Calendar.DAY_OF_MONTH);
	    System.out.println(" begin: " + begin);
	    System.out.println(" ---------------------- ");
  }


  /**
   * 获取输入日期所在周的日期列表。
   * @param date 输入日期
   * @return 日期列表
   */
  public static List<Date> getWeekDates(Date date){
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(date);
      int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

      List<Date> dateList = new ArrayList<Date>();

      // 当前日期之前的日期
      for (int i = 1; i < dayOfWeek - 1; i++) {
          // This offset is taken from the input date. For a Wednesday (4), i=1 gives -2 (Monday)
          // and i=2 gives -1 (Tuesday).
          calendar.add(Calendar.DAY_OF_WEEK, -dayOfWeek + i + 1);
          calendar.getTime();
          dateList.add(calendar.getTime());
          // Resetting here keeps each offset relative to the input date instead of accumulating.
          calendar.setTime(date);
      } // for i - end
      
      // 添加当前日期
      dateList.add(date);

      // 当前日期之后的日期
      for (int i = 1; i < 7 - dayOfWeek + 2; i++) {
          // For a Wednesday, i runs from 1 to 4 and adds Thursday to Sunday, so the list covers
          // Monday to Sunday.
          calendar.add(Calendar.DAY_OF_WEEK, i);
          calendar.getTime();
          dateList.add(calendar.getTime());
          calendar.setTime(date);
      } // for i - end

      return dateList;
  } //getWeekDates - end


    /**
     * 获取一个月的天数。
     *
     * @param year 年份
     * @param month 月份，1-12
     * @return 天数
     */
    public static int getDaysInMonth(int year, int month) {
      Calendar calendar = Calendar.getInstance();
      calendar.set(Calendar.YEAR, year);
      // The month is converted from 1-12 to Calendar's zero-based value, so 2 becomes
      // Calendar.FEBRUARY (1).
      calendar.set(Calendar.DAY_OF_MONTH, 1);
      calendar.set(Calendar.MONTH, month - 1);
      return calendar.getActualMaximum(Calendar.DATE);
    }

    /**
     * 日期格式化自定义
     * @param date
     * @param dateFormat e.g. "yyyy-MM-dd HH:mm:ss"
     * @return
     */
    public static String formatDateTimeMillisWithPattern(java.util.Date date, String dateFormat){

        SimpleDateFormat sdf=new SimpleDateFormat(dateFormat);
        return sdf.format(date);

    }//method - formatDateTimeMillisWithPattern

  /**
   * 返回 day 到今天的天数
   * @param day
   * @return
   */
  public static int daysBetweenToday(java.util.Date day){

      Calendar aDate = Calendar.getInstance();
      aDate.setTime(day);
      aDate.set(Calendar.HOUR_OF_DAY, 0);  
      aDate.set(Calendar.MINUTE, 0);  
      aDate.set(Calendar.SECOND, 0); 

      long i = 0;

      Calendar today = Calendar.getInstance();

      today.set(Calendar.HOUR_OF_DAY, 0);  
      today.set(Calendar.MINUTE, 0);  
      today.set(Calendar.SECOND, 0); 

      // The result is whole days, rounded to the nearest day. Yesterday gives 1 and a date in the
      // future gives a negative number.
      i = Math.round((today.getTimeInMillis() - aDate.getTimeInMillis()) / (24 * 60 * 60 * 1000.0));

      return (int)i;

  }//method - end daysBetweenToday

    /**
     * 将 yyyyMMddHHmmss 日期串转换成 今天/昨天/前两天 HH:mm，更早的显示 yy-MM-dd
     * @param dateTimeInString - 日期串
     * @return 显示文字
     */
  public static String formatRelativeDay(String dateTimeInString){

      // The string must be yyyyMMddHHmmss. Negative results, meaning future dates, fall through to
      // the yy-MM-dd branch, as do dates three or more days back.
      int v = daysBetweenToday(DateUtils.parseCompactDateTime(dateTimeInString));

      DateFormat df = new SimpleDateFormat("HH:mm");
      DateFormat dft = new SimpleDateFormat("yy-MM-dd");

      String time = df.format( DateUtils.parseCompactDateTime(dateTimeInString) );

      if(v == 1){
          return "昨天 " + df.format( DateUtils.parseCompactDateTime(dateTimeInString) );
      }else if(v == 2){
          return "前两天 " + df.format( DateUtils.parseCompactDateTime(dateTimeInString) );
      }else if(v == 0){
          return "今天 " + df.format( DateUtils.parseCompactDateTime(dateTimeInString) );
      }else {
          return "" + dft.format( DateUtils.parseCompactDateTime(dateTimeInString) );
      }

  }//method - End formatRelativeDay

	public static void runDemo(String[] args){

		System.out.println( getDaysInMonth(2010, 2) );

    System.out.println(formatDateTimeMillisWithPattern(new Date(), "dd") );

	}

}
