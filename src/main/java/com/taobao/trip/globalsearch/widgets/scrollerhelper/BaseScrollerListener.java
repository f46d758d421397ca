/*
 * Turns list scroll events into a direction and an estimated total scroll offset, then passes the
 * change in that offset to the subclass's onScrollY. A subclass calls onScrollCallback on each
 * scroll event with the first visible child and its position. It compares that position and the
 * child's top with the previous call to find the direction. It caches each position's height the
 * first time the position is seen, and computeScrollY uses that cache to estimate the offset.
 */
package com.taobao.trip.globalsearch.widgets.scrollerhelper;

import android.view.View;

import com.taobao.trip.common.util.TLog;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseScrollerListener {

    /**
     * A same-row change in top must exceed this to count as movement; at 0, any change of at least
     * one pixel counts.
     */
    private static final int HIDE_THRESHOLD = 0;
    private int mLastScrollY;
    private int mPreviousFirstVisibleItem;
    /**
     * Holds the height each adapter position had when first seen as the first visible item; an
     * entry is never updated afterwards.
     */
    private Map<Integer, Integer> mItemHeights;
    /**
     * Holds the previous offset estimate; starting at 0 makes the first delta equal the first
     * estimate.
     */
    private float lastY;

    protected abstract void onScrollY(float Y);

    public BaseScrollerListener() {
        mItemHeights = new HashMap<>();
        lastY = 0;
    }

    protected final void onScrollStateChangedCallback(final int scrollState) {
        TLog.d("BaseScrollerListener", "onScrollStateChanged = " + scrollState);

    }

    protected final void onScrollCallback(View firstView, int scrollFirstVisibleItem, final int totalItemCount) {
        // Here "up" means content moving up: the top decreased within the same row, or the first
        // visible index increased; with zero items it stays false.
        boolean scrollUp = false;

        if (totalItemCount != 0) {
            if (isSameRow(scrollFirstVisibleItem)) {
                int newScrollY = firstView.getTop();
                boolean isSignificantDelta = Math.abs(mLastScrollY - newScrollY) > HIDE_THRESHOLD;
                if (isSignificantDelta) {
                    if (mLastScrollY > newScrollY) {
                        scrollUp = true;
                    }
                }
                mLastScrollY = newScrollY;
            } else {
                if (scrollFirstVisibleItem > mPreviousFirstVisibleItem) {
                    scrollUp = true;
                }
                mLastScrollY = firstView.getTop();
                mPreviousFirstVisibleItem = scrollFirstVisibleItem;
            }
        }

        if (!mItemHeights.containsKey(scrollFirstVisibleItem)) {
            mItemHeights.put(scrollFirstVisibleItem, firstView.getHeight());
        }
        float Y = computeScrollY(scrollFirstVisibleItem, firstView);
        float dY = Y - lastY;
        // Forwards dY only when its sign agrees with the direction. Up needs dY > 0; otherwise dY
        // must be <= 0. For example, row 0 goes from top 0 to -30, so scrollUp is true and its
        // bottom drops by 30, giving dY = 30, which is forwarded.
        if ((scrollUp ? dY > 0 : dY <= 0)) {
            onScrollY(dY);
        }
        lastY = Y;
    }

    /**
     * 计算滚动的偏移量
     * 算法是 Y = h1 + h2 * n1 - 首个可见元素的底部
     * h1 = 已记录高度的元素高度总和
     * h2 = 已记录元素的平均高度
     * n1 = 未记录高度的元素个数
     */
    protected final float computeScrollY(int firstVisibleRow, View firstView) {
        int heightCount = 0;
        int heightSum = 0;
        for (int row = 0; row <= firstVisibleRow; row++) {
            Integer rowHeight = mItemHeights.get(row);
            if (rowHeight != null) {
                heightSum += rowHeight;
                heightCount++;
            }
        }
        // No recorded row up to firstVisibleRow means there is nothing to average, so the estimate
        // is 0 and the division below cannot hit zero.
        if (heightCount == 0) {
            return 0;
        }
        // Integer division truncates the average. For example, with rows 0 and 2 recorded at 100
        // and 90 and firstVisibleRow 2, the sum is 190, the average 95 and n1 is 1, so a bottom of
        // 40 gives 245.
        int averageHeight = heightSum / heightCount;
        float n1 = firstVisibleRow + 1 - heightCount;
        float h1 = heightSum;
        float h2 = averageHeight;
        return h1 + h2 * n1 - firstView.getBottom();
    }

    private boolean isSameRow(int firstVisibleItem) {
        return firstVisibleItem == mPreviousFirstVisibleItem;
    }
}
