/*
 * Binds a filter bar made of a row of tabs, four regular menu views and one slide-panel menu view,
 * and later reads the chosen menu conditions back as one semicolon-separated string.
 * onBindViewHolder hides every menu view, rebuilds the tabs through notifyBarViewHolders, then
 * fills and shows menu slots from the data's menu list. Clicks go to the data's
 * FilterClickListener unless the bar is the top bar, where tab clicks change the selection locally
 * and are reported through the data-change listener. Tab holders are created on demand and kept,
 * so the tab row only grows and unused tabs are made invisible.
 */
package com.taobao.trip.globalsearch.components;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.trip.common.api.TripUserTrack;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonui.util.UIUtils;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.common.SharedSingleClickListener;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.components.base.TrackArgs;
import com.taobao.trip.globalsearch.components.data.FilterBarInListData;
import com.taobao.trip.globalsearch.components.data.common.FilterTabData;
import com.taobao.trip.globalsearch.widgets.filter.data.FilterMenuData;
import com.taobao.trip.globalsearch.widgets.filter.view.FilterMenuView;

import java.util.ArrayList;
import java.util.List;

public class FilterBarInListHolder extends BaseViewHolder<FilterBarInListData>{
    private static final String TAG = "FilterBarInListHolder";

    /**
     * Four regular menu slots in layout order; a menu entry's index in the data list picks its
     * slot.
     */
    private List<FilterMenuView> mFilterMenuItemViewList = new ArrayList<>(4);
    /**
     * Grows to match the largest tab list bound so far and is never shrunk; 5 is only the starting
     * capacity.
     */
    private List<FilterTabViewHolder> mTabViewHolderList = new ArrayList<>(5);

    /**
     * Holds any entry whose childType is "SlidePanel", whatever its index; if the list has several
     * such entries, the last one bound is the one shown.
     */
    private FilterMenuView mLastFilterMenuItemView;
    private LinearLayout mFilterTabLayout;
    /**
     * Optional outer bar view supplied through setFilterBarLayout; every use checks for null, so
     * binding works without it.
     */
    private View mFilterBarLayout;
    private View mShadowView;

    private List<FilterTabData> mMarkFilterTabList;
    /**
     * Replaced from the bound data on each bind and read by tab clicks on a bar that is not the
     * top bar; menu clicks instead fetch the listener from the data when the click happens.
     */
    private FilterClickListener mFilterClickListener;
    /**
     * Told through onNavChange when a top-bar tab is picked, and also handed to all five menu
     * views.
     */
    private FilterMenuView.OnDataChangeListener mOnDataChangeListener;

    public FilterBarInListHolder(Context context) {
        // Inflated with no parent, so the root view gets no layout params until the caller adds it
        // somewhere.
        this(View.inflate(context, R.layout.global_search_result_filter_tab_list_layout, null));
    }

    public FilterBarInListHolder(View view) {
        super(view);
        mFilterMenuItemViewList.add((FilterMenuView) view.findViewById(R.id.global_search_result_filter_menu_list_item_0));
        mFilterMenuItemViewList.add((FilterMenuView) view.findViewById(R.id.global_search_result_filter_menu_list_item_1));
        mFilterMenuItemViewList.add((FilterMenuView) view.findViewById(R.id.global_search_result_filter_menu_list_item_2));
        mFilterMenuItemViewList.add((FilterMenuView) view.findViewById(R.id.global_search_result_filter_menu_list_item_3));
        mLastFilterMenuItemView = (FilterMenuView)view.findViewById(R.id.global_search_result_filter_menu_list_item_last);
        // The last slot is the only slide filter, which sets it apart from the four regular
        // menu views.
        mLastFilterMenuItemView.setType(FilterMenuView.TYPE_SLIDE_FILTER);

        mFilterTabLayout = (LinearLayout) view.findViewById(R.id.global_search_result_filter_bar_list_tab_main_layout);
        // Divider under the bar, shown only when at least one tab exists.
        mShadowView = view.findViewById(R.id.global_search_result_filter_tab_list_line_view);
    }

