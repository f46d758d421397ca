/*
 * Lets the search home screen render its banner and search bar from their models.
 */
package com.taobao.trip.globalsearch.presentation;

import com.taobao.trip.globalsearch.presentation.model.BannerModel;
import com.taobao.trip.globalsearch.presentation.model.SearchbarModel;

public interface SearchHomeView {
    void renderBaner(BannerModel bannerModel);

    void renderSearchbar(SearchbarModel searchbarModel);
}
