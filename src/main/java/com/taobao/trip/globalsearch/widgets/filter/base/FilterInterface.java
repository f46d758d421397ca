/*
 * Contract each filter panel meets for FilterCreator's builder: it takes a data selector and a
 * rotate view, then is shown under a menu view or hidden.
 */
package com.taobao.trip.globalsearch.widgets.filter.base;

import android.view.View;

import com.taobao.trip.globalsearch.widgets.filter.host.BaseFilterHost;
import com.taobao.trip.globalsearch.widgets.filter.view.FilterMenuView;

public interface FilterInterface {
    void setDataSelector(BaseFilterHost selector);
    
    void setRotateView(View rotateView);
    
    void showFilter(FilterMenuView parentView);

    void hideFilter();

}
