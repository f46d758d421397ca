/*
 * Runs the global search entry screen. It reads the caller's extras, starts the home-content
 * network request, builds the title bar and list, then fades the list in and raises the keyboard.
 * The list is filled through tryToRefreshUI, which waits for two things: the fade-in must have
 * started, and the converted server data must have arrived. Until both are true it shows only
 * locally stored history. Clicks on suggestions, tags, history items, banners with a URL and the
 * search button all lead to onResultClick. That method either hands the URL back to the calling
 * result page or opens a new page, and saves the keyword to history in both cases. finish is
 * overridden so the title bar can play its exit animations before the activity really closes.
 */
package com.taobao.trip.globalsearch.modules.home;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorUpdateListener;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenvelix.commonui.navbar.base.ComponentFactory;
import com.zenvelix.commonui.navbar.components.ZenvelixSearchComponent;
import com.zenvelix.commonui.navbar.components.button.ZenvelixIconFontComponent;
import com.zenvelix.commonui.navbar.components.button.ZenvelixTextComponent;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.BaseActivity;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.common.util.Utils;
import com.taobao.trip.common.util.executor.GlobalExecutorService;
import com.taobao.trip.commonservice.evolved.location.LocationManager;
import com.taobao.trip.commonservice.evolved.location.LocationVO;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.util.UIUtils;
import com.taobao.trip.commonui.widget.NavgationbarView;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.base.BaseDataAdapter;
import com.taobao.trip.globalsearch.components.base.BaseHolderData;
import com.taobao.trip.globalsearch.components.base.TrackArgs;
import com.taobao.trip.globalsearch.modules.home.common.data.TagCommonData;
import com.taobao.trip.globalsearch.modules.home.components.HomeBannerHolder;
import com.taobao.trip.globalsearch.modules.home.components.RecommendHolder;
import com.taobao.trip.globalsearch.modules.home.components.data.HomeBannerData;
import com.taobao.trip.globalsearch.modules.home.components.data.HomeHistoryData;
import com.taobao.trip.globalsearch.modules.home.components.data.SugBoxData;
import com.taobao.trip.globalsearch.modules.home.components.data.SugNormalData;
import com.taobao.trip.globalsearch.modules.home.data.HistoryManager;
import com.taobao.trip.globalsearch.modules.home.data.HomeDataConverter;
import com.taobao.trip.globalsearch.modules.home.data.HomeTrack;
import com.taobao.trip.globalsearch.modules.home.data.JumpManager;
import com.taobao.trip.globalsearch.modules.home.data.SugLinkManager;
import com.taobao.trip.globalsearch.modules.home.data.net.SearchHomeData;
import com.taobao.trip.globalsearch.modules.home.data.net.SearchHomeNet;
import com.taobao.trip.globalsearch.modules.result.SearchResultActivity;
import com.taobao.trip.globalsearch.utils.RBBuilder;
import com.ut.mini.internal.UTTeamWork;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public class SearchHomeActivity extends BaseActivity {
    private static final String TAG = SearchHomeActivity.class.getSimpleName();
    /**
     * Intent extra keys. The query and hint keys are also reused as property names in click
     * tracking, and the query key is the JSON field name in the search result URL that
     * onSearchClick builds.
     */
    public static final String BUNDLE_KEY_QUERY_TEXT = "keyword";
    private static final String BUNDLE_KEY_SOURCE = "source";
    private static final String BUNDLE_KEY_HINT_TEXT = "placeholder";
    private static final String BUNDLE_KEY_HINT_URL = "placeholderUrl";
    private static final String BUNDLE_KEY_CITY_NAME = "selectedCityName";

    private NavgationbarView mTitleBar;
    private ZenvelixSearchComponent mSearchComponent;

    private JumpManager mJumpManager = new JumpManager();
    private LocationManager mLocationManager = LocationManager.getInstance();
    private HistoryManager mHistoryManager;
    private ZenvelixTextComponent mRightSearchTextComponent;
    private ZenvelixIconFontComponent mBackComponent;

    private SugViewController mSugController;

    private BaseDataAdapter mHomeAdapter;
    private RecyclerView mRecommendList;
    private View mInfoLayout;

    private String mKeyWord;
    private String mSourceName;
    private String mSelectCity;
    /**
     * Request code for pages opened from here; onActivityResult reloads local history only when
     * this code comes back.
     */
    private static final int REQUEST_CODE_REFRESH_HISTORY = 1001;
    /**
     * Gate for tryToRefreshUI. initData sets it to true just before the first refresh, and it is
     * cleared once server data has been applied, so later refresh calls do nothing.
     */
    private boolean infoLayoutAnimStart = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate with zero animations so no window enter transition plays;
        // the screen uses its own fade-ins instead.
        overridePendingTransition(0, 0);// disable activity transition animation
        super.onCreate(savedInstanceState);
        UTTeamWork.getInstance().startExpoTrack(this);
        // parseData must run before requestData, because the request reads mSourceName and
        // mSelectCity.
        parseData();
        // The request starts before the layout exists; its callbacks only reach the list through
        // tryToRefreshUI, which stays inert until initData sets the gate flag.
        requestData();
        setContentView(R.layout.global_search_home);
        initUI();
        initData();
    }

    /**
     * Extras that are missing leave the fields null. The placeholder text and URL go to
     * JumpManager as the fallback target when the user searches with an empty box.
     */
    private void parseData() {
        Intent intent = getIntent();
        if (intent != null) {
            mJumpManager.setEmptyDefaultInfo(intent.getStringExtra(BUNDLE_KEY_HINT_TEXT), intent.getStringExtra(BUNDLE_KEY_HINT_URL));
            mKeyWord = intent.getStringExtra(BUNDLE_KEY_QUERY_TEXT);
            mSourceName = intent.getStringExtra(BUNDLE_KEY_SOURCE);
            mSelectCity = intent.getStringExtra(BUNDLE_KEY_CITY_NAME);
        }
    }

    /**
     * Creates the helpers and views that initData relies on, so this must run first. The
     * suggestion controller gets the source name and a click listener that reports to this
     * activity.
     */
    private void initUI() {
        mHistoryManager = new HistoryManager(this);
        mSugController = new SugViewController(this, mJumpManager);
        mSugController.setSourceName(mSourceName);
        // Each of the three suggestion handlers follows the same pattern: upload a click event
        // tagged with the current hint, swallow and log any tracking failure, then navigate. A
        // tracking error therefore never blocks the jump.
        mSugController.setSugClickListener(new SugViewController.SugItemClickListener() {
            @Override
            public void onItemClick(View view, SugNormalData data) {
                try {
                    if (data.trackArgs != null) {
                        Map<String, String> properties = new HashMap<>(2);
                        String hint = mSearchComponent.getSearchHintText();
                        if (!TextUtils.isEmpty(hint)) {
                            properties.put(BUNDLE_KEY_HINT_TEXT, hint);
                        }
                        data.trackArgs.uploadClickProps(view, properties);
                    }
                } catch (Throwable e) {
                    TLog.w(TAG, e);
                }
                onResultClick(data.historyText, data.jumpUrl, data.trackArgs);
            }
            @Override
            public void onItemClick(View view, SugBoxData data) {
                try {
                    if (data.trackArgs != null) {
                        Map<String, String> properties = new HashMap<>(2);
                        String hint = mSearchComponent.getSearchHintText();
                        if (!TextUtils.isEmpty(hint)) {
                            properties.put(BUNDLE_KEY_HINT_TEXT, hint);
                        }
                        data.trackArgs.uploadClickProps(view, properties);
                    }
                } catch (Throwable e) {
                    TLog.w(TAG, e);
                }
                onResultClick(data.historyText, data.jumpUrl, data.trackArgs);
            }

            @Override
            public void onTagClick(View view, TagCommonData data) {
                try {
                    if (data.trackArgs != null) {
                        Map<String, String> properties = new HashMap<>(2);
                        String hint = mSearchComponent.getSearchHintText();
                        if (!TextUtils.isEmpty(hint)) {
                            properties.put(BUNDLE_KEY_HINT_TEXT, hint);
                        }
                        data.trackArgs.uploadClickProps(view, properties);
                    }
                } catch (Throwable e) {
                    TLog.w(TAG, e);
                }
                onResultClick(data.getHistoryText(), data.getJumpUrl(), data.trackArgs);
            }
        });

        mTitleBar = (NavgationbarView) findViewById(R.id.global_search_titlebar);
        mSearchComponent = mTitleBar.setSearchComponent();
        // Lets the search component read its own settings from the same intent, such as whether
        // the entry animation is needed.
        mSearchComponent.parseIntent(getIntent());
        mRightSearchTextComponent = ComponentFactory.createTextComponent(this);
        mRightSearchTextComponent.setText("搜索");
        mRightSearchTextComponent.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // false marks a button press, so tracking records spm D "btnsearch" rather than
                // the Enter key's "search".
                onSearchClick(view, false);
            }
        });

        mTitleBar.setRightComponent(mRightSearchTextComponent);
        mTitleBar.setBackgroundType(NavgationbarView.BackgroundType.WHITE);
        
        mBackComponent = ComponentFactory.createIconFontComponent(this);
        mBackComponent.setBackBtn();
        mTitleBar.setLeftComponent(mBackComponent);
        mTitleBar.setLeftItemClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                try {
                    Map<String, String> properties = new HashMap<>(2);
                    String hint = mSearchComponent.getSearchHintText();
                    if (!TextUtils.isEmpty(hint)) {
                        properties.put(BUNDLE_KEY_HINT_TEXT, hint);
                    }
                    // Back presses are tracked under spm C "titlebar" and D "back" before leaving.
                    TripUserTrack.getInstance().uploadClickProps(view, "titlebar", properties, TrackArgs.getSpmWithSpmCD("titlebar", "back"));
                } catch (Throwable e) {
                    TLog.w(TAG, e);
                }
                // Goes through the overridden finish, so the exit animation runs.
                finish();
            }
        });
        mRecommendList = (RecyclerView) findViewById(R.id.global_search_home_main_info_list);
        mInfoLayout = findViewById(R.id.global_search_home_main_layout);
        // Kept hidden until initData fades it in.
        mInfoLayout.setVisibility(View.GONE);
    }

    private void initData() {
        // Wires input handling, the list and the entry animations. It depends on the components
        // created in initUI.
        mSearchComponent.setEnableInput(true);
        mJumpManager.setSearchComponent(mSearchComponent);
        // Enter is consumed on both key down and key up, but the search only runs on ACTION_DOWN,
        // so one press triggers exactly one search.
        mSearchComponent.getInputEditText().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        onSearchClick(v, true);
                    }
                    return true;
                }
                return false;
            }
        });
        // The suggestion controller follows text changes in the search box; onDestroy detaches it
        // again.
        mSugController.addTextChangeListener(mSearchComponent);
        mSearchComponent.setDeleteIconClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                try {
                    TripUserTrack.getInstance().uploadClickProps(view, "titlebar", null, TrackArgs.getSpmWithSpmCD("titlebar", "cleanquery"));
                } catch (Throwable e) {
                    TLog.w(TAG, e);
                }
                // Clearing the text and reopening the keyboard lets the user type a new query
                // straight away.
                mSearchComponent.setSearchText("");
                showKeyboard();
            }
        });

        mRecommendList.setLayoutManager(new LinearLayoutManager(this));
        mHomeAdapter = new BaseDataAdapter(mRecommendList);
        //Footer 脚底padding
        View footer = new View(this);
        // A blank 12dp footer view gives the last list item some bottom padding.
        footer.setMinimumHeight(UIUtils.dip2px(12));
        mHomeAdapter.addFooterView(footer);
        mRecommendList.setAdapter(mHomeAdapter);

        // A non-empty keyword means the caller already had a query, typically a result page.
        // onResultClick uses this to decide whether to return to that caller instead of opening a
        // new page.
        if (!TextUtils.isEmpty(mKeyWord)) {
            mSearchComponent.setSearchText(mKeyWord);
            mSearchComponent.setSearchSelectionEnd();
        }
        // A 150ms fade-in of the content. The keyboard opens 150ms after it ends, so it appears
        // about 300ms after the screen starts.
        AlphaAnimation anim = new AlphaAnimation(0f, 1f);
        anim.setDuration(150);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //开启键盘
                mInfoLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showKeyboard();
                    }
                }, 150);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Keeps the final alpha of 1 after the animation ends instead of snapping back.
        anim.setFillAfter(true);
        //动画开启后,如果数据已经准备好, 则同步更新UI
        infoLayoutAnimStart = true;
        tryToRefreshUI();
        mInfoLayout.setVisibility(View.VISIBLE);
        mInfoLayout.startAnimation(anim);

        // Fades in the search button, delete icon and back icon together with the search box when
        // its entry animation is enabled.
        animationShow(mRightSearchTextComponent.getView(), mSearchComponent.getDeleteIcon(), mBackComponent.getView());
        // Asks SugLinkManager to update its data; onSearchClick later looks up jump URLs there by
        // keyword.
        SugLinkManager.get().updateData();
    }

    /**
     * Builds and posts the home-content request. Location fields are sent only when
     * LocationManager returns a location; source and selected city are sent as read from the
     * intent, possibly null.
     */
    private void requestData() {
        SearchHomeNet.SearchHomeRequest request = new SearchHomeNet.SearchHomeRequest();
        //location vo
        LocationVO vo = mLocationManager.getLocation();
        if (vo != null) {
            request.setBuyerLoc(vo.getCity());
            request.setLon(String.valueOf(vo.getLongtitude()));
            request.setLat(String.valueOf(vo.getLatitude()));
        }
        request.setSource(mSourceName);
        request.setSelectedCityName(mSelectCity);
        RBBuilder.createRequest(request).addListener(new IRemoteBaseListener() {
            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                // On failure the converter stays null, so a refresh here can only show locally
                // stored history.
                tryToRefreshUI();
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, final BaseOutDo baseOutDo, Object o) {
                if (baseOutDo != null && baseOutDo instanceof SearchHomeNet.SearchHomeResponse) {
                    // Conversion runs on a background executor. If convert throws, the error is
                    // logged and the converter is still published, carrying whatever it filled in
                    // before failing.
                    GlobalExecutorService.getInstance()
                            .execute(new Runnable() {
                        @Override
                        public void run() {
                            final HomeDataConverter converter = new HomeDataConverter();
                            SearchHomeData data = ((SearchHomeNet.SearchHomeResponse) baseOutDo).getData();
                            try {
                                converter.convert(data, mTagClickListener, mBannerClickListener, mHistoryClickListener);
                            } catch (Throwable throwable) {
                                TLog.w(TAG, throwable);
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // mDataConverter is only ever assigned on the UI thread, the
                                    // same thread that reads it in tryToRefreshUI.
                                    mDataConverter = converter;
                                    tryToRefreshUI();
                                }
                            });
                            //刷新存储的历史数据 refresh
                            mHistoryManager.updateHistoryData(converter.getHomeHistoryData());
                        }
                    });
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                tryToRefreshUI();
            }
        }).setMethod(MethodEnum.POST).call(SearchHomeNet.SearchHomeResponse.class);
    }

    /**
     * Stays null until a successful response has been converted.
     */
    private HomeDataConverter mDataConverter = null;
    /**
     * Case by case: if the flag is false, nothing happens. If the flag is true and no converter
     * exists, the list becomes a single local-history holder and the flag stays true, so a later
     * arrival can still apply. If the flag is true and a converter exists, the flag is cleared,
     * the server hint is applied and the server list replaces the contents. For example, if the
     * response lands after initData, the first call shows history and the call from the response
     * swaps in the full list.
     */
    private void tryToRefreshUI() {
        if (infoLayoutAnimStart) {//infoLayout开始拉起动画
            if (mDataConverter == null) {
                List<BaseHolderData> data = new ArrayList<>(1);
                data.add(mHistoryManager.loadLocalData(mHistoryClickListener));
                mHomeAdapter.setData(data);
            } else {
                infoLayoutAnimStart = false; //show state off;
                //Data ready & Animation ready
                if (TextUtils.isEmpty(mSearchComponent.getSearchHintText())) {//第一次进入
                    mJumpManager.setEmptyDefaultInfo(mDataConverter.getSearchDefaultText(), mDataConverter.getSearchDefaultUrl());
                    mSearchComponent.setSearchHintText(mDataConverter.getSearchDefaultText());
                }
                mHomeAdapter.setData(mDataConverter.getDataList());
            }
        }
    }

    /**
     * Banner clicks with an empty jumpUrl do nothing, not even tracking. Otherwise the jump passes
     * a null history text.
     */
    private HomeBannerHolder.BannerClickListener mBannerClickListener = new HomeBannerHolder.BannerClickListener() {
        @Override
        public void onBannerClick(View view, int position, HomeBannerData data) {
            if (!TextUtils.isEmpty(data.jumpUrl)) {
                try {
                    if (data.trackArgs != null) {
                        Map<String, String> properties = new HashMap<>(2);
                        String hint = mSearchComponent.getSearchHintText();
                        if (!TextUtils.isEmpty(hint)) {
                            properties.put(BUNDLE_KEY_HINT_TEXT, hint);
                        }
                        data.trackArgs.uploadClickProps(view, properties);
                    }
                } catch (Throwable e) {
                    TLog.w(TAG, e);
                }
                onResultClick(null, data.jumpUrl, data.trackArgs);
            }
        }
    };

    /**
     * Tag clicks from the recommendation holders track with the current hint, then jump with the
     * tag's history text and URL.
     */
    private RecommendHolder.TagClickListener mTagClickListener = new RecommendHolder.TagClickListener() {
        @Override
        public void onClick(View view, TagCommonData data) {
            try {
                if (data.trackArgs != null) {
                    Map<String, String> properties = new HashMap<>(2);
                    String hint = mSearchComponent.getSearchHintText();
                    if (!TextUtils.isEmpty(hint)) {
                        properties.put(BUNDLE_KEY_HINT_TEXT, hint);
                    }
                    data.trackArgs.uploadClickProps(view, properties);
                }
            } catch (Throwable e) {
                TLog.w(TAG, e);
            }
            onResultClick(data.getHistoryText(), data.getJumpUrl(), data.trackArgs);
        }
    };


    /**
     * History clicks. The clean action lets HistoryManager remove the entry at the given position,
     * using the adapter and delete view it is given.
     */
    private HomeHistoryData.HistoryClickListener mHistoryClickListener = new HomeHistoryData.HistoryClickListener() {
        @Override
        public void onCleanClick(int position, View viewParent, View deleteView, HomeHistoryData homeHistoryData) {
            //组件需要的接口
            mHistoryManager.cleanHistoryData(position, mHomeAdapter, deleteView);
        }

        @Override
        public void onItemClick(View view, int position, TagCommonData data) {
            try {
                if (data.trackArgs != null) {
                    //SPM 这里需要重新指定
                    data.trackArgs.setSpmCPoint("history")
                            .setSpmDPoint(HomeTrack.assembleHistoryTagSPMD(position));
                    Map<String, String> properties = new HashMap<>(3);
                    properties.put(BUNDLE_KEY_QUERY_TEXT, data.getTitle());
                    String hint = mSearchComponent.getSearchHintText();
                    if (!TextUtils.isEmpty(hint)) {
                        properties.put(BUNDLE_KEY_HINT_TEXT, hint);
                    }
                    data.trackArgs.uploadClickProps(view, properties);
                }
            } catch (Throwable e) {
                TLog.w(TAG, e);
            }
            onResultClick(data.getHistoryText(), data.getJumpUrl(), data.trackArgs);
        }
    };

    /**
     * 处理点击记录的事件
     */
    private void onSearchClick(View view, boolean enterTrigger) {
        final String currentSearchText = mJumpManager.getSearchBarText();
        String jumpUrl = null;
        String historyText = currentSearchText;
        if (TextUtils.isEmpty(currentSearchText)) {//点击空框
            if (!TextUtils.isEmpty(mJumpManager.getSearchBarHitText())) {
                //没有输入文案整条路
                historyText = mJumpManager.getSearchBarHitText();
                jumpUrl = mJumpManager.getEmptyDefaultUrl();
            } else {//没有input框, 没有hintText, 不允许操作
                return;
            }
        } else {//点击非空查询
            jumpUrl = mJumpManager.getSearchBarUrl();
            if (!TextUtils.isEmpty(jumpUrl)) {
                historyText = mJumpManager.getHistoryText();
            }
        }
        if (TextUtils.isEmpty(jumpUrl) && !TextUtils.isEmpty(historyText)) {
            //首先取上次跳转的URL
            jumpUrl = SugLinkManager.get().getJumpUrl(historyText);
            //自定义一个URL
            if (TextUtils.isEmpty(jumpUrl)) {
                Map<String, String> params = new HashMap<>(1);
                params.put(BUNDLE_KEY_QUERY_TEXT, historyText);
                Uri.Builder builder = Uri.parse("page://trip_global_search_result").buildUpon();
                builder.appendQueryParameter("params", JSON.toJSONString(params));
                jumpUrl = builder.build().toString();
            }
        }

        Map<String, String> properties = new HashMap<>(2);
        // The bar text is read again here; an empty box marks the click as a hint ("shade") click
        // and records the hint shown.
        if (TextUtils.isEmpty(mJumpManager.getSearchBarText())) {
            properties.put("is_shade_click", "1");
            properties.put(BUNDLE_KEY_HINT_TEXT, mSearchComponent.getSearchHintText());
        }
        properties.put(BUNDLE_KEY_QUERY_TEXT, historyText);
        TripUserTrack.getInstance().uploadClickProps(view, "titlebar", properties, TrackArgs.getSpmWithSpmCD("titlebar", enterTrigger ? "search" : "btnsearch"));
        Utils.hideKeyboard(mTitleBar, this);
        // The box is cleared only when a new page was opened, 500ms after the jump. Removing the
        // callback first means repeated searches leave only one clear pending.
        if (onResultClick(historyText, jumpUrl, null)) {
            //在搜索结果跳转后500ms, 清空掉输入框
            try {
                mTitleBar.removeCallbacks(mCleanRunnable);
                mTitleBar.postDelayed(mCleanRunnable, 500);
            } catch (Throwable e) {
                TLog.w(TAG, e);
            }
        }
    }

    /**
     * Empties the search box after a delayed search jump; any failure is only logged.
     */
    private Runnable mCleanRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                mSearchComponent.setSearchText("");
            } catch (Throwable e) {
                TLog.w(TAG, e);
            }
        }
    };

    /**
     * @param historyText 需要保存到历史记录中的关键词
     * @param url 用于跳转的URL, 需要可以跳转的URL, 请不要传数据过来,并不会处理.
     * @return 是否跳转到新页面. true:正常存储并且通知输入框清空; false: 未跳转或返回上层
     */
    private boolean onResultClick(String historyText, String url, TrackArgs trackArgs) {
        // An empty URL returns false and does nothing else. If this screen was opened with a
        // keyword and the URL is a native result page, the URL goes back to the caller as the
        // "url" extra with RESULT_OK, history is saved and the screen finishes, returning false.
        // Otherwise the page opens with the refresh request code, history is saved and the list is
        // told to redraw, returning true. Any exception is logged and gives false.
        try {
            if (!TextUtils.isEmpty(url)) {
                //在搜索结果页内点击跳转到搜索结果
                boolean searchToSearch = !TextUtils.isEmpty(mKeyWord) && SearchResultActivity.isNativePage(url);
                if (searchToSearch) {
                    Intent intent = new Intent();
                    intent.putExtra("url", url);
                    setResult(Activity.RESULT_OK, intent);
                    mHistoryManager.requestSaveHistory(historyText, url, trackArgs);
                    //跳转到上层
                    finish();
                } else {
                    Bundle bundle = mSearchComponent.getJumpBundle();
                    mJumpManager.setOptionBundle(bundle);
                    mJumpManager.gotoPage(this, url, REQUEST_CODE_REFRESH_HISTORY);
                    mHistoryManager.requestSaveHistory(historyText, url, trackArgs);
                    //数据变化, 通知变化
                    mHomeAdapter.notifyDataSetChanged();
                }
                // Both branches suppress the system transition animation.
                overridePendingTransition(0, 0); // disable activity animation
                return !searchToSearch;
            }
        } catch (Throwable e) {
            TLog.w(TAG, e);
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_REFRESH_HISTORY) {
            try {
                if (mHistoryManager != null) {
                    mHistoryManager.loadLocalData(mHistoryClickListener);
                    mHomeAdapter.notifyDataSetChanged();
                }
                if (mInfoLayout != null) {
                    mInfoLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showKeyboard();
                        }
                    }, 300);
                }
            } catch (Throwable e) {
                TLog.w(TAG, e);
            }
        }
    }

    /**
     * Prefers the search input as the keyboard target and falls back to the focused view; it does
     * nothing if neither exists. Failures are only logged.
     */
    private void showKeyboard() {
        try {
            View focus = mSearchComponent.getInputEditText();
            if (focus == null) {
                focus = getCurrentFocus();
                if (focus == null)
                    return;
            }
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(focus, 0);
        } catch (Throwable throwable) {
            TLog.w(TAG, throwable);
        }
    }

    /**
     * Uses the reverse preference to showKeyboard: the focused view first, then the search input.
     * It also clears focus so the cursor leaves the box.
     */
    private void hideKeyboard() {
        try {
            View focus = getCurrentFocus();
            if (focus == null) {
                focus = mSearchComponent.getInputEditText();
            }
            if (focus != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                focus.clearFocus();
            }
        } catch (Throwable throwable) {
            TLog.w(TAG, throwable);
        }
    }

    /**
     * 为搜索框进入制作淡入动画效果
     */
    private void animationShow(final View rightSearchText, final View deleteIcon, final View backIcon) {
        if (mSearchComponent.needAnim()) {
            //首次进入, 需要将组件动画完全加载完成后, 开始执行alpha效果.
            rightSearchText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    rightSearchText.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (deleteIcon != null && deleteIcon.getVisibility() == View.VISIBLE) {
                        ViewCompat.animate(deleteIcon).setDuration(300).alphaBy(0f).alpha(1f);
                    }
                    ViewCompat.animate(rightSearchText).setDuration(300).alphaBy(0f).alpha(1f);
                    ViewCompat.animate(backIcon).setDuration(300).alphaBy(0f).alpha(1f);
                    return false;
                }
            });
        }
    }

    /**
     * Fades the title bar icons out over 300ms. The back icon's update listener keeps the title
     * bar background alpha in step with the icon's alpha, so the bar fades out with it.
     */
    private void animationHide(View rightSearchText, View deleteIcon, View backIcon) {
        if (deleteIcon != null && deleteIcon.getVisibility() == View.VISIBLE) {
            ViewCompat.animate(deleteIcon).setDuration(300).alpha(0f);
        }
        ViewCompat.animate(rightSearchText).setDuration(300).alpha(0f);
        ViewCompat.animate(backIcon).setUpdateListener(new ViewPropertyAnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(View view) {
                mTitleBar.setBackgroundAlpha(view.getAlpha());
            }
        }).setDuration(300).alpha(0f);
    }

    @Override
    protected void onDestroy() {
        // Detaches the text listener that initData added to the search component.
        mSugController.removeTextChangeListener(mSearchComponent);
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //在做点击操作时, 收起软键盘
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            hideKeyboard();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        //在指定的入口使用trip_anim
        boolean useTripAnim = TextUtils.isEmpty(mSourceName) || TextUtils.equals(mSourceName, "zhusou");
        if (useTripAnim && mSearchComponent.needAnim()) {
            animationHide(mRightSearchTextComponent.getView(), mSearchComponent.getDeleteIcon(), mBackComponent.getView());
            // super.finish runs on both end and cancel, so the activity closes even if the exit
            // animation is interrupted. The content layout fades out over 300ms alongside it.
            mSearchComponent.runExitAnimations(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    SearchHomeActivity.super.finish();
                    overridePendingTransition(0, 0);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    SearchHomeActivity.super.finish();
                    overridePendingTransition(0, 0);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            AlphaAnimation anim = new AlphaAnimation(1f, 0f);
            anim.setDuration(300);
            anim.setFillAfter(true);
            mInfoLayout.startAnimation(anim);
        } else {
            super.finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public String getPageName() {
        // Page name reported to user tracking.
        return "Global_Search_Home";
    }

    @Override
    public String getPageSpmCnt() {
        // Page spm value reported to user tracking.
        return "181.7871893.0.0";
    }
}
