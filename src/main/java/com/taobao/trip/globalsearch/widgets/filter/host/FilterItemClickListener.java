/*
 * Callbacks from a filter host: a tapped row with its item, or changed item data.
 */
package com.taobao.trip.globalsearch.widgets.filter.host;

import android.view.View;

import com.taobao.trip.globalsearch.widgets.filter.data.FilterItemData;

public interface FilterItemClickListener {

    void onItemClick(View itemView, FilterItemData data);

    void onUpdate(FilterItemData data);
}
