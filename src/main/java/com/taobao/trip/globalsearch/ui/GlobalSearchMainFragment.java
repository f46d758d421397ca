/*
 * Drives the search home screen: a search box, a tag cloud of hot words, a single-row history
 * list, a suggestion panel and an optional banner. The fragment creates three presenters in
 * onCreate and registers itself as the view of each; a fourth presenter is made for each banner
 * request. Presenters call back displayHotword, displaySearchHistory, displaySuggestions,
 * renderBaner and renderSearchbar, which rebuild the matching views and show or hide their
 * containers by whether the list is empty. Typing asks the suggestion presenter for matches, and
 * tapping a hot word, history entry or suggestion opens that item's page and adds it to history.
 * The callbacks use views found in initView, so they must not arrive before onViewCreated has run.
 */
package com.taobao.trip.globalsearch.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.statistic.CT;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.api.ImageUtils;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.FusionProtocolManager;
import com.taobao.trip.common.app.TripBaseFragment;
import com.taobao.trip.common.util.TLog;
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
import com.taobao.trip.globalsearch.presentation.HotwordView;
import com.taobao.trip.globalsearch.presentation.SearchHistoryView;
import com.taobao.trip.globalsearch.presentation.SearchHomeView;
import com.taobao.trip.globalsearch.presentation.SuggestionView;
import com.taobao.trip.globalsearch.presentation.adpater.SuggestionAdpater;
import com.taobao.trip.globalsearch.presentation.model.BannerModel;
import com.taobao.trip.globalsearch.presentation.model.SearchbarModel;
import com.taobao.trip.globalsearch.presentation.model.SuggestionModel;
import com.taobao.trip.globalsearch.presentation.presenter.HotwordPresenter;
import com.taobao.trip.globalsearch.presentation.presenter.SearchHistoryPresenter;
import com.taobao.trip.globalsearch.presentation.presenter.SearchHomePresenter;
import com.taobao.trip.globalsearch.presentation.presenter.SuggestionPresenter;
import com.taobao.trip.globalsearch.utils.OpenPageHelper;

import java.util.ArrayList;
import java.util.List;

public class GlobalSearchMainFragment extends TripBaseFragment implements HotwordView, SearchHistoryView, SearchHomeView, SuggestionView {
    /**
     * Request code for the speech input page; onFragmentResult checks it.
     */
    private static final int C_VOICE_SEARCH_REQUEST_CODE = 94;
    private static final String TAG = GlobalSearchMainFragment.class.getSimpleName();
    /**
     * Set to mAct in initView and null before that; the history adapter and the editor-action
     * handler use it.
     */
    private Context context;
    private ZenvelixImageView mBannerView;
    private View mClearHistoryView;
    private Handler mHandler;
    private LinearLayout mHistoryRecordContainer;
    private HorizontalListView mHistoryTagListView;
    private LinearLayout mHotRecommendContainer;
    private HotwordPresenter mHotwordPresenter;
    private TagListView mHotwordTagListView;
    /**
     * Last meta string passed to displaySuggestions; it is added to the result page bundle only
     * when it is not empty.
     */
    private String mMeta;
    private SearchboxView mSearchBox;
    private LinearLayout mSearchContainer;
    private SearchHistoryPresenter mSearchHistoryPresenter;
    private RelativeLayout mSearchSuggestionContainer;
    private ListView mSearchSuggestionListView;
    /**
     * Comes from renderSearchbar; its label becomes the search hint, and its href is opened when
     * the user submits an empty search.
     */
    private SearchbarModel mSearchbarModel;
    /**
     * Built on the first history update; building it also wires the item click and clear
     * listeners, so those are attached once.
     */
    private QuickAdapter<SuggestionModel> mSingleHistoryAdapter;
    /**
     * Stays null until the first suggestions arrive; onClickSoftKeyboardSearchButton uses null to
     * skip matching typed text against suggestions.
     */
    private SuggestionAdpater mSuggestionAdapter;
    private SuggestionPresenter mSuggestionPresenter;

    /**
     * Returns false while the suggestion presenter does not exist; otherwise returns the
     * presenter's voice flag. initSuggestionView calls it after onCreate, when the presenter is
     * already set.
     */
    private boolean getVioceInputEnable() {
        boolean enabled = true;
        if (this.mSuggestionPresenter == null) {
            return false;
        }
        if (!this.mSuggestionPresenter.isVoiceEnable()) {
            enabled = false;
        }
        return enabled;
    }

