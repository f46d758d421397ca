/**
 * Stand-in for the support library's LinearSmoothScroller: scrolls a RecyclerView smoothly until
 * the target item is in view (aligned to the start when it lies before, to the end when it lies
 * after), the number of steps following calculateTimeForScrolling (written from this module's
 * calls).
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.DisplayMetrics;

public class LinearSmoothScroller extends RecyclerView.SmoothScroller {

    private static final float MILLISECONDS_PER_INCH = 25f;

    private final DisplayMetrics mDisplayMetrics;
    private float mMillisPerPixel = -1f;

    public LinearSmoothScroller(Context context) {
        mDisplayMetrics = context.getResources().getDisplayMetrics();
    }

    /** Milliseconds a pixel of scrolling takes. */
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
    }

    /** Milliseconds a scroll of dx pixels takes. */
    protected int calculateTimeForScrolling(int dx) {
        if (mMillisPerPixel < 0) {
            mMillisPerPixel = calculateSpeedPerPixel(mDisplayMetrics);
        }
        return (int) Math.ceil(Math.abs(dx) * mMillisPerPixel);
    }

    @Override
    int timeForScrolling(int dx) {
        return calculateTimeForScrolling(dx);
    }
}
