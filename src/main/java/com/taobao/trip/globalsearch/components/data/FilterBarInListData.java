/*
 * Holds the filter bar shown inside the result list. convertFrom combines filter menus with
 * navigation tabs built from NavData values, and returns null when neither exists. clone makes a
 * copy whose lists hold cloned items. The click listener is set separately after conversion, and
 * clone shares it rather than copying it.
 */
package com.taobao.trip.globalsearch.components.data;

import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.FilterBarInListHolder;
import com.taobao.trip.globalsearch.components.base.BaseHolderData;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.components.data.common.FilterTabData;
import com.taobao.trip.globalsearch.modules.result.data.net.NavData;
import com.taobao.trip.globalsearch.widgets.filter.data.FilterMenuData;

import java.util.ArrayList;
import java.util.List;

public class FilterBarInListData extends BaseHolderData {
    public List<FilterMenuData> filterMenuDataList;
    public List<FilterTabData> filterTabList;
    /**
     * convertFrom sets this to true whenever it produces a bar, and clone copies it.
     */
    public boolean isTopBar = false;
    private FilterBarInListHolder.FilterClickListener mFilterClickListener;

    public void setFilterClickListener(FilterBarInListHolder.FilterClickListener listener) {
        mFilterClickListener = listener;
    }

    public FilterBarInListHolder.FilterClickListener getFilterClickListener() {
        return mFilterClickListener;
    }


    /**
     * An empty filter list counts as none and leaves filterMenuDataList null. A non-empty list is
     * stored as passed in, not copied.
     */
    public static FilterBarInListData convertFrom(List<FilterMenuData> filters, NavData nav) {
        FilterBarInListData data = new FilterBarInListData();
        if (filters != null && filters.size() > 0) {//是否有筛选项
            data.filterMenuDataList = filters;
        }
        if (nav != null && nav.getValues() != null) {
            List<NavData.Value> values = nav.getValues();
            int valueSize = values != null ? values.size() : 0;
            // Tabs are only built when there is more than one value
            if (valueSize > 1) {
                // Three nav values, for example, give three tabs in the same order, each copying
                // text, selection state and value. A single value gives no tabs.
                data.filterTabList = new ArrayList<FilterTabData>(valueSize);
                for (NavData.Value v : values) {
                    FilterTabData item = new FilterTabData();
                    item.title = v.getText();
                    item.isSelected = v.isSelected();
                    item.value = v.getValue();
                    data.filterTabList.add(item);
                }
            }
        }
        // With no menus and no tabs the bar is dropped, so callers must handle a null result.
        if (data.filterMenuDataList == null && data.filterTabList == null) {
            data = null;
        } else {
            data.isTopBar = true;
        }
        return data;
    }

    @Override
    public Class<? extends BaseViewHolder> holderClass() {
        return FilterBarInListHolder.class;
    }

    @Override
    public int layoutRes() {
        return R.layout.global_search_result_filter_tab_list_layout;
    }

    /**
     * Empty lists in the source come back as null in the copy. Each item is cloned, but the
     * listener reference is shared.
     */
    @Override
    public FilterBarInListData clone() {
        FilterBarInListData cloneData = new FilterBarInListData();
        int size = filterMenuDataList == null ? 0 : filterMenuDataList.size();
        if (size > 0) {
            cloneData.filterMenuDataList = new ArrayList<FilterMenuData>(size);
            for (FilterMenuData data : filterMenuDataList) {
                cloneData.filterMenuDataList.add(data.clone());
            }
        }
        size = filterTabList == null ? 0 : filterTabList.size();
        if (size > 0) {
            cloneData.filterTabList = new ArrayList<FilterTabData>(size);
            for (FilterTabData data : filterTabList) {
                cloneData.filterTabList.add(data.clone());
            }
        }
        cloneData.isTopBar = this.isTopBar;
        cloneData.mFilterClickListener = this.mFilterClickListener;
        return cloneData;
    }
}
