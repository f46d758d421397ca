/**
 * Stand-in for the support library's LinearLayoutManager: stacks a RecyclerView's items in one
 * column (VERTICAL) or one row (HORIZONTAL) and answers which items are visible in the list's
 * viewport (written from this module's calls; every caller passes reverseLayout=false).
 */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.PointF;

public class LinearLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    private final int mOrientation;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        // reverseLayout is ignored in this stub; the real manager lays the items out from the end
        // when it is true.
        mOrientation = orientation;
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == VERTICAL;
    }

    /** Adapter position of the first item partly or wholly in the viewport, or NO_POSITION. */
    public int findFirstVisibleItemPosition() {
        return mRecyclerView == null ? RecyclerView.NO_POSITION
                : mRecyclerView.findVisiblePosition(true, false);
    }

    /** Adapter position of the first item wholly in the viewport, or NO_POSITION. */
    public int findFirstCompletelyVisibleItemPosition() {
        return mRecyclerView == null ? RecyclerView.NO_POSITION
                : mRecyclerView.findVisiblePosition(true, true);
    }

    /**
     * Jumps so the item at position starts offset pixels from the list's start edge, as far as
     * the content allows.
     */
    public void scrollToPositionWithOffset(int position, int offset) {
        if (mRecyclerView != null) {
            mRecyclerView.jumpToPosition(position, true, offset);
        }
    }

    /** Which way targetPosition lies from the first visible item: -1 or 1 along the orientation. */
    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        int first = findFirstVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION) {
            return null;
        }
        int direction = targetPosition < first ? -1 : 1;
        if (mOrientation == HORIZONTAL) {
            return new PointF(direction, 0);
        }
        return new PointF(0, direction);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
