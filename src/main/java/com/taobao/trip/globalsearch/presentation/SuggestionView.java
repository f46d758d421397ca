package com.taobao.trip.globalsearch.presentation;

import com.taobao.trip.globalsearch.presentation.model.SuggestionModel;

import java.util.List;

public interface SuggestionView {
    /**
     * lastKeyword is the input the suggestions belong to; sugInfo travels with them.
     */
    public void displaySuggestions(List<SuggestionModel> suggestions, String lastKeyword,String sugInfo);
}
