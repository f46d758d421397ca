/*
 * Runs a search page with two panes on one screen: a web view showing results for the current
 * keywords, and a list of suggestions fetched while the user types. onCreate reads keywords,
 * category and city from the arguments, builds the base results URL from a registered page's
 * params, and starts a location request that may later fill in the city. While the box has focus,
 * typing sends a suggestion request, and its reply fills the list pane. A search action, a tapped
 * suggestion or a voice result turns keywords into a results URL and switches back to the web
 * view. mKeywords keeps the last searched keywords so that Cancel can put them back.
 */
package com.taobao.trip.globalsearch.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.statistic.CT;
import com.taobao.trip.common.api.EnvironmentManager;
import com.taobao.trip.common.api.EnvironmentManager.EnvConstant;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.FusionPage;
import com.taobao.trip.common.app.FusionPageManager;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.common.util.Utils;
import com.taobao.trip.commonservice.evolved.db.DBManager;
import com.taobao.trip.commonservice.evolved.location.LocationVO;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.adapter.BaseAdapterHelper;
import com.taobao.trip.commonui.adapter.QuickAdapter;
import com.taobao.trip.commonui.util.UIUtils;
import com.taobao.trip.commonui.widget.SearchboxView;
import com.taobao.trip.commonui.widget.SearchboxView.SearchTextChangedListener;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.netrequest.GlobalSearchSuggestionListNet.GlobalSearchSuggest;
import com.taobao.trip.globalsearch.netrequest.GlobalSearchSuggestionListNet.GlobalSearchSuggest.GlobalSearchSuggestVacation;
import com.taobao.trip.globalsearch.netrequest.GlobalSearchSuggestionListNet.GlobalSearchSuggestionListData;
import com.taobao.trip.globalsearch.netrequest.GlobalSearchSuggestionListNet.GlobalSearchSuggestionListRequest;
import com.taobao.trip.globalsearch.netrequest.GlobalSearchSuggestionListNet.GlobalSearchSuggestionListResponse;
import com.taobao.trip.h5container.ui.records.TripWebview;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GlobalSearchListFragment extends TripBaseFragment implements OnClickListener {

    /**
     * Pane selectors for changeViewVisible; any other value changes nothing.
     */
    private static final int SHOW_WEBVIEW = 0x01;
    private static final int SHOW_TIP_LIST_VIEW = 0x02;
    private Context mContext;
    /**
     * Keywords of the last search sent to the web view, which Cancel restores into the box; empty
     * until arguments or a search set it.
     */
    private String mKeywords;

    private ListView mSearchSuggestionListView;
    /**
     * Built lazily on the first suggestion reply and reused after that; the search action reads
     * its first item, which may come from an earlier reply.
     */
    private QuickAdapter<GlobalSearchSuggest<JSONObject>> mSearchTipAdapter;
    /**
     * 推荐词查询参数
     */
    private String mCategory;

    /**
     * Set from arguments, then overwritten whenever the location reply arrives; added to the
     * results URL only when non-empty.
     */
    private String mCity;
    /**
     * 和H5沟通交互的url
     */
    private String mPageUrl;

    private TripWebview mWebview;
    private SearchboxView mSearchBoxView;
    private ImageView mTitleLeftArrow;
    /**
     * Request code that ties the speech page's result back to onFragmentResult.
     */
    private static final int C_VOICE_SEARCH_REQUEST_CODE = 95;
    /**
     * Always true here, so the stored flag read in getVioceInputEnable alone decides whether the
     * voice entry shows.
     */
    private boolean voiceEnable = true;//是否打开语音功能
    /**
     * 本地数据库
     */
    private DBManager mDBService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mKeywords = "";
        // Default category when no argument overrides it; getSuggestList parses it as an integer
        // and loadWebview appends it as text.
        mCategory = "2";
        mDBService = DBManager.getInstance();
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("keywords")) {
                mKeywords = args.getString("keywords");
            }
            // Runs after the keywords check, so the older key is read only when keywords is
            // missing or empty.
            if(TextUtils.isEmpty(mKeywords) && args.containsKey("keyword")) { //兼容旧keyword字段
                mKeywords = args.getString("keyword");
            }
            if (args.containsKey("category")) {
                mCategory = args.getString("category");
            }
            if (args.containsKey("city")) {
                mCity = args.getString("city");
            }
        }
        // Context, page URL and location lookup are set up with or without arguments, so
        // loadWebview has mPageUrl.
        mContext = getActivity();
        mPageUrl = getPageUrl();
        // The location reply arrives after onCreate returns, so a city from arguments can be
        // replaced later.
        loadCity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are looked up in onActivityCreated, once the view exists.
        return inflater.inflate(R.layout.global_search_list_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View contentView = getView();
        // The list and web view found here are null-checked by changeViewVisible, so pane switches
        // before this point do nothing.
        mSearchSuggestionListView = (ListView) contentView.findViewById(R.id.lv_search_suggestion_content);
        mWebview = (TripWebview) contentView.findViewById(R.id.trip_webview);
        mSearchBoxView = (SearchboxView) contentView.findViewById(R.id.global_search_box);
        if (mSearchBoxView != null) {
            // The back arrow is built in code and placed in the box's left frame; onClick
            // recognises it by reference.
            mTitleLeftArrow = new ImageView(mAct);
            mTitleLeftArrow.setBackgroundResource(R.drawable.ic_element_nav_arrow_left_normal);
            mSearchBoxView.setLeftFrameChildView(mTitleLeftArrow, 35);
            mSearchBoxView.setLeftFrameVisiable(true);
            mSearchBoxView.getSearchEditText().setHint("请输入关键词");
            // The voice entry shows only when getVioceInputEnable allows it; its click opens the
            // speech page, whose result comes back through onFragmentResult.
            mSearchBoxView.setShowVoice(getVioceInputEnable());
            mSearchBoxView.getSearchVoiceView().setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    openPageForResult(true, "speech_input", null, TripBaseFragment.Anim.none, C_VOICE_SEARCH_REQUEST_CODE);
                }
            });

            // Initial keywords are both shown in the box and searched at once, so the page opens
            // on results.
            if (!TextUtils.isEmpty(mKeywords)) {
                mSearchBoxView.setSearchText(mKeywords);
                loadWebview(mKeywords);
            }
            // Kept in a field so openSearchResultListBySuggest can detach it while it sets the box
            // text and attach it again afterwards.
            mChangedListener = new SearchTextChangedListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Regaining focus with text re-queries suggestions for that text; with blank
                    // text the results pane is shown.
                    if (hasFocus) {
                        String keyword = mSearchBoxView.getSearchText();
                        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keyword.trim())) {
                            changeViewVisible(SHOW_WEBVIEW);
                        } else {
                            getSuggestList(keyword, false);
                        }
                    }
                }

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    // Both the search action and an unspecified action count as submit, and both
                    // are reported handled even when the text is blank.
                    if (EditorInfo.IME_ACTION_SEARCH == actionId
                            || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                        if (v != null) {
                            String keyword = v.getText().toString();
                            // Focus is dropped here, so text later set from code is ignored by
                            // afterTextChanged, which returns early when the box is unfocused.
                            UIUtils.hideInputMethod(mContext, v);
                            if (mSearchBoxView != null) {
                                mSearchBoxView.requestSearchEditUnFouced();
                            }
                            if (!TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(keyword.trim())) {
                                // On search, the first suggestion's own keywords replace the typed
                                // text when present, but only when that suggestion was asked for
                                // this text: the adapter still holds the last reply, which may
                                // belong to earlier text.
                                if (mSearchTipAdapter != null && mSearchTipAdapter.getCount() > 0
                                        && TextUtils.equals(mSearchTipAdapter.getItem(0).getHighLightWord(), keyword)) {
                                    GlobalSearchSuggest<JSONObject> suggest = mSearchTipAdapter.getItem(0);
                                    String fastKeywords = getKeywordsBySuggest(suggest);
                                    if (!TextUtils.isEmpty(fastKeywords)) {
                                        keyword = fastKeywords;
                                    }
                                }
                                // Example: typed text 'abc' whose first suggestion carries
                                // keywords 'abc tour' stores and searches 'abc tour', while the
                                // box keeps showing 'abc'.
                                mKeywords = keyword;
                                loadWebview(keyword);
                                changeViewVisible(SHOW_WEBVIEW);
                            }
                        }
                        handled = true;
                    }
                    return handled;
                }

                @Override
                public void afterTextChanged(String keyword) {
                    // Text set from code while the box is unfocused, such as Cancel restoring
                    // mKeywords, must not fetch suggestions.
                    if (mSearchBoxView != null && !mSearchBoxView.getFocused()) {
                        return;
                    }
                    // Whitespace-only text counts as empty: the list is cleared and the results
                    // pane shown.
                    if (!TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(keyword.trim())) {
                        TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Input");
                        getSuggestList(keyword, false);
                    } else {
                        if (mSearchTipAdapter != null) {
                            mSearchTipAdapter.clear();
                        }
                        changeViewVisible(SHOW_WEBVIEW);
                    }
                }
            };
            mSearchBoxView.setSearchTextChangedListener(mChangedListener);

            mSearchBoxView.setRightViewOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel replaces any half-typed text with the last searched keywords; with no
                    // prior search the typed text stays.
                    if (mSearchBoxView != null && !TextUtils.isEmpty(mKeywords)) {
                        mSearchBoxView.requestSearchEditUnFouced();
                        mSearchBoxView.setSearchText(mKeywords);
                    }
                    TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Cancel");
                    // Cancel always returns to the results pane, with or without a prior search.
                    changeViewVisible(SHOW_WEBVIEW);
                }
            });
            // The fragment's own onClick handles the back arrow.
            mSearchBoxView.setLeftFrameChildOnClickListener(this);
        }
    }

    @Override
    public void onFragmentResult(final int requestCode, final int resultCode, final Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only a successful result from the speech page that carries data is handled; an exception
        // while reading it is logged and swallowed.
        if (resultCode == Activity.RESULT_OK && requestCode == C_VOICE_SEARCH_REQUEST_CODE && data != null) {
            try {
                String keywords = data.getStringExtra("keywords");
                if (!TextUtils.isEmpty(keywords)) {
                    // Voice keywords go through the suggestion request with isFromVoice true, so
                    // the first suggestion, or the fallback item, opens directly and the list is
                    // never shown.
                    getSuggestList(keywords, true);
                }
            } catch (Throwable e) {
                TLog.w("Search", e);
            }
        }

    }
    @Override
    protected String getPageName() {
        return "GlobalSearch_List";
    }

    private SearchTextChangedListener mChangedListener;

    @Override
    public void onClick(View v) {
        // The back arrow is the only view given this listener.
        if (v == mTitleLeftArrow) {
            TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Back");
            popToBack();
        }
    }

    /**
     * 加载网页
     *
     * @param keywords 搜索关键词
     */
    public void loadWebview(String keywords) {
        // Nothing loads without keywords or with a null page URL.
        if (mPageUrl != null && !TextUtils.isEmpty(keywords)) {
            // The timestamp goes before the hash, so each load has a distinct URL; keywords,
            // category and city go after it. Example: base 'p?from=search' with keywords 'x' and
            // category '2' gives 'p?from=search&t=<millis>#?keywords=x&category=2'.
            String url = String.format(Locale.CHINA, "%s&t=%d#?keywords=%s", mPageUrl, System.currentTimeMillis(), keywords);
            if (!TextUtils.isEmpty(mCategory)) {
                url = url + "&category=" + mCategory;
            }
            if (!TextUtils.isEmpty(mCity)) {
                url = url + "&city=" + mCity;
            }
            Utils.synCookies(mAct);
            mWebview.loadUrl(url);
        }
    }

    private String getPageUrl() {
        // Picks the URL keyed by the current environment from the 'vacation_list' page's params;
        // if the page or its params are missing, or the environment matches none of the three, the
        // empty string is returned.
        String url = "";
        FusionPage fusionPage = FusionPageManager.getInstance().getFusionPage("vacation_list");
        if (fusionPage != null) {
            String params = fusionPage.getParams();
            if (!TextUtils.isEmpty(params)) {
                EnvConstant env = EnvironmentManager.getInstance().getEnvironment().getEnvironmentName();
                JSONObject payload = JSON.parseObject(params);
                JSONObject urls = payload.getJSONObject("urls");
                if (env == EnvConstant.DAILY) {
                    url = urls.getString("test");
                } else if (env == EnvConstant.PRECAST) {
                    url = urls.getString("prepare");
                }
                if (env == EnvConstant.RELEASE) {
                    url = urls.getString("release");
                }
                // Cuts any fragment at the first '#' and adds from=search, joined with '&' when a
                // query exists and with '?' otherwise. Example: 'h/p?a=1#x' becomes
                // 'h/p?a=1&from=search', and 'h/p' becomes 'h/p?from=search'.
                if (url != null) {
                    int indexHash = url.indexOf("#");
                    if (indexHash > 0) {
                        url = url.substring(0, url.indexOf("#"));
                    }
                    if (url.indexOf("?") > 0) {
                        url = url + "&from=search";
                    } else {
                        url = url + "?from=search";
                    }
                }
            }
        }
        return url;
    }

    /**
     * 城市定位
     */
    private void loadCity() {
        // Asks the location service through the bus; only a LocationVO reply updates mCity, and a
        // failure leaves the current city unchanged.
        FusionMessage message = new FusionMessage("lbs", "locate");
        FusionCallBack callBack = new FusionCallBack(this) {
            @Override
            public void onFinish(FusionMessage message) {
                super.onFinish(message);
                Object result = message.getResponseData();
                if (result instanceof LocationVO) {
                    LocationVO cityInfo = (LocationVO) result;
                    mCity = cityInfo.getCity();
                }
            }

            @Override
            public void onFailed(FusionMessage message) {
                super.onFailed(message);
            }
        };
        message.setFusionCallBack(callBack);
        FusionBus.getInstance(mAct).sendMessage(message);
    }

    /**
     * 获取建议词列表
     *
     * @param keywords 搜索关键词
     */
    private void getSuggestList(final String keywords, final boolean isFromVoice) {
        GlobalSearchSuggestionListRequest recQuery = new GlobalSearchSuggestionListRequest();
        recQuery.setKeywords(keywords);
        // A category that fails to parse as an integer, null included, falls back to 2.
        int defCategory = 2;
        try {
            defCategory = Integer.parseInt(mCategory);
        } catch (Exception e) {
        }
        recQuery.setCategory(defCategory);
        recQuery.setType("0");

        MTopNetTaskMessage<GlobalSearchSuggestionListRequest> msg = new MTopNetTaskMessage<GlobalSearchSuggestionListRequest>(
                recQuery, GlobalSearchSuggestionListResponse.class) {
            private static final long serialVersionUID = 1425909028622234630L;

            @Override
            public Object convertToNeedObject(Object obj) {
                if (obj instanceof GlobalSearchSuggestionListResponse) {
                    GlobalSearchSuggestionListResponse response = (GlobalSearchSuggestionListResponse) obj;
                    return response.getData();
                }
                return null;
            }

        };
        FusionCallBack callback = new FusionCallBack(this) {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish(FusionMessage responseMessage) {
                super.onFinish(responseMessage);
                GlobalSearchSuggestionListData data = (GlobalSearchSuggestionListData) responseMessage.getResponseData();
                List<GlobalSearchSuggest<JSONObject>> fullList = new ArrayList<>();
                if (data != null) {
                    List<GlobalSearchSuggest<JSONObject>> list = data.getResult();
                    if ((list != null) && !list.isEmpty()) {
                        for (GlobalSearchSuggest<JSONObject> item : list) {
                            // Each suggestion is tagged with the text it was requested for; the
                            // search action compares this tag with the current text before it
                            // trusts the adapter's first item.
                            item.setHighLightWord(keywords);
                            fullList.add(item);
                        }
                    }
                }
                //若推荐词库没有兜底，自己加上度假兜底
                if (fullList.isEmpty()) {
                    // With no suggestions, a single type-0 item is built whose display name and
                    // data keywords are the typed text, so both the list and the voice path always
                    // have a first item.
                    GlobalSearchSuggest<JSONObject> defaultItem = new GlobalSearchSuggest<JSONObject>();
                    defaultItem.setType(0);
                    defaultItem.setDisplayName(keywords);
                    defaultItem.setPageDeep("1");
                    defaultItem.setHighLightWord(keywords);
                    GlobalSearchSuggestVacation vData = new GlobalSearchSuggestVacation();
                    vData.setKeywords(keywords);
                    // The round trip through a JSON string turns the bean into the JSONObject that
                    // convertSuggestToKeywords and getKeywordsBySuggest read from the data field.
                    defaultItem.setData(JSON.parseObject(JSON.toJSONString(vData)));
                    fullList.add(defaultItem);
                }
                if (isFromVoice) {
                    // fullList is never empty here, thanks to the fallback item above.
                    GlobalSearchSuggest item = fullList.get(0);
                    openSearchResultListBySuggest(item);
                } else {
                    // The reply may come after the box was cleared; in that case stale suggestions
                    // are not shown. A reply for text that has changed since is dropped; the newer
                    // one follows.
                    if (mSearchBoxView != null && !TextUtils.isEmpty(mSearchBoxView.getSearchText())) {
                        if (TextUtils.equals(keywords, mSearchBoxView.getSearchText())) {
                            showTipListView(fullList);
                        }
                    } else {
                        changeViewVisible(SHOW_WEBVIEW);
                    }
                }
            }

            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onFailed(FusionMessage message) {
                super.onFailed(message);
                // A failed request still switches to the list pane, but empties it; a box cleared
                // meanwhile keeps the results pane, as on success.
                List<GlobalSearchSuggest<JSONObject>> fullList = new ArrayList<>();
                if (mSearchBoxView != null && !TextUtils.isEmpty(mSearchBoxView.getSearchText())) {
                    showTipListView(fullList);
                } else {
                    changeViewVisible(SHOW_WEBVIEW);
                }
            }
        };
        msg.setFusionCallBack(callback);
        // The bus instance here is obtained with a null context, while loadCity passes the
        // activity.
        FusionBus.getInstance(null).sendMessage(msg);
    }

    /**
     * Shows the list pane, then hands the items to the adapter.
     */
    private void showTipListView(List<GlobalSearchSuggest<JSONObject>> list) {
        changeViewVisible(SHOW_TIP_LIST_VIEW);
        handleTipListView(list);
    }

    /**
     * Shows exactly one of the two panes and hides the other.
     */
    private void changeViewVisible(int newViewType) {
        if (newViewType == SHOW_TIP_LIST_VIEW) {
            if (mSearchSuggestionListView != null) {
                mSearchSuggestionListView.setVisibility(View.VISIBLE);
            }
            if (mWebview != null) {
                mWebview.setVisibility(View.GONE);
            }
        } else if (newViewType == SHOW_WEBVIEW) {
            if (mWebview != null) {
                mWebview.setVisibility(View.VISIBLE);
            }
            if (mSearchSuggestionListView != null) {
                mSearchSuggestionListView.setVisibility(View.GONE);
            }
        }
    }

    private void handleTipListView(List<GlobalSearchSuggest<JSONObject>> list) {
        // The first call builds the adapter and attaches the click and scroll listeners once;
        // later calls only swap the items.
        if (mSearchTipAdapter == null) {
            mSearchTipAdapter = new QuickAdapter<GlobalSearchSuggest<JSONObject>>(mAct, R.layout.global_search_suggest_list_item, list) {
                @Override
                protected void convert(BaseAdapterHelper helper, GlobalSearchSuggest<JSONObject> item, int position) {
                    helper.setText(R.id.tv_search_suggest_keywords, item.getDisplayName());
                    // Type 0 and any unknown type share the same icon; types 1, 2, 4 and 5 each
                    // have their own.
                    switch (item.getType()) {
                        case 0: {
                            helper.setImageResource(R.id.iv_search_suggest_icon,
                                    R.drawable.ic_global_search_cell_vacation_color);
                            break;
                        }
                        case 1: {
                            helper.setImageResource(R.id.iv_search_suggest_icon,
                                    R.drawable.ic_global_search_cell_hotel_color);
                            break;
                        }
                        case 4: {
                            helper.setImageResource(R.id.iv_search_suggest_icon,
                                    R.drawable.ic_global_search_cell_train_color);
                            break;
                        }
                        case 2: {
                            helper.setImageResource(R.id.iv_search_suggest_icon,
                                    R.drawable.ic_global_search_cell_flight_color);
                            break;
                        }
                        case 5: {
                            helper.setImageResource(R.id.iv_search_suggest_icon,
                                    R.drawable.ic_global_search_cell_ticket_color);
                            break;
                        }
                        default: {
                            helper.setImageResource(R.id.iv_search_suggest_icon,
                                    R.drawable.ic_global_search_cell_vacation_color);
                            break;
                        }
                    }
                }
            };
            mSearchSuggestionListView.setAdapter(mSearchTipAdapter);
            mSearchSuggestionListView.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Reads through parent.getAdapter(), so the position maps onto the adapter's
                    // current items.
                    GlobalSearchSuggest<JSONObject> item = (GlobalSearchSuggest<JSONObject>) parent.getAdapter().getItem(position);
                    openSearchResultListBySuggest(item);
                }
            });
            mSearchSuggestionListView.setOnScrollListener(new OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // The keyboard is hidden when the user starts dragging the list.
                    if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && getActivity() != null) {
                        UIUtils.hideInputMethod(getActivity());
                    }

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });
        } else {
            mSearchTipAdapter.replaceAll(list);
        }
    }

    /**
     * 根据建议词加载结果页
     *
     * @param item 建议词
     */
    private void openSearchResultListBySuggest(GlobalSearchSuggest<JSONObject> item) {
        // An item without a display name loads nothing, but the code still hides the keyboard and
        // returns to the results pane.
        if (item != null && !TextUtils.isEmpty(item.getDisplayName())) {
            GlobalSearchSuggestVacation keywordInfo = convertSuggestToKeywords(item);
            // mKeywords takes the suggestion's data keywords, falling back to the display name,
            // while the box shows the display name.
            mKeywords = keywordInfo.getKeywords();
            // The text listener is detached while the box text is set, so this change does not
            // start a new suggestion request.
            mSearchBoxView.setSearchTextChangedListener(null);
            if (mSearchBoxView.getSearchEditText() != null) {
                mSearchBoxView.getSearchEditText().setText(item.getDisplayName());
            }
            loadWebview(keywordInfo.getKeywords());
        }
        UIUtils.hideInputMethod(getActivity());
        changeViewVisible(SHOW_WEBVIEW);
        // Reattached on every path, including an item that loaded nothing.
        mSearchBoxView.setSearchTextChangedListener(mChangedListener);
    }

    /**
     * 将结果转换成关键词
     *
     * @param item 建议词
     */
    private GlobalSearchSuggestVacation convertSuggestToKeywords(GlobalSearchSuggest<JSONObject> item) {
        GlobalSearchSuggestVacation keywordInfo = new GlobalSearchSuggestVacation();
        // Data may be a JSONObject or a JSON string; fields it lacks come back null from
        // getString, so category is "2" only when data is null or of another type.
        String keywords = "", category = "2", type = "", city = "";
        if (item.getData() != null) {
            try {
                Object data = item.getData();
                if (data instanceof JSONObject) {
                    JSONObject jsonData = (JSONObject) data;
                    keywords = jsonData.getString("keywords");
                    category = jsonData.getString("category");
                    city = jsonData.getString("city");
                    type = jsonData.getString("type");
                } else if (data instanceof String) {
                    JSONObject jsonData = JSON.parseObject(data.toString());
                    keywords = jsonData.getString("keywords");
                    category = jsonData.getString("category");
                    city = jsonData.getString("city");
                    type = jsonData.getString("type");
                } else {
                    keywords = type = city = "";
                    category = "2";
                }
            } catch (Exception e) {
                // A parse failure clears only keywords, which then fall back to the display name.
                // Example: data {"category":"3"} with display name 'xyz' yields keywords 'xyz' and
                // category '3'.
                keywords = "";
            }
        }
        if (TextUtils.isEmpty(keywords)) {
            keywords = item.getDisplayName();
        }
        keywordInfo.setCategory(category);
        keywordInfo.setCity(city);
        keywordInfo.setKeywords(keywords);
        keywordInfo.setType(type);
        return keywordInfo;
    }

    /**
     * 从建议词里面获取搜索词
     *
     * @param item 建议词
     * @return 搜索词，取不到时为空串
     */
    private String getKeywordsBySuggest(GlobalSearchSuggest<JSONObject> item) {
        // Unlike convertSuggestToKeywords, there is no display-name fallback: this returns ""
        // without data or on a parse failure, and null when the data has no keywords field; the
        // search action treats both as empty.
        String keywords = "";
        if (item != null) {
            Object data = item.getData();
            try {
                if (data != null) {
                    Object object = item.getData();
                    if (object instanceof JSONObject) {
                        JSONObject jsonData = (JSONObject) object;
                        keywords = jsonData.getString("keywords");
                    } else if (object instanceof String) {
                        JSONObject jsonData = JSON.parseObject(object.toString());
                        keywords = jsonData.getString("keywords");
                    }
                }
            } catch (Exception e) {
            }
        }
        return keywords;
    }

    /**
     * 确定是否开放语音功能
     *
     * @return 是否显示语音入口
     */
    private boolean getVioceInputEnable() {
        // True only when voiceEnable is set and the value stored under Voice_Input_Enable is
        // exactly "1"; any other stored value hides the voice entry.
        boolean enable = true;
        enable = enable && voiceEnable;
        if (enable) {
            // 若未开启，不进行入口的呈现
            if (!TextUtils.equals(mDBService.getValueFromKey("Voice_Input_Enable"), "1")) {
                enable = false;
            }
        }
        return enable;
    }
}
