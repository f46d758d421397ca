/*
 * Linear layout manager whose smooth scrolls are timed as if no distance exceeded 3000 px, so far
 * jumps finish about as fast as a 3000 px scroll. The direction still comes from the manager's own
 * scroll vector.
 */
package com.taobao.trip.globalsearch.widgets;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

public class FastScrollLinearLayoutManager extends LinearLayoutManager {
    public FastScrollLinearLayoutManager(Context context ) {
        super( context );
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(
                recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Delegating to the manager gives the scroller the direction toward the target
                // position.
                return FastScrollLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(final DisplayMetrics displayMetrics ) {
                return super.calculateSpeedPerPixel( displayMetrics );
            }

            @Override
            protected int calculateTimeForScrolling(int dx ) {
                // Caps only the distance used for timing, not the distance scrolled: dx 5000 is
                // timed as 3000, while dx 1200 is timed unchanged.
                return super.calculateTimeForScrolling(dx > 3000 ? 3000 : dx);

            }
        };
        linearSmoothScroller.setTargetPosition( position );
        startSmoothScroll( linearSmoothScroller );
    }
}
