/**
 * Stand-in for the UI kit's ZenvelixRefreshViewLayout: holds a ZenvelixRefreshRecyclerView with
 * a pull-down header above its items and a load-more footer below them.
 * <p>
 * Pull down: {@link #pullDown()} (or {@link #pullTo(float)} then {@link #releasePull()}) moves
 * the header through its states; a release past the header's trigger height refreshes
 * (OnPullDownRefreshListener) until {@link #onPullDownRefreshComplete()}. Each pull step is
 * reported to the OnPullDownDisListener.
 * <p>
 * Load more: when the list is scrolled to its end (or on {@link #scrollRefresh()}), with a
 * listener set and the footer neither loading nor at "no more", the footer goes REFRESHING and
 * OnScrollRefreshListener.onScrollRefresh() runs; onScrollRefreshComplete / Fail / NoMore set
 * DONE / FAIL / NOMORE (written from this module's calls).
 */
package com.zenvelix.commonui.refreshview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ZenvelixRefreshViewLayout extends FrameLayout {

    private ZenvelixRefreshRecyclerView mContentView;

    private OnPullDownRefreshListener mPullDownRefreshListener;
    private BasePullRefreshView mPullRefreshView;
    private OnPullDownDisListener mPullDownDisListener;
    private PullRefreshState mPullState = PullRefreshState.NONE;
    private float mPullDistance;

    private OnScrollRefreshListener mScrollRefreshListener;
    private BaseScrollRefreshView mScrollRefreshView;
    private ScrollRefreshState mScrollState = ScrollRefreshState.NONE;

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (dy > 0) {
                checkScrollRefresh();
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                checkScrollRefresh();
            }
        }
    };

    public ZenvelixRefreshViewLayout(Context context) {
        this(context, null);
    }

    public ZenvelixRefreshViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZenvelixRefreshViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows recyclerView, filling this layout, with the header and footer set so far. */
    public void setContentView(ZenvelixRefreshRecyclerView recyclerView) {
        if (mContentView == recyclerView) {
            return;
        }
        if (mContentView != null) {
            removeView(mContentView);
            mContentView.setRefreshHeaderView(null);
            mContentView.setRefreshFooterView(null);
        }
        mContentView = recyclerView;
        if (recyclerView == null) {
            return;
        }
        if (recyclerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) recyclerView.getParent()).removeView(recyclerView);
        }
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        recyclerView.addOnScrollListener(mScrollListener);
        installHeader();
        installFooter();
    }

    public ZenvelixRefreshRecyclerView getContentView() {
        return mContentView;
    }

    public void setPullDownRefreshListener(OnPullDownRefreshListener listener, BasePullRefreshView headerView) {
        mPullDownRefreshListener = listener;
        if (mPullRefreshView != headerView) {
            mPullRefreshView = headerView;
            mPullState = PullRefreshState.NONE;
            mPullDistance = 0;
            installHeader();
        }
    }

    public void setScrollRefreshListener(OnScrollRefreshListener listener, BaseScrollRefreshView footerView) {
        mScrollRefreshListener = listener;
        if (mScrollRefreshView != footerView) {
            mScrollRefreshView = footerView;
            mScrollState = ScrollRefreshState.NONE;
            installFooter();
        }
    }

    public void setOnPullDownDisListener(OnPullDownDisListener listener) {
        mPullDownDisListener = listener;
    }

    // ---- pull down ----

    /** Pulls the header fully down and lets go, which starts a pull-down refresh. */
    public void pullDown() {
        if (mPullRefreshView == null) {
            return;
        }
        pullTo(Math.max(mPullRefreshView.getTriggerHeight(), 1));
        releasePull();
    }

    /** Shows the header pulled down by distance pixels. */
    public void pullTo(float distance) {
        if (mPullRefreshView == null || mPullState == PullRefreshState.REFRESHING) {
            return;
        }
        distance = Math.max(0f, distance);
        PullRefreshState state;
        if (distance <= 0f) {
            state = PullRefreshState.NONE;
        } else if (distance >= mPullRefreshView.getTriggerHeight()) {
            state = PullRefreshState.RELEASE_TO_REFRESH;
        } else {
            state = PullRefreshState.PULL_TO_REFRESH;
        }
        movePull(state, distance);
    }

    /** Lets go of the header: refreshes when pulled past the trigger height, else springs back. */
    public void releasePull() {
        if (mPullRefreshView == null || mPullState == PullRefreshState.REFRESHING) {
            return;
        }
        if (mPullState == PullRefreshState.RELEASE_TO_REFRESH) {
            movePull(PullRefreshState.REFRESHING, mPullRefreshView.getTriggerHeight());
            if (mPullDownRefreshListener != null) {
                mPullDownRefreshListener.onPullDownRefresh();
            } else {
                onPullDownRefreshComplete();
            }
        } else {
            movePull(PullRefreshState.NONE, 0f);
        }
    }

    /** Ends a pull-down refresh: the header closes. */
    public void onPullDownRefreshComplete() {
        if (mPullRefreshView == null) {
            return;
        }
        if (mPullState != PullRefreshState.NONE || mPullDistance != 0f) {
            if (mPullState == PullRefreshState.REFRESHING) {
                setPullState(PullRefreshState.DONE);
            }
            movePull(PullRefreshState.NONE, 0f);
        }
    }

    private void movePull(PullRefreshState state, float distance) {
        mPullDistance = distance;
        setPullState(state);
        mPullRefreshView.onPull(state, distance);
        if (mPullDownDisListener != null) {
            mPullDownDisListener.onPullDownDis(state, (int) distance);
        }
    }

    private void setPullState(PullRefreshState state) {
        PullRefreshState old = mPullState;
        if (old != state) {
            mPullState = state;
            mPullRefreshView.mState = state;
            mPullRefreshView.onStateChanged(old, state);
        }
    }

    private void installHeader() {
        if (mContentView == null) {
            return;
        }
        if (mPullRefreshView == null) {
            mContentView.setRefreshHeaderView(null);
            return;
        }
        mContentView.setRefreshHeaderView(mPullRefreshView.getContentView());
        mPullRefreshView.setClipHeight(0);
    }

    // ---- load more ----

    /** Starts loading more when the footer is in view; see {@link #scrollRefresh()}. */
    private void checkScrollRefresh() {
        if (mContentView != null && mContentView.isFooterShown()) {
            scrollRefresh();
        }
    }

    /**
     * Starts loading more, as reaching the end of the list does: only with a listener and items
     * in the list, and not while loading or after "no more". Returns whether it started.
     */
    public boolean scrollRefresh() {
        if (mScrollRefreshListener == null || mScrollRefreshView == null) {
            return false;
        }
        if (mScrollState == ScrollRefreshState.REFRESHING || mScrollState == ScrollRefreshState.NOMORE) {
            return false;
        }
        if (mContentView == null || mContentView.getContentItemCount() == 0) {
            return false;
        }
        setScrollState(ScrollRefreshState.REFRESHING);
        mScrollRefreshListener.onScrollRefresh();
        return true;
    }

    public void onScrollRefreshComplete() {
        setScrollState(ScrollRefreshState.DONE);
    }

    public void onScrollRefreshFail() {
        setScrollState(ScrollRefreshState.FAIL);
    }

    public void onScrollRefreshNoMore() {
        setScrollState(ScrollRefreshState.NOMORE);
    }

    private void setScrollState(ScrollRefreshState state) {
        ScrollRefreshState old = mScrollState;
        mScrollState = state;
        if (mScrollRefreshView != null) {
            mScrollRefreshView.mState = state;
            mScrollRefreshView.onStateChanged(old, state);
        }
    }

    private void installFooter() {
        if (mContentView == null) {
            return;
        }
        if (mScrollRefreshView == null) {
            mContentView.setRefreshFooterView(null);
            return;
        }
        View footer = mScrollRefreshView.getContentView();
        mContentView.setRefreshFooterView(footer);
        if (footer != null) {
            // a tap on a failed footer loads again
            footer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mScrollState == ScrollRefreshState.FAIL) {
                        scrollRefresh();
                    }
                }
            });
        }
    }

    // ---- nested types ----

    /** States of the pull-down header. */
    public enum PullRefreshState {
        /** Closed. */
        NONE,
        /** Pulled, not yet far enough to refresh. */
        PULL_TO_REFRESH,
        /** Pulled far enough: letting go refreshes. */
        RELEASE_TO_REFRESH,
        /** Refreshing. */
        REFRESHING,
        /** The refresh ended; the header closes. */
        DONE
    }

    /** States of the load-more footer. */
    public enum ScrollRefreshState {
        NONE,
        REFRESHING,
        DONE,
        FAIL,
        NOMORE
    }

    public interface OnPullDownRefreshListener {
        void onPullDownRefresh();
    }

    public interface OnScrollRefreshListener {
        void onScrollRefresh();
    }

    /** Told of each move of the pull-down header: its state and how far it is pulled (px). */
    public interface OnPullDownDisListener {
        void onPullDownDis(PullRefreshState state, int distance);
    }

    /**
     * The pull-down header: getPullRefreshView() builds its view; the layout shows it above the
     * list, clipped to the pulled distance.
     */
    public abstract static class BasePullRefreshView {
        private final Context mActivity;
        private View mContentView;
        PullRefreshState mState = PullRefreshState.NONE;

        public BasePullRefreshView(Context activity) {
            mActivity = activity;
        }

        public Context getActivity() {
            return mActivity;
        }

        /** The header's view, built by getPullRefreshView() on first use. */
        public View getContentView() {
            if (mContentView == null) {
                mContentView = getPullRefreshView();
            }
            return mContentView;
        }

        public PullRefreshState getState() {
            return mState;
        }

        /** Builds the header's view. */
        protected abstract View getPullRefreshView();

        /** Full height of the header's view. */
        protected abstract int getContentHeight();

        /** Pull distance past which letting go refreshes; the full height by default. */
        protected int getTriggerHeight() {
            return getContentHeight();
        }

        /** How much of the header shows. */
        protected int getClipHeight() {
            return getContentView().getPaddingTop() + getContentHeight();
        }

        /** Shows clipHeight pixels of the header (its bottom part), by a negative top padding. */
        protected void setClipHeight(int clipHeight) {
            int paddingTop = clipHeight <= getContentHeight() ? clipHeight - getContentHeight() : 0;
            getContentView().setPadding(0, paddingTop, 0, 0);
        }

        /** The header is pulled distance pixels down; shows that much of it. */
        protected void onPull(PullRefreshState state, float distance) {
            setClipHeight((int) distance);
        }

        protected void onStateChanged(PullRefreshState oldState, PullRefreshState newState) {
        }
    }

    /** The load-more footer: getScrollRefreshView() builds its view, shown below the list. */
    public abstract static class BaseScrollRefreshView {
        private final Context mActivity;
        private View mContentView;
        ScrollRefreshState mState = ScrollRefreshState.NONE;

        public BaseScrollRefreshView(Context activity) {
            mActivity = activity;
        }

        public Context getActivity() {
            return mActivity;
        }

        /** The footer's view, built by getScrollRefreshView() on first use. */
        public View getContentView() {
            if (mContentView == null) {
                mContentView = getScrollRefreshView();
            }
            return mContentView;
        }

        public ScrollRefreshState getState() {
            return mState;
        }

        /** Builds the footer's view. */
        protected abstract View getScrollRefreshView();

        protected void onStateChanged(ScrollRefreshState oldState, ScrollRefreshState newState) {
        }
    }

    /** A plain load-more footer: a small spinner and a line of text. */
    public static class DefaultScrollRefreshView extends BaseScrollRefreshView {
        public static final String TEXT_LOADING = "加载中...";
        public static final String TEXT_FAIL = "加载失败，点击重试";
        public static final String TEXT_NO_MORE = "没有更多了";

        private ProgressBar mProgressBar;
        private TextView mTextView;

        public DefaultScrollRefreshView(Context activity) {
            super(activity);
        }

        @Override
        protected View getScrollRefreshView() {
            Context context = getActivity();
            float density = context.getResources().getDisplayMetrics().density;
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER);
            layout.setMinimumHeight((int) (48 * density + 0.5f));

            mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            mProgressBar.setVisibility(View.GONE);
            int size = (int) (16 * density + 0.5f);
            LinearLayout.LayoutParams barLp = new LinearLayout.LayoutParams(size, size);
            barLp.rightMargin = (int) (8 * density + 0.5f);
            layout.addView(mProgressBar, barLp);

            mTextView = new TextView(context);
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            mTextView.setTextColor(0xFF999999);
            mTextView.setVisibility(View.GONE);
            layout.addView(mTextView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return layout;
        }

        @Override
        protected void onStateChanged(ScrollRefreshState oldState, ScrollRefreshState newState) {
            getContentView();
            switch (newState) {
                case REFRESHING:
                    mProgressBar.setVisibility(View.VISIBLE);
                    showText(TEXT_LOADING);
                    break;
                case FAIL:
                    mProgressBar.setVisibility(View.GONE);
                    showText(TEXT_FAIL);
                    break;
                case NOMORE:
                    mProgressBar.setVisibility(View.GONE);
                    showText(TEXT_NO_MORE);
                    break;
                default:
                    mProgressBar.setVisibility(View.GONE);
                    mTextView.setVisibility(View.GONE);
                    break;
            }
        }

        /** Hides the footer's text (until the next state change). */
        public void setFooterTextGone() {
            getContentView();
            mTextView.setVisibility(View.GONE);
        }

        private void showText(String text) {
            mTextView.setText(text);
            mTextView.setVisibility(View.VISIBLE);
        }
    }
}