    /**
     * Presenters are created before any view exists, and each gets this fragment as its view. The
     * handler carries the delayed focus request, and onDestroy clears its queue.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mSuggestionPresenter = new SuggestionPresenter();
        this.mSuggestionPresenter.setSuggestionView(this);
        this.mSearchHistoryPresenter = new SearchHistoryPresenter();
        this.mSearchHistoryPresenter.setSearcHistoryView(this);
        this.mHotwordPresenter = new HotwordPresenter();
        this.mHotwordPresenter.setHotwordView(this);
        this.mHandler = new Handler();
    }

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.global_search_main_fragment, container, false);
    }

    public void displaySearchHistory(List<SuggestionModel> suggestions) {
        updateSearchHistory(suggestions);
    }

    /**
     * A null list is treated as empty. The first call creates the adapter, attaches it and wires
     * the listeners; later calls only replace the adapter's data. The container is shown only when
     * there is at least one entry, so a list of 0 hides it.
     */
    private void updateSearchHistory(List<SuggestionModel> suggestions) {
        if (suggestions == null) {
            suggestions = new ArrayList();
        }
        if (this.mSingleHistoryAdapter == null) {
            this.mSingleHistoryAdapter = new QuickAdapter<SuggestionModel>(this.context, R.layout.global_search_horizontal_tag_list_item, suggestions) {
                protected void convert(BaseAdapterHelper helper, SuggestionModel item, int position) {
                    TagView tv = (TagView) helper.getView(R.id.tag_hot_keyword);
                    tv.setText(item.getDispTitle());
                    tv.setBackgroundResource(R.drawable.trip_global_search_btn_tag_bg);
                    // Any check is undone at once, so a history tag never stays highlighted; item
                    // selection is handled by SearchHistoryOnItemClickListner instead.
                    tv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            buttonView.setChecked(false);
                        }
                    });
                }
            };
            this.mHistoryTagListView.setAdapter(this.mSingleHistoryAdapter);
            this.mHistoryTagListView.setOnItemClickListener(new SearchHistoryOnItemClickListner());
            // Empties the visible list at once, then asks the presenter to clear stored history,
            // then shows a short toast.
            this.mClearHistoryView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (GlobalSearchMainFragment.this.mSingleHistoryAdapter != null) {
                        GlobalSearchMainFragment.this.mSingleHistoryAdapter.clear();
                    }
                    GlobalSearchMainFragment.this.mSearchHistoryPresenter.clearHistory();
                    GlobalSearchMainFragment.this.toast("清除成功", Toast.LENGTH_SHORT);
                }
            });
        } else {
            this.mSingleHistoryAdapter.replaceAll(suggestions);
        }
        if (suggestions.size() > 0) {
            this.mHistoryRecordContainer.setVisibility(View.VISIBLE);
        } else {
            this.mHistoryRecordContainer.setVisibility(View.GONE);
        }
    }

    public void displayHotword(List<SuggestionModel> suggestions) {
        updateHotword(suggestions);
    }

    /**
     * Rebuilds the cloud from scratch on every call: clearTag and removeAllViews drop the old tags
     * first. Each tag's id is its position in the list, so the third hot word gets id 2, and click
     * tracking reports that id as the index. The click listener is replaced on each call.
     */
    private void updateHotword(List<SuggestionModel> suggestions) {
        this.mHotwordTagListView.clearTag();
        this.mHotwordTagListView.removeAllViews();
        if (suggestions == null) {
            suggestions = new ArrayList();
        }
        int index = 0;
        for (SuggestionModel suggestion : suggestions) {
            Tag tag = new Tag();
            tag.setId(index);
            tag.setChecked(false);
            tag.setCheckEnable(true);
            tag.setData(suggestion);
            tag.setBackgroundResId(R.drawable.trip_global_search_btn_tag_bg);
            tag.setTitle(suggestion.getDispTitle());
            this.mHotwordTagListView.addTag(tag, true);
            index++;
        }
        this.mHotwordTagListView.setOnTagClickListener(new TagListView.OnTagClickListener() {
            public void onTagClick(TagView view, Tag tag) {
                SuggestionModel sugg = (SuggestionModel) tag.getData();
                if (sugg != null) {
                    // Keyword, tag id and category id are sent to tracking as key=value strings.
                    String[] paras = new String[]{"hot=" + sugg.getKeyword(), "index=" + tag.getId(), "type=" + sugg.getCatId()};
                    TripUserTrack.getInstance().trackCtrlClickedOnPage(GlobalSearchMainFragment.this.getPageName(), CT.Button, "Hot", paras);
                    // The keyboard is hidden before navigating; the page is opened and then the
                    // word is recorded in history.
                    UIUtils.hideInputMethod(GlobalSearchMainFragment.this.getActivity());
                    GlobalSearchMainFragment.this.openPage(sugg);
                    GlobalSearchMainFragment.this.mSearchHistoryPresenter.addHistory(sugg);
                }
            }
        });
        if (suggestions.size() > 0) {
            this.mHotRecommendContainer.setVisibility(View.VISIBLE);
        } else {
            this.mHotRecommendContainer.setVisibility(View.GONE);
        }
    }

    private void postCloseSuggestionPannel() {
        this.mHandler.postDelayed(new Runnable() {
            public void run() {
                if (GlobalSearchMainFragment.this.mSearchSuggestionContainer != null) {
                    GlobalSearchMainFragment.this.mSearchSuggestionContainer.setVisibility(View.GONE);
                }
            }
        }, 500);
    }

    /**
     * A null model is ignored. OpenPageHelper.getHref chooses one href from the native and H5
     * URLs, and the result is opened from mAct.
     */
    private void openPage(SuggestionModel model) {
        if (model != null) {
            String nativeHref = model.getNativeUrl();
            String h5Href = model.getH5Url();
            TLog.d(TAG, "openPage nativeHref:" + nativeHref);
            TLog.d(TAG, "openPage h5Href:" + h5Href);
            OpenPageHelper.openPage(this.mAct, OpenPageHelper.getHref(nativeHref, h5Href));
        }
    }

    /**
     * Null inputs become an empty list and an empty query. The first call creates the adapter,
     * sets the item click listener and attaches it; later calls swap the data and notify the list.
     * The panel is visible only for a non-empty list, so inputTextChanged hides it by passing
     * null.
     */
    private void updateSugesstions(List<SuggestionModel> suggestionModelList, String queryWord) {
        if (suggestionModelList == null) {
            suggestionModelList = new ArrayList();
        }
        if (queryWord == null) {
            queryWord = "";
        }
        if (this.mSuggestionAdapter == null) {
            this.mSuggestionAdapter = new SuggestionAdpater();
            this.mSuggestionAdapter.setSuggestionModelList(suggestionModelList, queryWord);
            this.mSearchSuggestionListView.setOnItemClickListener(new SuggestionOnItemClickListener());
            this.mSearchSuggestionListView.setAdapter(this.mSuggestionAdapter);
        } else {
            this.mSuggestionAdapter.setSuggestionModelList(suggestionModelList, queryWord);
            this.mSuggestionAdapter.notifyDataSetChanged();
        }
        if (suggestionModelList.size() > 0) {
            this.mSearchSuggestionContainer.setVisibility(View.VISIBLE);
        } else {
            this.mSearchSuggestionContainer.setVisibility(View.GONE);
        }
    }

    /**
     * initView must run first, because the banner and hot-word callbacks that these requests
     * trigger use mBannerView and mHotwordTagListView.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        requsetBanner();
        this.mHotwordPresenter.requestHotWords();
    }

    /**
     * Looks up the container views and stores them in fields for the display callbacks.
     */
    private void initView() {
        this.context = this.mAct;
        View rootView = getView();
        this.mSearchContainer = (LinearLayout) rootView.findViewById(R.id.rl_search_container);
        this.mHotRecommendContainer = (LinearLayout) rootView.findViewById(R.id.ll_hot_recommend);
        this.mHotwordTagListView = (TagListView) rootView.findViewById(R.id.tlv_multiline_tag_view);
        this.mHistoryRecordContainer = (LinearLayout) rootView.findViewById(R.id.ll_history_record);
        this.mHistoryTagListView = (HorizontalListView) rootView.findViewById(R.id.hlv_singleline_tag_view);
        this.mClearHistoryView = rootView.findViewById(R.id.tv_history_clear);
        // Must come before the delayed focus request, because mSearchBox is found inside
        // initSuggestionView.
        initSuggestionView(rootView);
        // Focus is requested 500 ms later, and only while the fragment still has an activity and
        // the box exists; any exception is logged instead of thrown. onDestroy removes this
        // runnable if it is still pending.
        this.mHandler.postDelayed(new Runnable() {
            public void run() {
                try {
                    if (!(GlobalSearchMainFragment.this.getActivity() == null || GlobalSearchMainFragment.this.mSearchBox == null)) {
                        GlobalSearchMainFragment.this.mSearchBox.requestSearchEditFouced();
                    }
                } catch (Exception e) {
                    TLog.w(GlobalSearchMainFragment.TAG, e);
                }
            }
        }, 500);
        // renderBaner reads this field, so a banner response must not be handled before this
        // assignment.
        this.mBannerView = (ZenvelixImageView) rootView.findViewById(R.id.search_banner);
    }

    /**
     * Wires the suggestion panel and every search box listener: text changes, the editor action,
     * the voice button, the cancel button and taps on the edit field.
     */
    private void initSuggestionView(View rootView) {
        this.mSearchSuggestionContainer = (RelativeLayout) rootView.findViewById(R.id.rl_search_suggestion_container);
        // A tap on the panel background only hides the keyboard.
        this.mSearchSuggestionContainer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                UIUtils.hideInputMethod(GlobalSearchMainFragment.this.mAct);
            }
        });
        this.mSearchSuggestionListView = (ListView) rootView.findViewById(R.id.lv_search_suggestion_content);
        // Any change in scroll state hides the keyboard so the list can be read; onScroll does
        // nothing.
        this.mSearchSuggestionListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                UIUtils.hideInputMethod(GlobalSearchMainFragment.this.mAct);
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        this.mSearchBox = (SearchboxView) rootView.findViewById(R.id.global_search_box);
        this.mSearchBox.setBackground(SearchboxView.BackgorundType.BULE);
        this.mSearchBox.setShowVoice(getVioceInputEnable());
        // Opens the speech input page for a result under request code 94; the recognized text
        // comes back through onFragmentResult.
        this.mSearchBox.getSearchVoiceView().setOnClickListener(new OnSingleClickListener() {
            public void onSingleClick(View v) {
                GlobalSearchMainFragment.this.openPageForResult(true, "speech_input", null, TripBaseFragment.Anim.none, C_VOICE_SEARCH_REQUEST_CODE);
            }
        });
        this.mSearchBox.getSearchEditText().setHint("请输入关键词");
        this.mSearchBox.setUseAnimation(false);
        // The cancel button records the current text for tracking and then leaves the page.
        this.mSearchBox.setRightViewOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TripUserTrack.getInstance().trackCtrlClickedOnPage(GlobalSearchMainFragment.this.getPageName(), CT.Button, "Cancel", new String[]{"keyword=" + GlobalSearchMainFragment.this.mSearchBox.getSearchText()});
                GlobalSearchMainFragment.this.popToBack();
            }
        }, true);
        this.mSearchBox.setSearchTextChangedListener(new SearchboxView.SearchTextChangedListener() {
            // Every text change goes to inputTextChanged, so suggestions follow each edit.
            public void afterTextChanged(String sequence) {
                GlobalSearchMainFragment.this.inputTextChanged(sequence);
            }

            // Search and IME_ACTION_UNSPECIFIED, which some keyboards send for Enter, are both
            // consumed; any other action goes on to default handling.
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (EditorInfo.IME_ACTION_SEARCH == actionId || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    // A null view is ignored, but the action is still consumed.
                    if (v != null) {
                        String inputText = v.getText().toString();
                        // The text is trimmed before it is submitted, so input made only of spaces
                        // becomes "" and takes the empty-search path.
                        if (inputText != null) {
                            inputText = inputText.trim();
                        } else {
                            inputText = "";
                        }
                        UIUtils.hideInputMethod(GlobalSearchMainFragment.this.context, v);
                        GlobalSearchMainFragment.this.onClickSoftKeyboardSearchButton(inputText);
                    }
                    return true;
                }
                return false;
            }

            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        // Tapping the edit field runs the suggestion flow again with the current text, so a hidden
        // panel comes back.
        this.mSearchBox.getSearchEditText().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GlobalSearchMainFragment.this.onClickSearchView(GlobalSearchMainFragment.this.mSearchBox.getSearchText());
            }
        });
        // A tap on the outer container hides the keyboard, but only while the fragment is
        // attached.
        this.mSearchContainer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (GlobalSearchMainFragment.this.getActivity() != null) {
                    UIUtils.hideInputMethod(GlobalSearchMainFragment.this.getActivity());
                }
            }
        });
    }

    /**
     * A new presenter is made on each call and is not kept in a field. It reports back through
     * renderBaner and renderSearchbar.
     */
    private void requsetBanner() {
        SearchHomePresenter presenter = new SearchHomePresenter();
        presenter.setView(this);
        presenter.initSearch();
    }

    private void onClickSearchView(String keyString) {
        inputTextChanged(keyString);
    }

    /**
     * Empty text, or text made only of whitespace, clears the suggestions and hides the panel. Any
     * other text is tracked and sent to the presenter untrimmed: "  " hides the panel, while " ab"
     * requests suggestions for " ab".
     */
    private void inputTextChanged(String keyString) {
        if (TextUtils.isEmpty(keyString)) {
            TLog.d(TAG, "inputTextChanged:null");
            updateSugesstions(null, "");
        } else if (TextUtils.isEmpty(keyString.trim())) {
            TLog.d(TAG, "inputTextChanged:null");
            updateSugesstions(null, "");
        } else {
            TLog.d(TAG, "inputTextChanged:" + keyString);
            TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "Input");
            this.mSuggestionPresenter.requsetSuggestion(keyString);
        }
    }

    /**
     * An empty keyword opens the search bar's href, and only when a search bar model with a
     * non-empty label exists; otherwise nothing happens. With text and no suggestion adapter yet,
     * the result page opens with the keyword and any meta. With an adapter, a suggestion found for
     * the keyword opens its own page directly; if none is found, the result page opens. None of
     * these paths adds to history.
     */
    private void onClickSoftKeyboardSearchButton(String keyString) {
        if (TextUtils.isEmpty(keyString)) {
            if (!(this.mSearchbarModel == null || TextUtils.isEmpty(this.mSearchbarModel.getLabel()))) {
                TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, this.mSearchbarModel.getTrackname());
                openPage(true, FusionProtocolManager.parseURL(this.mSearchbarModel.getHref()));
            }
        } else if (this.mSuggestionAdapter == null) {
            Bundle bundle = new Bundle();
            bundle.putString("keyword", keyString);
            if (!TextUtils.isEmpty(this.mMeta)) {
                bundle.putString("meta", this.mMeta);
            }
            TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "SoftActionSearch", new String[]{"keyword=" + keyString});
            openPage(true, "global_search_result", bundle, TripBaseFragment.Anim.slide);
        } else {
            SuggestionModel model = this.mSuggestionAdapter.searchSuggestionModel(keyString);
            if (model != null) {
                TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "SoftActionSearch", new String[]{"keyword=" + keyString});
                openPage(model);
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("keyword", keyString);
            if (!TextUtils.isEmpty(this.mMeta)) {
                bundle.putString("meta", this.mMeta);
            }
            TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "SoftActionSearch", new String[]{"keyword=" + keyString});
            openPage(true, "global_search_result", bundle, TripBaseFragment.Anim.slide);
        }
    }

    /**
     * History is requested on every resume, so entries added on other pages show up on return.
     */
    public void onPageResume() {
        super.onPageResume();
        if (this.mSearchHistoryPresenter != null) {
            this.mSearchHistoryPresenter.requestHistory();
        }
    }

    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Setting the recognized text goes through the search box, which is expected to start the
        // suggestion flow through the text listener.
        if (resultCode == Activity.RESULT_OK && requestCode == C_VOICE_SEARCH_REQUEST_CODE && data != null) {
            try {
                // The recognized text is read from the "keywords" extra and ignored when empty;
                // any throwable is logged.
                String keyword = data.getStringExtra("keywords");
                if (!TextUtils.isEmpty(keyword)) {
                    this.mSearchBox.setSearchText(keyword);
                }
            } catch (Throwable e) {
                TLog.w(TAG, e);
            }
        }
    }

    protected String getPageName() {
        return "GlobalSearch_Index";
    }

    /**
     * Pending runnables such as the delayed focus request are dropped, so they cannot touch views
     * after the fragment is gone.
     */
    public void onDestroy() {
        super.onDestroy();
        if (this.mHandler != null) {
            this.mHandler.removeCallbacksAndMessages(null);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the hidden case clears focus from the search box and records the event.
        if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
            return;
        }
        if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
            if (this.mSearchBox != null) {
                this.mSearchBox.requestSearchEditUnFouced();
            }
            TripUserTrack.getInstance().trackCtrlClickedOnPage(getPageName(), CT.Button, "KeyBoardOut");
        }
    }

    /**
     * The banner height is 0.1875 of the screen width, so a 1080 px width gives 202.5, truncated
     * to 202. The banner becomes visible even with an empty image URL, but the image and the click
     * listener are set only when the URL is not empty.
     */
    public void renderBaner(final BannerModel bannerModel) {
        ViewGroup.LayoutParams layoutParams = this.mBannerView.getLayoutParams();
        float screenWidth = UIUtils.getScreenWidth(this.mAct);
        layoutParams.height = (int) (0.1875f * screenWidth);
        this.mBannerView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(bannerModel.getImage())) {
            // Requests an image sized to the full screen width and the computed height, in webp
            // form.
            String imageURL = getOptimizedImageUrl(this.mAct, bannerModel.getImage(), (int) screenWidth, layoutParams.height, true);
            TLog.d("GloableSearch", "search banner image final url>>>" + imageURL);
            this.mBannerView.setImageUrl(imageURL);
            this.mBannerView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    TripUserTrack.getInstance().trackCtrlClickedOnPage(GlobalSearchMainFragment.this.getPageName(), CT.Button, bannerModel.getTrackname());
                    FusionMessage message = FusionProtocolManager.parseURL(bannerModel.getHref());
                    GlobalSearchMainFragment.this.openPage(message);
                }
            });
        }
    }

    /**
     * Asks ImageUtils.getBestCdnUrl for a URL sized to the width and height. When webp is true,
     * "_.webp" is appended to that URL; otherwise it is returned as is.
     */
    public static String getOptimizedImageUrl(Context context, String url, int width, int height, boolean webp) {
        String currentImageUrl = ImageUtils.getBestCdnUrl(url, width, height);
        if (webp) {
            return currentImageUrl + "_.webp";
        }
        return currentImageUrl;
    }

    /**
     * The model is stored even when null; the hint is set only when both the box and the model
     * exist.
     */
    public void renderSearchbar(SearchbarModel searchbarModel) {
        this.mSearchbarModel = searchbarModel;
        if (!(this.mSearchBox == null || this.mSearchbarModel == null)) {
            this.mSearchBox.setSearchEditHint(this.mSearchbarModel.getLabel());
        }
    }

    /**
     * Meta is stored before the list is updated, so a later keyboard search sends the meta from
     * the latest response.
     */
    public void displaySuggestions(List<SuggestionModel> suggestionModelList, String meta, String queryWord) {
        this.mMeta = meta;
        updateSugesstions(suggestionModelList, queryWord);
    }

    /**
     * Handles taps in the history row: the entry is read from the row's own adapter.
     */
    private class SearchHistoryOnItemClickListner implements AdapterView.OnItemClickListener {
        private SearchHistoryOnItemClickListner() {
        }

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SuggestionModel sugg = (SuggestionModel) parent.getAdapter().getItem(position);
            // Entries with an empty title are ignored. Otherwise the title, position and category
            // are tracked, the page is opened, and the entry is added to history again.
            if (sugg != null && !TextUtils.isEmpty(sugg.getDispTitle())) {
                String[] paras = new String[]{"history=" + sugg.getDispTitle(), "index=" + position, "type=" + sugg.getCatId()};
                TripUserTrack.getInstance().trackCtrlClickedOnPage(GlobalSearchMainFragment.this.getPageName(), CT.Button, "History", paras);
                GlobalSearchMainFragment.this.openPage(sugg);
                GlobalSearchMainFragment.this.mSearchHistoryPresenter.addHistory(sugg);
            }
        }
    }

    private class SuggestionOnItemClickListener implements AdapterView.OnItemClickListener {
        private SuggestionOnItemClickListener() {
        }

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The item is read from mSuggestionAdapter by position, and that position is reported
            // as the index. The page is then opened and the suggestion is added to history.
            SuggestionModel sugg = (SuggestionModel) GlobalSearchMainFragment.this.mSuggestionAdapter.getItem(position);
            if (sugg != null) {
                String[] paras = new String[]{"sug=" + sugg.getKeyword(), "dispalyName=" + sugg.getDispTitle(), "index=" + position, "type=" + sugg.getCatId()};
                TripUserTrack.getInstance().trackCtrlClickedOnPage(GlobalSearchMainFragment.this.getPageName(), CT.Button, "Sug", paras);
                GlobalSearchMainFragment.this.openPage(sugg);
                GlobalSearchMainFragment.this.mSearchHistoryPresenter.addHistory(sugg);
            }
        }
    }
}
