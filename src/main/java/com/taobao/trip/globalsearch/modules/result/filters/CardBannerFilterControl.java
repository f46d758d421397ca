/*
 * Drives a pinned copy of a filter bar that also appears as a row inside the result list. The
 * pinned copy is shown over the list only once that row scrolls up under the title bar. Taps on
 * the in-list row scroll that row to the top and replay the click on the matching view of the
 * pinned copy. The expected order is getHostView, then setRecyclerView and setFilterInListIndex
 * before the first draw, then refreshData. After that, a scroll listener added on first pre-draw
 * calls checkFilterStatus on every scroll and whenever scrolling stops.
 */
package com.taobao.trip.globalsearch.modules.result.filters;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.zenvelix.commonui.widget.ZenvelixBarShadowView;
import com.taobao.trip.common.app.widget.StatusBarUtils;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.common.SharedSingleClickListener;
import com.taobao.trip.globalsearch.components.FilterBarInListHolder;
import com.taobao.trip.globalsearch.components.data.FilterBarInListData;
import com.taobao.trip.globalsearch.components.data.common.FilterTabData;
import com.taobao.trip.globalsearch.modules.result.data.ResultDataConverter;
import com.taobao.trip.globalsearch.widgets.filter.data.FilterMenuData;
import com.taobao.trip.globalsearch.widgets.filter.view.FilterMenuView;

public class CardBannerFilterControl extends BaseFilterControl {
    private View mHostView;
    private LinearLayout mFilterBarLayout;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;

    /**
     * Set to true only by a refresh that found top filter data; while false the bar stays hidden
     * whatever the scroll position.
     */
    private boolean canShow = false;
    /**
     * Kept as a clone so that later changes to the bound data do not alter what revertData
     * restores.
     */
    private FilterBarInListData mMarkFilterBarInListData;
    private FilterBarInListHolder mViewHolder;
    /**
     * Gains the status bar height once, in initUI, when immersive mode is on; with a 48px nav bar
     * and a 24px status bar it becomes 72.
     */
    private int mTitleBarHeight = NavgationbarView.getNavContentHeight();
    /**
     * Stays -1 until set, so the first branch of checkFilterStatus then applies only when no item
     * is fully visible.
     */
    private int mFilterInListIndex = -1;

    @Override
    public View getHostView(Context context) {
        if (mHostView == null) {
            initUI(context);
        }
        return mHostView;
    }

