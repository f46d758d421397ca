/*
 * Shows search results in a web view, with a search box above it that fetches and lists keyword
 * suggestions. Typed or focused text goes to SuggestionPresenter, whose results come back through
 * displaySuggestions into a lazily created adapter and a panel that is visible only when the list
 * is non-empty. Picking a suggestion, pressing search on the keyboard or receiving new fragment
 * data reloads the web view through loadWebviewByBundle, which adds location and a timestamp to
 * the parameters. Suggestions that point elsewhere open another page instead. The mNeedUseInput
 * flag lets code set the box's text without that change being taken as typing.
 */
package com.taobao.trip.globalsearch.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.statistic.CT;
import com.taobao.trip.common.api.EnvironmentManager;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.FusionProtocolManager;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.common.util.Utils;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.util.UIUtils;
import com.taobao.trip.commonui.widget.SearchboxView;
import com.taobao.trip.commonui.widget.SearchboxView.SearchTextChangedListener;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.presentation.SuggestionView;
import com.taobao.trip.globalsearch.presentation.adpater.SuggestionAdpater;
import com.taobao.trip.globalsearch.presentation.model.SuggestionModel;
import com.taobao.trip.globalsearch.presentation.presenter.SearchHistoryPresenter;
import com.taobao.trip.globalsearch.presentation.presenter.SuggestionPresenter;
import com.taobao.trip.globalsearch.utils.OpenPageHelper;
import com.taobao.trip.h5container.ui.records.TripWebview;
import com.taobao.trip.h5container.ui.util.H5Utils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 卡片式全局搜索结果页面
 * <p>
 * page://global_search_result?meta=0$
 * %5B%225%22%2C%221%22%2C%223%22%2C%224%22%2C%222%22%5D&keyword=%E5%8C%97%E4%
 * BA%AC
 */
