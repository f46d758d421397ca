/*
 * Keeps the user's search history as one HomeHistoryData held in memory and mirrored as JSON in
 * the "search" shared preferences. Either loadLocalData or updateHistoryData must set the model
 * before requestSaveHistory, because that method returns early while the model is null. Each saved
 * query moves to the front of the list and is written back; clearing the history first asks for
 * confirmation.
 */
package com.taobao.trip.globalsearch.modules.home.data;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.taobao.android.annotation.NonMainThread;
import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.app.UIHelper;
import com.taobao.trip.common.util.FSharedPreferences;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.globalsearch.components.base.BaseDataAdapter;
import com.taobao.trip.globalsearch.components.base.TrackArgs;
import com.taobao.trip.globalsearch.modules.home.common.data.TagCommonData;
import com.taobao.trip.globalsearch.modules.home.components.data.HomeHistoryData;
import com.taobao.trip.globalsearch.modules.home.data.net.SearchAddHistoryNet;
import com.taobao.trip.globalsearch.modules.home.data.net.SearchCleanHistoryNet;
import com.taobao.trip.globalsearch.modules.result.SearchResultActivity;
import com.taobao.trip.globalsearch.utils.RBBuilder;

import java.util.ArrayList;

import mtopsdk.mtop.domain.MethodEnum;

public class HistoryManager {
    private static final String TAG = HistoryManager.class.getSimpleName();
    private static final String SP_NAME_SEARCH = "search";
    private static final String SP_KEY_HISTORY_LIST = "search_history";
    /**
     * Shows the confirmation dialog for clearing history. It is built from the Activity given to
     * the constructor.
     */
    private UIHelper mUiHelper = null;

    /**
     * The single shared model that every method reads or replaces. saveHistoryCache writes it
     * whole.
     */
    private HomeHistoryData mHistoryData;

    public HistoryManager(Activity context) {
        mUiHelper = new UIHelper(context);
    }

    /**
     * On the first successful parse, the cached object becomes the model. Later loads replace only
     * its history list and keep the title. If nothing parses and no model exists yet, a new one
     * gets the default title. The listener is set on every call.
     */
    public HomeHistoryData loadLocalData(HomeHistoryData.HistoryClickListener clickListener) {
        SharedPreferences sp = FSharedPreferences.getSharedPreferences(SP_NAME_SEARCH);
        String historyJson = sp.getString(SP_KEY_HISTORY_LIST, null);
        // An empty string is treated as no cache. saveHistoryCache writes one when there is no
        // model or serialization fails.
        if (!TextUtils.isEmpty(historyJson)) {
            try {
                HomeHistoryData cacheDataVO = JSON.parseObject(historyJson, HomeHistoryData.class);
                if (mHistoryData == null) {
                    mHistoryData = cacheDataVO;
                } else {
                    mHistoryData.historyDataList = cacheDataVO.historyDataList;
                }
            } catch (Throwable e) {
                TLog.w(TAG, e);
            }
        }
        if (mHistoryData == null) {
            mHistoryData = new HomeHistoryData();
            mHistoryData.title = "搜索历史";
        }
        mHistoryData.listener = clickListener;
        return mHistoryData;
    }

    @NonMainThread
    public void updateHistoryData(HomeHistoryData historyData) {
        // The caller's object becomes the shared model, so later edits to that object are seen
        // here too.
        this.mHistoryData = historyData;
        saveHistoryCache();
    }

    /**
     * Serializes the whole model, title included, and stores it with apply, which updates
     * preferences in memory at once and writes to disk in the background.
     */
    private void saveHistoryCache() {
        String result = "";
        try {
            if (mHistoryData != null) {
                result = JSON.toJSONString(mHistoryData);
            }
        } catch (Throwable e) {
            TLog.w(TAG, e);
        }
        FSharedPreferences.getSharedPreferences(SP_NAME_SEARCH).edit()
                .putString(SP_KEY_HISTORY_LIST, result)
                .apply();
    }

    public void requestSaveHistory(final String query, final String jumpHref, TrackArgs trackArgs) {
        if (mHistoryData == null || TextUtils.isEmpty(query) || TextUtils.isEmpty(jumpHref)) {
            return;
        }
        TagCommonData vo = new TagCommonData();
        vo.setTitle(query);
        vo.setHistoryText(query);
        vo.setJumpUrl(jumpHref);
        vo.isHistory = true;
        vo.trackArgs = trackArgs;
        if (mHistoryData.historyDataList == null) {
            mHistoryData.historyDataList = new ArrayList<>();
        }
        // Duplicates are matched through TagCommonData's equality. With the list [A, B], saving B
        // again removes it and inserts it at index 0, which gives [B, A].
        if (mHistoryData.historyDataList.contains(vo)) {
            mHistoryData.historyDataList.remove(vo);
        }
        mHistoryData.historyDataList.add(0, vo);
        saveHistoryCache();
        // The local cache is saved in every case, but the server request is sent only for links
        // that isNativePage rejects.
        if (!SearchResultActivity.isNativePage(jumpHref)) {
            SearchAddHistoryNet.AddHistoryRequest request = new SearchAddHistoryNet.AddHistoryRequest();
            request.setQuery(query);
            request.setJumpHref(jumpHref);
            RBBuilder.createRequest(request).setMethod(MethodEnum.POST).call();
        }
    }

    /**
     * Tracks the tap and opens a confirmation dialog. Nothing changes until the user confirms, and
     * cancelling only sends a tracking event.
     */
    public void cleanHistoryData(final int historyIndex, final BaseDataAdapter homeAdapter, View cleanView) {
        TripUserTrack.getInstance().uploadClickProps(cleanView, "history", null,
                TrackArgs.getSpmWithSpmCD("history", "clean"));
        mUiHelper.alert("确定清空历史记录？", null, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                TripUserTrack.getInstance().uploadClickProps(null, "history", null,
                        TrackArgs.getSpmWithSpmCD("history", "clean_ok"));

                SearchCleanHistoryNet.CleanHistoryRequest request = new SearchCleanHistoryNet.CleanHistoryRequest();
                RBBuilder.createRequest(request).call();

                if (mHistoryData != null && mHistoryData.historyDataList != null) {
                    // The list is cleared in place, so any other reference to the same list also
                    // becomes empty before the save and the adapter refresh.
                    mHistoryData.historyDataList.clear();
                }
                saveHistoryCache();
                homeAdapter.notifyDataSetChanged();
            }
        }, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                TripUserTrack.getInstance().uploadClickProps(null, "history", null,
                        TrackArgs.getSpmWithSpmCD("history", "clean_cancel"));
            }
        });
    }
}
