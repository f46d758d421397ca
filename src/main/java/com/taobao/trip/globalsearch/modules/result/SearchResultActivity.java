/*
 * Shows search results for a query held in mResultInData, which parseData fills from the launching
 * intent and refreshByNewUrl later overwrites from a URL. requestAuctionData sends a first-page
 * request built from that query and the current location, then swaps in a top-card or default
 * results fragment, or shows a no-result or network-error view whose retry re-runs the same
 * request. A new search runs when the search page returns a URL, when a clicked result points back
 * at this page, or on retry. Date selection is a two-step exchange: openSelectDate stores a
 * callback that onActivityResult uses once and then clears.
 */
package com.taobao.trip.globalsearch.modules.result;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenvelix.commonui.navbar.components.ZenvelixSearchComponent;
import com.taobao.android.nav.Nav;
import com.taobao.android.nav.NavUri;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.BaseActivity;
import com.taobao.trip.common.app.UIHelper;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonservice.evolved.location.LocationChangeListener;
import com.taobao.trip.commonservice.evolved.location.LocationManager;
import com.taobao.trip.commonservice.evolved.location.LocationVO;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.common.OpenSelectDateListener;
import com.taobao.trip.globalsearch.common.ResultClickCallBack;
import com.taobao.trip.globalsearch.common.SharedSingleClickListener;
import com.taobao.trip.globalsearch.components.base.TrackArgs;
import com.taobao.trip.globalsearch.modules.result.data.ResultDataConverter;
import com.taobao.trip.globalsearch.modules.result.data.ResultRequestBuilder;
import com.taobao.trip.globalsearch.modules.result.data.local.ResultNavTabData;
import com.taobao.trip.globalsearch.modules.result.data.net.ClickAddNet;
import com.taobao.trip.globalsearch.modules.result.ui.base.BaseResultFragment;
import com.taobao.trip.globalsearch.modules.result.ui.base.ResultInData;
import com.taobao.trip.globalsearch.modules.result.ui.base.UnusualViewHelper;
import com.taobao.trip.globalsearch.modules.result.ui.def.SearchResultDefFragment;
import com.taobao.trip.globalsearch.modules.result.ui.topcard.SearchResultTopCardFragment;
import com.taobao.trip.globalsearch.utils.OpenPageUtil;
import com.taobao.trip.globalsearch.widgets.scrollerhelper.BarScrollerHelper;
import com.ut.mini.internal.UTTeamWork;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the date-selection and result-click callbacks so that callers can route calendar
 * requests and item clicks through this activity.
 */
public class SearchResultActivity extends BaseActivity implements OpenSelectDateListener, ResultClickCallBack {

    private static final String TAG = SearchResultActivity.class.getSimpleName();
    /**
     * /trip_global_search_result?keyword=%E9%A6%99%E6%B8%AF&suginfo=cc
     */
    public static final String NATIVE_URL = "page://trip_global_search_result";
    /**
     * A path that isNativePage also counts as this page, so links containing it are handled the
     * same way as NATIVE_URL.
     */
    private static final String WEEX2NATIVE_URL = "/trip/rx-search/native-list/index.html";
    /**
     * These keys are read from the launching intent's extras, from URL query parameters and from
     * the JSON object in a URL's "params" value.
     */
    public static final String INTENT_KEY_KEYWORD = "keyword";
    public static final String INTENT_KEY_SUGINFO = "suginfo";
    public static final String INTENT_KEY_CONDITIONS = "conditions";
    public static final String INTENT_KEY_NAV = "nav";
    public static final String INTENT_KEY_SUBAGG = "subagg";
    /**
     * Single holder of the current query; parseData and refreshByNewUrl write it,
     * requestAuctionData reads it, and each new fragment receives it.
     */
    private ResultInData mResultInData = new ResultInData();

    /**
     * The two codes tell apart the search-page and calendar navigations started for a result, so
     * onActivityResult can branch on them.
     */
    private static final int REQUEST_CODE_SEARCH = 1001;
    private static final int REQUEST_CODE_SELECT_DATE = 1002;

