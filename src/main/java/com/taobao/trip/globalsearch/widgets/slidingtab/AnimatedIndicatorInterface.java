package com.taobao.trip.globalsearch.widgets.slidingtab;

import android.graphics.Canvas;
import android.support.annotation.ColorInt;

/**
 * An AnimatedIndicatorInterface is used to provide the animations to the {@code SlidingTabLayout} to
 * show the tab indicator.
 */
public interface AnimatedIndicatorInterface {

    /**
     * Default animation duration in milliseconds.
     */
    public long DEFAULT_DURATION = 500;

    /**
     * Sets the height of the strip used to indicate the currently selected tab.
     */
    public void setSelectedTabIndicatorHeight(int height);

    /**
     * Sets the color of the strip used to indicate the currently selected tab.
     */
    public void setSelectedTabIndicatorColor(@ColorInt int color);

    /**
     * Method to draw strip used to indicate the currently selected tab
     */
    public void draw(Canvas canvas);
    /**
     * Method that calculates moving positions
     * @param fromX Start X position
     * @param fromY Start Y position
     * @param toX Finish X position
     * @param toY Finish Y position
     */
    public void setIntValues(int fromX, int fromY, int toX, int toY, int position, int positionOffsetPixels);

    /**
     * Method that moves view to the specific index
     */
    public void setCurrentPlayTime(long index);

    /**
     * Method that provide current duration
     */
    public long getDuration();

}
