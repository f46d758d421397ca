/*
 * Shows one tab of search results: a list that refreshes and pages, with a filter bar picked by
 * nav type, plus empty and network-error views. The pager adapter calls the setters before the
 * view exists, and initUI reads mNav to choose the filter control. onViewCreated then either
 * renders a converter that was passed in beforehand, or requests page 1. Every request goes
 * through request(), whose callback reaches renderUI on success or onRequestError on failure.
 * Filter changes, sub-aggregation taps and retry buttons all reload page 1, and scrolling to the
 * bottom loads mPageNum + 1. mPageNum, mConditions, searchArgs and mLastAbsIndexInList are only
 * written after a successful render, and each next request reads them.
 */
package com.taobao.trip.globalsearch.modules.result.ui.def;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.zenvelix.commonui.refreshview.ZenvelixRefreshRecyclerView;
import com.zenvelix.commonui.refreshview.ZenvelixRefreshViewLayout;
import com.taobao.trip.common.app.widget.StatusBarUtils;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonservice.evolved.location.LocationChangeListener;
import com.taobao.trip.commonservice.evolved.location.LocationManager;
import com.taobao.trip.commonservice.evolved.location.LocationVO;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.commonui.widget.UIUtils;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.SubAggHolder;
import com.taobao.trip.globalsearch.components.base.BaseDataAdapter;
import com.taobao.trip.globalsearch.components.data.SubAggData;
import com.taobao.trip.globalsearch.modules.result.SearchResultActivity;
import com.taobao.trip.globalsearch.modules.result.data.ResultDataConverter;
import com.taobao.trip.globalsearch.modules.result.data.ResultRequestBuilder;
import com.taobao.trip.globalsearch.modules.result.filters.BaseFilterControl;
import com.taobao.trip.globalsearch.modules.result.filters.GoodsFilterControl;
import com.taobao.trip.globalsearch.modules.result.filters.ShopFilterControl;
import com.taobao.trip.globalsearch.modules.result.filters.StrategyFilterControl;
import com.taobao.trip.globalsearch.modules.result.ui.base.ReloadDataListener;
import com.taobao.trip.globalsearch.modules.result.ui.base.UnusualViewHelper;
import com.taobao.trip.globalsearch.widgets.EmptyHeaderView;
import com.taobao.trip.globalsearch.widgets.FastScrollLinearLayoutManager;
import com.taobao.trip.globalsearch.widgets.scrollerhelper.BarScrollerHelper;

/**
 * Implements OnSubAggSelectListener because renderUI passes this fragment into
 * converter.getSubAggData, so taps on sub-aggregation items come back to onSubAggSelectChange.
 */
public class ResultTabFragment extends Fragment implements SubAggHolder.OnSubAggSelectListener {
    /**
     * initUI compares the three nav constants with mNav; any other value, null included, gets the
     * goods filter control.
     */
    public static final String NAV_TYPE_GOODS = "AUCTION";
    public static final String NAV_TYPE_SHOP = "SHOP";
    public static final String NAV_TYPE_STRATEGY = "CONTENT";
    private static final String TAG = ResultTabFragment.class.getSimpleName();
    /**
     * Holds the last conditions used, minus "switch_category:1;" once a render succeeds; next-page
     * loads and retries reuse it.
     */
    private String mConditions;
    private ResultDataConverter mDataConverter;
    private BaseFilterControl mFilterControl;
    private FrameLayout mFilterLayout;
    private int mIndexInPager;
    private String mKeyword;
    private FastScrollLinearLayoutManager mLayoutManager;
    private ZenvelixRefreshRecyclerView mRecyclerView;
    private ZenvelixRefreshViewLayout mRefreshLayout;
    private BaseDataAdapter mResultAdapter;
    private ZenvelixRefreshViewLayout.DefaultScrollRefreshView mScrollRefreshView;
    private BarScrollerHelper mScrollerHelper;
    /**
     * Both sub-aggregation objects are replaced on every page-1 render, and request() combines
     * their selections into the subagg parameter.
     */
    private SubAggData mSubAggData;
    private SubAggData mSubAggDataSpecial;
    /**
     * Used only when non-empty, where it takes priority over the SubAggData selections; renderUI
     * clears it after each success, so it applies to one successful load.
     */
    private String mSubAggString;
    private ViewPager mViewPager;
    private View viewToTop;
    private String mNav = null;
    private String searchArgs = null;
    private String mSuginfo = null;
    /**
     * Last page rendered successfully; the scroll-refresh listener asks for mPageNum + 1.
     */
    private int mPageNum = 0;
    private int mLastAbsIndexInList = 0;
    private UnusualViewHelper mUnusualViewHelper = new UnusualViewHelper();
    /**
     * Starts as the location the manager already holds when the fragment is built; requestLocation
     * may later replace it asynchronously.
     */
    private LocationVO mLocationVO = LocationManager.getInstance().getLocation();
    /**
     * Reset by every page-1 request; once set, request() marks both sub-aggregation objects as
     * changed.
     */
    private boolean mUserPressSubAgg = false;