    private NavgationbarView mTitleBar;
    private BarScrollerHelper mScrollerHelper;
    private ZenvelixSearchComponent mSearchComponent;
    private TextView mReportIssueView;
    private View mScrollTopView;
    private UnusualViewHelper mUnusualViewHelper = new UnusualViewHelper();
    /**
     * Starts as the manager's current location; requestLocation may replace it later, but each
     * request reads only the value held when it is built.
     */
    private LocationVO mLocationVO = LocationManager.getInstance().getLocation();
    private UIHelper mUIHelper;

    /**
     * Null before the first successful response, after a failure, and when a response yields no
     * fragment.
     */
    private BaseResultFragment mResultFragment;
    /**
     * Set by openSelectDate and cleared once a calendar result arrives, so each callback serves
     * one selection.
     */
    private OpenSelectDateListener.DateUpdateCallback mMarkDateUpdateListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Turns off the enter animation; it is called before super.onCreate, as in the click
        // handler that opens the search page.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        mUIHelper = new UIHelper(this);
        requestLocation();
        // parseData must come before requestAuctionData, which reads the keyword and filters from
        // mResultInData; the request starts before setContentView, and its callbacks null-check
        // mScrollerHelper, which stays null until initData runs.
        parseData();
        requestAuctionData();
        UTTeamWork.getInstance().startExpoTrack(this);
        setContentView(R.layout.global_search_result_main);
        initUI();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void parseData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra stores null; an empty nav is later defaulted in requestAuctionData.
            mResultInData.setKeyword(intent.getStringExtra(INTENT_KEY_KEYWORD));
            mResultInData.setConditions(intent.getStringExtra(INTENT_KEY_CONDITIONS));
            mResultInData.setSubAgg(intent.getStringExtra(INTENT_KEY_SUBAGG));
            mResultInData.setNav(intent.getStringExtra(INTENT_KEY_NAV));
            mResultInData.setSugInfo(intent.getStringExtra(INTENT_KEY_SUGINFO));
        }
    }

    private void initUI() {
        mTitleBar = (NavgationbarView) findViewById(R.id.global_search_titlebar);
        mReportIssueView = (TextView) findViewById(R.id.global_search_result_main_report_issue);
        mScrollTopView = findViewById(R.id.global_search_result_main_scroll_top);
    }

    private void initData() {
        // The helper is bound to the title bar here, and each new response or failure calls
        // cleanViews on it.
        mScrollerHelper = new BarScrollerHelper(this, mTitleBar);
        mScrollerHelper.setTitleBarMaskView(findViewById(R.id.global_search_titlebar_cover_view));

        mTitleBar.setBackgroundType(NavgationbarView.BackgroundType.WHITE);
        mTitleBar.showLeftBack(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                try {
                    TripUserTrack.getInstance().uploadClickProps(view, "titlebar", null, TrackArgs.getSpmWithSpmCD("titlebar", "back"));
                } catch (Throwable e) {
                    TLog.w(TAG, e);
                }
                // Goes through the overridden finish, so the caller gets RESULT_OK and the exit
                // animation plays.
                SearchResultActivity.this.finish();

            }

        });
        mSearchComponent = mTitleBar.setSearchComponent();
        // The component reads the launching intent first, then its text is replaced with the
        // parsed keyword.
        mSearchComponent.parseIntent(getIntent());
        mSearchComponent.getInputEditText().setText(mResultInData.getKeyword());
        mSearchComponent.setLayoutClickListener(new OnSingleClickListener() {

            @Override
            public void onSingleClick(View view) {
                try {
                    TripUserTrack.getInstance().uploadClickProps(view, "titlebar", null, TrackArgs.getSpmWithSpmCD("titlebar", "searchbar"));
                } catch (Throwable e) {
                    TLog.w(TAG, e);
                }
                // Carries the current keyword to the search page. Its result comes back in
                // onActivityResult under REQUEST_CODE_SEARCH.
                Bundle bundle = mSearchComponent.getJumpBundle();
                bundle.putString(INTENT_KEY_KEYWORD, mResultInData.getKeyword());
                // The search page is opened for a result; onActivityResult reads its "url" extra
                // to run the new search.
                Nav.from(SearchResultActivity.this).withExtras(bundle).forResult(REQUEST_CODE_SEARCH).toUri(NavUri.scheme("zenvelix").host("trip_global_search_home"));
                overridePendingTransition(0, 0);
            }
        });

        mScrollTopView.setOnClickListener(new SharedSingleClickListener() {

            @Override
            public void onSingleClick(View view) {
                try {
                    // With no fragment shown, the tap does nothing and nothing is tracked.
                    if (mResultFragment != null) {
                        TripUserTrack.getInstance().uploadClickProps(view, "backtop", null, TrackArgs.getSpmWithSpmCD(mResultFragment.getCurNav(), "backtop"));
                        mResultFragment.scroll2Top();
                    }
                } catch (Throwable e) {
                    TLog.w(TAG, e);
                }
            }
        });

        mReportIssueView.setText("意见\n反馈");
        mReportIssueView.setVisibility(View.VISIBLE);
        mReportIssueView.setOnClickListener(new OnSingleClickListener() {

            @Override
            public void onSingleClick(View view) {
                try {
                    // Tracking needs the fragment's current nav, but the feedback page opens even
                    // when no fragment exists.
                    if (mResultFragment != null) {
                        TripUserTrack.getInstance().uploadClickProps(view, "feedback", null, TrackArgs.getSpmWithSpmCD(mResultFragment.getCurNav(), "feedback"));
                    }
                } catch (Throwable e) {
                    TLog.w(TAG, e);
                }
                OpenPageUtil.openValidUrlCenter(SearchResultActivity.this,
                        "https://h5.feedback.example/trip/suggest-feedback/detail/index.html?feedbackType=0&imgurl=&tagId=99&outerId=67&subTitle=%E9%A6%96%E9%A1%B5%E6%90%9C%E7%B4%A2&_projVer=0.1.20");
            }
        });
    }

    /**
     * Shows progress, builds a first-page request from mResultInData and mLocationVO, and in
     * either callback dismisses progress and replaces whatever result view was shown.
     */
    private void requestAuctionData() {
        showProgressDialog("");
        // The default is stored in mResultInData, not just sent. Example: an intent with no nav
        // extra leaves nav null, it becomes "AUCTION", and later retries keep it until
        // refreshByNewUrl overwrites nav.
        if (TextUtils.isEmpty(mResultInData.getNav())) {
            mResultInData.setNav("AUCTION");
        }
        ResultRequestBuilder.createRequest(this).setKeyword(mResultInData.getKeyword()).setLocation(mLocationVO).setPageNum(1).setConditions(mResultInData.getConditions()).setSuginfo(mResultInData.getSugInfo()).setNav(mResultInData.getNav()).setSubagg(mResultInData.getSubAgg()).call(new ResultRequestBuilder.ResultCallBack() {
            @Override
            public void onSuccess(@NonNull ResultDataConverter converter) {
                mUnusualViewHelper.hideNetErrorView();
                mUnusualViewHelper.hideNoResultView();

                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                boolean isTopCardType = converter.isTopCardType();
                // The old fragment is dropped in the same transaction even when the new response
                // produces no fragment.
                if (mResultFragment != null) {
                    fragmentTransaction.remove(mResultFragment);
                    mResultFragment = null;
                }

                if (mScrollerHelper != null) {
                    mScrollerHelper.cleanViews();
                }

                // Example: a top-card response always gets the top-card fragment; any other
                // response gets the default fragment only with a non-empty tab list, so a null or
                // empty list leaves mResultFragment null and shows the no-result view.
                if (isTopCardType) {
                    mResultFragment = new SearchResultTopCardFragment();
                } else {
                    List<ResultNavTabData> navTabDataList = converter.getNavTabDataList();
                    if (navTabDataList != null && navTabDataList.size() > 0) {
                        mResultFragment = new SearchResultDefFragment();
                    }
                }

                if (mResultFragment != null) {
                    // The fragment gets the query, then the converted data, before it is attached.
                    mResultFragment.refreshData(mResultInData);
                    mResultFragment.setData(converter);

                    fragmentTransaction.replace(R.id.global_search_result_main_block, mResultFragment);
                } else {
                    mUnusualViewHelper.showNoResultView(findViewById(android.R.id.content), onReTryRefreshClickListener);
                }
                // Committed even when it only removes the old fragment, so a stale page never
                // stays behind the no-result view.
                fragmentTransaction.commit();
                dismissProgressDialog();
            }

            @Override
            public void onFailed(boolean revertWhenFailed) {
                dismissProgressDialog();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                if (mResultFragment != null) {
                    // commitNow removes the fragment at once here, unlike the deferred commit in
                    // onSuccess.
                    fragmentTransaction.remove(mResultFragment).commitNow();
                    mResultFragment = null;
                }

                if (mScrollerHelper != null) {
                    mScrollerHelper.cleanViews();
                }
                // The no-result view is hidden first so that only the error view shows; both views
                // use the same retry listener.
                mUnusualViewHelper.hideNoResultView();
                mUnusualViewHelper.showNetErrorView(findViewById(android.R.id.content), onReTryRefreshClickListener);
            }
        });
    }

    @Override
    public void finish() {
        // Every close, including the back button, reports RESULT_OK with no data.
        setResult(RESULT_OK);
        super.finish();
        overridePendingTransition(R.anim.alpha_in, R.anim.slide_out_right);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A null intent skips both branches, so a pending date callback stays set until the next
        // openSelectDate replaces it.
        if (intent != null) {
            if (requestCode == REQUEST_CODE_SEARCH) {
                if (resultCode == RESULT_OK) {
                    String url = intent.getStringExtra("url");
                    if (!TextUtils.isEmpty(url)) {
                        // true makes refreshByNewUrl also write the new keyword into the ut-map
                        // extra.
                        refreshByNewUrl(Uri.parse(url), true);
                    }
                }
            } else if (requestCode == REQUEST_CODE_SELECT_DATE) {
                if (resultCode == RESULT_OK) {
                    Bundle bundle = intent.getExtras();
                    // If onDateUpdate returns false, nothing is refreshed; otherwise needUpdate
                    // decides whether the fragment reloads for the new dates.
                    if (mMarkDateUpdateListener != null && mMarkDateUpdateListener.onDateUpdate(bundle)) {
                        try {
                            if (mMarkDateUpdateListener.needUpdate() && mResultFragment != null) {
                                mResultFragment.onSelectDateUpdate();
                            }
                        } catch (Throwable e) {
                            TLog.w(TAG, e);
                        }
                    }
                }
                // Cleared for any result code, so a cancelled calendar cannot fire the callback
                // later.
                mMarkDateUpdateListener = null;
            }
        }
    }

    /**
     * Reads a query from either of two URL shapes and reloads. Example:
     * ?params={"keyword":"a","nav":"b"} takes the JSON path, where an empty keyword keeps the old
     * one; a URL without params reads plain query parameters, where a missing keyword becomes
     * null.
     */
    private void refreshByNewUrl(Uri uri, boolean updateUTMapKeyword) {
        try {
            if (uri != null) {
                String params = uri.getQueryParameter("params");
                if (!TextUtils.isEmpty(params)) {
                    // A params value that is not a JSON object throws here; the catch below logs
                    // it and no request is made.
                    Map<String, String> map = (Map<String, String>) JSON.parse(params);
                    String keyword = map.get(INTENT_KEY_KEYWORD);
                    if (!TextUtils.isEmpty(keyword)) {
                        mResultInData.setKeyword(keyword);
                    }
                    mResultInData.setConditions(map.get(INTENT_KEY_CONDITIONS));
                    mResultInData.setSubAgg(map.get(INTENT_KEY_SUBAGG));
                    mResultInData.setNav(map.get(INTENT_KEY_NAV));
                    mResultInData.setSugInfo(map.get(INTENT_KEY_SUGINFO));
                } else {
                    mResultInData.setKeyword(uri.getQueryParameter(INTENT_KEY_KEYWORD));
                    mResultInData.setConditions(uri.getQueryParameter(INTENT_KEY_CONDITIONS));
                    mResultInData.setSubAgg(uri.getQueryParameter(INTENT_KEY_SUBAGG));
                    mResultInData.setNav(uri.getQueryParameter(INTENT_KEY_NAV));
                    mResultInData.setSugInfo(uri.getQueryParameter(INTENT_KEY_SUGINFO));
                }
                // Only the search-page path asks for this; result clicks pass false.
                if (updateUTMapKeyword) {
                    // write the new keyword into the page's UT map
                    Intent intent = getIntent();
                    if (intent != null) {
                        Bundle bundle = intent.getExtras();
                        if (bundle != null && bundle.containsKey("ut-map")) {
                            Map<String, String> utMap = (HashMap<String, String>) bundle.get("ut-map");
                            if (utMap != null) {
                                utMap.put(INTENT_KEY_KEYWORD, mResultInData.getKeyword());
                                // The updated map is put back under the same key in the bundle
                                // taken from the intent.
                                bundle.putSerializable("ut-map", (Serializable) utMap);
                            }
                        }
                    }
                }
                // The search box shows the keyword now in use, then the result page reloads for
                // the new query.
                mSearchComponent.getInputEditText().setText(mResultInData.getKeyword());
                requestAuctionData();
            }
        } catch (Throwable e) {
            // Any failure leaves the current results and query fields as they were at the point of
            // the throw, with only a log line.
            TLog.w(TAG, e);
        }
    }

    @Override
    public void openSelectDate(Bundle bundle, DateUpdateCallback callback) {
        // Stored before navigating so onActivityResult can find it when the calendar returns.
        this.mMarkDateUpdateListener = callback;
        Nav.from(this).withExtras(bundle).forResult(REQUEST_CODE_SELECT_DATE).toUri(NavUri.scheme("zenvelix").host("commbiz_calendar"));
    }

    private void requestLocation() {
        // The listener only updates mLocationVO; it never triggers a new result request.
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

    /**
     * Null until initData has run.
     */
    public BarScrollerHelper getScrollerHelper() {
        return mScrollerHelper;
    }

    public void showProgressDialog(String msg) {
        mUIHelper.showProgressDialog(msg);
    }

    public void toast(String msg, int duration) {
        mUIHelper.toast(msg, duration);
    }

    public void dismissProgressDialog() {
        mUIHelper.dismissProgressDialog();
    }

    @Override
    public String getPageName() {
        return "Global_Search_Result";
    }

    @Override
    public String getPageSpmCnt() {
        return "181.8947139.0.0";
    }

    /**
     * Re-runs the request with the query currently in mResultInData, unchanged.
     */
    private View.OnClickListener onReTryRefreshClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            requestAuctionData();
        }
    };

    /**
     * Matches by substring anywhere in the URL. Example: any URL containing NATIVE_URL or the
     * native-list path returns true; null or empty returns false.
     */
    public static boolean isNativePage(String url) {
        return !TextUtils.isEmpty(url) && (url.contains(NATIVE_URL) || url.contains(WEEX2NATIVE_URL));
    }

    @Override
    public void onResultItemClickListener(View view, TrackArgs args, String url) {
        // The URL is uploaded on every click, before tracking and before deciding how to open it.
        ClickAddNet.uploadUrlParam(url);
        if (args != null) {
            args.uploadClickProps(view);
        }
        if (isNativePage(url)) {
            Uri uri = Uri.parse(url);
            // "_fli_newpage" set to "1" forces a separate page even for this page's own URL;
            // otherwise the current page reloads in place with the ut-map untouched.
            if (TextUtils.equals(uri.getQueryParameter("_fli_newpage"), "1")) {
                OpenPageUtil.openValidUrlCenter(this, url);
            } else {
                refreshByNewUrl(uri, false);
            }
        } else {
            OpenPageUtil.openValidUrlCenter(this, url);
        }
    }
}
