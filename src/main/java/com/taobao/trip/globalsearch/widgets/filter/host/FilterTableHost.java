/*
 * Shows a vertical list of filter rows and turns the rows the user has selected into one query
 * string. The constructor builds a ListView with a small footer spacer and gives it a
 * FilterItemAdapter. The adapter's rows report input focus back to the host, so the list can
 * scroll the focused row into view. setData passes the menu's child rows to the adapter, and
 * click, layout and refresh calls are forwarded to it as well. getSelectedData walks the adapter's
 * rows and, through the recursive getAllSelectItem, flattens each selected row or sub-tree into
 * fieldId:value segments.
 */
package com.taobao.trip.globalsearch.widgets.filter.host;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zenvelix.commonui.utils.UIDataTools;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.widgets.filter.data.FilterItemData;
import com.taobao.trip.globalsearch.widgets.filter.data.FilterMenuData;
import com.taobao.trip.globalsearch.widgets.filter.host.adapter.FilterItemAdapter;
import com.taobao.trip.globalsearch.widgets.filter.host.adapter.FilterTableHolder;

import java.util.List;

public class FilterTableHost extends BaseFilterHost {
    private static final String TAG = FilterTableHost.class.getSimpleName();

    /**
     * The only view this host hands out through getView; it is built once in the constructor.
     */
    private ListView mListView;
    /**
     * Holds the row list; most calls on this host forward to it, each guarded by a null check.
     */
    private FilterItemAdapter mAdapter;

