/*
 * A ListView that measures itself tall enough to show every item instead of a scrolling window.
 */
package com.prilaren.ug.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class BookSearchListView extends ListView {

    public BookSearchListView(Context context) {
        super(context);
    }

    public BookSearchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BookSearchListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shifting by two keeps the size within the 30 bits a MeasureSpec allows, because its top two
     * bits hold the mode. AT_MOST then lets the list report the summed height of its rows.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // let the list take as much height as its items need
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
