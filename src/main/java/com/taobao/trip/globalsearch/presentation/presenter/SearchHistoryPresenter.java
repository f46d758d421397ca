/*
 * Keeps a most-recent-first search history of at most MAX_LENGTH entries, stored in preferences as
 * one JSON array string and mirrored in an in-memory list that the view displays. Reads and adds
 * first reload the list from preferences, so the stored string decides the contents. Adding moves
 * a repeated title to the front and saves the result, and clearing stores an empty array.
 */
package com.taobao.trip.globalsearch.presentation.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.trip.common.util.StaticContext;
import com.taobao.trip.globalsearch.presentation.SearchHistoryView;
import com.taobao.trip.globalsearch.presentation.model.SuggestionModel;
import com.taobao.trip.globalsearch.utils.GlobalSearchPreferences;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryPresenter {
    private static final int MAX_LENGTH = 15;
    private SearchHistoryView mSearchHistoryView;
    private List<SuggestionModel> mHistories = new ArrayList<SuggestionModel>();

    private static final String HISTORY_KEY = "search_history_key";
    private GlobalSearchPreferences mSharePreferences;

    public SearchHistoryPresenter() {
        mSharePreferences  = GlobalSearchPreferences.getInstance(StaticContext.context());
    }

    public void setSearcHistoryView(SearchHistoryView mSearchHistoryView) {
        this.mSearchHistoryView = mSearchHistoryView;
    }

    public void requestHistory() {
        // A missing or empty value shows an empty history.
        String contentStr = mSharePreferences.getString(HISTORY_KEY,"");

        if (TextUtils.isEmpty(contentStr)) {
            mHistories.clear();
            updateHistory();
        } else {
            try {
                List<SuggestionModel> lastHistorys = JSON.parseArray(
                        contentStr, SuggestionModel.class);
                // A null parse result keeps the previous in-memory list, while a parse exception
                // clears it; either way the view is redrawn.
                if (lastHistorys != null) {
                    mHistories.clear();
                    mHistories.addAll(lastHistorys);
                }
            } catch (Exception e) {
                mHistories.clear();
            }
            updateHistory();
        }
    }

	public void addHistory(SuggestionModel model) {
		// Entries without a display title are dropped, since duplicates are matched by title.
		if (model == null
				|| TextUtils.isEmpty(model.getDispTitle())) {
			return;
		}

		String contentStr = mSharePreferences.getString(HISTORY_KEY,"");

		try {
			if (!TextUtils.isEmpty(contentStr)){
				List<SuggestionModel> lastHistorys = JSON.parseArray(
						contentStr, SuggestionModel.class);
				if (lastHistorys != null){
					mHistories.clear();
					mHistories.addAll(lastHistorys);
				}
			}
		} catch (Exception e) {
			mHistories.clear();
		}

		// Only the first entry with the same title is removed; the break is required because
		// continuing a for-each loop after remove would throw ConcurrentModificationException.
		for (SuggestionModel searchModel : mHistories){
			if (TextUtils.equals(searchModel.getDispTitle(),
					model.getDispTitle())){
				mHistories.remove(searchModel);
				break;
			}

		}

		mHistories.add(0, model);
		// With 15 entries and a new title the list grows to 16 and the oldest is dropped; for a
		// repeated title the remove above keeps it at 15.
		if (mHistories.size() > MAX_LENGTH) {
			mHistories.remove(mHistories.size() - 1);
		}
		updateHistory();
		mSharePreferences.putString(HISTORY_KEY,JSON.toJSONString(mHistories));
	}

    private void updateHistory() {
        if (mSearchHistoryView != null) {
            mSearchHistoryView.displaySearchHistory(mHistories);
        }
    }

    public void clearHistory() {
        mHistories.clear();
        // Stores "[]" instead of deleting the key, which requestHistory parses back to an empty
        // list.
        mSharePreferences.putString(HISTORY_KEY, JSON.toJSONString(mHistories));
        updateHistory();
    }
}
