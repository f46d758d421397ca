/*
 * Loads search hot words for a view from two sources: a JSON list cached in the local database
 * under one fixed key, and a network request. requestHotWords starts both, and whichever result
 * arrives refills the shared list and redraws the view. Once a network result has been shown,
 * mNetHotwordsShown stops a later cache result from replacing it. Each network result is
 * serialized back to the cache for the next start. Starting a new network request cancels the
 * previous one if it has not been cancelled yet.
 */
package com.taobao.trip.globalsearch.presentation.presenter;

import com.alibaba.fastjson.JSON;
import com.taobao.trip.common.api.FusionBus;
import com.taobao.trip.common.api.FusionCallBack;
import com.taobao.trip.common.api.FusionMessage;
import com.taobao.trip.common.network.impl.MTopNetTaskMessage;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonservice.evolved.db.DBManager;
import com.taobao.trip.globalsearch.presentation.HotwordView;
import com.taobao.trip.globalsearch.presentation.model.SuggestionModel;
import com.taobao.trip.globalsearch.presentation.mtop.HotwordsMtop;

import java.util.ArrayList;
import java.util.List;

public class HotwordPresenter {
    private static final String TAG = HotwordPresenter.class.getSimpleName();
    /**
     * Shared by both callbacks and passed to the view; it is cleared and refilled in place, so the
     * view always receives this same list instance.
     */
    private List<SuggestionModel> mHotwordList = new ArrayList<SuggestionModel>();

    private DBManager mDBService;
    private HotwordView mHotwordView;

    private MTopNetTaskMessage<HotwordsMtop.Request> mHotwordsListMsg;
    /**
     * Set only after a network result is displayed and never reset, so for this presenter's
     * lifetime cached words can no longer replace what is shown.
     */
    private boolean mNetHotwordsShown;

    /**
     * Same key for the cache read in requestLocalHotWords and the write in updateCache.
     */
    private static final String HOT_KEYWORDS_KEY = "App_Global_Search_Hotwords2";

    public HotwordPresenter() {

        mDBService = DBManager.getInstance();
    }

    /**
     * May be set after requests have started; until then updateHotwords skips drawing and the list
     * is still filled.
     */
    public void setHotwordView(HotwordView mHotwordView) {
        this.mHotwordView = mHotwordView;
    }

    public void requestHotWords() {
        requestLocalHotWords();
        requsetNetHotWords();
    }

    public void requestLocalHotWords() {
        FusionMessage msg = new FusionMessage();
        msg.setParam("key", HOT_KEYWORDS_KEY);
        msg.setFusionCallBack(new FusionCallBack() {

            @Override
            public void onFinish(FusionMessage message) {
                // This runs on the cache lookup's callback, so it may arrive after the network
                // result; the cached list is then dropped.
                super.onFinish(message);
                String hotwordsStr = (String) message.getResponseData();
                TLog.d(TAG, "hotwords:" + hotwordsStr);

                List<SuggestionModel> lastHotWords = null;
                // A null response means nothing is cached; a parse failure is logged and leaves
                // the list null, so nothing is drawn.
                if (hotwordsStr != null) {
                    try {
                        lastHotWords = JSON.parseArray(hotwordsStr,
                                SuggestionModel.class);
                    } catch (Exception e) {
                        TLog.w(TAG, e);
                    }
                }

                // An empty cached list is ignored, leaving the view as it was.
                if (lastHotWords != null && lastHotWords.size() != 0 && !mNetHotwordsShown) {

                    mHotwordList.clear();
                    mHotwordList.addAll(lastHotWords);
                    updateHotwords();
                }

            }

        });

        mDBService.getValue(msg);
    }

    private void requsetNetHotWords() {
        // Ensures at most one hot-word request from this presenter is outstanding before the new
        // message replaces the field.
        if (mHotwordsListMsg != null && !mHotwordsListMsg.isCancel()) {
            FusionBus.getInstance(null).cancelMessage(mHotwordsListMsg);
        }
        HotwordsMtop.Request request = new HotwordsMtop.Request();
        mHotwordsListMsg = new MTopNetTaskMessage<HotwordsMtop.Request>(
                request, HotwordsMtop.Response.class) {
            // Unwraps the response into the data object that onFinish casts to SuggestionData; any
            // other type yields null, which onFinish treats as no response data.
            public Object convertToNeedObject(Object inneed) {
                if (inneed instanceof HotwordsMtop.Response) {
                    return ((HotwordsMtop.Response) inneed).getData();
                }
                return null;
            }
        };

        mHotwordsListMsg.setFusionCallBack(new FusionCallBack() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish(FusionMessage message) {
                super.onFinish(message);
                HotwordsMtop.SuggestionData responseData = (HotwordsMtop.SuggestionData) message
                        .getResponseData();
                List<SuggestionModel> lastHotwrods = null;
                // A response whose result list is null becomes an empty list, so the displayed
                // words are cleared and an empty list is cached.
                if (responseData != null) {
                    lastHotwrods = responseData.getResult();
                    if (lastHotwrods == null) {
                        lastHotwrods = new ArrayList<SuggestionModel>();
                    }
                }
                // no response data: keep the hotwords already shown
                if (lastHotwrods == null) {
                    return;
                }

                mHotwordList.clear();
                mHotwordList.addAll(lastHotwrods);
                mNetHotwordsShown = true;
                updateHotwords();
                // Runs after the view update and stores the same list that was just shown.
                updateCache();

            }

            @Override
            public void onFailed(FusionMessage message) {
                super.onFailed(message);
                // Failure is only logged; the view keeps whatever words it already shows.
                TLog.d(TAG, "hotwords faild:" + message.getErrorMsg());
            }

        });

        FusionBus.getInstance(null).sendMessage(mHotwordsListMsg);
    }

    private void updateHotwords() {
        if (mHotwordView != null) {
            TLog.d(TAG, "updateHotwords--->>>");
            mHotwordView.displayHotword(mHotwordList);
        }
    }

    private void updateCache() {
        try {
            // Serialized with fastjson so requestLocalHotWords can read it back with
            // JSON.parseArray; any failure here is logged and not rethrown.
            String hotWordsStr = JSON.toJSONString(mHotwordList);
            FusionMessage msg = new FusionMessage();
            msg.setParam("key", HOT_KEYWORDS_KEY);
            msg.setParam("value", hotWordsStr);

            mDBService.addorUpdateValue(msg);
        } catch (Exception e) {
            TLog.e(TAG, "while caching hotwords encount an exception:"
                    + e.getMessage());
        }
    }

}
