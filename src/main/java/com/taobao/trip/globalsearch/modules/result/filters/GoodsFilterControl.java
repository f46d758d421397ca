/*
 * Manages a filter bar with four equal-width menu slots and one fixed-width slide-filter slot.
 * refreshData fills these slots from the converter's menu list. When any menu changes,
 * onDataChange joins the conditions of the visible menus into one semicolon-separated string and
 * passes it to the reload listener, along with the reset flag.
 */
package com.taobao.trip.globalsearch.modules.result.filters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenvelix.commonui.utils.UIDataTools;
import com.zenvelix.commonui.widget.ZenvelixBarShadowView;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.modules.result.data.ResultDataConverter;
import com.taobao.trip.globalsearch.widgets.filter.data.FilterMenuData;
import com.taobao.trip.globalsearch.widgets.filter.view.FilterMenuView;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选项控制UI以及数据刷新、条件选择回调
 */
public class GoodsFilterControl extends BaseFilterControl {

    private View mHostView;
    private LinearLayout mFilterBarLayout;
    private FilterMenuView lastFilterMenuItemView;
    /**
     * Holds exactly four views after initUI, in bar order; refreshData maps menu indexes onto
     * them.
     */
    private List<FilterMenuView> filterMenuItemViewList = new ArrayList<>();

    @Override
    public View getHostView(Context context) {
        // Calls initUI each time, and its null check keeps the views from being inflated and built
        // more than once.
        initUI(context);
        return mHostView;
    }

    private void initUI(Context context) {
        if (mHostView == null) {
            mHostView = View.inflate(context, R.layout.global_search_result_page_common_filter_bar, null);
            mFilterBarLayout = (LinearLayout) mHostView.findViewById(R.id.global_search_result_main_filter_bar_main_layout);
            shadowView = (ZenvelixBarShadowView) mHostView.findViewById(R.id.global_search_result_main_filter_bar_shadow);
            // Only four regular slots exist, so a non-slide menu at index 4 or later is dropped
            // without any display.
            for (int i = 0; i < 4; i++) {
                FilterMenuView filterMenuItemView = new FilterMenuView(context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                lp.weight = 1;
                filterMenuItemView.setVisibility(View.GONE);
                filterMenuItemView.setDataChangeListener(this);
                mFilterBarLayout.addView(filterMenuItemView, lp);
                filterMenuItemViewList.add(filterMenuItemView);
            }
            lastFilterMenuItemView = new FilterMenuView(context);
            // Fixed width of 74dp converted to pixels, unlike the weighted regular slots.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(UIDataTools.dip2px(context,74), ViewGroup.LayoutParams.MATCH_PARENT);
            lastFilterMenuItemView.setType(FilterMenuView.TYPE_SLIDE_FILTER);
            lastFilterMenuItemView.setVisibility(View.GONE);
            lastFilterMenuItemView.setDataChangeListener(this);
            mFilterBarLayout.addView(lastFilterMenuItemView, lp);
            // Invisible rather than gone, so the bar keeps its space until refreshData decides.
            mHostView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void refreshData(Object object) {
        // Requires getHostView to have run first, since both exits use mHostView. The instanceof
        // check is already false for null.
        if (object == null || !(object instanceof ResultDataConverter)) {
            mHostView.setVisibility(View.GONE);
            return;
        }
        ResultDataConverter converter = (ResultDataConverter) object;
        // All slots are hidden first so menus from an earlier refresh do not stay visible when the
        // new list is shorter.
        for (FilterMenuView view : filterMenuItemViewList) {
            view.setVisibility(View.GONE);
        }
        lastFilterMenuItemView.setVisibility(View.GONE);
        int count = filterMenuItemViewList.size();
        List<FilterMenuData> filterMenuList = converter.getFilterMenuDataList();
        int menuCount = filterMenuList == null ? 0 : filterMenuList.size();
        if (menuCount > 0) {
            // The list index also picks the slot. For menus [A, Slide, B], A goes to slot 0 and B
            // to slot 2, while slot 1 stays hidden. If several slide menus appear, the last one
            // processed supplies the slide slot's data.
            for (int i = 0; i < menuCount; i++) {
                FilterMenuData filterMenuData = filterMenuList.get(i);
                if (filterMenuData != null) {
                    if (!TextUtils.equals(filterMenuData.childType, FilterBusinessType.TYPE_SLIDE)) {
                        if (i < count) {
                            FilterMenuView view = filterMenuItemViewList.get(i);
                            view.refreshData(filterMenuData);
                            view.setVisibility(View.VISIBLE);
                        }
                    } else {
                        lastFilterMenuItemView.setVisibility(View.VISIBLE);
                        lastFilterMenuItemView.refreshData(filterMenuData);
                    }
                }
            }
            mHostView.setVisibility(View.VISIBLE);
        } else {
            mHostView.setVisibility(View.GONE);
        }
    }

    @Override
    public void revertData() {
        for (FilterMenuView view : filterMenuItemViewList) {
            view.revertData();
        }
        lastFilterMenuItemView.revertData();
    }

    /**
     * Without reset, the result is the slide slot's conditions followed by every visible slot's
     * non-empty ones, each ending in ";". With reset, the slide slot is skipped, regular slots
     * before the category slot are skipped, and the category slot's conditions are appended before
     * the loop stops. A category change adds "switch_category:1;" at the front in both cases.
     */
    @Override
    public void onDataChange(String typeId, boolean reset) {
        if (reloadDataListener != null) {
            StringBuffer conditions = new StringBuffer();
            if (TextUtils.equals(typeId, FilterMenuData.ID_CATEGORY)) {
                conditions.append("switch_category:1;");
            }
            if (!reset && lastFilterMenuItemView.getVisibility() == View.VISIBLE) {
                conditions.append(lastFilterMenuItemView.getConditions());
                checkConditions(conditions);
            }
            for (FilterMenuView view : filterMenuItemViewList) {
                if (view.getVisibility() != View.VISIBLE) {
                    continue;
                }
                String itemConditions = view.getConditions();
                if (reset) {
                    if (TextUtils.equals(view.getFieldId(), FilterMenuData.ID_CATEGORY)) {
                        //重置到"category"的停止追加
                        conditions.append(itemConditions);
                        checkConditions(conditions);
                        break;
                    }
                    continue;
                } else {
                    if (!TextUtils.isEmpty(itemConditions)) {
                        conditions.append(itemConditions);
                        checkConditions(conditions);
                    }
                }
            }
            reloadDataListener.onConditionsChange(conditions.toString(), reset);
        }
    }

    /**
     * Adds ";" only to a non-empty buffer that does not already end with one: "price:1" becomes
     * "price:1;", while "" and "a:1;" stay as they are.
     */
    private void checkConditions(StringBuffer conditions) {
        int length = conditions.length();
        if (length > 0 && conditions.lastIndexOf(";") != length - 1) {
            conditions.append(";");
        }
    }
}
