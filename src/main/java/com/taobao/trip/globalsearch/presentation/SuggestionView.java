package com.taobao.trip.globalsearch.presentation;

import com.taobao.trip.globalsearch.presentation.model.SuggestionModel;

import java.util.List;

public interface SuggestionView {
    /**
     * keyword is the input the suggestions belong to; meta travels with them.
     */
    public void displaySuggestions(List<SuggestionModel> suggestions, String meta,String keyword);
}
