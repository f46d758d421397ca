/*
 * Shows one tab of search results: a list inside a pull-to-refresh layout, with a filter bar held
 * below the navigation bar. The first page comes from the converter passed to setData and is drawn
 * in onViewCreated, so setData and refreshData must be called before the view is created. Later
 * pages, filter, nav and sub-agg changes go through request, whose callback feeds renderUI on
 * success and onRequestError on failure. Page number, conditions, nav, search args and list index
 * are stored only after a successful render, so every following request reuses them.
 */
package com.taobao.trip.globalsearch.modules.result.ui.topcard;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.zenvelix.commonui.refreshview.ZenvelixRefreshRecyclerView;
import com.zenvelix.commonui.refreshview.ZenvelixRefreshViewLayout;
import com.zenvelix.commonui.utils.UIDataTools;
import com.taobao.trip.common.app.widget.StatusBarUtils;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonservice.evolved.location.LocationChangeListener;
import com.taobao.trip.commonservice.evolved.location.LocationManager;
import com.taobao.trip.commonservice.evolved.location.LocationVO;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.SubAggHolder;
import com.taobao.trip.globalsearch.components.base.BaseDataAdapter;
import com.taobao.trip.globalsearch.components.data.SubAggData;
import com.taobao.trip.globalsearch.modules.result.SearchResultActivity;
import com.taobao.trip.globalsearch.modules.result.data.ResultDataConverter;
import com.taobao.trip.globalsearch.modules.result.data.ResultRequestBuilder;
import com.taobao.trip.globalsearch.modules.result.filters.CardBannerFilterControl;
import com.taobao.trip.globalsearch.modules.result.ui.base.BaseResultFragment;
import com.taobao.trip.globalsearch.modules.result.ui.base.ReloadDataListener;
import com.taobao.trip.globalsearch.modules.result.ui.base.ResultInData;
import com.taobao.trip.globalsearch.modules.result.ui.base.UnusualViewHelper;
import com.taobao.trip.globalsearch.widgets.EmptyHeaderView;
import com.taobao.trip.globalsearch.widgets.FastScrollLinearLayoutManager;
import com.taobao.trip.globalsearch.widgets.SearchScrollRefreshView;
import com.taobao.trip.globalsearch.widgets.scrollerhelper.BarScrollerHelper;

/**
 * Description: 顶筛 Fragment
 * <p/>
 */
public class SearchResultTopCardFragment extends BaseResultFragment implements SubAggHolder.OnSubAggSelectListener {

    /**
     * Tag for the TLog warnings raised by render, error and location failures.
     */
    private static final String TAG = SearchResultTopCardFragment.class.getSimpleName();

    // IVARs
    private FrameLayout mFilterLayout;
    private ZenvelixRefreshRecyclerView mRecyclerView;
    private FastScrollLinearLayoutManager mLayoutManager;
    private BaseDataAdapter mResultAdapter;
    private ZenvelixRefreshViewLayout mRefreshLayout;
    private SearchScrollRefreshView mScrollRefreshView;
    private View mFooterGhostView;
    private BarScrollerHelper mScrollerHelper;

    /**
     * Last page that rendered successfully; scroll-to-load asks for mPageNum + 1 and renderUI
     * updates it only after success.
     */
    private int mPageNum = 0;
    private String mKeyword;
    /**
     * Conditions sent with each request; renderUI stores them with "switch_category:1;" removed,
     * so later requests no longer carry that part.
     */
    private String mConditions;
    private String mNav = null;
    /**
     * Sub-agg value from refreshData; while non-empty it is sent as is instead of the on-screen
     * selections, and renderUI clears it after a success so it applies to one request.
     */
    private String mSubAggString;
    /**
     * Echoed from the last successful response into the next request.
     */
    private String searchArgs = null;
    private String mSuginfo = null;
    /**
     * Absolute list index from the last response, sent with the next request.
     */
    private int mLastAbsIndexInList = 0;
    /**
     * Both sub-agg models are rebuilt from each page-1 response, with this fragment as their
     * selection listener.
     */
    private SubAggData mSubAggData;
    private SubAggData mSubAggDataSpecial;
    /**
     * Activity-level back-to-top button; may be null, and setToTopViewVisibility then does
     * nothing.
     */
    private View viewToTop;
    // 无结果、网络异常等状态View的管理器
    private UnusualViewHelper mUnusualViewHelper = new UnusualViewHelper();

    private ResultDataConverter mDataConverter;

