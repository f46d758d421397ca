/*
 * Shows one page of search results inside the activity's ViewPager, using a pull-to-refresh list,
 * an optional filter bar chosen by nav type, and error and empty views inflated only when needed.
 * Every load goes through request, which passes keyword, nav, conditions, search args and
 * sub-aggregation to a request builder; the builder calls back into refreshUI or onRequestError.
 * Page 1 replaces the list and the filter/sub-agg state, and later pages append. A successful load
 * stores the page number, conditions, absolute index and search args that the next request reuses.
 * Call the setters before onCreateView, because initUI reads mNav and initData reads
 * mIndexInPager.
 */
package com.taobao.trip.globalsearch.modules.result;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.zenvelix.commonui.refreshview.ZenvelixRefreshRecyclerView;
import com.zenvelix.commonui.refreshview.ZenvelixRefreshViewLayout;
import com.taobao.trip.common.app.UIHelper;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.SubAggHolder;
import com.taobao.trip.globalsearch.components.data.SubAggData;
import com.taobao.trip.globalsearch.modules.result.adapters.ResultDataAdapter;
import com.taobao.trip.globalsearch.modules.result.data.ResultDataConverter;
import com.taobao.trip.globalsearch.modules.result.data.ResultRequestBuilder;
import com.taobao.trip.globalsearch.modules.result.filters.BaseFilterControl;
import com.taobao.trip.globalsearch.modules.result.filters.GoodsFilterControl;
import com.taobao.trip.globalsearch.modules.result.filters.ShopFilterControl;
import com.taobao.trip.globalsearch.modules.result.filters.StrategyFilterControl;
import com.taobao.trip.globalsearch.widgets.EmptyHeaderView;
import com.taobao.trip.globalsearch.widgets.FastScrollLinearLayoutManager;
import com.taobao.trip.globalsearch.widgets.scrollerhelper.IHideTop;
import com.taobao.trip.globalsearch.widgets.scrollerhelper.TopBarFollowScrollerHelper;

/**
 * 填充到主容器ViewPager中的结果Fragment
 */
public class ResultTabFragment extends Fragment implements SubAggHolder.OnSubAggSelectListener, IHideTop {
    private static final String TAG = ResultTabFragment.class.getSimpleName();

    /**
     * initUI compares mNav against these three values; any other value, including null, leaves the
     * page with no filter control.
     */
    public static final String NAV_TYPE_GOODS = "AUCTION";
    public static final String NAV_TYPE_STRATEGY = "CONTENT";
    public static final String NAV_TYPE_SHOP = "SHOP";

    private UIHelper mUiHelper;

    private ZenvelixRefreshViewLayout mRefreshLayout;
    private FrameLayout mFilterLayout;

    private ZenvelixRefreshRecyclerView mRecyclerView;
    private FastScrollLinearLayoutManager mLayoutManager;
    private ResultDataAdapter mResultAdapter;

    private ViewPager mViewPager;
    /**
     * Slot of this page in the pager. In initData, page 0 only shows the progress dialog, while
     * every other page requests at once.
     */
    private int mIndexInPager;

    private String mKeyword;
    private String mNav = null;
    /**
     * Conditions of the last successful load, first seeded by setConditions. Pagination, retry
     * buttons and sub-agg changes reuse them.
     */
    private String mConditions;
    /**
     * One-shot sub-agg value from setSubAgg. While non-empty it wins over mSubAggData's selection,
     * and refreshUI clears it after each successful load.
     */
    private String mSubAggString;
    /**
     * Search args from the previous response, sent back with the next request; null until the
     * first success.
     */
    private String searchArgs = null;
    private String mSuginfo = null;

    /**
     * Last page loaded successfully. Scroll loading asks for mPageNum + 1, so after a failed page
     * the same number is asked for again.
     */
    private int mPageNum = 0;
    /**
     * Absolute list index from the last response, sent back with the next request.
     */
    private int mLastAbsIndexInList = 0;
    private TopBarFollowScrollerHelper mScrollerHelper;
    private BaseFilterControl mFilterControl;

    private ZenvelixRefreshViewLayout.DefaultScrollRefreshView mScrollRefreshView;

