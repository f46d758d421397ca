/*
 * Lets a view receive the list of past searches it should display.
 */
package com.taobao.trip.globalsearch.presentation;

import com.taobao.trip.globalsearch.presentation.model.SuggestionModel;

import java.util.List;

public interface SearchHistoryView {
    public void displaySearchHistory(List<SuggestionModel> history);
}
