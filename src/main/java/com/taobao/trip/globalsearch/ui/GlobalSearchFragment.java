/*
 * Runs a search home screen with a text box, hot-word tags, a history row, a suggestion list, a
 * fixed module list and a banner, and sends the user's choice to the search result page as a JSON
 * string. Typing goes through afterTextChanged into getSuggestList, whose network callback shows
 * suggestions only if the box still holds the text they were requested for. Every way of picking a
 * search (suggestion, keyboard search key, hot word, history tag, module row) ends in
 * openSearchListPageForResult or GlobalSearchPageHelper.openPage, and most first record it with
 * saveHistory. changeViewVisible switches between four containers, and showTagView picks between
 * the history and hot-word layouts. onActivityCreated must bind the views before any of these run,
 * and a SearchHomePresenter then calls back renderBaner and renderSearchbar.
 */
package com.taobao.trip.globalsearch.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.statistic.CT;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.api.ImageUtils;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.FusionProtocolManager;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonservice.evolved.db.DBManager;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.adapter.BaseAdapterHelper;
import com.taobao.trip.commonui.adapter.QuickAdapter;
import com.taobao.trip.commonui.util.UIUtils;
import com.taobao.trip.commonui.widget.SearchboxView;
import com.taobao.trip.commonui.widget.globalsearch.HorizontalListView;
import com.taobao.trip.commonui.widget.globalsearch.Tag;
import com.taobao.trip.commonui.widget.globalsearch.TagListView;
import com.taobao.trip.commonui.widget.globalsearch.TagView;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.bean.GlobalSearchHotwords;
import com.taobao.trip.globalsearch.netrequest.GlobalSearchSuggestionListNet;
import com.taobao.trip.globalsearch.presentation.SearchHomeView;
import com.taobao.trip.globalsearch.presentation.model.BannerModel;
import com.taobao.trip.globalsearch.presentation.model.SearchbarModel;
import com.taobao.trip.globalsearch.presentation.presenter.SearchHomePresenter;
import com.taobao.trip.globalsearch.utils.GlobalSearchPageHelper;
import com.taobao.trip.globalsearch.utils.GlobalSearchPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GlobalSearchFragment extends TripBaseFragment implements SearchHomeView {

    /**
     * Set from getActivity in onActivityCreated and null before it; adapters and the
     * keyboard-hiding call on the search key both use it.
     */
    private Context context;

    /**
     * Adapter for the fixed module rows in the no-result view; initRecommendModuleListView creates
     * it once and replaces its rows on later calls.
     */
    private QuickAdapter<Pair<String, Integer>> mRecommondAdapter;

    private HorizontalListView mHistoryTagListView;

    private TagListView mMultiListView;

    /**
     * The first three and mSearchContainer are switched only by changeViewVisible;
     * mHotRecommendContainer is switched by getHotWords, depending on whether any hot words were
     * found.
     */
    private LinearLayout mSearchContainer, mSearchNoResult, mHistoryRecordContainer,mHotRecommendContainer;

    private View mClearHistoryView;

    private ListView mSearchSuggestionListView, mRecommendModuleListView;

    private SearchboxView mSearchBox;

    /**
     * Null until the first suggestion reply or failure is shown. onEditorAction reads its item 0,
     * so its rows also serve as the latest suggestion result when the search key is pressed.
     */
    private QuickAdapter<GlobalSearchSuggestionListNet.GlobalSearchSuggest<JSONObject>> mSearchTipAdapter;

    /**
     * Created on the first call of handleHistorySearchList; later calls only replace its rows.
     */
    private QuickAdapter<String> mSingleHistoryAdapter;

    private GlobalSearchPreferences mGlobalSearchPreferences;

    private DBManager mDBService;

    /**
     * Display modes understood by changeViewVisible; each one selects which of the four containers
     * is visible.
     */
    private final static int SHOW_MULTIPLE_TAG_VIEW = 1;
    private final static int SHOW_SINGLE_TAG_VIEW = 2;
    private final static int SHOW_TIP_LIST_VIEW = 3;
    private final static int SHOW_NO_RESULT_VIEW = 4;
    /**
     * Passed to openPageForResult when voice input opens, and matched again in onFragmentResult to
     * accept the spoken keywords.
     */
    private final static int C_VOICE_SEARCH_REQUEST_CODE = 94;

    /**
     * Labels used both as module-list rows and as keys in openModulePageForResult; the vacation
     * label is also used in the text of the fallback suggestion.
     */
    private static final String GLOBAL_SEARCH_VACATION = "度假";
    private static final String GLOBAL_SEARCH_FIGHT = "机票";
    private static final String GLOBAL_SEARCH_TICKET = "门票";
    private static final String GLOBAL_SEARCH_HOTEL = "酒店";
    private static final String GLOBAL_SEARCH_TRAIN = "火车票";

    /**
     * getVioceInputEnable requires this field and the stored switch together before the voice
     * button is shown.
     */
    private boolean voiceEnable = true;
    /**
     * Supplied by the presenter through renderSearchbar; it holds the hint label and the link
     * opened when the search key is pressed on a blank box.
     */
    private SearchbarModel mSearchbarModel;

    private ZenvelixImageView mBannerView;

    /**
     * Cache for getCategoryFromDB, which reads the database only while this string is empty.
     */
    private String category = null;
    /**
     * Created in onCreate for the delayed focus request; onDestroy drops its pending callbacks.
     */
    private Handler mHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Obtained here because onActivityCreated calls getHotWords and getVioceInputEnable, which
        // read from it, and onCreate runs before onActivityCreated.
        mDBService = DBManager.getInstance();
        mHandler = new Handler();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.global_search_fragment, container, false);
    }

    /**
     * Returns true only when voiceEnable is set and the stored value is exactly "1". A missing key
     * reads as null, TextUtils.equals(null, "1") is false, and the button stays hidden.
     */
    private boolean getVioceInputEnable() {
        return voiceEnable&&TextUtils.equals(mDBService.getValueFromKey("Voice_Input_Enable"), "1");
    }

    /**
     * Parses the stored hot-word JSON array. A missing key or a parse error gives an empty list,
     * so callers never get null. As a side effect it hides the hot-recommend container when the
     * list is empty, so mHotRecommendContainer must already be bound when this runs.
     */
    private List<GlobalSearchHotwords> getHotWords() {
        String mHotWordsJsonStr = mDBService.getValueFromKey("App_Global_Search_Hotwords");
        List<GlobalSearchHotwords> mHotWordList = null;
        try {
            if (mHotWordsJsonStr != null) {
                mHotWordList = JSON.parseArray(mHotWordsJsonStr, GlobalSearchHotwords.class);
            }
        } catch (Exception e) {
            TLog.w("GlobalSearch", e);
        }

        if (mHotWordList == null) {
            mHotWordList = new ArrayList<>();
        }
        boolean isHotWordEmpty = (mHotWordList == null || mHotWordList.isEmpty());
        mHotRecommendContainer.setVisibility(isHotWordEmpty ? View.GONE : View.VISIBLE);
        return mHotWordList;
    }

    /**
     * Sends one suggestion request per call, with the typed keywords and the cached category,
     * through the FusionBus. The reply is unwrapped in convertToNeedObject and handled in the
     * callback, which decides whether to open a result directly (voice) or to show the list.
     */
    private void getSuggestList(final String keywords, final boolean isFromVoice) {
        GlobalSearchSuggestionListNet.GlobalSearchSuggestionListRequest mRequest = new GlobalSearchSuggestionListNet.GlobalSearchSuggestionListRequest();
        mRequest.setKeywords(keywords);
        mRequest.setCategory(getCategoryFromDB());

        MTopNetTaskMessage<GlobalSearchSuggestionListNet.GlobalSearchSuggestionListRequest> mtopNetTaskMessage = new MTopNetTaskMessage<GlobalSearchSuggestionListNet.GlobalSearchSuggestionListRequest>(
                mRequest, GlobalSearchSuggestionListNet.GlobalSearchSuggestionListResponse.class) {
            private static final long serialVersionUID = 1425909028622234630L;

            @Override
            public Object convertToNeedObject(Object data) {
                // Reduces the response to its data payload; any other object gives null, which
                // onFinish treats like an empty result.
                if (data instanceof GlobalSearchSuggestionListNet.GlobalSearchSuggestionListResponse) {
                    GlobalSearchSuggestionListNet.GlobalSearchSuggestionListResponse mResponse = (GlobalSearchSuggestionListNet.GlobalSearchSuggestionListResponse) data;
                    return mResponse.getData();
                }
                return null;
            }
        };
        mtopNetTaskMessage.setFusionCallBack(new FusionCallBack(this) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish(FusionMessage fusionMessage) {
                super.onFinish(fusionMessage);
                GlobalSearchSuggestionListNet.GlobalSearchSuggestionListData mSuggestionListData = (GlobalSearchSuggestionListNet.GlobalSearchSuggestionListData) fusionMessage
                        .getResponseData();

                List<GlobalSearchSuggestionListNet.GlobalSearchSuggest<JSONObject>> mSuggestList = new ArrayList<>();
                if (mSuggestionListData != null) {
                    List<GlobalSearchSuggestionListNet.GlobalSearchSuggest<JSONObject>> mFromNetList = mSuggestionListData
                            .getResult();
                    if (mFromNetList != null && !mFromNetList.isEmpty()) {
                        for (GlobalSearchSuggestionListNet.GlobalSearchSuggest<JSONObject> suggest : mFromNetList) {
                            // Tags each suggestion with the text it answered; onEditorAction later
                            // compares this tag with the current box text before reusing the
                            // suggestion.
                            suggest.setHighLightWord(keywords);
                            mSuggestList.add(suggest);
                        }
                    }
                }
                // With no usable results, one type-0 suggestion is made: display name is the fixed
                // prefix, the vacation label and " abc" for keywords "abc", with pageDeep "1" and
                // data holding keywords "abc". The list therefore always has at least one element,
                // which get(0) below depends on.
                if (mSuggestList.isEmpty()) {
                    GlobalSearchSuggestionListNet.GlobalSearchSuggest<JSONObject> mSuggest = new GlobalSearchSuggestionListNet.GlobalSearchSuggest<>();
                    mSuggest.setType(0);
                    mSuggest.setDisplayName("去" + GLOBAL_SEARCH_VACATION + "搜索 " + keywords);
                    mSuggest.setPageDeep("1");
                    mSuggest.setHighLightWord(keywords);


                    GlobalSearchSuggestionListNet.GlobalSearchSuggest.GlobalSearchSuggestVacation vacation = new GlobalSearchSuggestionListNet.GlobalSearchSuggest.GlobalSearchSuggestVacation();
                    vacation.setKeywords(keywords);

                    // Round-trips through a JSON string so the bean becomes a JSONObject, matching
                    // the list's element type.
                    JSONObject json = JSON.parseObject(JSON.toJSONString(vacation));
                    mSuggest.setData(json);
                    mSuggestList.add(mSuggest);
                }

                // The voice path skips the list and opens the first suggestion at once, recording
                // it in history through openSearchResultListBySuggest.
                if (isFromVoice) {
                    GlobalSearchSuggestionListNet.GlobalSearchSuggest<JSONObject> realSugget = mSuggestList.get(0);
                    openSearchResultListBySuggest(0, realSugget);
                } else {

                    // The box may have been cleared while the request ran; the tag view is then
                    // shown so an old response does not bring back suggestions for empty input.
                    // A reply for text that has changed since is dropped; the newer one follows.
                    if (mSearchBox == null || TextUtils.isEmpty(mSearchBox.getSearchText())) {
                        showTagView();
                    } else if (TextUtils.equals(keywords, mSearchBox.getSearchText())) {
                        showTipListView(mSuggestList);
                    }
                }

            }

            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onFailed(FusionMessage fusionMessage) {
                super.onFailed(fusionMessage);
                // On failure an empty list is shown, which still switches to the suggestion view,
                // with no rows, whenever the box holds text.
                ArrayList<GlobalSearchSuggestionListNet.GlobalSearchSuggest<JSONObject>> mSuggestList = new ArrayList<>();
                // As on success, a box cleared meanwhile keeps the tag view.
                if (mSearchBox == null || TextUtils.isEmpty(mSearchBox.getSearchText())) {
                    showTagView();
                } else {
                    showTipListView(mSuggestList);
                }
            }


        });
        FusionBus mFusionBus = FusionBus.getInstance(null);
        mFusionBus.sendMessage(mtopNetTaskMessage);
    }


    /**
     * Returns the category as an int, reading the database only when the cache is empty and
     * falling back to "1". For example, stored "3" gives 3, a missing key gives 1, and an
     * unparseable value such as "x" gives 1 while the bad string stays cached, so the database is
     * not read again.
     */
    private int getCategoryFromDB() {
        if (TextUtils.isEmpty(category)) {
            category = mDBService.getValueFromKey("global_search_category");
            if (TextUtils.isEmpty(category)) {
                category = "1";
            }
        }

        int categoryInt = 1;
        try {
            categoryInt = Integer.parseInt(category);
        } catch (Exception e) {

        }
        return categoryInt;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        mGlobalSearchPreferences = GlobalSearchPreferences.getInstance(context);
        View content = getView();
        mSearchContainer = (LinearLayout) content.findViewById(R.id.rl_search_container);
        mHistoryRecordContainer = (LinearLayout) content.findViewById(R.id.ll_history_record);
        mSearchSuggestionListView = (ListView) content.findViewById(R.id.lv_search_suggestion_content);
        mSearchNoResult = (LinearLayout) content.findViewById(R.id.ll_search_no_result);
        mRecommendModuleListView = (ListView) mSearchNoResult.findViewById(R.id.lv_recommend_module);
        initRecommendModuleListView();
        mMultiListView = (TagListView) content.findViewById(R.id.tlv_multiline_tag_view);
        mHistoryTagListView = (HorizontalListView) content.findViewById(R.id.hlv_singleline_tag_view);
        mHotRecommendContainer = (LinearLayout)content.findViewById(R.id.ll_hot_recommend);
        mClearHistoryView = content.findViewById(R.id.tv_history_clear);
        List<GlobalSearchHotwords> mHotWordList = getHotWords();
        initMultiListData(mMultiListView, mHotWordList);
        mSearchBox = (SearchboxView) content.findViewById(R.id.global_search_box);
        // BULE is the enum constant as the widget declares it.
        mSearchBox.setBackground(SearchboxView.BackgorundType.BULE);
        // Voice visibility is decided once here from the stored switch; a later change to the
        // stored value is not picked up while this view exists.
        mSearchBox.setShowVoice(getVioceInputEnable());
        mSearchBox.getSearchVoiceView().setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Opens the voice input page for a result; the spoken text comes back through
                // onFragmentResult under C_VOICE_SEARCH_REQUEST_CODE.
                openPageForResult(true, "speech_input", null, Anim.none, C_VOICE_SEARCH_REQUEST_CODE);
            }
        });
        mSearchBox.getSearchEditText().setHint("请输入关键词");
        mSearchBox.setUseAnimation(false);
        mSearchBox.setRightViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Cancel");
                popToBack();
            }
        }, true);

        mSearchBox.setSearchTextChangedListener(new SearchboxView.SearchTextChangedListener() {


            @Override
            public void afterTextChanged(String s) {
                // Text made only of spaces counts as empty: old suggestion rows are cleared and
                // the tag view returns. Any other change sends its own request, and the keyword
                // check in onFinish discards replies for text that has since changed.
                if (TextUtils.isEmpty(s) || TextUtils.isEmpty(s.trim())) {
                    if (mSearchTipAdapter != null) {
                        mSearchTipAdapter.clear();
                    }
                    showTagView();
                } else {
                    TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Input");
                    getSuggestList(s, false);
                }
            }


            @Override
            public void onFocusChange(View v, boolean hasFocus) {


            }

            // Consumes the search action and the unspecified action by returning true, even when
            // nothing is opened; every other action returns false so the widget handles it.
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_ACTION_UNSPECIFIED covers the Enter key on many keyboards.
                if (EditorInfo.IME_ACTION_SEARCH == actionId || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) { // 搜索
                    String keyword = null;
                    if (v != null) {
                        keyword = v.getText().toString();
                        UIUtils.hideInputMethod(GlobalSearchFragment.this.context, v);
                        // On a blank box, the search key opens the presenter's searchbar link, but
                        // only if a model with a non-empty label has arrived; otherwise the press
                        // does nothing.
                        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keyword.trim())) {
                            if (mSearchbarModel != null && !TextUtils.isEmpty(mSearchbarModel.getLabel())) {
                                TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, mSearchbarModel.getTrackname());
                                FusionMessage fusionMessage = FusionProtocolManager.parseURL(mSearchbarModel.getHref());
                                openPage(true, fusionMessage);
                            }
                        } else {
                            GlobalSearchSuggestionListNet.GlobalSearchSuggest<JSONObject> realSugget = null;
                            if (mSearchTipAdapter != null) {
                                realSugget = mSearchTipAdapter.getItem(0);
                            }
                            // A suggestion asked for earlier text is not taken for this text.
                            if (realSugget != null && !TextUtils.equals(realSugget.getHighLightWord(), keyword)) {
                                realSugget = null;
                            }

                            // A matching suggestion of type 0 or 5 gets the typed text as display
                            // name and fresh keyword data of the matching kind; any other type
                            // keeps the server's display name and data unchanged.
                            if (realSugget != null) {
                                int type = realSugget.getType();
                                if (type == 0) {
                                    GlobalSearchSuggestionListNet.GlobalSearchSuggest.GlobalSearchSuggestVacation mVacation = new GlobalSearchSuggestionListNet.GlobalSearchSuggest.GlobalSearchSuggestVacation();
                                    mVacation.setKeywords(keyword);
                                    JSONObject json = JSON.parseObject(JSON.toJSONString(mVacation));
                                    realSugget.setDisplayName(keyword);
                                    realSugget.setData(json);
                                } else if (type == 5) {
                                    GlobalSearchSuggestionListNet.GlobalSearchSuggest.GlobalSearchSuggestTicket mTicket = new GlobalSearchSuggestionListNet.GlobalSearchSuggest.GlobalSearchSuggestTicket();
                                    mTicket.setKeywords(keyword);
                                    JSONObject json = JSON.parseObject(JSON.toJSONString(mTicket));
                                    realSugget.setDisplayName(keyword);
                                    realSugget.setData(json);
                                }
                            } else {

                                // With no matching suggestion, a type-0 search with pageDeep "1"
                                // is built for the typed text, the same shape as the fallback in
                                // onFinish except for the display name.
                                realSugget = new GlobalSearchSuggestionListNet.GlobalSearchSuggest<>();
                                realSugget.setType(0);
                                realSugget.setPageDeep("1");
                                realSugget.setDisplayName(keyword);
                                GlobalSearchSuggestionListNet.GlobalSearchSuggest.GlobalSearchSuggestVacation vacation = new GlobalSearchSuggestionListNet.GlobalSearchSuggest.GlobalSearchSuggestVacation();
                                vacation.setKeywords(keyword);
                                JSONObject json = JSON.parseObject(JSON.toJSONString(vacation));
                                realSugget.setDisplayName(keyword);
                                realSugget.setData(json);
                            }

                            // Serialized once, so the history entry and the opened page get the
                            // same JSON string.
                            String realSuggetStr = JSON.toJSONString(realSugget);
                            saveHistory(realSugget.getDisplayName(), realSuggetStr);
                            // The index is always reported as 0, because only the first suggestion
                            // is ever used here.
                            String[] trackParams = {"sug=" + keyword, "index=0", "type=" + realSugget.getType(), "action=SearchKey"};
                            TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Sug", trackParams);
                            openSearchListPageForResult(realSuggetStr);
                        }
                    }
                    return true;
                }

                return false;
            }
        });

        mSearchBox.getSearchEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while the suggestion list is hidden. A blank box returns to the tag
                // view, and otherwise the last suggestions come back if the adapter still holds
                // rows; without rows the current view stays.
                if (mSearchSuggestionListView != null && (!mSearchSuggestionListView.isShown())) {
                    String searchText = mSearchBox.getSearchText();
                    if (TextUtils.isEmpty(searchText) || TextUtils.isEmpty(searchText.trim())) {
                        showTagView();
                    } else {
                        if (mSearchTipAdapter != null) {
                            if (mSearchTipAdapter.getCount() > 0) {
                                changeViewVisible(SHOW_TIP_LIST_VIEW);
                            }
                        }
                    }
                }
            }
        });
        // Focus is requested 500 ms later; the getActivity check skips it if the fragment has been
        // detached by then, and onDestroy removes the callback if it has not run yet.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (getActivity() != null) {
                        if (mSearchBox != null) {
                            mSearchBox.requestSearchEditFouced();
                        }
                    }

                } catch (Exception e) {
                    TLog.w("GlobalSearch", e);
                }
            }
        }, 500);
        // A tap on the tag area outside a tag closes the keyboard.
        mSearchContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    UIUtils.hideInputMethod(getActivity());
                }
            }
        });

        mBannerView = (ZenvelixImageView) content.findViewById(R.id.search_banner);

        // The presenter is created here, and its initSearch is expected to call renderBaner and
        // renderSearchbar on this view.
        SearchHomePresenter searchHomePresenter = new SearchHomePresenter();
        searchHomePresenter.setView(this);
        searchHomePresenter.initSearch();
    }

    @Override
    public void onPageResume() {
        super.onPageResume();
        showTagView();
    }

    /**
     * Builds the five module rows, each pairing a label with its icon. The label is what the click
     * handler passes to openModulePageForResult.
     */
    private void initRecommendModuleListView() {
        List<Pair<String, Integer>> mRecommendModuleList = new ArrayList<>();
        mRecommendModuleList.add(Pair.create(GLOBAL_SEARCH_VACATION, R.drawable.ic_global_search_cell_vacation_color));
        mRecommendModuleList.add(Pair.create(GLOBAL_SEARCH_FIGHT, R.drawable.ic_global_search_cell_flight_color));
        mRecommendModuleList.add(Pair.create(GLOBAL_SEARCH_HOTEL, R.drawable.ic_global_search_cell_hotel_color));
        mRecommendModuleList.add(Pair.create(GLOBAL_SEARCH_TICKET, R.drawable.ic_global_search_cell_ticket_color));
        mRecommendModuleList.add(Pair.create(GLOBAL_SEARCH_TRAIN, R.drawable.ic_global_search_cell_train_color));

        if (mRecommondAdapter == null) {
            mRecommondAdapter = new QuickAdapter<Pair<String, Integer>>(context, R.layout.global_search_keyword_recommend_list_item, mRecommendModuleList) {
                @Override
                protected void convert(BaseAdapterHelper helper, Pair<String, Integer> data, int position) {
                    helper.setText(R.id.tv_search_module_name, data.first);
                    helper.setImageResource(R.id.iv_search_module_icon, data.second);
                }
            };
            mRecommendModuleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Adapter adapter = parent.getAdapter();
                    // The row's label is all openModulePageForResult needs to choose the search
                    // type.
                    Pair<String, Integer> pair = (Pair<String, Integer>) adapter.getItem(position);

                    if (pair != null && !TextUtils.isEmpty(pair.first)) {
                        openModulePageForResult(pair.first);
                    }
                }
            });

            mRecommendModuleListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Starting to drag the list by touch closes the keyboard so more rows can be
                    // seen; other scroll states are ignored.
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                        if (getActivity() != null) {
                            UIUtils.hideInputMethod(getActivity());
                        }
                    }

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });
            mRecommendModuleListView.setAdapter(mRecommondAdapter);
        } else {
            mRecommondAdapter.replaceAll(mRecommendModuleList);
        }
    }

    /**
     * Visibility is switched before the rows are bound, so the list is shown even when data is
     * empty.
     */
    private void showTipListView(List<GlobalSearchSuggestionListNet.GlobalSearchSuggest<JSONObject>> data) {

        changeViewVisible(SHOW_TIP_LIST_VIEW);

        handleTipListView(data);
    }

    /**
     * Creates the suggestion adapter on the first call and only replaces its rows later. The icon
     * follows the suggestion type: 0 vacation, 1 hotel, 2 flight, 4 train, 5 ticket, 6 activity,
     * and any other value the vacation icon.
     */
    private void handleTipListView(List<GlobalSearchSuggestionListNet.GlobalSearchSuggest<JSONObject>> data) {
        if (mSearchTipAdapter == null) {
            mSearchTipAdapter = new QuickAdapter<GlobalSearchSuggestionListNet.GlobalSearchSuggest<JSONObject>>(context, R.layout.global_search_suggest_list_item, data) {
                @Override
                protected void convert(BaseAdapterHelper helper, GlobalSearchSuggestionListNet.GlobalSearchSuggest<JSONObject> data, int position) {
                    helper.setText(R.id.tv_search_suggest_keywords, data.getDisplayName());
                    switch (data.getType()) {
                        case 0:
                            helper.setImageResource(R.id.iv_search_suggest_icon, R.drawable.ic_global_search_cell_vacation_color);
                            break;
                        case 4:
                            helper.setImageResource(R.id.iv_search_suggest_icon, R.drawable.ic_global_search_cell_train_color);
                            break;
                        case 5:
                            helper.setImageResource(R.id.iv_search_suggest_icon, R.drawable.ic_global_search_cell_ticket_color);
                            break;
                        case 1:
                            helper.setImageResource(R.id.iv_search_suggest_icon, R.drawable.ic_global_search_cell_hotel_color);
                            break;
                        case 2:
                            helper.setImageResource(R.id.iv_search_suggest_icon, R.drawable.ic_global_search_cell_flight_color);
                            break;
                        case 6:
                            helper.setImageResource(R.id.iv_search_suggest_icon, R.drawable.ic_global_search_cell_activity);
                            break;
                        default:
                            helper.setImageResource(R.id.iv_search_suggest_icon, R.drawable.ic_global_search_cell_vacation_color);
                            break;

                    }
                }
            };
            mSearchSuggestionListView.setAdapter(mSearchTipAdapter);
            mSearchSuggestionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Adapter adapter = parent.getAdapter();
                    GlobalSearchSuggestionListNet.GlobalSearchSuggest<JSONObject> mSuggestion = (GlobalSearchSuggestionListNet.GlobalSearchSuggest<JSONObject>) adapter.getItem(position);
                    // The clicked row is opened with its list position, which is sent as the
                    // tracked index.
                    openSearchResultListBySuggest(position, mSuggestion);
                }
            });
            mSearchSuggestionListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                        if (getActivity() != null) {
                            UIUtils.hideInputMethod(getActivity());
                        }
                    }

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });
        } else {
            mSearchTipAdapter.replaceAll(data);
        }
    }

    /**
     * Does nothing unless the suggestion has a non-empty display name. Otherwise it tracks the
     * click, saves the display name with the full suggestion JSON as a history entry, and opens
     * the result page with that same JSON.
     */
    private void openSearchResultListBySuggest(final int position, GlobalSearchSuggestionListNet.GlobalSearchSuggest<JSONObject> suggest) {
        if (suggest != null && !TextUtils.isEmpty(suggest.getDisplayName())) { //有数据
            String[] trackParams = {"sug=" + convertSuggestToKeywords(suggest), "dispalyName=" + suggest.getDisplayName(),
                    "index=" + position, "type=" + suggest.getType()};

            TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Sug", trackParams);
            String suggestStr = JSON.toJSONString(suggest);
            saveHistory(suggest.getDisplayName(), suggestStr);
            openSearchListPageForResult(suggestStr);
        }
    }


    /**
     * Takes "keywords" from the suggestion data, whether it is a JSONObject or a JSON string. For
     * example, data {"keywords":"abc"} gives "abc". Missing data, a missing key or a parse error
     * falls back to the display name.
     */
    private String convertSuggestToKeywords(GlobalSearchSuggestionListNet.GlobalSearchSuggest<JSONObject> suggest) {
        String keywords = "";
        if (suggest.getData() != null) {
            try {
                Object obj = suggest.getData();
                if (obj instanceof JSONObject) {
                    keywords = ((JSONObject) obj).getString("keywords");
                } else if (obj instanceof String) {
                    keywords = JSON.parseObject(obj.toString()).getString("keywords");
                }
            } catch (Exception e) {
                keywords = "";
            }
        }
        return TextUtils.isEmpty(keywords) ? suggest.getDisplayName() : keywords;
    }

    /**
     * srcKeywords is compiled as a regular expression, and each match in keyword gets its own
     * colour span. For example, keyword "abcab" with source "ab" gets spans over 0–2 and 3–5.
     */
    private SpannableStringBuilder convertHighLightText(String keyword, String srcKeywords, int color) {
        SpannableStringBuilder style = new SpannableStringBuilder(keyword);
        Pattern p = Pattern.compile(srcKeywords);
        Matcher m = p.matcher(keyword);
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            ForegroundColorSpan mForeground = new ForegroundColorSpan(color);
            style.setSpan(mForeground, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return style;
    }

    /**
     * With no saved history, only the hot-word area is shown; otherwise the history row is shown
     * above it and refilled from the current records. Both modes keep mSearchContainer visible.
     */
    private void showTagView() {
        List<String> mHistoryRecords = mGlobalSearchPreferences.getHistoryRecordList();
        if (mHistoryRecords.isEmpty()) {  //显示热门推荐
            changeViewVisible(SHOW_MULTIPLE_TAG_VIEW);
        } else {
            changeViewVisible(SHOW_SINGLE_TAG_VIEW);
            handleHistorySearchList(mHistoryTagListView, mHistoryRecords);
        }
    }

    /**
     * Each flag starts at 0 and the mode sets the ones it needs to 1. Mode 1 shows the tag
     * container, mode 2 the tag container plus history, mode 3 the suggestion list and mode 4 the
     * no-result view. Any other value hides all four. The null checks let this run before the
     * views are bound.
     */
    private void changeViewVisible(int mode) {
        int noResultVisible = 0;
        int searchContentVisible = 0;
        int hisTagVisible = 0;
        int searchListVisible = 0;
        switch (mode) {
            case SHOW_MULTIPLE_TAG_VIEW:
                searchListVisible = 1;
                break;
            case SHOW_SINGLE_TAG_VIEW:
                searchListVisible = 1;
                hisTagVisible = 1;
                break;
            case SHOW_TIP_LIST_VIEW:
                searchContentVisible = 1;
                break;
            case SHOW_NO_RESULT_VIEW:
                noResultVisible = 1;
        }
        if (mSearchNoResult != null) {
            mSearchNoResult.setVisibility(noResultVisible == 1 ? View.VISIBLE : View.GONE);
        }

        if (mSearchSuggestionListView != null) {
            mSearchSuggestionListView.setVisibility(searchContentVisible == 1 ? View.VISIBLE : View.GONE);
        }


        if (mHistoryRecordContainer != null) {
            mHistoryRecordContainer.setVisibility(hisTagVisible == 1 ? View.VISIBLE : View.GONE);
        }

        if (mSearchContainer != null) {
            mSearchContainer.setVisibility(searchListVisible == 1 ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * Binds history labels to the horizontal list. The clear and item click listeners are set
     * again on each call, replacing the earlier ones.
     */
    private void handleHistorySearchList(HorizontalListView mTagListView, List<String> data) {
        if (mSingleHistoryAdapter == null) {
            mSingleHistoryAdapter = new QuickAdapter<String>(context, R.layout.global_search_horizontal_tag_list_item, data) {
                @Override
                protected void convert(BaseAdapterHelper helper, String data, int position) {
                    TagView mTagView = (TagView) helper.getView(R.id.tag_hot_keyword);
                    mTagView.setText(data);
                    mTagView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Unchecks at once, so a history tag acts as a plain button and never
                            // stays selected.
                            buttonView.setChecked(false);
                        }
                    });
                }
            };
            mTagListView.setAdapter(mSingleHistoryAdapter);
        } else {
            mSingleHistoryAdapter.replaceAll(data);
        }

        mClearHistoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears both the shown rows and the stored records; showTagView then finds no
                // history and switches to the hot-word layout.
                if (mSingleHistoryAdapter != null) {
                    mSingleHistoryAdapter.clear();
                }
                mGlobalSearchPreferences.clearHistoryRecord();
                toast("清除成功", Toast.LENGTH_SHORT);
                showTagView();
            }
        });

        mTagListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Adapter adapter = parent.getAdapter();
                String keyword = (String) adapter.getItem(position);
                if (!TextUtils.isEmpty(keyword)) {
                    // An empty suggestion string makes saveHistory call the update path for an
                    // existing label instead of inserting a new entry.
                    saveHistory(keyword, "");
                    String keywordJson = mGlobalSearchPreferences.getJsonValueByKeywords(keyword);
                    // The stored JSON is looked up by label; with no stored JSON for it, the tap
                    // opens nothing.
                    if (!TextUtils.isEmpty(keywordJson)) {
                        JSONObject object = JSONObject.parseObject(keywordJson);
                        if (object != null) {
                            Object type = object.get("type");
                            String mConvertHistory = convertHistoryToKeywords(object);
                            // The tracked history value is the keyword worked out from the stored
                            // JSON, or the tag label when none is found.
                            String[] trackParams = {"history=" + (TextUtils.isEmpty(mConvertHistory) ? keyword : mConvertHistory),
                                    "index=" + position, "type=" + type};
                            TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "History", trackParams);

                        }
                        openSearchListPageForResult(keywordJson);

                    }
                }
            }
        });

    }

    /**
     * Looks for "keywords" first at the top level, then inside "data", and finally falls back to
     * "displayName". For example, {"displayName":"X","data":{"keywords":"y"}} gives "y".
     */
    private String convertHistoryToKeywords(JSONObject object) {
        String keywords = object.getString("keywords");
        if (TextUtils.isEmpty(keywords)) {
            JSONObject data = object.getJSONObject("data");
            if (data != null) {
                keywords = data.getString("keywords");
            }
        }
        return TextUtils.isEmpty(keywords) ? object.getString("displayName") : keywords;
    }

    private void initMultiListData(TagListView mTagListView, List<GlobalSearchHotwords> data) {
        // An empty or null list triggers another getHotWords call, which also updates the
        // hot-recommend container visibility.
        if (data == null || data.isEmpty()) {
            data = getHotWords();
        }
        mTagListView.clearTag();
        if (data != null && !data.isEmpty()) {
            // Tag ids run 0, 1, 2 in list order and are sent as the tracked index when a tag is
            // clicked.
            int i = 0;
            for (GlobalSearchHotwords hotword : data) {
                Tag mTag = new Tag();
                mTag.setId(i);
                mTag.setChecked(false);
                mTag.setCheckEnable(true);
                mTag.setData(hotword);
                mTag.setTitle(hotword.getDisplayName());
                mTagListView.addTag(mTag, true);
                i++;

            }
            mTagListView.setOnTagClickListener(new TagListView.OnTagClickListener() {
                @Override
                public void onTagClick(TagView view, Tag tag) {
                    GlobalSearchHotwords hotword = (GlobalSearchHotwords) tag.getData();
                    if (hotword != null) {
                        String[] trackParams = {"hot=" + hotword.getKeywords(), "index=" + tag.getId(),
                                "type=" + hotword.getType()};
                        TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Hot", trackParams);
                        // The hot word itself is serialized as the page argument, and the same
                        // string is stored with its display name in history.
                        String mHotWordsSuggestStr = JSON.toJSONString(hotword);
                        saveHistory(hotword.getDisplayName(), mHotWordsSuggestStr);


                        openSearchListPageForResult(mHotWordsSuggestStr);
                    }
                }
            });
        }


    }


    /**
     * A non-empty suggestion string inserts a label with its JSON. An empty one goes through the
     * update path, which is how a re-tapped history tag is recorded without replacing its stored
     * JSON.
     */
    private void saveHistory(String label, String suggestStr) {
        if (TextUtils.isEmpty(suggestStr)) {
            mGlobalSearchPreferences.updateHistoryRecordItem(Pair.create(label, suggestStr));
        } else {
            mGlobalSearchPreferences.insertHistoryRecordItem(Pair.create(label, suggestStr));
        }

    }

    /**
     * Sends the category as a string, for example 1 as "1", and closes the keyboard before opening
     * the result page.
     */
    private void openSearchListPageForResult(String keywordJSON) {
        int categoryFromDB = getCategoryFromDB();
        UIUtils.hideInputMethod(getActivity());
        GlobalSearchPageHelper.openPage(getActivity(), keywordJSON, categoryFromDB + "");
    }


    /**
     * Maps a module label to a type: vacation 0, hotel 1, flight 2, train 4, ticket 5, and any
     * other label stays 0. It opens the result page with only the type and pageDeep "0", unlike
     * the suggestion paths, which use "1".
     */
    private void openModulePageForResult(String type) {
        GlobalSearchSuggestionListNet.GlobalSearchSuggest<JSONObject> mSuggestArg = new GlobalSearchSuggestionListNet.GlobalSearchSuggest<>();
        int intType = 0;

        if (GLOBAL_SEARCH_VACATION.equals(type)) {
            intType = 0;
        } else if (GLOBAL_SEARCH_HOTEL.equals(type)) {
            intType = 1;
        } else if (GLOBAL_SEARCH_FIGHT.equals(type)) {
            intType = 2;
        } else if (GLOBAL_SEARCH_TRAIN.equals(type)) {
            intType = 4;
        } else if (GLOBAL_SEARCH_TICKET.equals(type)) {
            intType = 5;
        }
        mSuggestArg.setType(intType);
        mSuggestArg.setPageDeep("0");

        int categoryFromDB = getCategoryFromDB();
        UIUtils.hideInputMethod(getActivity());
        GlobalSearchPageHelper.openPage(getActivity(), JSON.toJSONString(mSuggestArg), categoryFromDB + "");

    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {

        super.onFragmentResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == C_VOICE_SEARCH_REQUEST_CODE) {
            try {
                if (data != null) {
                    String keywords = data.getStringExtra("keywords");
                    if (!TextUtils.isEmpty(keywords)) {
                        mSearchBox.setSearchText(keywords);
                    }

                }
            } catch (Throwable e) {
                TLog.w("Search", e);
            }
        }
    }

    /**
     * The page name sent with every tracking call on this screen.
     */
    protected String getPageName() {
        return "GlobalSearch_Index";
    }

    @Override
    public void onDestroy() {
        // Drops the pending focus request so it does not run after the fragment is destroyed.
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {

        } else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
            if (mSearchBox != null) {
                mSearchBox.requestSearchEditUnFouced();
            }
            TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "KeyBoardOut");
        }
    }

    @Override
    public void renderBaner(final BannerModel bannerModel) {
        ViewGroup.LayoutParams layoutParams = mBannerView.getLayoutParams();
        float bannerWidth = UIUtils.getScreenWidth(mAct);
        int bannerHeight = (int) ((bannerWidth) * 0.1875);
        layoutParams.height = bannerHeight;
        mBannerView.setVisibility(View.VISIBLE);
        String bannerImageUrl = bannerModel.getImage();
        if (!TextUtils.isEmpty(bannerImageUrl)) {
            bannerImageUrl = getOptimizedImageUrl(mAct, bannerImageUrl, (int) bannerWidth, bannerHeight, true);
            TLog.d("GloableSearch", "search banner image final url>>>" + bannerImageUrl);
            mBannerView.setImageUrl(bannerImageUrl);

            mBannerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, bannerModel.getTrackname());
                    FusionMessage fusionMessage = FusionProtocolManager.parseURL(bannerModel.getHref());
                    openPage(fusionMessage);
                }
            });
        }

    }

    /**
     * Asks ImageUtils for a CDN URL sized to w by h, then appends "_.webp" when supportWebp is
     * true; context plays no part in the result.
     */
    public static String getOptimizedImageUrl(Context context, String origURL, int w, int h, boolean supportWebp) {
        String url = ImageUtils.getBestCdnUrl(origURL, w, h);
        if (supportWebp) {
            url += "_.webp";
        }

        return url;
    }

    @Override
    public void renderSearchbar(SearchbarModel searchbarModel) {
        this.mSearchbarModel = searchbarModel;
        if (mSearchBox != null && this.mSearchbarModel != null) {
            mSearchBox.setSearchEditHint(this.mSearchbarModel.getLabel());
        }
    }


}