    private void initUI(Context context) {
        if (mHostView == null) {
            mHostView = View.inflate(context, R.layout.global_search_result_page_common_filter_bar, null);
            shadowView = (ZenvelixBarShadowView) mHostView.findViewById(R.id.global_search_result_main_filter_bar_shadow);
            mFilterBarLayout = (LinearLayout) mHostView.findViewById(R.id.global_search_result_main_filter_bar_main_layout);
            // Wrap content lets the bar take the height of the holder's item view, whatever height
            // the layout file gives it.
            mFilterBarLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mViewHolder = new FilterBarInListHolder(context);
            mFilterBarLayout.addView(mViewHolder.itemView);
            mViewHolder.setFilterBarLayout(mFilterBarLayout);
            mViewHolder.setDataChangeListener(this);
            mHostView.setVisibility(View.VISIBLE);
            mTitleBarHeight += StatusBarUtils.immersiveEnable() ? StatusBarUtils.getStatusBarHeight(context) : 0;
            // The listener removes itself at once, so it runs only on the first pre-draw. The
            // scroll listener is added only if mRecyclerView is already set by then. Returning
            // false cancels that one drawing pass, after the visibility has been corrected.
            mHostView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    mHostView.getViewTreeObserver().removeOnPreDrawListener(this);
                    checkFilterStatus();
                    if (mRecyclerView != null){
                        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);
                                checkFilterStatus();
                            }

                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);
                                // Settles the final visibility once a fling ends, in addition to
                                // the per-scroll checks.
                                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                    checkFilterStatus();
                                }
                            }
                        });
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Requires getHostView to have inflated the host view, since the lookup runs on mHostView.
     */
    public View getFilterTabLayout() {
        return mHostView.findViewById(R.id.global_search_result_filter_bar_list_tab_main_layout);
    }


    /**
     * Does not call super, so the base-class shadow scroll listener is never added here; shadow
     * and visibility come only from checkFilterStatus.
     */
    @Override
    public void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        if (mRecyclerView != null) {
            mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        }
    }


    @Override
    public void refreshData(Object object) {
        // Cleared first, so a refresh without top filter data hides the bar at the next check.
        canShow = false;
        if (object instanceof ResultDataConverter) {
            ResultDataConverter converter = (ResultDataConverter) object;
            FilterBarInListData filterBarInListData = converter.getTopFilterData();
            if (filterBarInListData != null) {
                // The clone becomes the revert snapshot, and the original is bound to the holder,
                // where user selections can then change it.
                mMarkFilterBarInListData = filterBarInListData.clone();
                canShow = true;
                mViewHolder.onBindViewHolder(0, filterBarInListData);
            }
            // The in-list bar's data gets the click listener, so taps on the row in the list are
            // routed to this pinned copy.
            filterBarInListData = converter.getFilterBarInListData();
            if (filterBarInListData != null) {
                filterBarInListData.setFilterClickListener(mFilterInListClickListener);
            }
        }
    }

    @Override
    public void revertData() {
        if (mViewHolder != null){
            // Clones again so every revert gets a fresh copy and the snapshot itself is never
            // handed out.
            FilterBarInListData filterBarInListData = mMarkFilterBarInListData == null ? null : mMarkFilterBarInListData.clone();
            mViewHolder.revertData(filterBarInListData);
        }
    }

    @Override
    public void onDataChange(String typeId, boolean reset) {
        if (reloadDataListener != null) {
            // Builds the condition string for typeId; it is empty when no holder exists yet.
            String conditions = mViewHolder == null ? "" : mViewHolder.getSelectFilterData(typeId, reset);
            reloadDataListener.onConditionsChange(conditions, reset);
        }
    }

    /**
     * Needs mLayoutManager set whenever canShow is true. For example, with index 3, first fully
     * visible item 2 and that row's top at 60 against a title height of 72, the check gives 2 > 0
     * and 60 <= 72, so the bar is shown. With first fully visible item 0 it is hidden. With first
     * fully visible item 5 the row has scrolled past and the bar is shown. A row that is not laid
     * out counts as top 0.
     */
    private void checkFilterStatus() {
        if (canShow) {
            int firstPosition = mLayoutManager.findFirstCompletelyVisibleItemPosition();
            if (firstPosition <= mFilterInListIndex) {
                View itemView = mLayoutManager.findViewByPosition(mFilterInListIndex);
                int top = 0;
                if (itemView != null) {
                    top = itemView.getTop();
                }
                if (firstPosition > 0 && top <= mTitleBarHeight) {
                    showShadowView(true);
                    mHostView.setVisibility(View.VISIBLE);
                } else {
                    showShadowView(false);
                    mHostView.setVisibility(View.GONE);
                }
            } else {
                showShadowView(true);
                mHostView.setVisibility(View.VISIBLE);
            }
        } else {
            showShadowView(false);
            mHostView.setVisibility(View.GONE);
        }
    }

    public void setFilterInListIndex(int filterInListIndex) {
        this.mFilterInListIndex = filterInListIndex;
    }

    /**
     * Puts the in-list row at the given offset below the title bar; nothing happens before
     * setRecyclerView sets a layout manager.
     */
    public void filterScroll2Top(int scrollDis) {
        if (mLayoutManager != null) {
            mLayoutManager.scrollToPositionWithOffset(mFilterInListIndex, mTitleBarHeight + scrollDis);
        }
    }

    /**
     * Both callbacks first scroll the in-list row to the title bar. They then reset the shared
     * single-click state and click the pinned bar's view that matches the tapped data. Nothing is
     * clicked if no matching view exists.
     */
    private FilterBarInListHolder.FilterClickListener mFilterInListClickListener = new FilterBarInListHolder.FilterClickListener() {
        @Override
        public void onFilterTabClick(int index, FilterTabData data) {
            filterScroll2Top(0);
            if(mViewHolder != null) {
                FilterBarInListHolder.FilterTabViewHolder holder = mViewHolder.getFilterTabView(data);
                if (holder != null && holder.view != null) {
                    SharedSingleClickListener.reset();
                    holder.view.performClick();
                }
            }
        }

        @Override
        public void onFilterMenuClick(int index, FilterMenuData data) {
            filterScroll2Top(0);
            if (mViewHolder != null) {
                FilterMenuView selectMenuView = mViewHolder.getFilterMenuView(data);
                if (selectMenuView != null) {
                    SharedSingleClickListener.reset();
                    selectMenuView.performClick();
                }
            }
        }
    };

}
