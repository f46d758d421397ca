/**
 * Stand-in for the support library's RecyclerView: a scrolling list ViewGroup. Every item of the
 * adapter is bound to a ViewHolder and kept as a child (no recycling); the LayoutManager decides
 * the direction (a vertical or horizontal stack, one column or row). The list keeps a scroll
 * offset and lays the children out accordingly, so only the items inside the viewport count as
 * visible (items outside lie outside the list's bounds). It scrolls by scrollBy, smoothScrollBy,
 * scrollToPosition and smoothScrollToPosition, and tells its OnScrollListeners (written from
 * this module's calls).
 */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

public class RecyclerView extends ViewGroup {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int NO_POSITION = -1;
    public static final long NO_ID = -1;

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_SETTLING = 2;

    /** Largest step of a smooth scroll, in frames of about 16 ms. */
    private static final int MAX_SMOOTH_STEPS = 60;

    private Adapter mAdapter;
    private LayoutManager mLayout;
    private final ArrayList<ItemDecoration> mItemDecorations = new ArrayList<>();
    private final ArrayList<OnScrollListener> mScrollListeners = new ArrayList<>();
    /** One holder per adapter position. */
    private ArrayList<ViewHolder> mHolders = new ArrayList<>();
    private final Map<View, ViewHolder> mHolderByView = new IdentityHashMap<>();
    final State mState = new State();

    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            markItemsChanged();
        }
    };

    private final Runnable mUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            mUpdatePosted = false;
            if (mItemsDirty && mLayout != null) {
                processItemUpdates();
                requestLayout();
            }
        }
    };

    /** Adapter contents changed and the holders are not rebuilt yet. */
    private boolean mItemsDirty;
    private boolean mUpdatePosted;
    private boolean mUpdating;
    /** Item sizes and places (holder mStart/mEnd) are known. */
    private boolean mItemsMeasured;
    private boolean mInLayoutPass;
    private boolean mLaidOut;
    /** Distance scrolled from the start of the content, along the layout direction. */
    private int mScrollOffset;
    /** Length of all items along the layout direction (decorations and margins included). */
    private int mContentLength;

    private int mPendingPosition = NO_POSITION;
    private boolean mPendingHasOffset;
    private int mPendingOffset;

    private int mScrollState = SCROLL_STATE_IDLE;
    private int mLastFirstVisible = NO_POSITION;
    private int mLastLastVisible = NO_POSITION;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScrollContainer(true);
    }

    // ---- adapter / layout manager / decorations / listeners ----

    /** Shows adapter's items; the list goes back to its start. */
    public void setAdapter(Adapter adapter) {
        if (mAdapter == adapter) {
            markItemsChanged();
            return;
        }
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mObserver);
            mAdapter.onDetachedFromRecyclerView(this);
        }
        removeAllHolders();
        mAdapter = adapter;
        mScrollOffset = 0;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
            adapter.onAttachedToRecyclerView(this);
        }
        markItemsChanged();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        if (layout == mLayout) {
            return;
        }
        if (layout != null && layout.mRecyclerView != null) {
            throw new IllegalArgumentException("LayoutManager " + layout
                    + " is already attached to a RecyclerView: " + layout.mRecyclerView);
        }
        if (mLayout != null) {
            mLayout.mRecyclerView = null;
        }
        mLayout = layout;
        if (layout != null) {
            layout.mRecyclerView = this;
        }
        mScrollOffset = 0;
        markItemsChanged();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    /** decor's getItemOffsets is asked for the space around each item. */
    public void addItemDecoration(ItemDecoration decor) {
        // This stub allows adding a decoration during a layout pass; the real list throws
        // IllegalStateException then.
        mItemDecorations.add(decor);
        mItemsMeasured = false;
        requestLayout();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        // This stub drops a null listener; the real list adds it like any other.
        if (listener != null) {
            mScrollListeners.add(listener);
        }
    }

    // ---- children and positions ----

    /** The holder of a child view, or null when view is not one of this list's items. */
    public ViewHolder getChildViewHolder(View child) {
        return child == null ? null : mHolderByView.get(child);
    }

    /** The adapter position of a child view, or NO_POSITION (also for null or a foreign view). */
    public int getChildAdapterPosition(View child) {
        ViewHolder holder = getChildViewHolder(child);
        return holder == null ? NO_POSITION : holder.getAdapterPosition();
    }

    /** The top-most child (translation included) under the point, or null. */
    public View findChildViewUnder(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            float tx = child.getTranslationX();
            float ty = child.getTranslationY();
            if (x >= child.getLeft() + tx && x <= child.getRight() + tx
                    && y >= child.getTop() + ty && y <= child.getBottom() + ty) {
                return child;
            }
        }
        return null;
    }

    // ---- scrolling ----

    /** Jumps so that the item at position is fully in view (the least move that does it). */
    public void scrollToPosition(int position) {
        if (mLayout == null) {
            return;
        }
        mLayout.scrollToPosition(position);
    }

    /** Scrolls smoothly until the item at position is in view, through the layout manager. */
    public void smoothScrollToPosition(int position) {
        if (mLayout == null) {
            return;
        }
        mLayout.smoothScrollToPosition(this, mState, position);
    }

    /**
     * Scrolls by the given distance along the layout direction, kept within the content; listeners
     * get onScrolled with the distance actually scrolled, then onScrollStateChanged(IDLE).
     */
    @Override
    public void scrollBy(int x, int y) {
        if (mLayout == null || !ensureLaidOut()) {
            return;
        }
        boolean vertical = mLayout.canScrollVertically();
        int consumed = scrollByInternal(vertical ? y : x);
        if (consumed != 0) {
            dispatchOnScrolled(vertical ? 0 : consumed, vertical ? consumed : 0);
            if (mScrollState == SCROLL_STATE_IDLE) {
                for (OnScrollListener l : new ArrayList<>(mScrollListeners)) {
                    l.onScrollStateChanged(this, SCROLL_STATE_IDLE);
                }
            }
        }
    }

    /** Absolute scrolling is not supported (as in the real list); use scrollToPosition. */
    @Override
    public void scrollTo(int x, int y) {
    }

    /** Scrolls by the distance in several steps: SETTLING, onScrolled per step, then IDLE. */
    public void smoothScrollBy(int dx, int dy) {
        if (mLayout == null || !ensureLaidOut()) {
            return;
        }
        int delta = mLayout.canScrollVertically() ? dy : dx;
        if (delta == 0) {
            return;
        }
        // Every step runs before this returns, unlike the real list, which animates over frames.
        // |delta| / 60 + 1 steps: 300 px gives 6, and 5000 px gives 84, which smoothScrollMain
        // caps at 60.
        smoothScrollMain(delta, Math.abs(delta) / 60 + 1);
    }

    @Override
    public int computeVerticalScrollOffset() {
        return mLayout != null && mLayout.canScrollVertically() ? mScrollOffset : 0;
    }

    @Override
    public int computeVerticalScrollRange() {
        return mLayout != null && mLayout.canScrollVertically() ? mContentLength : 0;
    }

    @Override
    public int computeVerticalScrollExtent() {
        return mLayout != null && mLayout.canScrollVertically() ? viewportLength() : 0;
    }

    @Override
    public int computeHorizontalScrollOffset() {
        return mLayout != null && mLayout.canScrollHorizontally() ? mScrollOffset : 0;
    }

    @Override
    public int computeHorizontalScrollRange() {
        return mLayout != null && mLayout.canScrollHorizontally() ? mContentLength : 0;
    }

    @Override
    public int computeHorizontalScrollExtent() {
        return mLayout != null && mLayout.canScrollHorizontally() ? viewportLength() : 0;
    }

    // ---- measure and layout ----

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (mLayout == null) {
            setMeasuredDimension(
                    resolveSize(Math.max(getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth()), widthSpec),
                    resolveSize(Math.max(getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight()), heightSpec));
            return;
        }
        boolean wasInLayout = mInLayoutPass;
        mInLayoutPass = true;
        try {
            if (mItemsDirty) {
                processItemUpdates();
            }
            int[] size = measureItems(widthSpec, heightSpec);
            setMeasuredDimension(
                    resolveSize(Math.max(size[0], getSuggestedMinimumWidth()), widthSpec),
                    resolveSize(Math.max(size[1], getSuggestedMinimumHeight()), heightSpec));
        } finally {
            mInLayoutPass = wasInLayout;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mLayout == null) {
            return;
        }
        boolean wasInLayout = mInLayoutPass;
        mInLayoutPass = true;
        try {
            if (mItemsDirty) {
                processItemUpdates();
            }
            if (!mItemsMeasured) {
                measureItems(MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(b - t, MeasureSpec.EXACTLY));
            }
            mLaidOut = true;
            if (mPendingPosition != NO_POSITION) {
                int position = mPendingPosition;
                mPendingPosition = NO_POSITION;
                mScrollOffset = offsetForJump(position, mPendingHasOffset, mPendingOffset, mScrollOffset);
            }
            mScrollOffset = clampOffset(mScrollOffset);
            layoutChildren();
        } finally {
            mInLayoutPass = wasInLayout;
        }
        // As the real list does after a layout that changed which items are shown.
        int first = findVisiblePosition(true, false);
        int last = findVisiblePosition(false, false);
        if (first != mLastFirstVisible || last != mLastLastVisible) {
            mLastFirstVisible = first;
            mLastLastVisible = last;
            dispatchOnScrolled(0, 0);
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        if (mLayout != null) {
            return mLayout.generateDefaultLayoutParams();
        }
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof LayoutParams) {
            return new LayoutParams((LayoutParams) p);
        } else if (p instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) p);
        } else if (p != null) {
            return new LayoutParams(p);
        }
        return generateDefaultLayoutParams();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    // ---- internals ----

    private void markItemsChanged() {
        mItemsDirty = true;
        mItemsMeasured = false;
        if (!mUpdatePosted) {
            mUpdatePosted = true;
            post(mUpdateRunnable);
        }
        if (!mInLayoutPass) {
            requestLayout();
        }
    }

    private void removeAllHolders() {
        for (ViewHolder holder : mHolders) {
            holder.mOwner = null;
            holder.mPosition = NO_POSITION;
            if (holder.itemView.getParent() == this) {
                removeViewInLayout(holder.itemView);
            }
        }
        mHolders = new ArrayList<>();
        mHolderByView.clear();
        mItemsMeasured = false;
        if (!mInLayoutPass) {
            requestLayout();
            invalidate();
        }
    }

    /**
     * Brings the holders in line with the adapter: one per position, reusing old holders of the
     * same view type, every one bound again, and their views made children in adapter order.
     */
    private void processItemUpdates() {
        if (mUpdating || mLayout == null) {
            return;
        }
        mUpdating = true;
        mItemsDirty = false;
        try {
            int count = mAdapter == null ? 0 : mAdapter.getItemCount();
            Map<Integer, ArrayDeque<ViewHolder>> pool = new HashMap<>();
            for (ViewHolder holder : mHolders) {
                ArrayDeque<ViewHolder> deque = pool.get(holder.mItemViewType);
                if (deque == null) {
                    deque = new ArrayDeque<>();
                    pool.put(holder.mItemViewType, deque);
                }
                deque.add(holder);
            }
            mState.mItemCount = count;
            ArrayList<ViewHolder> holders = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                int type = mAdapter.getItemViewType(i);
                ArrayDeque<ViewHolder> deque = pool.get(type);
                ViewHolder holder = deque == null ? null : deque.poll();
                if (holder == null) {
                    holder = mAdapter.createViewHolder(this, type);
                }
                holder.mOwner = this;
                holders.add(holder);
            }
            for (ArrayDeque<ViewHolder> deque : pool.values()) {
                for (ViewHolder unused : deque) {
                    unused.mOwner = null;
                    unused.mPosition = NO_POSITION;
                    mHolderByView.remove(unused.itemView);
                    if (unused.itemView.getParent() == this) {
                        removeViewInLayout(unused.itemView);
                    }
                }
            }
            mHolders = holders;
            for (int i = 0; i < count; i++) {
                mAdapter.bindViewHolder(holders.get(i), i);
            }
            for (int i = 0; i < holders.size(); i++) {
                ViewHolder holder = holders.get(i);
                View view = holder.itemView;
                mHolderByView.put(view, holder);
                if (getChildAt(i) == view) {
                    continue;
                }
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                if (lp == null) {
                    lp = generateDefaultLayoutParams();
                } else if (!checkLayoutParams(lp)) {
                    lp = generateLayoutParams(lp);
                }
                if (view.getParent() == this) {
                    detachViewFromParent(view);
                    attachViewToParent(view, i, lp);
                } else {
                    if (view.getParent() instanceof ViewGroup) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    addViewInLayout(view, i, lp, true);
                }
            }
            mItemsMeasured = false;
        } finally {
            mUpdating = false;
        }
        if (!mInLayoutPass) {
            requestLayout();
            invalidate();
        }
    }

    /**
     * Measures every item and places it along the layout direction, one after another. Returns
     * the width and height the content asks for, padding included.
     */
    private int[] measureItems(int widthSpec, int heightSpec) {
        boolean vertical = mLayout.canScrollVertically();
        int mainSpec = vertical ? heightSpec : widthSpec;
        int crossSpec = vertical ? widthSpec : heightSpec;
        int mainPad = vertical ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
        int crossPad = vertical ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int crossSize = MeasureSpec.getSize(crossSpec);
        int crossMode = MeasureSpec.getMode(crossSpec);
        int content = 0;
        int maxCross = 0;
        Rect tmp = new Rect();
        for (ViewHolder holder : mHolders) {
            View child = holder.itemView;
            Rect insets = holder.mDecorInsets;
            insets.set(0, 0, 0, 0);
            for (ItemDecoration decor : mItemDecorations) {
                tmp.set(0, 0, 0, 0);
                decor.getItemOffsets(tmp, child, this, mState);
                insets.left += tmp.left;
                insets.top += tmp.top;
                insets.right += tmp.right;
                insets.bottom += tmp.bottom;
            }
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp == null) {
                lp = generateDefaultLayoutParams();
            }
            int horizontalUsed = insets.left + insets.right + marginLeft(lp) + marginRight(lp);
            int verticalUsed = insets.top + insets.bottom + marginTop(lp) + marginBottom(lp);
            int mainUsed = vertical ? verticalUsed : horizontalUsed;
            int crossUsed = vertical ? horizontalUsed : verticalUsed;
            int childCrossSpec = getChildMeasureSpec(crossSize, crossMode, crossPad + crossUsed,
                    vertical ? lp.width : lp.height, false);
            int childMainSpec = getChildMeasureSpec(MeasureSpec.getSize(mainSpec), MeasureSpec.getMode(mainSpec),
                    mainPad + mainUsed, vertical ? lp.height : lp.width, true);
            if (vertical) {
                child.measure(childCrossSpec, childMainSpec);
            } else {
                child.measure(childMainSpec, childCrossSpec);
            }
            int mainLength = vertical ? child.getMeasuredHeight() : child.getMeasuredWidth();
            holder.mStart = content;
            holder.mEnd = holder.mStart + mainUsed + mainLength;
            content = holder.mEnd;
            maxCross = Math.max(maxCross, (vertical ? child.getMeasuredWidth() : child.getMeasuredHeight()) + crossUsed);
        }
        mContentLength = content;
        mItemsMeasured = true;
        int desiredMain = content + mainPad;
        int desiredCross = maxCross + crossPad;
        return vertical ? new int[] {desiredCross, desiredMain} : new int[] {desiredMain, desiredCross};
    }

    /** How a child is measured along one axis (the support library's rule). */
    private static int getChildMeasureSpec(int parentSize, int parentMode, int padding, int childDimension,
                                           boolean canScroll) {
        int size = Math.max(0, parentSize - padding);
        int resultSize = 0;
        int resultMode = MeasureSpec.UNSPECIFIED;
        if (canScroll) {
            if (childDimension >= 0) {
                resultSize = childDimension;
                resultMode = MeasureSpec.EXACTLY;
            } else if (childDimension == LayoutParams.MATCH_PARENT) {
                if (parentMode == MeasureSpec.AT_MOST || parentMode == MeasureSpec.EXACTLY) {
                    resultSize = size;
                    resultMode = parentMode;
                }
            }
        } else {
            if (childDimension >= 0) {
                resultSize = childDimension;
                resultMode = MeasureSpec.EXACTLY;
            } else if (childDimension == LayoutParams.MATCH_PARENT) {
                resultSize = size;
                resultMode = parentMode;
            } else if (childDimension == LayoutParams.WRAP_CONTENT) {
                resultSize = size;
                resultMode = parentMode == MeasureSpec.AT_MOST || parentMode == MeasureSpec.EXACTLY
                        ? MeasureSpec.AT_MOST : MeasureSpec.UNSPECIFIED;
            }
        }
        return MeasureSpec.makeMeasureSpec(resultSize, resultMode);
    }

    /** Puts every child at its place for the current scroll offset. */
    private void layoutChildren() {
        boolean vertical = mLayout.canScrollVertically();
        int crossStart = vertical ? getPaddingLeft() : getPaddingTop();
        for (ViewHolder holder : mHolders) {
            View child = holder.itemView;
            if (child.getParent() != this) {
                continue;
            }
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            Rect insets = holder.mDecorInsets;
            int decoratedStart = screenStart(holder);
            int left;
            int top;
            if (vertical) {
                top = decoratedStart + insets.top + marginTop(lp);
                left = crossStart + insets.left + marginLeft(lp);
            } else {
                left = decoratedStart + insets.left + marginLeft(lp);
                top = crossStart + insets.top + marginTop(lp);
            }
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        invalidate();
    }

    private int viewportStart() {
        return mLayout.canScrollVertically() ? getPaddingTop() : getPaddingLeft();
    }

    private int viewportEnd() {
        return mLayout.canScrollVertically() ? getHeight() - getPaddingBottom() : getWidth() - getPaddingRight();
    }

    private int viewportLength() {
        return Math.max(0, viewportEnd() - viewportStart());
    }

    private int maxScrollOffset() {
        return Math.max(0, mContentLength - viewportLength());
    }

    private int clampOffset(int offset) {
        return Math.max(0, Math.min(offset, maxScrollOffset()));
    }

    /** Where the holder's decorated start lies on screen, along the layout direction. */
    private int screenStart(ViewHolder holder) {
        return viewportStart() + holder.mStart - mScrollOffset;
    }

    /** Makes sure the items are bound, measured and laid out; false when the list has no size yet. */
    private boolean ensureLaidOut() {
        if (mLayout == null) {
            return false;
        }
        if (!mLaidOut || (getWidth() == 0 && getHeight() == 0)) {
            return false;
        }
        if (mItemsDirty || !mItemsMeasured) {
            if (mItemsDirty) {
                processItemUpdates();
            }
            if (!mItemsMeasured) {
                measureItems(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            }
            mScrollOffset = clampOffset(mScrollOffset);
            layoutChildren();
            requestLayout();
        }
        return true;
    }

    /**
     * Moves the content by delta along the layout direction (positive: towards later content, as
     * a finger moving up does in a vertical list), within its bounds. Returns the distance moved.
     */
    private int scrollByInternal(int delta) {
        if (delta == 0 || !mItemsMeasured) {
            return 0;
        }
        int newOffset = clampOffset(mScrollOffset + delta);
        int consumed = newOffset - mScrollOffset;
        if (consumed == 0) {
            return 0;
        }
        mScrollOffset = newOffset;
        layoutChildren();
        mLastFirstVisible = findVisiblePosition(true, false);
        mLastLastVisible = findVisiblePosition(false, false);
        awakenScrollBars();
        return consumed;
    }

    /** A smooth scroll by delta in steps: SETTLING, onScrolled per step, IDLE. */
    private void smoothScrollMain(int delta, int steps) {
        steps = Math.max(1, Math.min(MAX_SMOOTH_STEPS, steps));
        boolean vertical = mLayout.canScrollVertically();
        setScrollState(SCROLL_STATE_SETTLING);
        int done = 0;
        for (int i = 1; i <= steps; i++) {
            int target = (int) ((long) delta * i / steps);
            int step = target - done;
            done = target;
            int consumed = scrollByInternal(step);
            if (consumed != 0) {
                dispatchOnScrolled(vertical ? 0 : consumed, vertical ? consumed : 0);
            }
            if (consumed != step) {
                break;
            }
        }
        setScrollState(SCROLL_STATE_IDLE);
    }

    /** scrollToPosition / scrollToPositionWithOffset; done at the next layout when not laid out yet. */
    void jumpToPosition(int position, boolean hasOffset, int offset) {
        if (position < 0) {
            return;
        }
        if (!ensureLaidOut()) {
            mPendingPosition = position;
            mPendingHasOffset = hasOffset;
            mPendingOffset = offset;
            requestLayout();
            return;
        }
        // Once the list is laid out, this stub jumps within the call; the real list only records
        // the position and moves at its next layout pass.
        mPendingPosition = NO_POSITION;
        int newOffset = clampOffset(offsetForJump(position, hasOffset, offset, mScrollOffset));
        if (newOffset != mScrollOffset) {
            mScrollOffset = newOffset;
            layoutChildren();
            mLastFirstVisible = findVisiblePosition(true, false);
            mLastLastVisible = findVisiblePosition(false, false);
            dispatchOnScrolled(0, 0);
        }
    }

    /**
     * The scroll offset that shows the item at position: its start at offset from the list's
     * start edge, or without an offset the least move that shows it whole (its start when it is
     * larger than the list).
     */
    private int offsetForJump(int position, boolean hasOffset, int offset, int current) {
        if (position < 0 || position >= mHolders.size()) {
            return current;
        }
        ViewHolder holder = mHolders.get(position);
        if (hasOffset) {
            return clampOffset(holder.mStart - offset);
        }
        int viewport = viewportLength();
        int start = holder.mStart;
        int end = holder.mEnd;
        if (start >= current && end <= current + viewport) {
            return current;
        }
        if (end - start > viewport || start < current) {
            return clampOffset(start);
        }
        return clampOffset(end - viewport);
    }

    /** Runs a smooth scroller: scrolls smoothly until its target item is in view. */
    void runSmoothScroller(SmoothScroller scroller) {
        int target = scroller.getTargetPosition();
        if (target < 0) {
            return;
        }
        if (!ensureLaidOut()) {
            jumpToPosition(target, false, 0);
            return;
        }
        if (target >= mHolders.size()) {
            return;
        }
        boolean vertical = mLayout.canScrollVertically();
        PointF vector = scroller.computeScrollVectorForPosition(target);
        float direction = vector == null ? 0f : (vertical ? vector.y : vector.x);
        ViewHolder holder = mHolders.get(target);
        int start = screenStart(holder);
        int end = start + (holder.mEnd - holder.mStart);
        int boxStart = viewportStart();
        int boxEnd = viewportEnd();
        int delta;
        if (direction < 0) {
            delta = start - boxStart;
        } else if (direction > 0) {
            delta = end - boxEnd;
        } else if (start < boxStart || end - start > boxEnd - boxStart) {
            delta = start - boxStart;
        } else if (end > boxEnd) {
            delta = end - boxEnd;
        } else {
            delta = 0;
        }
        if (delta == 0) {
            return;
        }
        int time = scroller.timeForScrolling(Math.abs(delta));
        // Every step runs within this call, not over frames as in the real list. With
        // LinearSmoothScroller at 160 dpi, 480 px takes ceil(480 * 25 / 160) = 75 ms, so 75 / 16 +
        // 1 = 5 steps.
        smoothScrollMain(delta, time / 16 + 1);
    }

    /**
     * The first (or last) adapter position whose item shows in the viewport (completely, when
     * asked); NO_POSITION when none does.
     */
    int findVisiblePosition(boolean first, boolean completely) {
        if (mLayout == null || !mLaidOut || !mItemsMeasured || mItemsDirty) {
            return NO_POSITION;
        }
        int boxStart = viewportStart();
        int boxEnd = viewportEnd();
        int size = mHolders.size();
        for (int n = 0; n < size; n++) {
            int i = first ? n : size - 1 - n;
            ViewHolder holder = mHolders.get(i);
            int start = screenStart(holder);
            int end = start + (holder.mEnd - holder.mStart);
            if (start < boxEnd && end > boxStart) {
                if (!completely || (start >= boxStart && end <= boxEnd)) {
                    return i;
                }
            }
        }
        return NO_POSITION;
    }

    /** The item view at position when it is laid out inside the viewport, else null. */
    View findVisibleViewByPosition(int position) {
        if (mLayout == null || !mLaidOut || !mItemsMeasured || mItemsDirty
                || position < 0 || position >= mHolders.size()) {
            return null;
        }
        ViewHolder holder = mHolders.get(position);
        int start = screenStart(holder);
        int end = start + (holder.mEnd - holder.mStart);
        if (start < viewportEnd() && end >= viewportStart()) {
            return holder.itemView;
        }
        return null;
    }

    private void setScrollState(int state) {
        if (state == mScrollState) {
            return;
        }
        mScrollState = state;
        for (OnScrollListener l : new ArrayList<>(mScrollListeners)) {
            l.onScrollStateChanged(this, state);
        }
    }

    private void dispatchOnScrolled(int dx, int dy) {
        for (OnScrollListener l : new ArrayList<>(mScrollListeners)) {
            l.onScrolled(this, dx, dy);
        }
    }

    private static int marginLeft(ViewGroup.LayoutParams lp) {
        return lp instanceof MarginLayoutParams ? ((MarginLayoutParams) lp).leftMargin : 0;
    }

    private static int marginTop(ViewGroup.LayoutParams lp) {
        return lp instanceof MarginLayoutParams ? ((MarginLayoutParams) lp).topMargin : 0;
    }

    private static int marginRight(ViewGroup.LayoutParams lp) {
        return lp instanceof MarginLayoutParams ? ((MarginLayoutParams) lp).rightMargin : 0;
    }

    private static int marginBottom(ViewGroup.LayoutParams lp) {
        return lp instanceof MarginLayoutParams ? ((MarginLayoutParams) lp).bottomMargin : 0;
    }

    // ==== nested types ====

    /** Supplies the items: makes a ViewHolder per view type and binds it to a position. */
    public abstract static class Adapter<VH extends ViewHolder> {

        private final ArrayList<AdapterDataObserver> mObservers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final VH createViewHolder(ViewGroup parent, int viewType) {
            VH holder = onCreateViewHolder(parent, viewType);
            if (holder.itemView.getParent() != null) {
                throw new IllegalStateException("ViewHolder views must not be attached when created."
                        + " Ensure that you are not passing 'true' to the attachToRoot parameter of"
                        + " LayoutInflater.inflate(..., boolean attachToRoot)");
            }
            holder.mItemViewType = viewType;
            return holder;
        }

        public final void bindViewHolder(VH holder, int position) {
            holder.mPosition = position;
            onBindViewHolder(holder, position);
        }

        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }

        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            if (mObservers.contains(observer)) {
                throw new IllegalStateException("Observer " + observer + " is already registered.");
            }
            mObservers.add(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            // This stub does nothing for an observer that is not registered; the real adapter
            // throws IllegalStateException.
            mObservers.remove(observer);
        }

        /** Every item may have changed: the list binds all items again. */
        public final void notifyDataSetChanged() {
            for (AdapterDataObserver o : new ArrayList<>(mObservers)) {
                o.onChanged();
            }
        }
    }

    /** Told of changes to an Adapter's items. */
    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }
    }

    /** One item's view and its place in the list. */
    public abstract static class ViewHolder {
        public final View itemView;
        int mPosition = NO_POSITION;
        int mItemViewType = -1;
        RecyclerView mOwner;
        /** Decorated start and end along the layout direction, in content coordinates. */
        int mStart;
        int mEnd;
        final Rect mDecorInsets = new Rect();

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        /** The position in the adapter, NO_POSITION when the holder is not in a list. */
        public final int getAdapterPosition() {
            // This stub keeps the last bound position after notifyDataSetChanged until the holders
            // are bound again; the real list returns NO_POSITION for holders that change
            // invalidated.
            return mOwner == null ? NO_POSITION : mPosition;
        }

        public final int getItemViewType() {
            return mItemViewType;
        }

        @Override
        public String toString() {
            return "ViewHolder{" + Integer.toHexString(hashCode()) + " position=" + mPosition
                    + " type=" + mItemViewType + "}";
        }
    }

    /** Adds space around items (getItemOffsets). */
    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    /** Decides the direction the items are stacked in and scrolls to positions. */
    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;

        public LayoutParams generateDefaultLayoutParams() {
            return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }

        public boolean canScrollHorizontally() {
            return false;
        }

        public boolean canScrollVertically() {
            return false;
        }

        /** Jumps so the item at position is fully in view. */
        public void scrollToPosition(int position) {
            if (mRecyclerView != null) {
                mRecyclerView.jumpToPosition(position, false, 0);
            }
        }

        /** Smooth scrolling is up to the layout managers that support it. */
        public void smoothScrollToPosition(RecyclerView recyclerView, State state, int position) {
        }

        public void startSmoothScroll(SmoothScroller smoothScroller) {
            if (mRecyclerView != null && smoothScroller != null) {
                smoothScroller.start(mRecyclerView, this);
            }
        }

        /** The view of the item at position when it is laid out in the viewport, else null. */
        public View findViewByPosition(int position) {
            return mRecyclerView == null ? null : mRecyclerView.findVisibleViewByPosition(position);
        }

        public int getItemCount() {
            Adapter adapter = mRecyclerView == null ? null : mRecyclerView.getAdapter();
            return adapter == null ? 0 : adapter.getItemCount();
        }
    }

    /** Layout parameters of list items (margins count). */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(LayoutParams source) {
            super((ViewGroup.LayoutParams) source);
            leftMargin = source.leftMargin;
            topMargin = source.topMargin;
            rightMargin = source.rightMargin;
            bottomMargin = source.bottomMargin;
        }
    }

    /** Told when the list scrolls (onScrolled) and when its scroll state changes. */
    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    /** Facts about the list handed to decorations and layout managers. */
    public static class State {
        int mItemCount;

        /** Number of items in the list (as last bound from the adapter). */
        public int getItemCount() {
            return mItemCount;
        }
    }

    /** Scrolls the list smoothly to a target position (see LinearSmoothScroller). */
    public abstract static class SmoothScroller {
        private int mTargetPosition = NO_POSITION;
        private LayoutManager mLayoutManager;

        /** Implemented by layout managers that can tell which way a position lies. */
        public interface ScrollVectorProvider {
            PointF computeScrollVectorForPosition(int targetPosition);
        }

        public void setTargetPosition(int targetPosition) {
            mTargetPosition = targetPosition;
        }

        public int getTargetPosition() {
            return mTargetPosition;
        }

        public LayoutManager getLayoutManager() {
            return mLayoutManager;
        }

        /** Which way the target lies (-1 or 1 along the layout direction), or null when unknown. */
        public PointF computeScrollVectorForPosition(int targetPosition) {
            LayoutManager layoutManager = getLayoutManager();
            if (layoutManager instanceof ScrollVectorProvider) {
                return ((ScrollVectorProvider) layoutManager).computeScrollVectorForPosition(targetPosition);
            }
            return null;
        }

        /** Time in ms a scroll of dx pixels takes; sets the number of steps of the smooth scroll. */
        int timeForScrolling(int dx) {
            return 0;
        }

        void start(RecyclerView recyclerView, LayoutManager layoutManager) {
            mLayoutManager = layoutManager;
            try {
                recyclerView.runSmoothScroller(this);
            } finally {
                mLayoutManager = null;
            }
        }
    }
}
