/*
 * Moves a top bar and any registered extra views up as a RecyclerView's content scrolls up, and
 * back down as it scrolls down. At the same time it fades the title bar content out and a cover
 * view in. addRecyclerView installs listeners that feed each scroll dy to modifyTopBar.
 * modifyTopBar waits until several events agree in direction, keeps the translation between
 * -maxMoveDistance and 0, and records SHOW, HIDE or MOVING. Idle and touch events call
 * smoothShowBar when the list is at its top, and correctListView scrolls the list so the header
 * area clears a hidden bar. initMovingView must run first, because the other methods use the views
 * and distances it sets.
 */
package com.taobao.trip.globalsearch.widgets.scrollerhelper;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MotionEvent;
import android.view.View;

import com.zenvelix.commonui.refreshview.ZenvelixRefreshRecyclerView;
import com.taobao.trip.common.app.widget.StatusBarUtils;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.globalsearch.widgets.SearchTitleBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TopBarFollowScrollerHelper {

    private static final String TAG = TopBarFollowScrollerHelper.class.getSimpleName();

    /**
     * topBarView
     */
    private View mVisibleView;
    /**
     * Its alpha runs from 0 when the bar is shown to 1 when the bar is fully hidden.
     */
    private View mTitleCoverView;

    /**
     * 最大偏移距离
     */
    private float maxMoveDistance = 0;
    /**
     * Holds the top bar's measured height; the spacer header in addRecyclerView also uses it.
     */
    private float mTotalHeight = 0;

    enum State {
        SHOW, HIDE, MOVING
    }

    /**
     * modifyTopBar skips a hide request while in HIDE and a show request while in SHOW.
     */
    private State mState = State.SHOW;

    /**
     * Extra views follow the bar's translation; references the garbage collector has cleared are
     * skipped.
     */
    private List<WeakReference<View>> extraViewList = new ArrayList<>();
    private SearchTitleBar mTitleBar;

    public float getTotalHeight() {
        return mTotalHeight;
    }

    /**
     * Signed counter kept in [-2, 2]: +1 for each positive offset and -1 for each negative one.
     * The bar moves only at ±2, so after hiding (counter 2), scrolling back takes four negative
     * events: 1, 0, -1, then -2 moves the bar.
     */
    private int offsetTime = 0;

    /**
     * 运动顶部
     *
     * @param offset 增量距离
     */
    private void modifyTopBar(float offset) {
        // Jumps larger than 400 px are dropped before they touch the counter.
        if (Math.abs(offset) > 400) {
            //跳转滚动 过滤
            return;
        }
        if (offset > 0) {
            //向下滚动 隐藏
            offsetTime++;
            if (offsetTime > 2) {
                offsetTime = 2;
            }
        } else if (offset < 0) {
            offsetTime--;
            //向上滚动 显示
            if (offsetTime < -2) {
                offsetTime = -2;
            }
        }
        if (Math.abs(offsetTime) < 2) {
            return;
        }
        TLog.d(TAG, "offset = " + offset);
        //过滤相同状态
        boolean willHide = offset > 0;
        if (willHide) {
            if (mState == State.HIDE) {
                return;
            }
        } else {
            if (mState == State.SHOW) {
                return;
            }
        }

        if (mVisibleView != null) {
            // A hide moves by half the offset and a show by two thirds, both capped at
            // maxMoveDistance. For example, with max 100 and translation -20, offset 30 gives -35
            // (MOVING), while offset -60 gives +20, clamped to 0 (SHOW).
            float moveY = mVisibleView.getTranslationY();
            //获取偏移量
            float speed = willHide ? offset / 2 : ((offset / 3) * 2);
            //运动惯性
            if (speed < -maxMoveDistance) {
                speed = -maxMoveDistance;
            }
            float toMove = speed > maxMoveDistance ? maxMoveDistance : speed;
            float willMove = moveY - toMove;
            if (willMove < -maxMoveDistance) {
                //向上运动
                willMove = -maxMoveDistance;
            }
            if (willMove > 0) {
                //向下运动
                willMove = 0;
            }

            State newState = State.MOVING;

            if (willMove == 0) {
                newState = State.SHOW;
            } else if (willMove == -maxMoveDistance) {
                newState = State.HIDE;
            }

            //计算绝对值
            float translationYRatio = Math.abs(willMove / maxMoveDistance);
            // The ratio is 0 when shown and 1 when hidden; at -35 of 100 the title content is 0.65
            // opaque and the cover 0.35.
            mTitleBar.setNavContentAlpha(1 - translationYRatio);
            mTitleCoverView.setAlpha(translationYRatio);
            mVisibleView.setTranslationY(willMove);
            for (WeakReference<View> extraViewWeakRef : extraViewList) {
                if (extraViewWeakRef != null) {
                    View view = extraViewWeakRef.get();
                    if (view != null) {
                        // While strictly between the limits, each extra view in turn is shifted
                        // one pixel further up than the one before.
                        if (willMove > -maxMoveDistance + 1 && willMove < -1) {
                            willMove--;
                        }
                        view.setTranslationY(willMove);
                    }
                }
            }
            mState = newState;
        } else {
            mState = null;
        }

    }

    /**
     * 初始化跟随滚动的顶部视图
     */
    public void initMovingView(SearchTitleBar titleBar, View visibleView, View titleCoverView) {
        this.mVisibleView = visibleView;
        this.mTitleCoverView = titleCoverView;
        this.mTitleBar = titleBar;
        // Measuring with unspecified specs gives the view's natural height even before layout.
        visibleView.measure(0, 0);
        mTotalHeight = visibleView.getMeasuredHeight();
        // When the immersive status bar is enabled, the bar can rise only its height minus the
        // status bar height.
        int statusBar = StatusBarUtils.immersiveEnable() ? NavgationbarView.getStatusBarHeight(mTitleBar.getContext()) : 0;
        this.maxMoveDistance = mTotalHeight - statusBar;
    }

    /**
     * 注册滑动tab 与recyclerView监听事件
     */
    public void addRecyclerView(Context context, final ZenvelixRefreshRecyclerView recyclerView, View addView) {
        // The spacer header is the extra view's height plus the bar height, so the first items
        // start below both; mTotalHeight must already be set by initMovingView.
        if (addView != null) {
            extraViewList.add(new WeakReference<View>(addView));//从低往上顺序添加
            addView.measure(0, 0);
            int addHeight = addView.getMeasuredHeight();
            View headerView = new View(context);
            headerView.setMinimumHeight((int) (addHeight + mTotalHeight));
            recyclerView.addHeaderRefreshView(headerView);
        }
        // Both listeners share this array and read only entry 0, the first visible position.
        final int[] visibleIndex = new int[2];
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive when content scrolls up, which hides the bar.
                modifyTopBar(dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The top check runs only when more than three children are attached.
                    if (recyclerView != null && recyclerView.getChildCount() > 3) {
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        if (layoutManager != null) {
                            if (layoutManager instanceof StaggeredGridLayoutManager) {
                                ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(visibleIndex);
                            } else if (layoutManager instanceof LinearLayoutManager) {
                                visibleIndex[0] = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                            }
                        }
                        if (isReachTheTop(recyclerView.getChildAt(0), visibleIndex[0])) {
                            smoothShowBar();
                        }
                    }
                }

            }
        });
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_DOWN) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        if (layoutManager instanceof StaggeredGridLayoutManager) {
                            ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(visibleIndex);
                        } else if (layoutManager instanceof LinearLayoutManager) {
                            visibleIndex[0] = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                        }
                    }
                    if (isReachTheTop(recyclerView.getChildAt(0), visibleIndex[0])) {
                        smoothShowBar();
                    }
                }

                // Returning false leaves the touch event to the RecyclerView's own scrolling.
                return false;
            }
        });


    }

    /**
     * 平滑显示出Bar
     */
    public void smoothShowBar() {
        // Resetting the counter means the first -40 step only moves it to -1; the bar starts
        // moving on the second step.
        offsetTime = 0;
        final int time = 20;
        smoothMove(time);
    }

    private void smoothMove(final int time) {
        // Makes up to 20 steps, 2 ms apart, each raising the bar by about 26.7 px, and stops once
        // the state is SHOW. From -100 with max 100, the bar goes to -73.3, -46.7, -20 and then 0.
        if (time > 0 && mState != State.SHOW) {
            mVisibleView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    modifyTopBar(-40);
                    smoothMove(time - 1);
                }
            }, 2);
        }
    }

    /**
     * 修正listView的偏移量
     */
    public void correctListView(final RecyclerView listView, View extraView) {
        if (listView != null) {
            int scrollOffset = listView.computeVerticalScrollOffset();
            // When the bar is not shown and the list has scrolled less than the bar distance plus
            // the extra view height, the list scrolls by the difference after 100 ms. For example,
            // 100 + 50 - 60 scrolls by 90.
            if (mState != State.SHOW) {
                //不是show状态
                int wholeHeight = 0;
                // Compound assignment truncates the float distance to int.
                wholeHeight += maxMoveDistance;
                if (extraView != null) {
                    extraView.measure(0, 0);
                    wholeHeight += extraView.getMeasuredHeight();
                }
                if (scrollOffset < wholeHeight) {
                    //修正listView的偏移量
                    final int toShift = wholeHeight - scrollOffset;
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.smoothScrollBy(0, toShift);
                        }
                    }, 100);
                }
            }
        }
    }

    /**
     * 判断滑动位置
     */
    private boolean isReachTheTop(View view, int visibleIndex) {
        // A missing child counts as being at the top.
        boolean atTop = true;
        if (view != null) {
            // Since visibleIndex must be 0, this holds only when the first child's top is exactly
            // 0.
            atTop = ((-view.getTop() + view.getHeight() * visibleIndex) == 0) && visibleIndex == 0;
        }
        return atTop;
    }

    /**
     * 获取滚动偏移量
     */
    private int getScrollY(View view, int visibleIndex) {
        int scrollY = 0;
        if (view != null) {
            scrollY = -view.getTop() + view.getHeight() * visibleIndex;
        }
        return scrollY;
    }

}
