/**
 * Stand-in for the support library's StaggeredGridLayoutManager: the module only tests for it and
 * asks its first visible items, and nothing creates one, so the RecyclerView lays its items out in
 * one column (one row when HORIZONTAL) and every column's first visible item is that of the list
 * (written from this module's calls).
 */
package android.support.v7.widget;

import java.util.Arrays;

public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    private final int mSpanCount;
    private final int mOrientation;

    public StaggeredGridLayoutManager(int spanCount, int orientation) {
        mSpanCount = spanCount;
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

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        if (mOrientation == HORIZONTAL) {
            return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                    RecyclerView.LayoutParams.MATCH_PARENT);
        }
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    /** For each column, the adapter position of its first item in the viewport (NO_POSITION if none). */
    public int[] findFirstVisibleItemPositions(int[] into) {
        if (into == null) {
            into = new int[mSpanCount];
        }
        // Every slot gets the list's first visible item; the support library reports each span's
        // own.
        Arrays.fill(into, mRecyclerView == null ? RecyclerView.NO_POSITION
                : mRecyclerView.findVisiblePosition(true, false));
        return into;
    }
}
