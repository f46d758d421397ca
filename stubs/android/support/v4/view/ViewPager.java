/**
 * Stand-in for the support library's ViewPager: a ViewGroup that shows one page of its
 * PagerAdapter at a time, full size. The current page and up to getOffscreenPageLimit() pages on
 * each side are instantiated (their views are children of the pager, the current one VISIBLE and
 * the others GONE); setCurrentItem switches pages and tells the OnPageChangeListeners (written
 * from this module's calls).
 */
package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Shows one adapter page at a time, instantiating the current page and its neighbours within the
 * offscreen limit, and tells listeners of page changes. Unlike the support library's ViewPager,
 * which lays pages side by side and scrolls between them by touch, this stub stacks every page in
 * the same full-size padded bounds and hides all but the current one with GONE. It handles no
 * touch, so it never reports SCROLL_STATE_DRAGGING.
 */
public class ViewPager extends ViewGroup {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private static final int DEFAULT_OFFSCREEN_PAGES = 1;

    /** Told when the pager moves between pages. */
    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    /** A page the adapter has instantiated. */
    private static final class ItemInfo {
        Object object;
        int position;
    }

    private static final Comparator<ItemInfo> BY_POSITION = new Comparator<ItemInfo>() {
        @Override
        public int compare(ItemInfo a, ItemInfo b) {
            return a.position - b.position;
        }
    };