    /**
     * Sub-aggregation data from the latest page-1 response. Its selection feeds later requests,
     * and onRequestError can roll it back.
     */
    private SubAggData mSubAggData;

    //数据变化监听
    private ReloadDataListener mReloadDataListener = new ReloadDataListener() {
        @Override
        public void onConditionsChange(String conditions, boolean revertWhenFailed) {
            // With revertWhenFailed set, the current sub-agg entries are cleared before page 1
            // reloads. mConditions itself changes only once refreshUI succeeds with the new
            // conditions.
            if (revertWhenFailed && mSubAggData != null && mSubAggData.dataList != null) {
                mSubAggData.dataList.clear();
            }
            mUiHelper.showProgressDialog("");
            request(1, conditions, true);
        }
    };

    //回到顶部的view
    private View viewToTop;
    private View mViewNetError;
    private View mViewNoResult;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because a Fragment's view is attached by the fragment manager, not
        // by the inflater.
        View view = inflater.inflate(R.layout.global_search_result_tab_page, container, false);
        initUI(view);
        // The pager and the back-to-top button belong to the host activity's layout, so they are
        // looked up there. Both stay null until this point, and updateUI and
        // setToTopViewVisibility check for that.
        mViewPager = (ViewPager) getActivity().findViewById(R.id.global_search_result_main_view_pager);
        viewToTop = getActivity().findViewById(R.id.global_search_result_main_scroll_top);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so the views, adapter and mViewPager already exist when
        // initData may start a request.
        initData();
    }

    private void initUI(View view) {
        mUiHelper = new UIHelper(getActivity());
        //////////////// init custom parts
        mRefreshLayout = (ZenvelixRefreshViewLayout) view.findViewById(R.id.global_search_result_main_page_refresh_layout);
        mFilterLayout = (FrameLayout) view.findViewById(R.id.global_search_result_main_filter_bar);

        // mNav must already be set; with null or an unknown nav mFilterControl stays null, so the
        // filter bar is left empty.
        if (TextUtils.equals(mNav, NAV_TYPE_GOODS)) {
            mFilterControl = new GoodsFilterControl();
        } else if (TextUtils.equals(mNav, NAV_TYPE_STRATEGY)) {
            mFilterControl = new StrategyFilterControl();
        } else if (TextUtils.equals(mNav, NAV_TYPE_SHOP)) {
            mFilterControl = new ShopFilterControl();
        }

        if (mFilterControl != null) {
            mFilterControl.setReloadDataListener(mReloadDataListener);
        }

        // The list is built in code with full-size layout params and handed to the refresh layout
        // at the end, through setContentView.
        mRecyclerView = new ZenvelixRefreshRecyclerView(getActivity());
        mRecyclerView.setFadingEdgeLength(0);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerView.setVerticalScrollBarEnabled(false);
        ViewGroup.MarginLayoutParams mlp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mRecyclerView.setLayoutParams(mlp);

        mLayoutManager = new FastScrollLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The adapter receives the RecyclerView; each scroll re-checks whether the back-to-top
        // button should show.
        mResultAdapter = new ResultDataAdapter(mRecyclerView);
        mRecyclerView.setAdapter(mResultAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                setToTopViewVisibility();
            }
        });
        if (mFilterControl != null) {
            mFilterControl.setRecyclerView(mRecyclerView);
            View filterView = mFilterControl.getHostView(getActivity());
            if (filterView != null) {
                mFilterLayout.addView(filterView);
                // A 1-pixel line with bottom gravity is laid over the lower edge of the filter bar
                // as its divider.
                View lineView = new View(getActivity()); //重构Divider
                FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                flp.gravity = Gravity.BOTTOM;
                lineView.setBackgroundColor(Color.parseColor("#F1F1F1"));
                mFilterLayout.addView(lineView, flp);
            }
        }
        // Works only if setScrollerHelper ran before onCreateView. The helper tracks the list and
        // filter bar, and the filter bar is pushed down by the helper's total height. Missing
        // layout params get a MATCH_PARENT by WRAP_CONTENT default.
        if (getScrollerHelper() != null) {
            getScrollerHelper().addRecyclerView(getActivity(), mRecyclerView, mFilterLayout);
            int totalHeight = (int) getScrollerHelper().getTotalHeight();
            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) mFilterLayout.getLayoutParams();
            if (flp == null) {
                flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            flp.topMargin = totalHeight;
            mFilterLayout.setLayoutParams(flp);
        }
        // Pulling down brings the hidden top bar back into view.
        mRefreshLayout.setOnPullDownDisListener(new ZenvelixRefreshViewLayout.OnPullDownDisListener() {
            @Override
            public void onPullDownDis(ZenvelixRefreshViewLayout.PullRefreshState state, int disRefreshViewY) {
                if (getScrollerHelper() != null) {
                    getScrollerHelper().smoothShowBar();
                }
            }
        });
        // Pull-to-refresh does not reload anything: it shows the bar and completes at once, using
        // an empty header view.
        mRefreshLayout.setPullDownRefreshListener(new ZenvelixRefreshViewLayout.OnPullDownRefreshListener() {
            @Override
            public void onPullDownRefresh() {
                if (getScrollerHelper() != null) {
                    getScrollerHelper().smoothShowBar();
                }
                mRefreshLayout.onPullDownRefreshComplete();
            }
        }, new EmptyHeaderView(getActivity()));
        mScrollRefreshView = new ZenvelixRefreshViewLayout.DefaultScrollRefreshView(getActivity());
        // Reaching the bottom asks for the next page with the stored conditions and no rollback on
        // failure.
        mRefreshLayout.setScrollRefreshListener(new ZenvelixRefreshViewLayout.OnScrollRefreshListener() {
            @Override
            public void onScrollRefresh() {
                request(mPageNum + 1, mConditions, false);
            }
        }, mScrollRefreshView);
        mRefreshLayout.setContentView(mRecyclerView);
    }

    private void initData() {
        // Pages other than the first load immediately through updateUI; page 0 only shows the
        // progress dialog here.
        if (mIndexInPager != 0) {
            updateUI();
        } else {
            mUiHelper.showProgressDialog("");
        }
    }

    public void setToTopViewVisibility() {
        if (mLayoutManager == null || viewToTop == null) return;
        // The button appears once the first visible item is at position 2 or beyond; at position 0
        // or 1 it is hidden.
        if (mLayoutManager.findFirstVisibleItemPosition() > 1) {
            viewToTop.setVisibility(View.VISIBLE);
        } else {
            viewToTop.setVisibility(View.GONE);
        }
    }


    //请求
    private void request(final int reqPageNum, final String conditions, final boolean revertWhenFailed) {
        // Keyword, nav, search args, suginfo and the absolute index are read when the request is
        // built. reqPageNum, conditions and revertWhenFailed are final so the callbacks can pass
        // them to refreshUI and onRequestError.
        final ResultRequestBuilder rrb = ResultRequestBuilder.createRequest(getActivity());
        rrb.setKeyword(mKeyword)
                .setPageNum(reqPageNum)
                .setNav(mNav)
                .setConditions(conditions)
                .setSearchArgs(searchArgs)
                .setSuginfo(mSuginfo)
                .setRevertWhenFailed(revertWhenFailed)
                .setLastAbsIndexInList(mLastAbsIndexInList);
        // A pending one-shot sub-agg string wins; otherwise the current selection from the last
        // page-1 sub-agg data is sent, if there is any.
        if (!TextUtils.isEmpty(mSubAggString)) {
            rrb.setSubagg(mSubAggString);
        } else {
            if (mSubAggData != null)
                rrb.setSubagg(mSubAggData.getSelectValue());
        }
        rrb.call(new ResultRequestBuilder.ResultCallBack() {
            @Override
            public void onSuccess(ResultDataConverter resultDataConverter) {
                refreshUI(reqPageNum, resultDataConverter, conditions, revertWhenFailed);
            }

            @Override
            public void onFailed(boolean revertWhenFailed) {
                onRequestError(revertWhenFailed);
            }
        });
    }


    //刷新UI
    @UiThread
    public void refreshUI(int reqPageNum, ResultDataConverter resultDataConverter, String conditions, boolean revertWhenFailed) {
        // A null converter or any Throwable ends in onRequestError. The stored paging state is
        // updated only on the success path.
        try {
            if (resultDataConverter != null) {

                // Page 1 replaces everything: new sub-agg data (listened to only when it has
                // entries), refreshed filters, the new list scrolled to the top, and the bar
                // shown.
                if (reqPageNum == 1) {
                    mSubAggData = resultDataConverter.getSubAggData();
                    if (mSubAggData != null && mSubAggData.dataList != null) {
                        mSubAggData.setOnSubAggSelectListener(this);
                    }
                    if (mFilterControl != null) {
                        mFilterControl.refreshData(resultDataConverter);
                    }
                    mResultAdapter.setData(resultDataConverter.getListItems());
                    mRecyclerView.scrollToPosition(0);
                    if (getScrollerHelper() != null) {
                        getScrollerHelper().smoothShowBar();
                    }
                } else {
                    // Later pages append, then let the scroller helper correct the list's position
                    // under the bar.
                    mResultAdapter.appendData(resultDataConverter.getListItems());
                    checkListNeedCorrect();
                }
                // The footer either re-arms scroll loading or switches to no-more; the response
                // can also ask to hide the no-more text.
                if (resultDataConverter.isHasMore()) {
                    mRefreshLayout.onScrollRefreshComplete();
                } else {
                    mRefreshLayout.onScrollRefreshNoMore();
                    if (resultDataConverter.hideNoMoreTips()) {
                        mScrollRefreshView.setFooterTextGone();
                    }
                }
                // State is committed only after the UI update. For example, a successful page 3
                // sets mPageNum to 3, so the next scroll load asks for page 4.
                mPageNum = reqPageNum;
                mConditions = conditions;
                mLastAbsIndexInList = resultDataConverter.getAbsIndexInList();
                searchArgs = resultDataConverter.getSearchArgs();
                // The one-shot sub-agg value is consumed, so later requests fall back to
                // mSubAggData's selection.
                mSubAggString = null; //clear subAgg
                onRequestSuccess();
                return;
            }
        } catch (Throwable e) {
            TLog.w(TAG, e);
        }
        //to request failed.
        onRequestError(revertWhenFailed);
    }

    private void onRequestSuccess() {
        mUiHelper.dismissProgressDialog();

        showNetErrView(false);
        // The list and the no-result view swap visibility depending on whether the adapter holds
        // content items; the network error view is always hidden here.
        if (mResultAdapter.getContentItemCount() > 0) {
            showNoResult(false);
            mRefreshLayout.setVisibility(View.VISIBLE);
        } else {
            showNoResult(true);
            mRefreshLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Marks the scroll footer as failed and hides the progress dialog. If items are already shown,
     * the list stays, a rollback runs when requested, and a toast is shown. Otherwise the list is
     * hidden behind the network error view.
     */
    private void onRequestError(boolean revertWhenFailed) {
        try {
            mRefreshLayout.onScrollRefreshFail();
            mUiHelper.dismissProgressDialog();

            showNoResult(false);
            if (mResultAdapter.getContentItemCount() > 0) {
                showNetErrView(false);
                mRefreshLayout.setVisibility(View.VISIBLE);
                // Restores the previous sub-agg and filter selections, then redraws the adapter so
                // the rolled-back state shows.
                if (revertWhenFailed) {
                    if (mSubAggData != null) {
                        mSubAggData.revertLastData();
                    }
                    if (mFilterControl != null) {
                        mFilterControl.revertData();
                    }
                    mResultAdapter.notifyDataSetChanged();
                }
                mUiHelper.toast("亲，请求失败了，请重试", Toast.LENGTH_SHORT);
            } else {
                showNetErrView(true);
                mRefreshLayout.setVisibility(View.GONE);
            }
        } catch (Throwable e) {
            TLog.w(TAG, e);
        }
    }

    public void setNav(String nav) {
        mNav = nav;
    }

    public String getNav() {
        return mNav;
    }

    public void updateUI() {
        // The progress dialog appears only when this page is the pager's current item; off-screen
        // pages reload silently.
        if (mViewPager != null && mViewPager.getCurrentItem() == mIndexInPager) {
            mUiHelper.showProgressDialog("");
        }
        request(1, mConditions, false);
    }

    //更新筛选信息data
    public void updateFilterData() {
        // Requires a filter control, that is, a nav equal to one of the three known types.
        mFilterControl.onDataChange(false);
    }


    public void setKeyword(String keyword) {
        mKeyword = keyword;
    }

    public void setConditions(String conditions) {
        mConditions = conditions;
    }

    public void setSubAgg(String subAggString) {
        mSubAggString = subAggString;
    }

    public void setSuginfo(String suginfo) {
        mSuginfo = suginfo;
    }

    public void setIndexInPager(int index) {
        mIndexInPager = index;
    }

    @Override
    public TopBarFollowScrollerHelper getScrollerHelper() {
        return mScrollerHelper;
    }

    @Override
    public void setScrollerHelper(TopBarFollowScrollerHelper helper) {
        mScrollerHelper = helper;
    }

    @Override
    public void checkListNeedCorrect() {
        if (getScrollerHelper() != null) {
            getScrollerHelper().correctListView(mRecyclerView, null);
        }
    }

    @Override
    public void onSubAggSelectChange(View view, int position, SubAggData.SubAggItemData data) {
        // A sub-agg selection reloads page 1 with rollback on, so a failure restores the previous
        // selection.
        mUiHelper.showProgressDialog("");
        request(1, mConditions, true);
    }

    /**
     * 置顶
     */
    public void scroll2Top() {
        if (getScrollerHelper() != null) {
            getScrollerHelper().smoothShowBar();
        }
        // A long list first jumps to item 20, so the smooth scroll covers at most 20 items. For
        // example, from item 150 it jumps to 20, then animates to 0.
        if (mLayoutManager.findFirstVisibleItemPosition() > 20) {
            mRecyclerView.scrollToPosition(20);
        }
        mRecyclerView.smoothScrollToPosition(0);
    }

    private void showNetErrView(boolean show) {
        try {
            // The error view is inflated lazily, on the first request to show it. Hiding it before
            // that does nothing, and so does a missing root view or stub.
            if (mViewNetError == null) {
                if (!show) return;
                View view = getView();
                if (view == null) return;
                ViewStub viewStub = (ViewStub) view.findViewById(R.id.search_trip_net_error);
                if (viewStub == null) return;
                // A ViewStub can inflate only once, so the inflated view is cached here, and its
                // refresh button reloads page 1 with rollback.
                mViewNetError = viewStub.inflate();
                if (mViewNetError != null) {
                    View refreshButton = mViewNetError.findViewById(R.id.trip_btn_refresh);
                    refreshButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mUiHelper.showProgressDialog("");
                            request(1, mConditions, true);
                        }
                    });
                }
            }

            if (mViewNetError != null)
                mViewNetError.setVisibility(show ? View.VISIBLE : View.GONE);
        } catch (Throwable e) {
            TLog.w(TAG, e);
        }
    }

    private void showNoResult(boolean show) {
        try {
            // Same lazy pattern as the error view: nothing is inflated until the empty state must
            // be shown.
            if (mViewNoResult == null) {
                if (!show) return;
                View view = getView();
                if (view == null) return;
                ViewStub viewStub = (ViewStub) view.findViewById(R.id.search_trip_no_result);
                if (viewStub == null) return;
                mViewNoResult = viewStub.inflate();
                if (mViewNoResult != null) {
                    // The retry button is made visible, then wired to reload page 1 with rollback,
                    // like the error view's refresh button.
                    mViewNoResult.findViewById(R.id.trip_no_result_button).setVisibility(View.VISIBLE);
                    View retryButton = mViewNoResult.findViewById(R.id.trip_no_result_button);
                    retryButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mUiHelper.showProgressDialog("");
                            request(1, mConditions, true);
                        }
                    });
                }
            }
            if (mViewNoResult != null)
                mViewNoResult.setVisibility(show ? View.VISIBLE : View.GONE);
        } catch (Throwable e) {
            TLog.w(TAG, e);
        }
    }
}
