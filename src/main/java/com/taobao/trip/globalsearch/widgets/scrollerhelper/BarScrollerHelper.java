/*
 * Slides the title bar, its mask, the registered filter layouts and the tab layout up by the
 * navigation content height when a registered list scrolls down past a minimum item index, and
 * back down otherwise. Each RecyclerView with a LinearLayoutManager gets a scroll listener feeding
 * onScroll or smoothShowBar. These set the target offset mMoveEndY and restart mMoveRunnable,
 * which steps mCurrentMoveY toward it on the title bar's message queue and applies it in
 * modifyTopBar. addFilterLayout also inserts a blank header of the overlay's height into each
 * registered list. Lists registered after that header pass get no header until addFilterLayout
 * runs again.
 */
package com.taobao.trip.globalsearch.widgets.scrollerhelper;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;

import com.zenvelix.commonui.refreshview.ZenvelixRefreshRecyclerView;
import com.zenvelix.thememanager.ThemeManager;
import com.taobao.trip.common.app.widget.StatusBarUtils;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonui.util.UIUtils;
import com.taobao.trip.commonui.widget.NavgationbarView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：搜索Activity滚动功能<br/>
 */

public class BarScrollerHelper {
    private static final String TAG = BarScrollerHelper.class.getSimpleName();

    /**
     * Used both as the default minimum index and as the initial list capacity.
     */
    private static final int DEF_MAX_INDEX = 3;

    private NavgationbarView mTitleBar;

    private View titleBarMaskView;

    private int mMinModifyIndex = DEF_MAX_INDEX;

    private View mTabLayout;

    /**
     * Counts same-direction scroll events, clamped to -2..2; a move starts only at either end.
     */
    private int offsetTime = 0;

    /**
     * Current and target offsets stay within -mMoveGapDistance..0, where 0 means the bar is fully
     * shown.
     */
    private int mCurrentMoveY = 0;

    private int mMoveEndY = 0;

    private List<View> mFilterLayoutList = new ArrayList<>(DEF_MAX_INDEX);

    private List<ZenvelixRefreshRecyclerView> mRecyclerViewList = new ArrayList<>(DEF_MAX_INDEX);

    /**
     * Zero means not yet measured; onMeasure only computes heights while it is zero.
     */
    private int mGhostViewHeight = 0;

    //最终暴露的巨型(tab + search/filter bar)高度
    private int mFinalVisibleHeight = 0;

    /**
     * Integer division gives 8 ms per animation step.
     */
    private static final int DELAY_TIME = 1000 / 120;

    private int mMoveGapDistance = 0;

    private int mTotalHeight = 0;
    private WeakReference<Activity> activityWeakReference;

    public BarScrollerHelper(Activity activity, NavgationbarView titleBar){
        activityWeakReference = new WeakReference<>(activity);
        this.mTitleBar = titleBar;
    }

    public void setTabLayout(View tabLayout) {
        this.mTabLayout = tabLayout;
    }


    public void setTitleBarMaskView(View titleBarMaskView) {
        this.titleBarMaskView = titleBarMaskView;
    }

    public void setFilterExtraBarView(View filterExtraBarView){
    }

