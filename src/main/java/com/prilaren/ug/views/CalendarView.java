/*
 * Draws one month as a 6x7 grid of day cells, under a title band with month arrows and a weekday
 * header. Taps and horizontal swipes become date selection or month changes. computeDays derives
 * the day numbers and cell range from currentDate, and DrawParams.prepare turns the measured size
 * into sizes, paths and paints at layout. onDraw then layers them, and touch events go to an
 * optional CalendarListener or move the month internally. One Calendar is shared as scratch space,
 * so each user sets its time first.
 */
package com.prilaren.ug.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Monday is the first column, and cells are numbered 0 to 41 row by row.
 */
public class CalendarView extends View implements View.OnTouchListener {

    private static final String TAG = "HDCalendarView";

    /**
     * When set, arrow taps and swipes are reported to it and the view leaves currentDate
     * unchanged. When null, the view calls previousMonth or nextMonth itself.
     */
    private CalendarListener listener;

    // today
    private Date today;

    // currently visible month
    private Date currentDate;

    /**
     * Shared scratch calendar: computeDays, drawEvents, drawDayNumbers, handleTap and the month
     * methods each call setTime before use. drawEvents leaves it on the last event's date.
     */
    private Calendar calendar;

    /**
     * Parses eventDates and formats dates for isSameDay, so event strings must be zero-padded
     * year-month-day text.
     */
    private SimpleDateFormat dateFormat;

    private DrawParams params;

    private boolean hasSelection = false;

    /**
     * Cell index from the last tap, meaningful only while hasSelection is true.
     */
    private int selectedIndex;
    /**
     * Only indexes firstCell to lastCell - 1 are drawn or matched. Cells outside that range keep
     * values from earlier months.
     */
    private int[] dayNumbers = new int[42];
    private String yearMonthText = "";

    // number of first cell with day text in 6x7 grid
    private int firstCell;
    // number of the cell after the last day text in 6x7 grid
    private int lastCell;

    // DEFINES THE SWIPE DIRECTION
    // 0 = no swipe
    // 1 = swipe right
    // 2 = swipe left
    private int swipeDirection = 0;

    // NEEDED TO DETECT TOUCH EVENTS
    private float touchDownX = 0, touchDownY = 0;

    /**
     * Event days as year-month-day strings. Entries that fail to parse print a stack trace and are
     * skipped, and entries outside the visible month are ignored.
     */
    public ArrayList<String> eventDates;

    public CalendarView(Context context) {
        super(context);
        init();
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Calculate calendar grid dimensions
        // else sets default values
        params.width = (int) (300 * params.density);
        // Defaults to a 300 dp square, e.g. 600 by 600 pixels at density 2.
        params.height = (int) (300 * params.density);

        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            // if width is set in xml, uses it
            params.width = MeasureSpec.getSize(widthMeasureSpec);
        }

