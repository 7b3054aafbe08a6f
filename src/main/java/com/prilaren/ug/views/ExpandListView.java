/*
 * A ListView that, when measured, asks for as much height as its rows need, so the whole list can
 * show at full length.
 */
package com.prilaren.ug.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ExpandListView extends ListView {

    public ExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int expandedHeight = 0;


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (expandedHeight > 0) {
            int newheightSpec = expandedHeight;
        } else {
            // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec's size bits hold, and
            // AT_MOST lets the list take its full content height.
            int newheightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, newheightSpec);

        }

    }



}
