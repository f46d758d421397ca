/*
 * Builds a filter bar of three equal-width menu views, fills one view per filter menu entry from a
 * ResultDataConverter, and merges the conditions of the visible views into one string for the
 * inherited reload listener. getHostView inflates the bar on its first call and later calls reuse
 * it. refreshData uses mHostView, so getHostView must run first. Each menu view reports changes
 * back through onDataChange, because the control registers itself as their listener.
 */
package com.taobao.trip.globalsearch.modules.result.filters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenvelix.commonui.widget.ZenvelixBarShadowView;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.modules.result.data.ResultDataConverter;
import com.taobao.trip.globalsearch.widgets.filter.data.FilterMenuData;
import com.taobao.trip.globalsearch.widgets.filter.view.FilterMenuView;

import java.util.ArrayList;
import java.util.List;

public class ShopFilterControl extends BaseFilterControl {

    /**
     * A fixed pool filled once by initUI; slot i shows the i-th menu data entry.
     */
    private List<FilterMenuView> filterMenuItemViewList = new ArrayList<>();

    private LinearLayout mFilterBarLayout;
    private View mHostView;

    @Override
    public View getHostView(Context context) {
        initUI(context);
        return mHostView;
    }

    private void initUI(Context context) {
        // The null check makes inflation happen once, so repeated getHostView calls return the
        // same bar and the same three menu views.
        if (mHostView == null) {
            mHostView = View.inflate(context, R.layout.global_search_result_page_common_filter_bar, null);
            mFilterBarLayout = (LinearLayout) mHostView.findViewById(
                    R.id.global_search_result_main_filter_bar_main_layout);
            shadowView = (ZenvelixBarShadowView) mHostView.findViewById(R.id.global_search_result_main_filter_bar_shadow);

            // Only three slots exist, so menu data entries past the third are never shown.
            for (int i = 0; i < 3; i++) {
                FilterMenuView itemView = new FilterMenuView(context);
                // Zero width with weight 1 splits the bar evenly among visible items; GONE items
                // take no space, so two visible items each get half.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                params.weight = 1;
                itemView.setVisibility(View.GONE);
                itemView.setDataChangeListener(this);
                mFilterBarLayout.addView(itemView, params);
                filterMenuItemViewList.add(itemView);
            }
        }
    }

    @Override
    public void refreshData(Object o) {
        // Null or any other type hides the whole bar.
        if (o != null && o instanceof ResultDataConverter) {
            ResultDataConverter resultDataConverter = (ResultDataConverter) o;
            // Hide every slot first, so slots filled by an earlier, longer list don't stay
            // visible.
            for (FilterMenuView filter : filterMenuItemViewList) {
                filter.setVisibility(View.GONE);
            }
            final int count = filterMenuItemViewList.size();
            List<FilterMenuData> data = resultDataConverter.getFilterMenuDataList();
            final int dataCount = data == null ? 0 : data.size();
            if (dataCount > 0) {
                for (int i = 0; i < dataCount; i++) {
                    FilterMenuData filterMenuData = data.get(i);
                    // A null entry leaves its slot hidden but keeps indexes aligned; with five
                    // entries, slots 0 to 2 are filled and entries 3 and 4 are dropped.
                    if (filterMenuData != null && i < count) {
                        FilterMenuView filter = filterMenuItemViewList.get(i);
                        filter.refreshData(filterMenuData);
                        filter.setVisibility(View.VISIBLE);
                    }
                }
            }
            // The bar is shown even when there are no entries, leaving it empty.
            mHostView.setVisibility(View.VISIBLE);
        } else {
            mHostView.setVisibility(View.GONE);
        }
    }

    @Override
    public void revertData() {
        // Hidden views are reverted too.
        for (FilterMenuView filterMenuView : filterMenuItemViewList) {
            filterMenuView.revertData();
        }
    }

    @Override
    public void onDataChange(String name, boolean watchResultScrollTop) {
        // Hidden views and empty conditions are skipped; visible conditions "a", "" and "b" give
        // "a;b". If none are set, an empty string is still sent.
        if (reloadDataListener != null) {
            StringBuffer buffer = new StringBuffer();
            for (FilterMenuView filter : filterMenuItemViewList) {
                if (filter.getVisibility() == View.VISIBLE) {
                    String condition = filter.getConditions();
                    if (!TextUtils.isEmpty(condition)) {
                        if (buffer.length() > 0) {
                            buffer.append(";");
                        }
                        buffer.append(condition);
                    }
                }
            }
            reloadDataListener.onConditionsChange(buffer.toString(), watchResultScrollTop);
        }
    }
}