        // An exact height gets 30 extra pixels of grid, so an exact 600 gives params.height 630.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            // if height is set in xml, uses it
            params.height = MeasureSpec.getSize(heightMeasureSpec) + 30;
        }

        widthMeasureSpec = MeasureSpec.makeMeasureSpec(params.width,
                MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(params.height,
                MeasureSpec.EXACTLY);

        // Adding to the spec raises its size bits without touching the mode bits. super.onMeasure
        // then takes the exact sizes, so the view ends up params.height + 80 tall, e.g. 630
        // becomes 710, leaving 80 pixels below the grid.
        heightMeasureSpec += (80);
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View#onLayout(boolean, int, int, int, int)
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        // prepare runs only when bounds change, rebuilding sizes and paints for the new size. The
        // title width is re-measured here because titlePaint is null until the first prepare.
        if (changed) {
            params.prepare();
            getYearMonthStr();
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    private void init() {
        eventDates = new ArrayList();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        currentDate = today = new Date();
        calendar = Calendar.getInstance();
        // params must exist before computeDays, because getYearMonthStr reads params.titlePaint.
        params = new DrawParams();
        params.density = getResources().getDisplayMetrics().density;
        setBackgroundColor(params.backgroundColor);
        setOnTouchListener(this);
        computeDays();
    }

    public void setHDCalendarEvent(CalendarListener listener0) {
        this.listener = listener0;
    }

    /**
     * Only the year and month of newMonth set the grid. Today is highlighted only if newMonth
     * falls on today's date.
     */
    public void setMonth(Date newMonth) {
        currentDate = newMonth;
        computeDays();
        invalidate();
    }

    public void refresh() {
        computeDays();
        invalidate();
    }

    private void computeDays() {
        getYearMonthStr();
        calendar.setTime(currentDate);
        // Moving to the first of the month makes DAY_OF_WEEK give the weekday the grid starts on.
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        // compute fist cell in calendar grid
        // Calendar.MONDAY=2 -> 0
        // Calendar.TUESDAY=3 -> 1
        // Calendar.WEDNESDAY=4 -> 2
        // Calendar.THURSDAY=5 -> 3
        // Calendar.FRIDAY=6 -> 4
        // Calendar.SATURDAY=7 -> 5
        // Calendar.SUNDAY=1 -> 6
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        firstCell = day;
        Log.d(TAG, "day in week:" + day + "  day:"+calendar.get(Calendar.DAY_OF_MONTH));
        if(day==Calendar.SUNDAY){
            firstCell = 8;
        }
        // For example, a month starting on Wednesday (4) gives firstCell 2, and one starting on
        // Sunday gives 6, the last column of row one.
        firstCell -= 2;
        dayNumbers[firstCell] = 1;

        // fill day numbers and compute last cell
        int max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < max; i++) {
            dayNumbers[firstCell + i] = i + 1;
        }
        // lastCell is exclusive: a 31-day month from cell 2 fills cells 2 to 32 and sets lastCell
        // 33. The largest case, 31 days from cell 6, reaches 37, well within 42 cells.
        lastCell = firstCell + max;
    }

    private void getYearMonthStr(){
        calendar.setTime(currentDate);
        // drawEvents builds event months with the same expression and compares them to this
        // string, so the two must stay identical.
        yearMonthText = calendar.get(Calendar.YEAR)+"年"+(calendar.get(Calendar.MONTH)+1)+"月";
        // The cached width keeps the title centred in onDraw. It is skipped before the first
        // prepare, when no paint exists yet.
        if (params.titlePaint != null) params.titleTextWidth = params.titlePaint.measureText(yearMonthText);
    }

    public boolean isSameDay(Date date1, Date date2) {

        // Comparing formatted day strings ignores the time of day, so two times on the same
        // calendar day count as equal.
        String d1 = dateFormat.format(date1);
        String d2 = dateFormat.format(date2);
        return d1.equals(d2);
    }

    /*
     * @see android.view.View#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // draw grid
        canvas.drawPath(params.gridPath, params.linePaint);

        // draw year month text
        canvas.drawText(yearMonthText, (params.width - params.titleTextWidth) / 2,
                        params.titleHeight * 3 / 4, params.titlePaint);

        // draw month arrows
        canvas.drawPath(params.leftArrowPath, params.fillPaint);
        canvas.drawPath(params.rightArrowPath, params.fillPaint);

        // draw week column titles
        drawWeekHeader(canvas);

        // draw events
        drawEvents(canvas);
        // draw selected date color
        drawSelection(canvas);

        // draw day texts
        drawDayNumbers(canvas);

        // The layers above are ordered so the selection dot covers an event dot in the same cell
        // and the day numbers sit on top of both. The title baseline sits three quarters down the
        // title band.
        super.onDraw(canvas);

    }

    private void drawWeekHeader(Canvas canvas) {
        float titleHeight = params.titleHeight;
        float baseline = titleHeight + params.weekHeaderHeight * 3 / 4;
        for (int i = 0; i < params.weekdayNames.length; i++) {
            // Each name is centred in its column by subtracting its measured width from the cell
            // width. The baseline sits three quarters into the header band.
            float startPos = i * params.cellWidth
                    + (params.cellWidth - params.weekPaint.measureText(params.weekdayNames[i])) / 2;
            canvas.drawText(params.weekdayNames[i], startPos, baseline,
                    params.weekPaint);
        }
    }

    /**
     * Parcourt tous les events et les trace sur le calendrier
     *
     * @param canvas
     */
    private void drawEvents(Canvas canvas) {
        for (int evt = 0, nb = eventDates.size(); evt < nb; evt++) {

            try {
                String dateStr = eventDates.get(evt);
                Date eventDate = dateFormat.parse(dateStr);
                calendar.setTime(eventDate);

                int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
                // Rebuilt exactly like yearMonthText, so events from other months are skipped.
                String month = calendar.get(Calendar.YEAR)+"年"+(calendar.get(Calendar.MONTH)+1)+"月";
                if(!month.equals(yearMonthText)){
                    continue;
                }
                // Only the visible range is searched, so a stale number outside it cannot match.
                // The dot goes on the first cell holding the event's day.
                for (int x = firstCell; x < lastCell; x++) {
                    if (currentDay == dayNumbers[x]) {
                        drawDot(canvas, x, params.eventColor);
                        break;
                    }
                }
            } catch (ParseException e1) {
                e1.printStackTrace();
            }

        }
    }

    /*
     * Draw day texts
     */
    private void drawDayNumbers(Canvas canvas) {

        int todayColor = params.textColor;

        calendar.setTime(currentDate);
        // -1 never equals a day number, so no cell turns red unless currentDate is today.
        int currentDay = -1;

        if (isSameDay(today, currentDate)) {
            currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        }
        for (int i = firstCell; i < lastCell; i++) {
            // set today color
            int color = params.textColor;
            if (dayNumbers[i] == currentDay) {
                color = params.todayColor;
            }
            drawDayText(canvas, i, "" + dayNumbers[i], color);
        }
    }

    private void drawDayText(Canvas canvas, int cell, String text, int color) {
        int col = columnOf(cell);
        int row = rowOf(cell);

        params.dayPaint.setColor(color);
        // Columns and rows are 1-based, hence the -1. For example, cell 9 is column 3, row 2,
        // starting two cell widths across, with its baseline at titleHeight + weekHeaderHeight +
        // 1.75 cell heights.
        float baseline = params.titleHeight + params.weekHeaderHeight
                + (row - 1) * params.cellHeight
                + params.cellHeight * 3 / 4;
        canvas.drawText(text, (col - 1) * params.cellWidth
                + (params.cellWidth - params.dayPaint.measureText(text)) / 2,
                baseline, params.dayPaint);
    }

    private void drawDot(Canvas canvas, int cell, int color) {
        int col = columnOf(cell);
        int row = rowOf(cell);

        params.circlePaint.setColor(color);
        float cx = (col - 1) * params.cellWidth + params.lineWidth
                + params.cellWidth / 2;
        float cy = params.titleHeight + params.weekHeaderHeight
                + (row - 1) * params.cellHeight + params.lineWidth
                + params.cellHeight / 2;
        // The radius is half the cell height, so the circle spans the full cell height, centred in
        // the cell. lineWidth adds nothing while prepare sets it to zero.
        canvas.drawCircle(cx, cy, params.cellHeight / 2, params.circlePaint);
    }

    private void drawSelection(Canvas canvas) {
        if (hasSelection) {
            // Visible only between a tap on a day and the finger lifting, because ACTION_UP clears
            // hasSelection.
            drawDot(canvas, selectedIndex, params.selectedColor);
        }
    }

    private int columnOf(int day) {
        // Turns a zero-based cell index into a 1-based column. For example, cell 13 is column 7
        // and, through rowOf, row 2.
        return day % 7 + 1;
    }

    private int rowOf(int day) {
        return day / 7 + 1;
    }

    /**
     * Holds the drawing geometry and paints. width and height come from onMeasure and everything
     * else from prepare, so paints and paths are null until the first layout.
     */
    private class DrawParams {
        // calendar title height
        public float titleHeight;
        // calendar title width
        public float titleTextWidth;

        public float arrowWidth;

        // Calendar grid width
        public int width;
        // Calendar grid height
        public int height;
        public float cellWidth;
        public float cellHeight;

        public float weekHeaderHeight;

        // line width
        public float lineWidth;
        ;

        public float density;
        public int backgroundColor = Color.parseColor("#FFFFFF");
        private int textColor = Color.BLACK;
        private int weekTextColor = Color.parseColor("#666666");
        private int arrowColor = Color.parseColor("#666666");
        private int lineColor = Color.parseColor("#FFFFFF");

        public int todayColor = Color.RED;
        public int selectedColor = Color.parseColor("#FFAA25");
        public int circleColor = Color.parseColor("#99CCFF");

        private int gridColor = Color.parseColor("#A6A6A6");

        public Paint weekPaint;
        public Paint dayPaint;
        public Paint titlePaint;
        // Outil de dessin pour les traits
        public Paint linePaint;
        public Paint circlePaint;
        public Paint fillPaint;

        public Path gridPath;
        public Path leftArrowPath;
        public Path rightArrowPath;

        public int eventColor = Color.parseColor("#3d8cc8");

        public String[] weekdayNames = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat",
                "Sun"};

        /**
         * Heights are in units of height / 7: title 1.2, week header 1.12, and the six day rows
         * share what remains. With a height of 700 the title ends at 120, the header at 232 and
         * the sixth row at 700.
         */
        public void prepare() {

            float rowHeight = height / 7f;
            titleHeight = (float) ((0.5f * rowHeight + rowHeight) * 0.8);
            // The arrow zone at each end of the title is twice the title height wide, and it also
            // sets the tap zones in handleTap.
            arrowWidth = titleHeight * 2;

            weekHeaderHeight = (float) ((rowHeight + 0.4f * rowHeight) * 0.8);

            // The six rows share what the title and header leave, e.g. a height of 700 gives (700
            // - 120 - 112) / 6 = 78 per row.
            cellHeight = (height - titleHeight - weekHeaderHeight) / 6f;
            cellWidth = width / 7f;

            linePaint = new Paint();
            linePaint.setColor(lineColor);
            linePaint.setStyle(Paint.Style.STROKE);
            // A stroke width of zero draws one-pixel hairlines regardless of density.
            lineWidth = 0 * density;
            linePaint.setStrokeWidth(lineWidth);


            titlePaint = new Paint();
            titlePaint.setColor(textColor);
            titlePaint.setAntiAlias(true);
            // Title text is 80 percent of a day row's height, not of the title band.
            float textSize = cellHeight * 0.8f;
            titlePaint.setTextSize(textSize);
            titlePaint.setTypeface(Typeface.DEFAULT_BOLD);


            weekPaint = new Paint();
            weekPaint.setColor(weekTextColor);
            weekPaint.setAntiAlias(true);
            textSize = weekHeaderHeight * 0.4f;
            weekPaint.setTextSize(textSize);
            weekPaint.setTypeface(Typeface.DEFAULT_BOLD);

            dayPaint = new Paint();
            dayPaint.setColor(textColor);
            dayPaint.setAntiAlias(true);
            textSize = cellHeight * 0.55f;
            dayPaint.setTextSize(textSize);

            gridPath = new Path();
            // The path holds the outer border, lines under the title and header, five inner row
            // lines, and six column lines running from the title's bottom edge to the bottom.
            float y = titleHeight;
            gridPath.addRect(0, 0, width, height, Path.Direction.CW);
            gridPath.moveTo(0, y);
            gridPath.rLineTo(width, 0);
            gridPath.moveTo(0, y + weekHeaderHeight);
            gridPath.rLineTo(width, 0);
            for (int i = 1; i < 6; i++) {
                gridPath.moveTo(0, y + weekHeaderHeight + i * cellHeight);
                gridPath.rLineTo(width, 0);

                gridPath.moveTo(i * cellWidth, y);
                gridPath.rLineTo(0, height - titleHeight);
            }
            gridPath.moveTo(6 * cellWidth, y);
            gridPath.rLineTo(0, height - titleHeight);

            float h2 = titleHeight;
            float w2 = arrowWidth;
            // Each arrow is a triangle whose vertical side is 60 percent of the title height, with
            // its tip centred in its arrow zone. For example, titleHeight 120 gives ll 72, a left
            // tip at (120, 60) and a side from (156, 24) to (156, 96).
            int ll = (int) (h2*0.6f);
            leftArrowPath = new Path();
            leftArrowPath.moveTo(w2 / 2, h2 / 2);
            leftArrowPath.rLineTo(ll / 2f, -ll / 2f);
            leftArrowPath.rLineTo(0, ll);
            leftArrowPath.close();

            rightArrowPath = new Path();
            // Mirror of the left arrow, measured from the right edge.
            rightArrowPath.moveTo(width - w2 / 2, h2 / 2);
            rightArrowPath.rLineTo(-ll / 2f, -ll / 2f);
            rightArrowPath.rLineTo(0, ll);
            rightArrowPath.close();

            fillPaint = new Paint();
            fillPaint.setAntiAlias(true);
            fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            fillPaint.setColor(arrowColor);

            circlePaint = new Paint();
            circlePaint.setAntiAlias(true);
            circlePaint.setStyle(Paint.Style.FILL);
            circlePaint.setColor(circleColor);

        }

    }

    /*
     * (non-Javadoc)
     *
     * @seeandroid.view.View.OnTouchListener#onTouch(android.view.View,
     * android.view.MotionEvent)
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true keeps this view receiving the gesture's move and up events.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                swipeDirection=0;

                touchDownX = event.getX();
                touchDownY = event.getY();

                // The tap is handled on touch down, so a swipe that starts on a day selects that
                // day first, and the month then changes on release.
                handleTap(touchDownX, touchDownY);

                break;
            case MotionEvent.ACTION_MOVE:

                detectSwipe(event.getX(), event.getY());

                break;
            case MotionEvent.ACTION_UP:

                // Clearing on release means the selection dot shows only while the finger is down.
                if (hasSelection) {
                    hasSelection = false;
                }

                // A swipe right goes to the previous month and a swipe left to the next, through
                // the listener when one is set.
                if (1==swipeDirection) {
                    if(listener != null){
                        listener.onPreviousMonth();
                    }else{
                        previousMonth();
                    }
                }

                if (2==swipeDirection) {
                    if(listener != null){
                        listener.onNextMonth();
                    }else{
                        nextMonth();
                    }
                }

                swipeDirection=0;

                invalidate();



                break;
        }
        return true;
    }

    /*
     * Handle onTouch event on calendar grid
     */
    private void handleTap(float x, float y) {

        // The title band splits into a left arrow zone, a right arrow zone and a middle that is
        // reported only to a listener. Taps in the weekday header match neither branch.
        if (y < params.titleHeight) {
            if(x < params.arrowWidth){
                if(listener != null){
                    listener.onPreviousMonth();
                }else{
                    previousMonth();
                }
            }else if(x>params.width-params.arrowWidth){
                if(listener != null){
                    listener.onNextMonth();
                }else{
                    nextMonth();
                }
            }else{
                if(listener != null){
                    listener.onTitleClick();
                }
            }
        }

        if (y > (params.titleHeight + params.weekHeaderHeight)) {
            // For example, with cellWidth 100, cellHeight 78, title 120 and header 112, a tap at
            // (250, 300) gives column 3, row 1 and index 2, which is day 1 when firstCell is 2.
            int col = (int) (Math.floor(x / params.cellWidth) + 1);
            int row = (int) (Math.floor((y - (params.titleHeight + params.weekHeaderHeight))
                    / new Float(params.cellHeight)) + 1);
            selectedIndex = (row - 1) * 7 + col - 1;
            // Taps on empty leading or trailing cells, or in the 80 pixels below the grid where
            // the row passes 6, fall outside the range and clear the selection.
            if (selectedIndex < firstCell || selectedIndex >= lastCell) {
                hasSelection = false;
            } else {
                calendar.setTime(currentDate);
                // The reported date keeps currentDate's time of day with the tapped day number.
                calendar.set(Calendar.DAY_OF_MONTH, dayNumbers[selectedIndex]);
                hasSelection = true;
                if (listener != null)
                    listener.onDateSelected(calendar.getTime());
            }
        }

        invalidate();
    }

    /**
     * A move counts only if it is more horizontal than vertical and over 50 pixels from touch
     * down. Later qualifying moves overwrite the direction, and other moves leave it unchanged.
     */
    private void detectSwipe(float x, float y) {
        /// CHECK IF MOVE IS HORIZONTAL
        /// (ONLY HORIZONTAL MOVES ARE ALLOWED)
        if (x > touchDownX && Math.abs(touchDownY - y) < Math.abs(touchDownX - x) && Math.abs(touchDownX - x)>50) {
            // detect swipe right
            swipeDirection = 1;
        } else if (x < touchDownX && Math.abs(touchDownY - y) < Math.abs(touchDownX - x) && Math.abs(touchDownX - x)>50) {
            // detect swipe left
            swipeDirection = 2;
        }
    }



    /**
     * Au préalable, setter le currentDate du calendrier (Par défaut, c'est le mois courant)
     *
     * @return La date pour l'affichage du mois précédent
     */
    public Date previousMonth() {
        calendar.setTime(currentDate);
        // Calendar.add clamps the day to the new month's length, so day 31 becomes day 30 when the
        // previous month has 30 days. Nothing is invalidated here, and the touch paths invalidate
        // afterwards.
        calendar.add(Calendar.MONTH, -1);
        currentDate = calendar.getTime();
        computeDays();
        return (currentDate);
    }

    /**
     * Au préalable, setter le currentDate du calendrier (Par défaut, c'est le mois courant)
     *
     * @return La date pour l'affichage du mois suivant
     */
    public Date nextMonth() {
        calendar.setTime(currentDate);
        calendar.add(Calendar.MONTH, 1);
        currentDate = calendar.getTime();
        computeDays();
        return (currentDate);
    }

    /**
     * Callbacks from touch handling. With a listener set, onPreviousMonth and onNextMonth replace
     * the internal month change, and onDateSelected fires only for taps on a filled day cell.
     */
    public interface CalendarListener {
        void onPreviousMonth();

        void onDateSelected(Date date);

        void onNextMonth();

        void onTitleClick();
    }
}