public class GlobalSearchCardListFragment extends TripBaseFragment implements
        OnClickListener, SuggestionView {

    private static final String TAG = GlobalSearchCardListFragment.class
            .getSimpleName();

    /**
     * Created in onCreate with this fragment as its view. It supplies suggestions, the voice
     * switch, and the location values added to each web view load.
     */
    private SuggestionPresenter mSuggestionPresenter;
    private TripWebview mWebview;
    /**
     * Base page address for the current environment, set in onCreate and again in
     * onFragmentDataReset. It is empty when the environment is none of the three handled in
     * getPageUrl.
     */
    private String mPageUrl;
    /**
     * Starts empty, so onCreate takes the "keyword" argument only while no keyword is held yet.
     */
    private String mKeywords = "";
    /**
     * Set at the end of onActivityCreated. Until then onFragmentDataReset ignores new data,
     * because the views it uses do not exist yet.
     */
    private boolean mViewOnCreated;
    /**
     * Meta string from the latest displaySuggestions call, sent along when a keyboard search
     * matches no suggestion.
     */
    private String mMeta;

    /**
     * 标题栏上的一些view
     */
    private ImageView mTitleLeftArrow;
    /**
     * Assigned in initSuggestionView, so any use must come after that call.
     */
    private SearchboxView mSearchBox;

    /**
     * Panel holding the suggestion list. Only updateSugesstions with a non-empty list shows it;
     * cancel, a keyboard search or an in-page suggestion hides it.
     */
    private RelativeLayout mSearchSuggestionContainer;
    private ListView mSearchSuggestionListView;
    private SuggestionAdpater mSuggestionAdapter;
    private SearchHistoryPresenter mSearchHistoryPresenter;
    /**
     * When false, the next text change in the box is swallowed and only sets this back to true.
     * openPage and onFragmentDataReset clear it before setting the text, so their own change asks
     * for no suggestions. It starts false, so the first change after creation is swallowed too.
     */
    private boolean mNeedUseInput = false;
    /**
     * Request code for the speech input page; onFragmentResult checks it to pick up the recognized
     * keywords.
     */
    private static final int C_VOICE_SEARCH_REQUEST_CODE = 95;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing arguments are treated as an empty bundle, so the key check below needs no null
        // test.
        Bundle data = getArguments();
        if (data == null) {
            data = new Bundle();
        }

        if (TextUtils.isEmpty(mKeywords) && data.containsKey("keyword")) {
            mKeywords = data.getString("keyword");
        }
        mPageUrl = getPageUrl();
        mSuggestionPresenter = new SuggestionPresenter();
        // Makes the presenter deliver its results to displaySuggestions on this fragment.
        mSuggestionPresenter.setSuggestionView(this);
        mSearchHistoryPresenter = new SearchHistoryPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.global_search_card_list_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        View view = getView();
        mSearchSuggestionListView = (ListView) view
                .findViewById(R.id.lv_search_suggestion_content);
        mWebview = (TripWebview) view.findViewById(R.id.trip_webview);
        // Created before initSuggestionView, because that method places it in the search box's
        // left frame. onClick recognizes the back press by comparing the clicked view with this
        // instance.
        mTitleLeftArrow = new ImageView(mAct);
        mTitleLeftArrow.setBackgroundResource(R.drawable.ic_element_nav_arrow_left_normal);
        // Must run before the keyword is set, since it assigns mSearchBox.
        initSuggestionView(view);
        if (!TextUtils.isEmpty(mKeywords)) {
            // If this change reaches afterTextChanged while mNeedUseInput is still false, it only
            // sets the flag and requests no suggestions.
            mSearchBox.setSearchText(mKeywords);
        }
        // Loads the results page with the fragment arguments, which loadWebviewByBundle extends in
        // place with location and timestamp keys.
        loadWebviewByBundle(this.getArguments());
        mViewOnCreated = true;
    }

    @Override
    public void onFragmentDataReset(Bundle data) {
        super.onFragmentDataReset(data);

        // Data that arrives before the views exist, or null data, is dropped with no change.
        if (!mViewOnCreated || data == null) {
            return;
        }
        // Without a "keyword" key, the previous keyword is kept and shown again.
        if (data.containsKey("keyword")) {
            mKeywords = data.getString("keyword");
        }
        // Recomputed from the current environment before the reload.
        mPageUrl = getPageUrl();
        // Cleared as in openPage, so this text change is not taken as user input.
        mNeedUseInput = false;
        mSearchBox.setSearchText(mKeywords);
        // Reloads with the new data, not the original arguments.
        loadWebviewByBundle(data);
    }

    /**
     * Wires up the search box and the suggestion list. Tapping the panel or scrolling the list
     * hides the keyboard.
     */
    private void initSuggestionView(View view) {
        mSearchSuggestionContainer = (RelativeLayout) view
                .findViewById(R.id.rl_search_suggestion_container);
        mSearchSuggestionContainer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                UIUtils.hideInputMethod(mAct);
            }
        });
        mSearchSuggestionListView = (ListView) view
                .findViewById(R.id.lv_search_suggestion_content);
        mSearchSuggestionListView
                .setOnScrollListener(new OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(AbsListView lw,
                                                     int scrollState) {
                        UIUtils.hideInputMethod(mAct);
                    }

                    @Override
                    public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount,
                                         int totalItemCount) {

                    }
                });

        mSearchBox = (SearchboxView) view
                .findViewById(R.id.global_search_box);
        mSearchBox.setBackground(SearchboxView.BackgorundType.BULE);
        mSearchBox.setLeftFrameChildView(mTitleLeftArrow, 35.0f);
        mSearchBox.setLeftFrameVisiable(true);
        mSearchBox.setLeftFrameChildOnClickListener(this);

        // The voice button shows only when the presenter reports voice as enabled. Its click opens
        // the speech input page for a result under C_VOICE_SEARCH_REQUEST_CODE.
        mSearchBox.setShowVoice(getVioceInputEnable());
        mSearchBox.getSearchVoiceView().setOnClickListener(
                new OnSingleClickListener() {
                    public void onSingleClick(View v) {
                        openPageForResult(true, "speech_input", null, Anim.none,
                                C_VOICE_SEARCH_REQUEST_CODE);
                    }
                });

        mSearchBox.getSearchEditText().setHint("请输入关键词");
        mSearchBox.setUseAnimation(false);
        // Cancel records the current text, takes focus off the box and hides the suggestions,
        // without clearing the text or reloading.
        mSearchBox.setRightViewOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                TripUserTrack.getInstance().trackCtrlClickedOnPage(
                        getPageName(),
                        CT.Button,
                        "Cancel",
                        new String[]{"keyword="
                                + mSearchBox.getSearchText()});
                mSearchBox.requestSearchEditUnFouced();
                mSearchSuggestionContainer.setVisibility(View.GONE);
            }
        }, true);
        mSearchBox
                .setSearchTextChangedListener(new SearchTextChangedListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Gaining focus asks for suggestions for whatever text is already there;
                        // blank text just empties and hides the list.
                        if (hasFocus) {
                            String searchText = mSearchBox.getSearchText();
                            onClickSearchView(searchText);
                        }
                    }

                    @Override
                    public void afterTextChanged(String s) {
                        // Text changes made by code that first cleared mNeedUseInput end here;
                        // every other change asks for suggestions.
                        if (!mNeedUseInput) {
                            mNeedUseInput = true;
                            return;
                        }
                        inputTextChanged(s);
                    }

                    @Override
                    public boolean onEditorAction(TextView textView, int actionId,
                                                  KeyEvent event) {
                        boolean handled = false;
                        int flagSearch = android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH;
                        int flagUnspeified = android.view.inputmethod.EditorInfo.IME_ACTION_UNSPECIFIED;
                        // Both the search action and the unspecified action run the search. Other
                        // actions return false.
                        if (flagSearch == actionId || flagUnspeified == actionId) {
                            String searchText = null;
                            // A null view skips the search, but the action is still reported as
                            // handled.
                            if (textView != null) {
                                String s = textView.getText().toString();
                                if (s != null) {
                                    searchText = s.trim();
                                }
                                if (searchText == null) {
                                    searchText = "";
                                }
                                UIUtils.hideInputMethod(mAct, textView);
                                onClickSoftKeyboardSearchButton(searchText);
                                mSearchSuggestionContainer
                                        .setVisibility(View.GONE);
                            }
                            handled = true;
                        }
                        return handled;
                    }
                });
        // Tapping the box asks for suggestions even when it already has focus, which a focus
        // change alone would not do.
        mSearchBox.getSearchEditText()
                .setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String searchText = mSearchBox.getSearchText();
                        onClickSearchView(searchText);
                    }
                });
    }

    /**
     * Returns false when called before onCreate has created the presenter.
     */
    private boolean getVioceInputEnable() {
        if (mSuggestionPresenter == null)
            return false;
        return mSuggestionPresenter.isVoiceEnable();
    }

    private void onClickSearchView(String searchText) {
        inputTextChanged(searchText);
    }

    /**
     * Blank text does nothing. Text for which the adapter returns a suggestion opens that
     * suggestion. Otherwise the page reloads with the text as "keyword" plus the last meta; for
     * example, with no adapter yet, the manual reload path is always taken.
     */
    private void onClickSoftKeyboardSearchButton(String searchText) {
        if (!TextUtils.isEmpty(searchText)) {
            if (mSuggestionAdapter != null) {
                SuggestionModel sugModel = mSuggestionAdapter
                        .searchSuggestionModel(searchText);
                if (sugModel != null) {
                    TripUserTrack.getInstance().trackCtrlClickedOnPage(
                            getPageName(),
                            CT.Button,
                            "SoftActionSearch",
                            new String[]{"keyword="
                                    + searchText});
                    openPage(sugModel);
                    return;
                }
            }

            // 没有使用列表,手动跳转
            Bundle bundle = new Bundle();
            // The keyword goes in as typed; loadWebviewByBundle adds the location and timestamp.
            bundle.putString("keyword", searchText);
            if (mMeta != null)
                bundle.putString("meta", mMeta);
            TripUserTrack.getInstance().trackCtrlClickedOnPage(
                    getPageName(),
                    CT.Button,
                    "SoftActionSearch",
                    new String[]{"keyword="
                            + searchText});
            loadWebviewByBundle(bundle);
        }
    }

    /**
     * Blank or whitespace-only input clears the list locally without calling the presenter. Other
     * input is tracked and sent untrimmed, and the results arrive later in displaySuggestions.
     */
    private void inputTextChanged(String srcInput) {
        if (TextUtils.isEmpty(srcInput)
                || TextUtils.isEmpty(srcInput.trim())) {
            TLog.d(TAG, "inputTextChanged:null");
            updateSugesstions(null, null);
            return;
        }
        TLog.d(TAG, "inputTextChanged:" + srcInput);
        TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(),
                CT.Button, "Input");
        mSuggestionPresenter.requsetSuggestion(srcInput);
    }

    /**
     * Opens the link that OpenPageHelper.getHref picks from the native and H5 links. A link to the
     * global search result page stays in this fragment; any other link, null included, goes to
     * OpenPageHelper.openPage.
     */
    private void openPage(SuggestionModel sugModel) {
        if (sugModel != null) {
            String nativeHref = sugModel.getNativeUrl();
            String h5Href = sugModel.getH5Url();
            TLog.d(TAG, "openPage nativeHref:" + nativeHref);
            TLog.d(TAG, "openPage h5Href:" + h5Href);
            String href = OpenPageHelper.getHref(nativeHref, h5Href);
            UIUtils.hideInputMethod(mAct);
            if (href != null && href.startsWith("page://global_search_result")) {
                // Cleared so that putting the suggestion's keyword into the box does not request
                // suggestions for it.
                mNeedUseInput = false;
                mSearchBox.setSearchText(sugModel.getKeyword());
                // The link's own parameters become the reload parameters in place of the original
                // arguments.
                loadWebviewByHref(href);
                mSearchSuggestionContainer.setVisibility(View.GONE);
            } else {
                OpenPageHelper.openPage(mAct, href);
            }
        }
    }

    /**
     * Null inputs become an empty list and empty text, so the null call from inputTextChanged
     * hides the panel. The adapter and its item click listener are created on the first call;
     * later calls only swap the data and notify.
     */
    private void updateSugesstions(List<SuggestionModel> sugModelList,
                                   String searchText) {
        if (sugModelList == null) {
            sugModelList = new ArrayList<SuggestionModel>();
        }
        if (searchText == null) {
            searchText = "";
        }

        if (mSuggestionAdapter == null) {
            mSuggestionAdapter = new SuggestionAdpater();
            mSuggestionAdapter.setSuggestionModelList(sugModelList, searchText);
            mSearchSuggestionListView
                    .setOnItemClickListener(new SuggestionOnItemClickListener());
            mSearchSuggestionListView.setAdapter(mSuggestionAdapter);
        } else {
            mSuggestionAdapter
                    .setSuggestionModelList(sugModelList, searchText);
            mSuggestionAdapter.notifyDataSetChanged();
        }

        // For example, three models show the panel and zero models hide it.
        if (sugModelList.size() > 0) {
            mSearchSuggestionContainer.setVisibility(View.VISIBLE);
        } else {
            mSearchSuggestionContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only a successful speech result with non-empty keywords changes the box; any exception
        // is logged and dropped.
        if (resultCode == Activity.RESULT_OK) {
            try {
                if (requestCode == C_VOICE_SEARCH_REQUEST_CODE && data != null) {
                    String keywords = data.getStringExtra("keywords");
                    if (!TextUtils.isEmpty(keywords)) {
                        // mNeedUseInput is not cleared here, so when it is already true this
                        // change asks for suggestions like typed input.
                        mSearchBox.setSearchText(keywords);
                    }
                }
            } catch (Throwable e) {
                TLog.w(TAG, e);
            }
        }
    }

    /**
     * Page name used for every click tracked on this screen.
     */
    protected String getPageName() {
        return "GlobalSearch_List";
    }

    @Override
    public void onClick(View view) {
        // Only the back arrow is handled; it records a Back click and pops this fragment.
        if (view == mTitleLeftArrow) {
            TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Back");
            popToBack();
        }
    }

    /**
     * A null bundle becomes an empty one. When the presenter exists, the caller's bundle gets
     * URL-encoded userCity, latitude and longitude, and it always gets t, the current time in
     * milliseconds, so two loads with equal parameters still get different URLs.
     * H5Utils.getMixedUrl joins these with mPageUrl, and cookies are synced before the load.
     */
    private void loadWebviewByBundle(Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        if (mSuggestionPresenter != null) {
            bundle.putString("userCity", encode(mSuggestionPresenter.getLocalCity()));
            bundle.putString("latitude", encode(mSuggestionPresenter.getLocalLatitude()));
            bundle.putString("longitude", encode(mSuggestionPresenter.getLocalLongtitude()));
        }
        bundle.putString("t", "" + System.currentTimeMillis());
        String url = H5Utils.getMixedUrl(mAct, mPageUrl, bundle);
        TLog.d(TAG, "url:" + url);
        Utils.synCookies(mAct);
        mWebview.loadUrl(url);
    }

    /**
     * Each non-null parameter value of the link is URL-encoded as a string. A link that parses to
     * null gives an empty bundle, so only location and timestamp are sent.
     */
    private void loadWebviewByHref(String href) {
        Bundle bundle = new Bundle();
        FusionMessage tripUrl = FusionProtocolManager.parseURL(href);
        if (tripUrl != null) {
            Map<String, Object> params = tripUrl.getParams();
            Set<String> keys = params.keySet();
            for (String key : keys) {
                Object value = params.get(key);
                if (value != null) {
                    bundle.putString(key, encode(value.toString()));
                }
            }
        }
        loadWebviewByBundle(bundle);
    }

    /**
     * Encodes as UTF-8. If encoding throws, the empty string is returned, so callers always get a
     * non-null value.
     */
    private String encode(String str) {
        String encodeStr = "";
        try {
            encodeStr = URLEncoder.encode(str, "utf-8");
        } catch (Exception e) {
            TLog.d(TAG, "encode error :" + e.getMessage());
        }
        return encodeStr;
    }

    /**
     * Picks the results page for the current environment; each address ends in "?" so that
     * parameters can follow. Any other environment gives an empty string.
     */
    private String getPageUrl() {
        String page = "";
        EnvironmentManager mgr = EnvironmentManager.getInstance();
        EnvironmentManager.EnvConstant env = mgr.getEnvironment().getEnvironmentName();
        if (env == EnvironmentManager.EnvConstant.DAILY) {
            page = "https://h5-daily.example/trip/home-searchlist/multiple/index.html?";
        } else if (env == EnvironmentManager.EnvConstant.PRECAST) {
            page = "https://h5-pre.example/trip/home-searchlist/multiple/index.html?";
        }
        if (env == EnvironmentManager.EnvConstant.RELEASE) {
            page = "https://h5.example/trip/home-searchlist/multiple/index.html?";
        }
        return page;
    }

    /**
     * Called by the presenter with results. It stores meta for later keyboard searches, then
     * updates the list.
     */
    @Override
    public void displaySuggestions(List<SuggestionModel> sugModelList, String meta, String searchText) {
        mMeta = meta;
        updateSugesstions(sugModelList, searchText);

    }

    /**
     * A tapped suggestion is tracked with its keyword, display title, list position and category,
     * then opened, then saved to search history.
     */
    private class SuggestionOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SuggestionModel sugModel = (SuggestionModel) mSuggestionAdapter.getItem(position);
            if (sugModel != null) {
                String sInputSug = sugModel.getKeyword();
                String sInputDispTitle = sugModel.getDispTitle();
                String targetType = String.valueOf(sugModel.getCatId());
                String[] args = new String[]{"sug=" + sInputSug, "dispalyName=" + sInputDispTitle, "index=" + position, "type=" + targetType};
                TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Sug", args);
                openPage(sugModel);
                mSearchHistoryPresenter.addHistory(sugModel);
            }
        }

    }
}