    @Override
    public void onBindViewHolder(int position, final FilterBarInListData data) {
        // All menu slots are hidden first because a recycled holder may still show an earlier
        // item's menus; only slots the new data fills are made visible again.
        for(FilterMenuView itemView : mFilterMenuItemViewList) {
            itemView.setVisibility(View.GONE);
        }
        mLastFilterMenuItemView.setVisibility(View.GONE);
        final boolean isTopBar  = data.isTopBar;
        mFilterClickListener = data.getFilterClickListener();

        // bind tabs data
        final List<FilterTabData> filterTabList = data.filterTabList;
        // Tabs are rebound even when both lists end up empty, so tab views from an earlier bind
        // become invisible.
        notifyBarViewHolders(isTopBar, filterTabList);

        //bind menus data
        int initFilterMenuCount = mFilterMenuItemViewList.size();
        final List<FilterMenuData> filterMenuDataList = data.filterMenuDataList;
        int menuSize = filterMenuDataList == null ? 0 : filterMenuDataList.size();
        int tabSize = filterTabList == null ? 0 : filterTabList.size();
        // Example: 2 menus and 0 tabs shows the bar and hides the divider; 0 menus and 0 tabs
        // hides both.
        if( menuSize <= 0 && tabSize <= 0) {
            if(mFilterBarLayout != null) {
                mFilterBarLayout.setVisibility(View.GONE);
            }
            mShadowView.setVisibility(View.GONE);

        }else{
            if(mFilterBarLayout != null) {
                mFilterBarLayout.setVisibility(View.VISIBLE);
            }
            if( tabSize > 0 ){
                mShadowView.setVisibility(View.VISIBLE);
            }else{
                mShadowView.setVisibility(View.GONE);
            }
            for(int i = 0; i < menuSize; i++) {
                final FilterMenuData filterMenuData = filterMenuDataList.get(i);
                if(filterMenuData == null){
                    continue;
                }
                // Example: for the list [A, SlidePanel, B], A goes to slot 0, the slide panel to
                // the last slot and B to slot 2, leaving slot 1 hidden; B's click index is 2.
                if(TextUtils.equals(filterMenuData.childType, "SlidePanel")) {
                    mLastFilterMenuItemView.setVisibility(View.VISIBLE);
                    mLastFilterMenuItemView.refreshData(filterMenuData);
                    final int index = i;
                    // Click listeners are set only when the bar is not the top bar; index is the
                    // entry's position in the full menu list, not a slot number.
                    if(!isTopBar) {
                        mLastFilterMenuItemView.setOnClickListener(new SharedSingleClickListener() {
                            @Override
                            public void onSingleClick(View view) {
                                if (data.getFilterClickListener() != null) {
                                    data.getFilterClickListener().onFilterMenuClick(index, filterMenuData);
                                }
                            }
                        });
                    }

                }else if(i < initFilterMenuCount){
                    FilterMenuView filterMenuView = mFilterMenuItemViewList.get(i);
                    filterMenuView.refreshData(filterMenuData);
                    filterMenuView.setVisibility(View.VISIBLE);
                    final int index = i;
                    if(!isTopBar) {
                        filterMenuView.setOnClickListener(new SharedSingleClickListener() {
                            @Override
                            public void onSingleClick(View view) {
                                if (data.getFilterClickListener() != null) {
                                    data.getFilterClickListener().onFilterMenuClick(index,filterMenuData);
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Asks the four regular menu views to revert, but not the slide-panel view, then redraws the
     * tabs from the given data; a null argument reverts the menus only.
     */
    public void revertData(FilterBarInListData data){
        for(FilterMenuView itemView : mFilterMenuItemViewList) {
            itemView.revertData();
        }
        if( data != null ) {
            notifyBarViewHolders(data.isTopBar, data.filterTabList);
        }
    }

    /**
     * Example: filterType "category", isSwitchCategory false, two visible menus giving "a:1" and
     * "b:2;" and a slide panel giving "p:3" yields "switch_category:1;a:1;b:2;p:3;". With
     * isSwitchCategory true, only visible menus whose field id is "category" are read and the
     * slide panel is left out.
     */
    public String getSelectFilterData(String filterType, boolean isSwitchCategory){
        StringBuilder sb = new StringBuilder();
        if( TextUtils.equals(filterType,"category") ){
            sb.append("switch_category:1;");
        }

        for(FilterMenuView itemView : mFilterMenuItemViewList) {
            // Slots hidden in the last bind contribute nothing.
            if(itemView.getVisibility() == View.VISIBLE){
                if(isSwitchCategory){
                    String fieldId = itemView.getFieldId();
                    if( !TextUtils.equals("category" , fieldId) ){
                        continue;
                    }
                }
                String conditionValue = itemView.getConditions();
                if(!TextUtils.isEmpty(conditionValue)) {
                    sb.append(conditionValue);
                    // Each piece is made to end with ";" so that the next piece cannot run into
                    // it; a value that already ends with ";" gets no extra one.
                    if (!conditionValue.endsWith(";")) {
                        sb.append(";");
                    }
                }
            }
        }
        // The slide-panel condition comes last, and its visibility is not checked.
        if( !isSwitchCategory ) {
            String conditionValue = mLastFilterMenuItemView.getConditions();
            if (!TextUtils.isEmpty(conditionValue)) {
                sb.append(conditionValue);
                if (!conditionValue.endsWith(";")) {
                    sb.append(";");
                }
            }
        }
        return sb.toString();
    }

    public void setFilterBarLayout(View view){
        mFilterBarLayout = view;
    }

    /**
     * Matches the holder count to the tab count, then rebinds every holder. Example: with 3
     * holders and 5 tabs, diffSize is 2 and two tab views are inflated and added; with 5 holders
     * and 2 tabs, the last 3 get null data and turn invisible. Invisible holders keep their
     * weighted space, so 2 tabs take the same width they would in a row of 5.
     */
    private void notifyBarViewHolders(final boolean isTopBar, final List<FilterTabData> filterTabList){
        final int newTabSize = filterTabList == null ? 0 : filterTabList.size();
        int diffSize = newTabSize - mTabViewHolderList.size();
        if(diffSize > 0){
            // Width 0 with weight 1 splits the row evenly among all tab views; the height is fixed
            // at 44dp.
            int height = UIUtils.dip2px(44.0F);
            for (int i = 0; i < diffSize; i++) {
                View tabView = View.inflate(itemView.getContext(), R.layout.global_search_result_filter_bar_list_tab_item, null);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, height);
                layoutParams.weight = 1;
                mFilterTabLayout.addView(tabView, layoutParams);
                mTabViewHolderList.add(new FilterTabViewHolder(tabView));
            }
        }
        FilterTabViewHolder viewHolder;
        for(int i = 0; i < mTabViewHolderList.size(); i++) {
            viewHolder = mTabViewHolderList.get(i);
            final FilterTabData data = i < newTabSize ? filterTabList.get(i) : null;
            viewHolder.bindData(data);
            final int position = i;
            // The listener is replaced on every rebind so it captures this pass's data, position
            // and top-bar flag.
            viewHolder.view.setOnClickListener(new SharedSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    // An unused slot (null data) or the tab that is already selected ignores the
                    // click.
                    if( data == null || data.isSelected){
                        return;
                    }

                    // Outside the top bar the selection is left unchanged here; the outer listener
                    // decides what to do with the click.
                    if( !isTopBar ) {
                        if( mFilterClickListener != null ){
                            mFilterClickListener.onFilterTabClick(position,data);
                        }
                    }else {
                        // top bar track
                        try {
                            String title = data.title;
                            TripUserTrack.getInstance().uploadClickProps(view, "filterMenu", null, TrackArgs.getSpmWithSpmCD("filterMenu", title));
                        } catch (Throwable t) {
                            TLog.w(TAG, t);
                        }
                        // filterTabList cannot be null here because data came from it; exactly one
                        // tab ends up selected, then the recursive call redraws bold and tag state
                        // and sets fresh listeners before onNavChange receives the tab value.
                        for (FilterTabData tabData : filterTabList) {
                            tabData.isSelected = false;
                        }
                        data.isSelected = true;
                        notifyBarViewHolders(true, filterTabList);
                        if (mOnDataChangeListener != null) {
                            mOnDataChangeListener.onNavChange(data.value);
                        }
                    }
                }
            });
        }
    }

    /**
     * Only the top-bar tab-click path reads the stored listener; the menu views get it directly.
     */
    public void setDataChangeListener(FilterMenuView.OnDataChangeListener onDataChangeListener){
        mOnDataChangeListener = onDataChangeListener;
        for(FilterMenuView itemView : mFilterMenuItemViewList) {
            itemView.setDataChangeListener(onDataChangeListener);
        }
        mLastFilterMenuItemView.setDataChangeListener(onDataChangeListener);
    }

    /**
     * Compares with each view's mark data using FilterMenuData.equals, checking the slide-panel
     * view before the four regular ones; returns null for a null argument or when nothing matches.
     */
    public FilterMenuView getFilterMenuView(FilterMenuData filterMenuData){
        if( filterMenuData != null) {
            if (filterMenuData.equals(mLastFilterMenuItemView.getMarkData())) {
                return mLastFilterMenuItemView;
            }
            for (FilterMenuView itemView : mFilterMenuItemViewList) {
                if (filterMenuData.equals(itemView.getMarkData())) {
                    return itemView;
                }
            }
        }
        return null;
    }

    /**
     * Matches against the data each holder got in the last bind; unused holders hold null, so they
     * never match a non-null argument.
     */
    public FilterTabViewHolder getFilterTabView(FilterTabData filterTabData){
        if( filterTabData != null) {
            for (FilterTabViewHolder viewHolder : mTabViewHolderList) {
                if (filterTabData.equals(viewHolder.filterTabData)) {
                    return viewHolder;
                }
            }
        }
        return null;
    }

    /**
     * In both callbacks, index is the item's position in the list it came from, not a view slot.
     */
    public interface FilterClickListener{
        void onFilterTabClick(int index, FilterTabData data);
        void onFilterMenuClick(int index,FilterMenuData data);
    }

    /**
     * Wraps one tab view and remembers the data last bound to it, which getFilterTabView uses to
     * find it.
     */
    public static class FilterTabViewHolder {
        public View view;
        private FilterTabData filterTabData;
        TextView titleView;
        private View selectTagView;

        FilterTabViewHolder(View view) {
            this.view = view;
            titleView = (TextView) view.findViewById(R.id.global_search_result_filter_bar_list_tab_item_title);
            selectTagView = view.findViewById(R.id.global_search_result_filter_bar_list_tab_item_select_tag);
        }

        /**
         * A selected tab shows its tag and a bold title; an unselected one hides the tag with
         * INVISIBLE, so the title does not move. Null data makes the whole tab invisible while
         * keeping its space.
         */
        void bindData(FilterTabData filterTabData) {
            this.filterTabData = filterTabData;
            if (filterTabData != null) {
                titleView.setText(filterTabData.title);
                if (filterTabData.isSelected) {
                    selectTagView.setVisibility(View.VISIBLE);
                    titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    selectTagView.setVisibility(View.INVISIBLE);
                    titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }
}