    // 筛选控制逻辑
    private CardBannerFilterControl mFilterControl = new CardBannerFilterControl();

    // LBS数据的获取
    private LocationVO mLocationVO = LocationManager.getInstance().getLocation();

    /**
     * Set when a sub-agg model reports a change; request uses it to mark later models as changed
     * too, and resets it on every page-1 request.
     */
    private boolean mUserPressSubAgg = false;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.global_search_result_tab_page, container, false);
        initUI(view);
        // Looked up in the activity, not the inflated view, because the button lives outside this
        // fragment's layout.
        viewToTop = getActivity().findViewById(R.id.global_search_result_main_scroll_top);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view exists, since renderUI needs the adapter and refresh layout built by
        // initUI.
        initData();
    }

    private void initUI(View parentView) {
        // 1、页面整体 UI
        mRefreshLayout = (ZenvelixRefreshViewLayout) parentView.findViewById(R.id.global_search_result_main_page_refresh_layout);
        mFilterLayout = (FrameLayout) parentView.findViewById(R.id.global_search_result_main_filter_bar);

        // The filter bar view may be null; the layout then stays empty, but the reload listener is
        // still attached.
        View filterBar = mFilterControl.getHostView(getActivity());
        if (filterBar != null) {
            mFilterLayout.addView(filterBar);
        }
        mFilterControl.setReloadDataListener(mReloadDataListener);

        // 粘性吸顶进行修改
        // 获取有效的高度
        int height = NavgationbarView.getNavContentHeight();
        int marginTop;
        if (StatusBarUtils.immersiveEnable()) {
            marginTop = height + NavgationbarView.getStatusBarHeight(getContext());
        } else {
            marginTop = height;
        }
        // 设置筛选栏的顶部间距
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mFilterLayout.getLayoutParams();
        // Creates params when the layout has none, so the top margin can always be set.
        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.topMargin = marginTop;
        mFilterLayout.setLayoutParams(layoutParams);

        // Created in code and later placed as the refresh layout's content; scroll-helper and
        // filter control both get this same instance.
        mRecyclerView = new ZenvelixRefreshRecyclerView(getActivity());
        mRecyclerView.setFadingEdgeLength(0);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerView.setVerticalScrollBarEnabled(false);
        ViewGroup.MarginLayoutParams recyclerParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mRecyclerView.setLayoutParams(recyclerParams);

        mLayoutManager = new FastScrollLinearLayoutManager(getActivity());

        mRecyclerView.setLayoutManager(mLayoutManager);

        mResultAdapter = new BaseDataAdapter(mRecyclerView);
        mRecyclerView.setAdapter(mResultAdapter);

        // Back-to-top visibility is updated only when scrolling stops, not on every scroll frame.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    setToTopViewVisibility();
                }
            }
        });

        // The helper is null when the host is not SearchResultActivity; every use checks for that.
        if (getScrollerHelper() != null) {
            getScrollerHelper().addFilterLayout(mFilterLayout, false);
            getScrollerHelper().addRecyclerView(mRecyclerView);
        }

        mRefreshLayout.setOnPullDownDisListener(new ZenvelixRefreshViewLayout.OnPullDownDisListener() {
            @Override
            public void onPullDownDis(ZenvelixRefreshViewLayout.PullRefreshState pullRefreshState, int dis) {
                mFilterControl.showShadowView(false);

                if (getScrollerHelper() != null) {
                    getScrollerHelper().smoothShowBar();
                }
            }
        });
        mRefreshLayout.setPullDownRefreshListener(new ZenvelixRefreshViewLayout.OnPullDownRefreshListener() {
            @Override
            public void onPullDownRefresh() {
                mFilterControl.showShadowView(false);
                // 下拉刷新的时候显示 Bar
                if (getScrollerHelper() != null) {
                    getScrollerHelper().smoothShowBar();
                }
                // Pull-down only re-shows the bar and hides the filter shadow; it ends at once and
                // sends no request.
                mRefreshLayout.onPullDownRefreshComplete();
            }
        }, new EmptyHeaderView(getActivity()));

        if (mScrollRefreshView == null) {
            mScrollRefreshView = new SearchScrollRefreshView(getActivity());
        }
        mRefreshLayout.setScrollRefreshListener(new ZenvelixRefreshViewLayout.OnScrollRefreshListener() {
            @Override
            public void onScrollRefresh() {
                // Loads the next page with the stored conditions and nav; revertWhenFailed is
                // false, so a failed page keeps the current selections.
                request(mPageNum + 1, mConditions, false, mNav);
            }

        }, mScrollRefreshView);

        mRefreshLayout.setContentView(mRecyclerView);

        mFilterControl.setRecyclerView(mRecyclerView);

        if (mFooterGhostView == null) {
            mFooterGhostView = new View(getContext());
        }
        // Empty footer whose minimum height renderUI sets from the converter on each page-1
        // render.
        mRecyclerView.addFooterRefreshView(mFooterGhostView);
    }

    private void initData() {
        // Location arrives asynchronously; the first render does not wait for it, only later
        // requests can use it.
        requestLocation();
        // Renders the setData converter as page 1; with no converter set, renderUI takes the error
        // path and shows the net-error view.
        renderUI(1, mDataConverter, mConditions, false, mNav);
    }

    /**
     * 接口请求
     */
    private void request(final int reqPageNum, final String conditions, final boolean revertWhenFailed, final String nav) {
        ResultRequestBuilder requestBuilder = ResultRequestBuilder.createRequest(getActivity());
        requestBuilder.setKeyword(mKeyword)
                .setLocation(mLocationVO)
                .setPageNum(reqPageNum)
                .setNav(nav)
                .setConditions(conditions)
                .setSearchArgs(searchArgs)
                .setSuginfo(mSuginfo)
                .setRevertWhenFailed(revertWhenFailed)
                .setLastAbsIndexInList(mLastAbsIndexInList);

        // A fresh page-1 request starts with no pending sub-agg change.
        if (reqPageNum == 1) {
            mUserPressSubAgg = false;
        }

        if (!TextUtils.isEmpty(mSubAggString)) {
            requestBuilder.setSubagg(mSubAggString);
        } else {
            // Selections are chained: each model receives the value built so far and returns the
            // combined one. If the first model is marked changed, the flag becomes true and the
            // second model is marked changed as well.
            String newSubAggValue = "";
            // 获取选择的值
            if (mSubAggData != null) {
                if (mUserPressSubAgg) {
                    mSubAggData.isChange = true;
                } else {
                    mUserPressSubAgg = mSubAggData.isChange;
                }
                newSubAggValue = mSubAggData.getSelectValue(newSubAggValue);
            }
            if (mSubAggDataSpecial != null) {
                if (mUserPressSubAgg) {
                    mSubAggDataSpecial.isChange = true;
                } else {
                    mUserPressSubAgg = mSubAggDataSpecial.isChange;
                }
                newSubAggValue = mSubAggDataSpecial.getSelectValue(newSubAggValue);
            }
            requestBuilder.setSubagg(newSubAggValue);
        }

        requestBuilder.call(new ResultRequestBuilder.ResultCallBack() {
            @Override
            public void onSuccess(ResultDataConverter dataConverter) {
                renderUI(reqPageNum, dataConverter, conditions, revertWhenFailed, nav);
                // After a new first page, the filter is scrolled to the top, offset by the
                // helper's move-end Y (0 without a helper).
                if (reqPageNum == 1) {
                    int headerHeight = 0;
                    if (getScrollerHelper() != null) {
                        headerHeight = getScrollerHelper().getMoveEndY();
                    }
                    mFilterControl.filterScroll2Top(headerHeight);
                }
            }

            @Override
            public void onFailed(boolean revertWhenFailed) {
                // Failure passes its own revert flag to the shared error handler.
                onRequestError(revertWhenFailed);
            }
        });
    }

    /**
     * Page 1 replaces the list and rebuilds sub-agg models, filter index and footer height; other
     * pages append and clear the change flags. Any exception is logged and ends in onRequestError,
     * as does a null converter.
     */
    @UiThread
    private void renderUI(int reqPageNum, ResultDataConverter dataConverter,
                          String conditions, boolean revertWhenFailed, String nav) {

        if (dataConverter != null) {
            try {
                if (reqPageNum == 1) {
                    // 重新获取的二级筛选
                    mSubAggData = dataConverter.getSubAggData(this);
                    mSubAggDataSpecial = dataConverter.getSubAggDataSpecial(this);
                    int index = dataConverter.getFilterInListIndex();
                    mFilterControl.setFilterInListIndex(index);
                    mFilterControl.refreshData(dataConverter);

                    BarScrollerHelper scrollerHelper = getScrollerHelper();
                    if (scrollerHelper != null) {
                        scrollerHelper.showBar();
                        // Scroll helper may modify items only after the in-list filter position,
                        // e.g. filter at index 3 gives a minimum of 4.
                        scrollerHelper.setMinModifyIndex(index + 1);
                    }

                    if (mFooterGhostView == null) {
                        mFooterGhostView = new View(getContext());
                    }

                    View filterBar = mFilterControl.getHostView(getContext());
                    // Base height is 50dp plus the filter bar measured with unspecified size; the
                    // converter turns it into the footer height.
                    int height = UIDataTools.dip2px(getContext(), 50);
                    if (filterBar != null) {
                        filterBar.measure(0, 0);
                        height += filterBar.getMeasuredHeight();
                    }

                    mFooterGhostView.setMinimumHeight(dataConverter.getFooterGhostHeight(height));
                    mResultAdapter.setData(dataConverter.getCardList());
                } else {
                    // Appended pages clear the change flags so later page requests do not report a
                    // selection change.
                    if (mSubAggData != null) {
                        mSubAggData.isChange = false;
                    }

                    if (mSubAggDataSpecial != null) {
                        mSubAggDataSpecial.isChange = false;
                    }
                    mResultAdapter.appendData(dataConverter.getCardList());
                }

                // Footer state: ready for more, or no-more with text hidden or set from the
                // response.
                if (dataConverter.isHasMore()) {
                    mRefreshLayout.onScrollRefreshComplete();
                } else {
                    mRefreshLayout.onScrollRefreshNoMore();
                    if (mScrollRefreshView == null) {
                        mScrollRefreshView = new SearchScrollRefreshView(getActivity());
                    }

                    // 文本提示是否隐藏
                    if (dataConverter.hideNoMoreTips()) {
                        mScrollRefreshView.setFooterTextGone();
                    } else {
                        mScrollRefreshView.setNoMoreText(dataConverter.getNoMoreText());
                    }
                }

                // Committed only here, so after a failure the retry and scroll-to-load reuse the
                // last successful page, conditions and nav.
                mPageNum = reqPageNum;
                if (!TextUtils.isEmpty(conditions)) {
                    conditions = conditions.replace("switch_category:1;", "");
                }
                mConditions = conditions;
                mLastAbsIndexInList = dataConverter.getAbsIndexInList();
                searchArgs = dataConverter.getSearchArgs();
                mSubAggString = null;
                mNav = nav;
                onRequestSuccess();
                return;
            } catch (Throwable throwable) {
                TLog.w(TAG, throwable);
            }
        }
        // Reached when the converter is null or rendering threw.
        onRequestError(revertWhenFailed);
    }

    @Override
    public void onSelectDateUpdate() {
        if (mFilterControl != null) {
            // A date change is forwarded to the filter control with no data and false.
            mFilterControl.onDataChange(null, false);
        }
    }

    @Override
    public void setData(ResultDataConverter resultDataConverter) {
        // Only stored; it is rendered once, by initData.
        mDataConverter = resultDataConverter;
    }

    @Override
    public void refreshData(ResultInData resultInData) {
        // Copies the inputs without sending a request; a null input leaves the previous values.
        if (resultInData != null) {
            mKeyword = resultInData.getKeyword();
            mConditions = resultInData.getConditions();
            mSubAggString = resultInData.getSubAgg();
            mSuginfo = resultInData.getSugInfo();
            mNav = resultInData.getNav();
        }
    }

    @Override
    public void scroll2Top() {
        if (getScrollerHelper() != null) {
            getScrollerHelper().smoothShowBar();
        }
        // From far down the list it jumps to item 10 first, so the smooth scroll animates over at
        // most ten items.
        if (mLayoutManager.findFirstVisibleItemPosition() > 10) {
            mRecyclerView.scrollToPosition(10);
        }
        mRecyclerView.smoothScrollToPosition(0);
    }

    private BarScrollerHelper getScrollerHelper() {
        // Looked up lazily and cached; while the host is not SearchResultActivity it stays null
        // and is retried on each call.
        if (mScrollerHelper == null && getActivity() != null
                && getActivity() instanceof SearchResultActivity) {
            mScrollerHelper = ((SearchResultActivity) getActivity()).getScrollerHelper();
        }
        return mScrollerHelper;
    }

    private void setToTopViewVisibility() {
        if (mLayoutManager == null || viewToTop == null) {
            return;
        }

        // Button shows once the first visible item is past position 1.
        if (mLayoutManager.findFirstVisibleItemPosition() > 1) {
            viewToTop.setVisibility(View.VISIBLE);
        } else {
            viewToTop.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSubAggSelectChange(View v, int position, SubAggData.SubAggItemData data) {
        showProgressDialog("");
        // A sub-agg tap reloads page 1 with the current conditions and asks for a revert if the
        // request fails.
        request(1, mConditions, true, mNav);
    }

    private ReloadDataListener mReloadDataListener = new ReloadDataListener() {
        @Override
        public void onConditionsChange(String conditions, boolean revertWhenFail) {
            // With revert requested, the sub-agg item lists are emptied before page 1 is fetched
            // again.
            if (revertWhenFail) {
                if (mSubAggData != null && mSubAggData.dataList != null) {
                    mSubAggData.dataList.clear();
                }

                if (mSubAggDataSpecial != null && mSubAggDataSpecial.dataList != null) {
                    mSubAggDataSpecial.dataList.clear();
                }
            }

            showProgressDialog("");
            request(1, conditions, true, mNav);
        }

        @Override
        public void onNavChange(String nav) {
            showProgressDialog("");
            // A nav change reloads page 1 with no conditions.
            request(1, null, true, nav);
        }
    };

    private void onRequestSuccess() {
        dismissProgressDialog();
        mUnusualViewHelper.hideNetErrorView();
        // An empty result shows the no-result view with retry and hides the list.
        if (mResultAdapter.getContentItemCount() > 0) {
            mUnusualViewHelper.hideNoResultView();
            mRefreshLayout.setVisibility(View.VISIBLE);
        } else {
            mUnusualViewHelper.showNoResultView(getView(), onReTryRefreshClickListener);
            mRefreshLayout.setVisibility(View.GONE);
        }
    }

    private void onRequestError(boolean revertWhenFailed) {
        try {
            // The loading footer and progress dialog are ended first on every failure.
            mRefreshLayout.onScrollRefreshFail();
            dismissProgressDialog();

            //验证View对象的当前状态，基于数据的多少来切换背景方式，会有不同的提示效果
            mUnusualViewHelper.hideNoResultView();
            // With content on screen the list stays, selections are reverted when asked, and a
            // toast is shown; with none, the net-error view replaces the list.
            if (mResultAdapter.getContentItemCount() > 0) {
                mUnusualViewHelper.hideNetErrorView();
                mRefreshLayout.setVisibility(View.VISIBLE);

                if (revertWhenFailed) {
                    if (mSubAggData != null) {
                        mSubAggData.revertLastData();
                    }

                    if (mSubAggDataSpecial != null) {
                        mSubAggDataSpecial.revertLastData();
                    }

                    if (mFilterControl != null) {
                        mFilterControl.revertData();
                    }
                    mResultAdapter.notifyDataSetChanged();
                }

                this.toast("亲，请求失败了，请重试", Toast.LENGTH_SHORT);
            } else {
                mUnusualViewHelper.showNetErrorView(getView(), onReTryRefreshClickListener);
                mRefreshLayout.setVisibility(View.GONE);
            }
        } catch (Throwable throwable) {
            TLog.w(TAG, throwable);
        }
    }

    private void showProgressDialog(String msg) {
        // These helpers act only when the host is SearchResultActivity; otherwise they do nothing.
        if (getActivity() != null && getActivity() instanceof SearchResultActivity) {
            ((SearchResultActivity) getActivity()).showProgressDialog(msg);
        }
    }

    private void dismissProgressDialog() {
        if (getActivity() != null && getActivity() instanceof SearchResultActivity) {
            ((SearchResultActivity) getActivity()).dismissProgressDialog();
        }
    }

    private void toast(String msg, int duration) {
        if (getActivity() != null && getActivity() instanceof SearchResultActivity) {
            ((SearchResultActivity) getActivity()).toast(msg, duration);
        }
    }

    /**
     * Retry reloads page 1 with the stored conditions and nav, reverting selections on failure.
     */
    private View.OnClickListener onReTryRefreshClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            showProgressDialog("");
            request(1, mConditions, true, mNav);
        }
    };

    private void requestLocation() {
        // A new location is stored for later requests; a failure is only logged and keeps the
        // previous location.
        LocationManager.getInstance().requestSpeculatedLocation(new LocationChangeListener() {
            @Override
            public void onLocationChange(LocationVO locationVO) {
                mLocationVO = locationVO;
            }

            @Override
            public void onLocationFailed(int errorCode, String errorMsg) {
                TLog.w(TAG, "requestSpeculatedLocation onLocationFailed:" + errorMsg);
            }
        });
    }

}
