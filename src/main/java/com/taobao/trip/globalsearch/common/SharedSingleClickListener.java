/*
 * Throttles clicks by ignoring any click that arrives within 500 ms of the last accepted one. The
 * timestamp field is static, so every subclass instance across the search screens shares one
 * throttle.
 */
package com.taobao.trip.globalsearch.common;

import android.view.View;

/**
 * 全局搜索的点击事件封装，500ms 内只响应一次点击
 */
public abstract class SharedSingleClickListener implements View.OnClickListener {

    private static long mClickTimeRecord = 0;

    public abstract void onSingleClick(View v);

    @Override
    public final void onClick(View v) {
        long curTime = System.currentTimeMillis();
        // The comparison is strict, so a click exactly 500 ms after the last accepted click is
        // still ignored.
        if (curTime - mClickTimeRecord > 500) {
            mClickTimeRecord = curTime;
            onSingleClick(v);
        }
    }

    public static void reset() {
        mClickTimeRecord = 0;
    }
}