    public FilterTableHost(Context context) {
        mListView = new ListView(context);
        mListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mListView.setVerticalScrollBarEnabled(false);
        mListView.setDivider(null);
        mListView.setSelector(R.color.transparent);

        // An empty view with a 15dp minimum height, added as a footer so there is blank space
        // below the last row.
        View footerView = new View(context);
        footerView.setMinimumHeight(UIDataTools.dip2px(context, 15));
        mListView.addFooterView(footerView);

        mAdapter = new FilterItemAdapter(context);
        // Computed once and captured by the listener: a focused row is scrolled to 100dp below the
        // list's top, with a duration of 0.
        final int fromTop = UIDataTools.dip2px(context, 100);
        mAdapter.setFocusListener(new FilterTableHolder.InputFocusListener() {
            @Override
            public void onItemFocus(View view, int position) {
                mListView.smoothScrollToPositionFromTop(position, fromTop, 0);
            }
        });
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void setDataChangeLister(FilterItemClickListener listener) {
        // The adapter passes this listener to each row holder whenever it binds a row.
        if (mAdapter != null) {
            mAdapter.setClickListener(listener);
        }
    }

    @Override
    public void setData(FilterMenuData hostData) {
        // Runs the base class handling first; a null menu then leaves the adapter's current rows
        // in place.
        super.setData(hostData);
        if (hostData != null) {
            // Any failure from the adapter, such as during its expand-state restore, is logged and
            // swallowed rather than passed to the caller.
            try {
                if (mAdapter != null) {
                    mAdapter.setData(hostData.childSelectorList);
                }
            } catch (Throwable throwable) {
                TLog.w(TAG, throwable);
            }
        }
    }

    /**
     * Builds the selection string for all rows: segments that already contain ":" are joined with
     * ";", bare values are joined with "," after the first one's "fieldId:".
     */
    @Override
    public String getSelectedData() {
        // Starts empty, so the result is an empty string when no row yields a segment, for example
        // when nothing is selected or the adapter has no rows.
        StringBuffer filterChildParams = new StringBuffer();
        if (mAdapter != null) {
            List<FilterItemData> list = mAdapter.getData();
            if (list != null && list.size() > 0) {
                for (FilterItemData filterItemData : list) {
                    String selectedItem = getAllSelectItem(filterItemData);
                    if (!TextUtils.isEmpty(selectedItem)) {
                        if (!selectedItem.contains(":")) {
                            // The first segment, if bare, gets the "fieldId:" prefix; later bare
                            // values follow the previous content with a ",". Example: segments "a"
                            // and "b" give "id:a,b".
                            if (filterChildParams.length() == 0) {
                                filterChildParams = new StringBuffer(filterItemData.getFieldId());
                                filterChildParams.append(":");
                            } else {
                                filterChildParams.append(",");
                            }
                            filterChildParams.append(selectedItem);
                        } else {
                            // Segments that already carry a field id are appended whole, with a
                            // ';' only when something precedes them; rows giving "p:1" then "q:2"
                            // yield "p:1;q:2".
                            if (filterChildParams.length() > 0) {
                                filterChildParams.append(";");
                            }
                            filterChildParams.append(selectedItem);
                        }
                    }
                }
            }
        }
        return filterChildParams.toString();
    }

    /**
     * Returns the segment for one row, or null when the row is null, not selected, or has nothing
     * to report. The branches are tried in order, so a row with a filled limit range ignores its
     * date, range, value and child fields.
     */
    private String getAllSelectItem(FilterItemData filterItemData) {
        String result = null;
        if (filterItemData != null && filterItemData.isSelected()) {
            // A limit range counts when at least one end is filled; each filled end gets "00"
            // appended and an empty end stays empty, so min "5" and an empty max give
            // "fieldId:500,".
            if (filterItemData.limitData != null && (!TextUtils.isEmpty(filterItemData.limitData.min)
                    || !TextUtils.isEmpty(filterItemData.limitData.max))) {
                String min = TextUtils.isEmpty(filterItemData.limitData.min) ? "" : filterItemData.limitData.min + "00";
                String max = TextUtils.isEmpty(filterItemData.limitData.max) ? "" : filterItemData.limitData.max + "00";
                result = filterItemData.getFieldId() + ":" + min + "," + max;
            } else if (filterItemData.dateData != null) {
                // A single date becomes fieldId:value.
                result = filterItemData.getFieldId() + ":" + filterItemData.dateData.value;
            } else if (filterItemData.rangeDateData != null) {
                // Both ends of the date range are written unchanged, as in "fieldId:a,b".
                result = filterItemData.getFieldId() + ":" + filterItemData.rangeDateData.min + "," + filterItemData.rangeDateData.max;
            } else if (!TextUtils.isEmpty(filterItemData.value)) {
                // A plain value is returned without a field id, so the caller adds the prefix;
                // this is the only branch whose result can lack ':'.
                result = filterItemData.value;
            } else if (filterItemData.childSelectorList != null && filterItemData.childSelectorList.size() > 0) {
                StringBuffer filterChildParams = null;
                for (FilterItemData childData : filterItemData.childSelectorList) {
                    String selectedItem = getAllSelectItem(childData);
                    if (!TextUtils.isEmpty(selectedItem)) {
                        if (!selectedItem.contains(":")) {
                            if (filterChildParams == null) {
                                filterChildParams = new StringBuffer(childData.getFieldId());
                                filterChildParams.append(":");
                            } else {
                                filterChildParams.append(",");
                            }
                            filterChildParams.append(selectedItem);
                        } else {
                            if (filterChildParams == null) {
                                filterChildParams = new StringBuffer();
                            } else {
                                filterChildParams.append(";");
                            }
                            filterChildParams.append(selectedItem);
                        }
                    }
                }
                if (filterChildParams != null) {
                    result = filterChildParams.toString();
                }
            }
        }
        return result;
    }

    @Override
    public List<FilterItemData> getDataList() {
        return mAdapter != null ? mAdapter.getData() : null;
    }

    @Override
    public void notifyData() {
        // Rebinds the visible rows, for example after row data was changed in place.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View getView() {
        return mListView;
    }

    @Override
    public void setHostConfig(int viewWidth, int lineCount) {
        // Only rows built after this call get the new width and line count, because the adapter
        // passes them to each holder when it creates it.
        if (mAdapter != null) {
            mAdapter.setHostConfig(viewWidth, lineCount);
        }
    }
}
