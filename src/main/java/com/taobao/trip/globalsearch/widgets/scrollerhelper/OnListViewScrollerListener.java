/*
 * Connects ListView scroll events to BaseScrollerListener. State changes pass straight through,
 * and each scroll event hands the first attached child, its position and the item count to the
 * shared direction and offset logic. Subclasses still supply onScrollY.
 */
package com.taobao.trip.globalsearch.widgets.scrollerhelper;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public abstract class OnListViewScrollerListener extends BaseScrollerListener implements AbsListView.OnScrollListener {

    private ListView mListView;

    public OnListViewScrollerListener(ListView listView) {
        mListView = listView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        onScrollStateChangedCallback(scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mListView == null || mListView.getAdapter() == null) {
            return;
        }
        // Child 0 is the topmost attached row, which matches firstVisibleItem; when there are no
        // rows, the event is dropped.
        View firstView = mListView.getChildAt(0);
        if (firstView != null) {
            onScrollCallback(firstView, firstVisibleItem, totalItemCount);
        }
    }
}