    private PagerAdapter mAdapter;
    private int mCurItem;
    private int mOffscreenPageLimit = DEFAULT_OFFSCREEN_PAGES;
    private final ArrayList<ItemInfo> mItems = new ArrayList<>();
    private final List<OnPageChangeListener> mListeners = new ArrayList<>();
    private int mScrollState = SCROLL_STATE_IDLE;
    /** The pages are made on the next measure (or main-looper turn), as after setAdapter. */
    private boolean mNeedPopulate;
    private boolean mPopulatePosted;
    private boolean mInLayout;
    private boolean mPopulating;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }

        @Override
        public void onInvalidated() {
            dataSetChanged();
        }
    };

    private final Runnable mPopulateRunnable = new Runnable() {
        @Override
        public void run() {
            mPopulatePosted = false;
            if (mNeedPopulate) {
                populate();
                requestLayout();
            }
        }
    };

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Drops the pages of the old adapter; the new adapter's pages are made on the next measure. */
    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
            mAdapter.startUpdate(this);
            for (ItemInfo ii : new ArrayList<>(mItems)) {
                mAdapter.destroyItem(this, ii.position, ii.object);
            }
            mAdapter.finishUpdate(this);
            mItems.clear();
            removeAllViews();
        }
        mAdapter = adapter;
        mCurItem = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
            schedulePopulate();
        }
        requestLayout();
    }

    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    /** Switches to item, smoothly once the pager has been laid out. */
    public void setCurrentItem(int item) {
        setCurrentItem(item, !mNeedPopulate && isLaidOut());
    }

    /**
     * Switches to item. Listeners get onPageSelected (when the page changes) and
     * onPageScrolled(item, 0, 0); a smooth switch is wrapped in SETTLING ... IDLE state changes
     * with a half-way onPageScrolled in between.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (mAdapter == null || mAdapter.getCount() <= 0) {
            return;
        }
        int count = mAdapter.getCount();
        if (item < 0) {
            item = 0;
        } else if (item >= count) {
            item = count - 1;
        }
        if (item == mCurItem && !mItems.isEmpty() && !mNeedPopulate) {
            return;
        }
        boolean dispatchSelected = item != mCurItem;
        int oldItem = mCurItem;
        mCurItem = item;
        if (mNeedPopulate) {
            // Not shown yet: the pages are made around the new item on the next measure.
            if (dispatchSelected) {
                dispatchOnPageSelected(item);
            }
            requestLayout();
            return;
        }
        // A smooth switch here ends within this call: listeners get SETTLING, onPageSelected, one
        // half-way onPageScrolled and a final one, then IDLE. The support ViewPager instead
        // animates the scroll over later frames, with an onPageScrolled for each frame. For
        // example, going from page 2 to page 3 in a 400-pixel-wide pager with no padding gives
        // onPageScrolled(2, 0.5, 200), then onPageScrolled(3, 0, 0).
        if (smoothScroll && dispatchSelected) {
            setScrollState(SCROLL_STATE_SETTLING);
            dispatchOnPageSelected(item);
            populate();
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            dispatchOnPageScrolled(Math.min(oldItem, item), 0.5f, width / 2);
            dispatchOnPageScrolled(item, 0f, 0);
            setScrollState(SCROLL_STATE_IDLE);
        } else {
            if (dispatchSelected) {
                dispatchOnPageSelected(item);
            }
            populate();
            dispatchOnPageScrolled(item, 0f, 0);
        }
        requestLayout();
    }

    /** How many pages on each side of the current one are kept instantiated (at least 1). */
    public void setOffscreenPageLimit(int limit) {
        if (limit < DEFAULT_OFFSCREEN_PAGES) {
            limit = DEFAULT_OFFSCREEN_PAGES;
        }
        if (limit != mOffscreenPageLimit) {
            mOffscreenPageLimit = limit;
            if (mAdapter != null && !mNeedPopulate) {
                populate();
            }
        }
    }

    public int getOffscreenPageLimit() {
        return mOffscreenPageLimit;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    // ---- pages ----

    private void schedulePopulate() {
        mNeedPopulate = true;
        if (!mPopulatePosted) {
            mPopulatePosted = true;
            post(mPopulateRunnable);
        }
    }

    /** Instantiates the pages in range of the current one and destroys the others. */
    private void populate() {
        mNeedPopulate = false;
        if (mAdapter == null || mPopulating) {
            return;
        }
        mPopulating = true;
        try {
            // The support ViewPager throws IllegalStateException when the adapter's count changed
            // without notifyDataSetChanged. This stub makes no such check and reads the count
            // afresh on each populate.
            int count = mAdapter.getCount();
            mAdapter.startUpdate(this);
            if (count <= 0) {
                for (ItemInfo ii : new ArrayList<>(mItems)) {
                    mItems.remove(ii);
                    mAdapter.destroyItem(this, ii.position, ii.object);
                }
                mCurItem = 0;
                mAdapter.finishUpdate(this);
                return;
            }
            if (mCurItem >= count) {
                mCurItem = count - 1;
            }
            if (mCurItem < 0) {
                mCurItem = 0;
            }
            int start = Math.max(0, mCurItem - mOffscreenPageLimit);
            int end = Math.min(count - 1, mCurItem + mOffscreenPageLimit);
            for (ItemInfo ii : new ArrayList<>(mItems)) {
                if (ii.position < start || ii.position > end) {
                    mItems.remove(ii);
                    mAdapter.destroyItem(this, ii.position, ii.object);
                }
            }
            // The current page first, then its neighbours going outwards.
            ensureItem(mCurItem);
            for (int pos = mCurItem - 1; pos >= start; pos--) {
                ensureItem(pos);
            }
            for (int pos = mCurItem + 1; pos <= end; pos++) {
                ensureItem(pos);
            }
            Collections.sort(mItems, BY_POSITION);
            ItemInfo current = infoForPosition(mCurItem);
            if (current != null) {
                mAdapter.setPrimaryItem(this, mCurItem, current.object);
            }
            mAdapter.finishUpdate(this);
        } finally {
            mPopulating = false;
        }
        updatePageVisibility();
    }

    private void ensureItem(int position) {
        if (infoForPosition(position) == null) {
            ItemInfo ii = new ItemInfo();
            ii.position = position;
            ii.object = mAdapter.instantiateItem(this, position);
            mItems.add(ii);
        }
    }

    private ItemInfo infoForPosition(int position) {
        for (ItemInfo ii : mItems) {
            if (ii.position == position) {
                return ii;
            }
        }
        return null;
    }

    private ItemInfo infoForChild(View child) {
        for (ItemInfo ii : mItems) {
            if (mAdapter != null && mAdapter.isViewFromObject(child, ii.object)) {
                return ii;
            }
        }
        return null;
    }

    /** The current page's view is VISIBLE, the other pages' views GONE. */
    private void updatePageVisibility() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemInfo ii = infoForChild(child);
            if (ii != null) {
                int visibility = ii.position == mCurItem ? VISIBLE : GONE;
                if (child.getVisibility() != visibility) {
                    child.setVisibility(visibility);
                }
            }
        }
    }

    /** The adapter changed: pages move, go, or are made for a new count. */
    private void dataSetChanged() {
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        int newCurItem = mCurItem;
        mAdapter.startUpdate(this);
        for (ItemInfo ii : new ArrayList<>(mItems)) {
            int newPos = mAdapter.getItemPosition(ii.object);
            if (newPos == PagerAdapter.POSITION_UNCHANGED) {
                if (ii.position < count) {
                    continue;
                }
                newPos = PagerAdapter.POSITION_NONE;
            }
            if (newPos == PagerAdapter.POSITION_NONE) {
                mItems.remove(ii);
                mAdapter.destroyItem(this, ii.position, ii.object);
                if (ii.position == mCurItem) {
                    newCurItem = Math.max(0, Math.min(mCurItem, count - 1));
                }
            } else if (ii.position != newPos) {
                if (ii.position == mCurItem) {
                    newCurItem = newPos;
                }
                ii.position = newPos;
            }
        }
        mAdapter.finishUpdate(this);
        Collections.sort(mItems, BY_POSITION);
        if (count > 0) {
            newCurItem = Math.max(0, Math.min(newCurItem, count - 1));
        } else {
            newCurItem = 0;
        }
        boolean selectedChanged = newCurItem != mCurItem;
        mCurItem = newCurItem;
        if (!mNeedPopulate) {
            populate();
            if (selectedChanged && count > 0) {
                dispatchOnPageSelected(mCurItem);
            }
        }
        requestLayout();
    }

    // ---- listeners ----

    private void setScrollState(int state) {
        if (mScrollState == state) {
            return;
        }
        mScrollState = state;
        for (OnPageChangeListener l : new ArrayList<>(mListeners)) {
            l.onPageScrollStateChanged(state);
        }
    }

    private void dispatchOnPageSelected(int position) {
        for (OnPageChangeListener l : new ArrayList<>(mListeners)) {
            l.onPageSelected(position);
        }
    }

    private void dispatchOnPageScrolled(int position, float offset, int offsetPixels) {
        for (OnPageChangeListener l : new ArrayList<>(mListeners)) {
            l.onPageScrolled(position, offset, offsetPixels);
        }
    }

    // ---- views ----

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (!checkLayoutParams(params)) {
            params = generateLayoutParams(params);
        }
        if (mInLayout) {
            addViewInLayout(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        if (mNeedPopulate && mAdapter != null) {
            mInLayout = true;
            try {
                populate();
            } finally {
                mInLayout = false;
            }
        } else {
            updatePageVisibility();
        }
        int width = Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
        int height = Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom());
        int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(widthSpec, heightSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = Math.max(left, r - l - getPaddingRight());
        int bottom = Math.max(top, b - t - getPaddingBottom());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.layout(left, top, right, bottom);
            }
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return generateDefaultLayoutParams();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new ViewGroup.LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p != null;
    }
}
