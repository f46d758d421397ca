/*
 * Lets a view receive the hotword suggestions it should display.
 */
package com.taobao.trip.globalsearch.presentation;

import com.taobao.trip.globalsearch.presentation.model.SuggestionModel;

import java.util.List;

public interface HotwordView {
    public void displayHotword(List<SuggestionModel> hotwords);
}
