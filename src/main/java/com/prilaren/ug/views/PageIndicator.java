package com.prilaren.ug.views;

import android.support.v4.view.ViewPager;

/**
 * Public interface that allows for communication between a view pager and an
 * indicator implementation.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    /**
     * Bind the indicator to a ViewPager.
     * 
     * @param view The view pager to bind this indicator to.
     * @param initialPosition The current position of the pager.
     */
    public abstract void setViewPager(ViewPager view, int initialPosition);

    /**
     * Bind the indicator to a ViewPager.
     * 
     * @param view The view pager to bind this indicator to.
     */
    public abstract void setViewPager(ViewPager view);

    /**
     * Set the current page of both the ViewPager and indicator.
     */
    public abstract void setCurrentItem(int item);

    /**
     * Set a page change listener which will receive forwarded events.
     */
    public abstract void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * Notify the indicator that the data set has changed.
     */
    public abstract void notifyDataSetChanged();
}