    /**
     * 注册筛选区域的View，用于一起上移
     *
     * @param filterLayout  需要一起上移的筛选view
     * @param measureHeight filterLayout是否有宽高
     */
    public void addFilterLayout(final View filterLayout, boolean measureHeight) {
        mFilterLayoutList.add(filterLayout);
        // The visible height is computed once, on the first call. If measureHeight is false and
        // immersive mode is off, it stays 0 and the next call computes it again.
        if (mFinalVisibleHeight == 0) {
            if (StatusBarUtils.immersiveEnable()){
                mFinalVisibleHeight = StatusBarUtils.getStatusBarHeight(mTitleBar.getContext());
            }
            if (measureHeight) {
                filterLayout.measure(0, 0);
                mFinalVisibleHeight += filterLayout.getMeasuredHeight();
                // Example: status bar 72 px plus a filter 150 px high, minus 7.5 dp at 3x (22 px),
                // gives 200.
                mFinalVisibleHeight -= UIUtils.dip2px(7.5f);
            }
            // Waits until the filter has been laid out so that tab and navigation heights are real
            // before the ghost height is computed.
            filterLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    //回调只调用一次
                    filterLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                    onMeasure();
                    for (ZenvelixRefreshRecyclerView view : mRecyclerViewList) {
                        addGhostView(view);
                    }
                    // Returning false cancels this frame; the listener is removed first, so only
                    // one frame is skipped.
                    return false;
                }
            });
        } else {
            // Heights are already known, so the ghost header is sized at once.
            for (ZenvelixRefreshRecyclerView view : mRecyclerViewList) {
                addGhostView(view);
            }
        }
    }

    /**
     * 清除引用的View
     */
    public void cleanViews() {
        // Resets every measured value so the next addFilterLayout measures again; the title bar,
        // the mask and the scroll offsets are kept.
        mMinModifyIndex = DEF_MAX_INDEX;
        mTabLayout = null;
        mGhostViewHeight = 0;
        mFinalVisibleHeight = 0;
        mFilterLayoutList.clear();
        mRecyclerViewList.clear();
    }

    /**
     * 测量需要上移的距离
     */
    private void onMeasure() {
        if (mGhostViewHeight == 0) {
            int tabHeight = (mTabLayout == null ? 0 : mTabLayout.getHeight());
            mMoveGapDistance = NavgationbarView.getNavContentHeight();
            mTotalHeight = mMoveGapDistance + mFinalVisibleHeight;
            //GhostView的高度为tab和bar之和
            mGhostViewHeight = tabHeight + mTotalHeight;

            int statusHeight = 0;

            if (StatusBarUtils.immersiveEnable()){
                statusHeight = StatusBarUtils.getStatusBarHeight(mTitleBar.getContext());
            }

            // The mask covers the status bar plus the distance the bar slides.
            titleBarMaskView.getLayoutParams().height = statusHeight + mMoveGapDistance;
            titleBarMaskView.invalidate();
        }
    }

    private void addGhostView(ZenvelixRefreshRecyclerView view) {
        if (view != null) {
            //在recyclerView添加一个高度为mGhostViewHeight的view
            View headerView = view.getHeaderView(1);
            updateGhostViewHeight(view, null, false);
            if (headerView == null) {
                headerView = new View(view.getContext());
                view.addHeaderRefreshView(headerView);
            }
            headerView.setMinimumHeight(mGhostViewHeight);
        }
    }

    public void updateGhostViewHeight(ZenvelixRefreshRecyclerView view, View child, boolean subtractChildHeight) {
        View headerView = view.getHeaderView(1);
        // Does nothing when child is null. With subtraction, a 470 ghost and a 100 child give 370.
        if (headerView != null && child != null) {
            int height = mGhostViewHeight;
            if (subtractChildHeight) {
                height = mGhostViewHeight - child.getMeasuredHeight();
            }
            // An explicit positive height is overwritten; otherwise only the minimum height is
            // raised.
            if (headerView.getLayoutParams() != null && headerView.getLayoutParams().height > 0) {
                headerView.getLayoutParams().height = height;
                headerView.invalidate();
            } else {
                headerView.setMinimumHeight(height);
            }

        }
    }

    /**
     * 注册监听可滚动的recycleView
     */
    public void addRecyclerView(ZenvelixRefreshRecyclerView recyclerView) {
        // Lists without a LinearLayoutManager are ignored, because the position check needs
        // findFirstCompletelyVisibleItemPosition.
        if (recyclerView.getLayoutManager() == null || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        mRecyclerViewList.add(recyclerView);
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy != 0) {
                    // Only past mMinModifyIndex can the bar hide; nearer the top it is always
                    // brought back.
                    if (isPositionCanModify(recyclerView)) {
                        BarScrollerHelper.this.onScroll(dy);
                    } else {
                        smoothShowBar();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops near the top, the bar is shown even if the last dy was
                // small.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !isPositionCanModify(recyclerView)) {
                    smoothShowBar();
                }
            }

            private boolean isPositionCanModify(RecyclerView recyclerView) {
                boolean canModify = false;
                if (recyclerView != null) {
                    // NO_POSITION (-1) is never greater than a non-negative index, so when no item
                    // is fully visible the bar is shown.
                    canModify = layoutManager.findFirstCompletelyVisibleItemPosition() > mMinModifyIndex;
                }
                return canModify;
            }
        });
    }

    private void onScroll(float velocity) {
        // 滑动过快时不处理
        if (Math.abs(velocity) <= 400) {
            if (velocity > 0) {
                offsetTime++;
                if (offsetTime > 2) {
                    offsetTime = 2;
                }
            } else if (velocity < 0) {
                offsetTime--;
                if (offsetTime < -2) {
                    offsetTime = -2;
                }
            } else {
                return;
            }

            // Example: from 0, dy 10 then 12 reach 2 and hide the bar. After that it takes four
            // upward events (1, 0, -1, -2) to show it.
            if (Math.abs(offsetTime) >= 2) {
                if (velocity > 0) {
                    smoothHideBar();
                } else {
                    smoothShowBar();
                }
            }
        }
    }

    /**
     * 上移到顶部
     */
    private void smoothHideBar() {
        // Skips a restart when already heading there. Removing the callback first keeps a single
        // animation chain, so the speed never doubles.
        if (mMoveEndY != -mMoveGapDistance) {
            mMoveEndY = -mMoveGapDistance;
            mTitleBar.removeCallbacks(mMoveRunnable);
            mTitleBar.postDelayed(mMoveRunnable, DELAY_TIME);
            // When the bar is hidden the status bar always uses dark icons; when it is shown the
            // theme decides.
            updateStatusBar(false);
        }
    }

    /**
     * 平滑下移
     */
    public void  smoothShowBar() {
        if (mMoveEndY != 0) {
            mMoveEndY = 0;
            mTitleBar.removeCallbacks(mMoveRunnable);
            mTitleBar.postDelayed(mMoveRunnable, DELAY_TIME);
            updateStatusBar(true);
        }
    }

    /**
     * 显示tabBar
     */
    public void showBar() {
        // Jumps with no animation; current and target are equal, so a pending mMoveRunnable stops
        // on its next run.
        mCurrentMoveY = 0;
        mMoveEndY = 0;
        modifyTopBar();
        updateStatusBar(true);
    }

    /**
     * 推入tab
     */
    public void hideBar() {
        mCurrentMoveY = -mMoveGapDistance;
        mMoveEndY = -mMoveGapDistance;
        modifyTopBar();
        updateStatusBar(false);
    }

    private void updateStatusBar(boolean show) {
        try {
            Activity activity = null;
            // The weak reference keeps this helper from holding the activity alive; if it has been
            // collected, nothing changes.
            if (activityWeakReference != null){
                activity = activityWeakReference.get();
            }
            if (activity != null){
                boolean darkMode = true;
                if (show) {
                    ThemeManager.ZenvelixTheme theme = ThemeManager.getInstance().getZenvelixTheme(activity);
                    theme.enable();
                    darkMode = !theme.useWhiteIcon();
                }
                StatusBarUtils.setDarkMode(activity.getWindow(), darkMode);
            }
        } catch (Throwable e) {
            TLog.w(TAG, e);
        }

    }

    /**
     * 拉动过程中的平滑处理类
     */
    private Runnable mMoveRunnable = new Runnable() {
        // 25 px every 8 ms. Example with a gap of 160 going down: 0, -25 … -150, then -175 is
        // clamped to -160, which equals the target and ends the chain.
        final int offsetY = 1000 / 40 / 1;

        @Override
        public void run() {
            if (mCurrentMoveY != mMoveEndY) {
                if (mCurrentMoveY < mMoveEndY) {
                    mCurrentMoveY += offsetY;
                } else {
                    mCurrentMoveY -= offsetY;
                }
                //mCurrentMoveY有可能是任意值，所以有以下处理
                if (mCurrentMoveY < -mMoveGapDistance) {
                    mCurrentMoveY = -mMoveGapDistance;
                } else if (mCurrentMoveY > 0) {
                    mCurrentMoveY = 0;
                }
                modifyTopBar();
                // Reposts itself until the target is reached, then stops without reposting.
                mTitleBar.postDelayed(this, DELAY_TIME);
            }
        }
    };

    public int getMoveEndY() {
        return mMoveEndY;
    }

    public int getCurrentMoveY() {
        return mCurrentMoveY;
    }

    private void modifyTopBar() {
        float alpha = 0f;
        // Alpha runs from 0 at rest to 1 when fully hidden; a zero gap keeps it at 0 instead of
        // dividing by zero.
        if (mMoveGapDistance > 0){
            alpha = Math.abs((float) mCurrentMoveY / (float) mMoveGapDistance);
        }

        titleBarMaskView.setAlpha(alpha);
        titleBarMaskView.setTranslationY(mCurrentMoveY);
        mTitleBar.setTranslationY(mCurrentMoveY);
        // Every registered filter moves by the same offset as the bar, so they stay aligned.
        for (View view : mFilterLayoutList) {
            view.setTranslationY(mCurrentMoveY);
        }
        if (mTabLayout != null) {
            mTabLayout.setTranslationY(mCurrentMoveY);
        }
    }

    /**
     * 判断是否滚动到了顶部
     */
    private boolean isReachTheTop(View view, int position) {
        boolean isReach = true;
        if (view != null) {
            int currentTop = -view.getTop();
            int totalHeight = view.getHeight() * position + currentTop;
            isReach = (position == 0 && totalHeight == 0);//当前系数为0，且该系数下总高度为0
        }

        return isReach;
    }

    /**
     * 设置触发bar移动的滚动index，在此index以上，才会触发bar的移动
     */
    public void setMinModifyIndex(int minIndex) {
        // Scrolling hides the bar only while the first fully visible position is strictly greater
        // than this index.
        mMinModifyIndex = minIndex;
    }

}