    /**
     * Given to the filter control in initUI; only condition changes trigger a reload, and nav
     * changes are ignored.
     */
    private ReloadDataListener mReloadDataListener = new ReloadDataListener() {
        public void onNavChange(String nav) {
        }

        public void onConditionsChange(String conditions, boolean revertWhenFailed) {
            // On a revertible reload both sub-aggregation item lists are emptied first; a
            // successful page-1 render then replaces both objects from the response.
            if (revertWhenFailed) {
                if (!(ResultTabFragment.this.mSubAggData == null || ResultTabFragment.this.mSubAggData.dataList == null)) {
                    ResultTabFragment.this.mSubAggData.dataList.clear();
                }
                if (!(ResultTabFragment.this.mSubAggDataSpecial == null || ResultTabFragment.this.mSubAggDataSpecial.dataList == null)) {
                    ResultTabFragment.this.mSubAggDataSpecial.dataList.clear();
                }
            }
            // The activity's progress dialog opened here is dismissed by onRequestSuccess or
            // onRequestError.
            ResultTabFragment.this.showProgressDialog("");
            ResultTabFragment.this.request(1, conditions, true);
        }
    };
    /**
     * Wired to the retry button of the no-result and network-error views; it reloads page 1 with
     * the last successful conditions and reverts selections on failure.
     */
    private View.OnClickListener onReTryRefreshClickListener = new OnSingleClickListener() {
        public void onSingleClick(View view) {
            ResultTabFragment.this.showProgressDialog("");
            ResultTabFragment.this.request(1, ResultTabFragment.this.mConditions, true);
        }
    };

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.global_search_result_tab_page, container, false);
        initUI(rootView);
        // The pager and the scroll-to-top button are looked up in the host activity, not in this
        // fragment's layout; the code that uses them allows for null.
        this.mViewPager = (ViewPager) getActivity().findViewById(R.id.global_search_result_main_view_pager);
        this.viewToTop = getActivity().findViewById(R.id.global_search_result_main_scroll_top);
        return rootView;
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    /**
     * Builds the RecyclerView in code and makes it the refresh layout's content; mNav must be set
     * before this runs or the goods filter is chosen.
     */
    private void initUI(View rootView) {
        this.mRefreshLayout = (ZenvelixRefreshViewLayout) rootView.findViewById(R.id.global_search_result_main_page_refresh_layout);
        this.mFilterLayout = (FrameLayout) rootView.findViewById(R.id.global_search_result_main_filter_bar);
        this.mRecyclerView = new ZenvelixRefreshRecyclerView(getActivity());
        this.mRecyclerView.setFadingEdgeLength(0);
        this.mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        this.mRecyclerView.setVerticalScrollBarEnabled(false);
        this.mRecyclerView.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.mLayoutManager = new FastScrollLinearLayoutManager(getActivity());
        this.mRecyclerView.setLayoutManager(this.mLayoutManager);
        this.mResultAdapter = new BaseDataAdapter(this.mRecyclerView);
        this.mRecyclerView.setAdapter(this.mResultAdapter);
        // The to-top button is only re-evaluated when scrolling stops, not on every scroll offset.
        this.mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ResultTabFragment.this.setToTopViewVisibility();
                }
            }
        });
        if (TextUtils.equals(this.mNav, NAV_TYPE_STRATEGY)) {
            this.mFilterControl = new StrategyFilterControl();
        } else if (TextUtils.equals(this.mNav, NAV_TYPE_SHOP)) {
            this.mFilterControl = new ShopFilterControl();
        } else {
            this.mFilterControl = new GoodsFilterControl();
        }
        if (this.mFilterControl != null) {
            this.mFilterControl.setReloadDataListener(this.mReloadDataListener);
            this.mFilterControl.setRecyclerView(this.mRecyclerView);
            View hostView = this.mFilterControl.getHostView(getActivity());
            if (hostView != null) {
                this.mFilterLayout.addView(hostView);
            }
        }
        // getScrollerHelper is null unless the host is a SearchResultActivity, so bar coordination
        // is skipped elsewhere.
        if (getScrollerHelper() != null) {
            getScrollerHelper().addFilterLayout(this.mFilterLayout, true);
            getScrollerHelper().addRecyclerView(this.mRecyclerView);
            boolean hideGhostView = true;
            if (this.mFilterControl != null) {
                // The ghost spacer above the list is hidden when the filter bar shows nothing.
                hideGhostView = this.mFilterControl.getHostView(getContext()).getVisibility() == View.GONE;
            }
            getScrollerHelper().updateGhostViewHeight(this.mRecyclerView, this.mFilterLayout, hideGhostView);
        }
        // Filter bar offset = nav content height + 44dp in pixels, plus the status bar when
        // immersive; e.g. 144px nav + 132px (44dp at density 3) + 72px status bar gives 348px.
        int topMargin = NavgationbarView.getNavContentHeight() + UIUtils.dip2px(getContext(), 44.0f);
        if (StatusBarUtils.immersiveEnable()) {
            topMargin += NavgationbarView.getStatusBarHeight(getContext());
        }
        FrameLayout.LayoutParams filterParams = (FrameLayout.LayoutParams) this.mFilterLayout.getLayoutParams();
        if (filterParams == null) {
            filterParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        filterParams.topMargin = topMargin;
        this.mFilterLayout.setLayoutParams(filterParams);
        // Any pull-down distance hides the filter shadow and slides the bars back into view.
        this.mRefreshLayout.setOnPullDownDisListener(new ZenvelixRefreshViewLayout.OnPullDownDisListener() {
            public void onPullDownDis(ZenvelixRefreshViewLayout.PullRefreshState state, int distance) {
                ResultTabFragment.this.mFilterControl.showShadowView(false);
                if (ResultTabFragment.this.getScrollerHelper() != null) {
                    ResultTabFragment.this.getScrollerHelper().smoothShowBar();
                }
            }
        });
        // Pull-down does not reload data: it only brings back the bars and completes at once, with
        // an empty header view.
        this.mRefreshLayout.setPullDownRefreshListener(new ZenvelixRefreshViewLayout.OnPullDownRefreshListener() {
            public void onPullDownRefresh() {
                ResultTabFragment.this.mFilterControl.showShadowView(false);
                if (ResultTabFragment.this.getScrollerHelper() != null) {
                    ResultTabFragment.this.getScrollerHelper().smoothShowBar();
                }
                ResultTabFragment.this.mRefreshLayout.onPullDownRefreshComplete();
            }
        }, new EmptyHeaderView(getActivity()));
        this.mScrollRefreshView = new ZenvelixRefreshViewLayout.DefaultScrollRefreshView(getActivity());
        // Reaching the bottom requests the next page with revertWhenFailed false, so a failure
        // keeps the current selections.
        this.mRefreshLayout.setScrollRefreshListener(new ZenvelixRefreshViewLayout.OnScrollRefreshListener() {
            public void onScrollRefresh() {
                ResultTabFragment.this.request(ResultTabFragment.this.mPageNum + 1, ResultTabFragment.this.mConditions, false);
            }
        }, this.mScrollRefreshView);
        this.mRefreshLayout.setContentView(this.mRecyclerView);
    }

    /**
     * The location request does not wait, so the first request may use the previously cached
     * location; a converter preloaded via setData is rendered as page 1 with no network call.
     */
    private void initData() {
        requestLocation();
        if (this.mDataConverter == null) {
            sendRequest();
        } else {
            renderUI(1, this.mDataConverter, this.mConditions, false);
        }
    }

    public void setToTopViewVisibility() {
        if (this.mLayoutManager != null && this.viewToTop != null) {
            // The scroll-to-top button appears only once the first visible item is past position 1.
            if (this.mLayoutManager.findFirstVisibleItemPosition() > 1) {
                this.viewToTop.setVisibility(View.VISIBLE);
            } else {
                this.viewToTop.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Carries keyword, location, nav, conditions, searchArgs, suginfo and last list index into the
     * builder. For subagg, a non-empty mSubAggString wins; otherwise the main selection is passed
     * into the special one's getSelectValue, chaining the two. If the main object is flagged
     * changed, mUserPressSubAgg becomes true and the special one is flagged too. If only the
     * special one changed, just the flag is set. Later pages keep the flag from the previous
     * request.
     */
    private void request(final int reqPageNum, final String conditions, final boolean revertWhenFailed) {
        ResultRequestBuilder builder = ResultRequestBuilder.createRequest(getActivity()).setKeyword(this.mKeyword).setLocation(this.mLocationVO).setPageNum(reqPageNum).setNav(this.mNav).setConditions(conditions).setSearchArgs(this.searchArgs).setSuginfo(this.mSuginfo).setRevertWhenFailed(revertWhenFailed).setLastAbsIndexInList(this.mLastAbsIndexInList).setSupportTopCard(false);
        if (reqPageNum == 1) {
            this.mUserPressSubAgg = false;
        }
        if (!TextUtils.isEmpty(this.mSubAggString)) {
            builder.setSubagg(this.mSubAggString);
        } else {
            String subagg = "";
            if (this.mSubAggData != null) {
                if (this.mUserPressSubAgg) {
                    this.mSubAggData.isChange = true;
                } else {
                    this.mUserPressSubAgg = this.mSubAggData.isChange;
                }
                subagg = this.mSubAggData.getSelectValue("");
            }
            if (this.mSubAggDataSpecial != null) {
                if (this.mUserPressSubAgg) {
                    this.mSubAggDataSpecial.isChange = true;
                } else {
                    this.mUserPressSubAgg = this.mSubAggDataSpecial.isChange;
                }
                subagg = this.mSubAggDataSpecial.getSelectValue(subagg);
            }
            builder.setSubagg(subagg);
        }
        // The callback closes over this request's page, conditions and revert flag, so the render
        // uses them rather than whatever the fields hold by then.
        builder.call(new ResultRequestBuilder.ResultCallBack() {
            public void onSuccess(ResultDataConverter converter) {
                ResultTabFragment.this.renderUI(reqPageNum, converter, conditions, revertWhenFailed);
            }

            public void onFailed(boolean revertWhenFailed) {
                ResultTabFragment.this.onRequestError(revertWhenFailed);
            }
        });
    }

    /**
     * Page 1 replaces sub-aggregation data, filters and the list, then scrolls to top; later pages
     * clear the change flags and append. Paging state is written only after the list update
     * succeeds. A null converter or any Throwable goes to onRequestError.
     */
    @UiThread
    private void renderUI(int pageNum, ResultDataConverter converter, String conditions, boolean revertWhenFailed) {
        boolean hideGhostView = true;
        if (converter != null) {
            try {
                if (pageNum == 1) {
                    this.mSubAggData = converter.getSubAggData(this);
                    this.mSubAggDataSpecial = converter.getSubAggDataSpecial(this);
                    if (this.mFilterControl != null) {
                        this.mFilterControl.refreshData(converter);
                        // The ghost spacer is shown only when the filter host view is visible
                        // after refreshing it.
                        if (this.mFilterControl.getHostView(getContext()).getVisibility() != View.GONE) {
                            hideGhostView = false;
                        }
                    }
                    this.mResultAdapter.setData(converter.getCardList());
                    this.mRecyclerView.scrollToPosition(0);
                    if (getScrollerHelper() != null) {
                        getScrollerHelper().smoothShowBar();
                        getScrollerHelper().updateGhostViewHeight(this.mRecyclerView, this.mFilterLayout, hideGhostView);
                    }
                } else {
                    if (this.mSubAggData != null) {
                        this.mSubAggData.isChange = false;
                    }
                    if (this.mSubAggDataSpecial != null) {
                        this.mSubAggDataSpecial.isChange = false;
                    }
                    this.mResultAdapter.appendData(converter.getCardList());
                }
                // The footer either re-arms for the next scroll load or switches to no-more, whose
                // text the converter can hide.
                if (converter.isHasMore()) {
                    this.mRefreshLayout.onScrollRefreshComplete();
                } else {
                    this.mRefreshLayout.onScrollRefreshNoMore();
                    if (converter.hideNoMoreTips()) {
                        this.mScrollRefreshView.setFooterTextGone();
                    }
                }
                this.mPageNum = pageNum;
                // Strips the one-off category switch so later requests don't resend it; e.g.
                // "a:1;switch_category:1;b:2" is stored as "a:1;b:2".
                if (!TextUtils.isEmpty(conditions)) {
                    this.mConditions = conditions.replace("switch_category:1;", "");
                } else {
                    this.mConditions = conditions;
                }
                this.mLastAbsIndexInList = converter.getAbsIndexInList();
                this.searchArgs = converter.getSearchArgs();
                this.mSubAggString = null;
                onRequestSuccess();
                return;
            } catch (Throwable e) {
                TLog.w(TAG, e);
            }
        }
        onRequestError(revertWhenFailed);
    }

    /**
     * A converter stored here is used by initData instead of a first network request.
     */
    public void setData(ResultDataConverter dataConverter) {
        this.mDataConverter = dataConverter;
    }

    /**
     * An empty result list hides the list and shows the no-result view with a retry button;
     * otherwise the list is shown.
     */
    private void onRequestSuccess() {
        dismissProgressDialog();
        this.mUnusualViewHelper.hideNetErrorView();
        if (this.mResultAdapter.getContentItemCount() > 0) {
            this.mUnusualViewHelper.hideNoResultView();
            this.mRefreshLayout.setVisibility(View.VISIBLE);
            return;
        }
        this.mUnusualViewHelper.showNoResultView(getView(), this.onReTryRefreshClickListener);
        this.mRefreshLayout.setVisibility(View.GONE);
    }

    /**
     * When content already exists the list stays and a toast is shown; if revertWhenFailed,
     * sub-aggregation and filter selections are rolled back and the list redrawn. With no content
     * the network-error view replaces the list. Exceptions are logged, not rethrown.
     */
    private void onRequestError(boolean revertWhenFailed) {
        try {
            this.mRefreshLayout.onScrollRefreshFail();
            dismissProgressDialog();
            this.mUnusualViewHelper.hideNoResultView();
            if (this.mResultAdapter.getContentItemCount() > 0) {
                this.mUnusualViewHelper.hideNetErrorView();
                this.mRefreshLayout.setVisibility(View.VISIBLE);
                if (revertWhenFailed) {
                    if (this.mSubAggData != null) {
                        this.mSubAggData.revertLastData();
                    }
                    if (this.mSubAggDataSpecial != null) {
                        this.mSubAggDataSpecial.revertLastData();
                    }
                    if (this.mFilterControl != null) {
                        this.mFilterControl.revertData();
                    }
                    this.mResultAdapter.notifyDataSetChanged();
                }
                toast("亲，请求失败了，请重试", Toast.LENGTH_SHORT);
                return;
            }
            this.mUnusualViewHelper.showNetErrorView(getView(), this.onReTryRefreshClickListener);
            this.mRefreshLayout.setVisibility(View.GONE);
        } catch (Throwable e) {
            TLog.w(TAG, e);
        }
    }

    public void setNav(String nav) {
        this.mNav = nav;
    }

    public String getNav() {
        return this.mNav;
    }

    /**
     * The progress dialog appears only when this tab is the pager's current page, and not before
     * onCreateView has found the pager; the request is always page 1 without revert.
     */
    public void sendRequest() {
        if (this.mViewPager != null && this.mViewPager.getCurrentItem() == this.mIndexInPager) {
            showProgressDialog("");
        }
        request(1, this.mConditions, false);
    }

    /**
     * Needs initUI to have run, since mFilterControl is created there.
     */
    public void updateFilterData() {
        this.mFilterControl.onDataChange(null, false);
    }

    public void setKeyword(String keyword) {
        this.mKeyword = keyword;
    }

    public void setConditions(String conditions) {
        this.mConditions = conditions;
    }

    public void setSubAgg(String subAgg) {
        this.mSubAggString = subAgg;
    }

    public void setSuginfo(String suginfo) {
        this.mSuginfo = suginfo;
    }

    public void setIndexInPager(int indexInPager) {
        this.mIndexInPager = indexInPager;
    }

    /**
     * Lazily caches the activity's helper; it stays null, and is retried on each call, while the
     * fragment is detached or hosted elsewhere.
     */
    private BarScrollerHelper getScrollerHelper() {
        if (this.mScrollerHelper == null && getActivity() != null && (getActivity() instanceof SearchResultActivity)) {
            this.mScrollerHelper = ((SearchResultActivity) getActivity()).getScrollerHelper();
        }
        return this.mScrollerHelper;
    }

    /**
     * When more than 10 items down, it first jumps to position 10 so the smooth scroll covers at
     * most ten items.
     */
    public void scroll2Top() {
        if (getScrollerHelper() != null) {
            getScrollerHelper().smoothShowBar();
        }
        if (this.mLayoutManager.findFirstVisibleItemPosition() > 10) {
            this.mRecyclerView.scrollToPosition(10);
        }
        this.mRecyclerView.smoothScrollToPosition(0);
    }

    /**
     * This helper and the two after it do nothing unless the host is a SearchResultActivity.
     */
    private void showProgressDialog(String msg) {
        if (getActivity() != null && (getActivity() instanceof SearchResultActivity)) {
            ((SearchResultActivity) getActivity()).showProgressDialog(msg);
        }
    }

    private void toast(String msg, int duration) {
        if (getActivity() != null && (getActivity() instanceof SearchResultActivity)) {
            ((SearchResultActivity) getActivity()).toast(msg, duration);
        }
    }

    private void dismissProgressDialog() {
        if (getActivity() != null && (getActivity() instanceof SearchResultActivity)) {
            ((SearchResultActivity) getActivity()).dismissProgressDialog();
        }
    }

    /**
     * Selecting any sub-aggregation item reloads page 1 and reverts the selection if the request
     * fails.
     */
    public void onSubAggSelectChange(View view, int position, SubAggData.SubAggItemData dataInList) {
        showProgressDialog("");
        request(1, this.mConditions, true);
    }

    /**
     * The new location only affects requests sent after it arrives; on failure the previous
     * location is kept and the error logged.
     */
    private void requestLocation() {
        LocationManager.getInstance().requestSpeculatedLocation(new LocationChangeListener() {
            public void onLocationChange(LocationVO locationVO) {
                ResultTabFragment.this.mLocationVO = locationVO;
            }

            public void onLocationFailed(int code, String msg) {
                TLog.w(ResultTabFragment.TAG, "requestSpeculatedLocation onLocationFailed:" + msg);
            }
        });
    }
}
