/**
 * Stand-in for the app framework's OnSingleClickListener: a click listener that drops a second
 * click arriving on the same listener within 500 ms (written from this module's calls).
 */
package com.taobao.trip.commonui;

import android.os.SystemClock;
import android.view.View;

public abstract class OnSingleClickListener implements View.OnClickListener {

    /** Clicks closer together than this on one listener count as one. */
    private static final long MIN_CLICK_INTERVAL_MS = 500;

    private boolean mClicked;
    private long mLastClickTime;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (mClicked && now - mLastClickTime < MIN_CLICK_INTERVAL_MS) {
            return;
        }
        mClicked = true;
        mLastClickTime = now;
        onSingleClick(v);
    }

    public abstract void onSingleClick(View v);
}
