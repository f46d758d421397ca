/*
 * Feeds filter rows to a ListView, creating one FilterTableHolder per row view and binding the
 * current row plus the focus and click listeners to it on every getView. All holders report expand
 * and collapse through one shared listener, which records the state by field id in markExpandMap.
 * setData then copies that state onto the incoming list, so a row that was open stays open when
 * its data is replaced. Width and line limit are fixed into a holder when it is created.
 */
package com.taobao.trip.globalsearch.widgets.filter.host.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenvelix.commonui.utils.UIDataTools;
import com.taobao.trip.common.util.TLog;
import com.taobao.trip.globalsearch.widgets.filter.base.SuperBaseAdpter;
import com.taobao.trip.globalsearch.widgets.filter.data.FilterItemData;
import com.taobao.trip.globalsearch.widgets.filter.host.FilterItemClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterItemAdapter extends SuperBaseAdpter<FilterItemData> {

    private static final String TAG = FilterItemAdapter.class.getSimpleName();
    /**
     * Default line limit, replaced by setHostConfig.
     */
    private static final int LINE_LIMIT_COUNT = 4;
    private Context context;
    /**
     * Expand state by field id. Holder callbacks write to it, and setData prunes it to the ids
     * that are both present and expanded in the latest list.
     */
    private Map<String, Boolean> markExpandMap = new HashMap<>();
    private FilterTableHolder.InputFocusListener focusListener;
    private FilterItemClickListener listener;

    private FilterTableHolder.OnItemExpandListener expandListener = new FilterTableHolder.OnItemExpandListener() {
        @Override
        public void onItemExpand(View view, boolean isExpand, FilterItemData data) {
            try {
                // Any failure here, for example a null data argument, is logged and ignored.
                markExpandMap.put(data.fieldId, isExpand);
            } catch (Throwable throwable) {
                TLog.w(TAG, throwable);
            }
        }
    };
    private int hostViewWidth;
    private int lineLimitCount;

    public FilterItemAdapter(Context context) {
        super(context);
        this.context = context;
        // Default row width is the screen width less 18dp, used until setHostConfig supplies
        // another.
        hostViewWidth = UIDataTools.getScreenWidth(context) - UIDataTools.dip2px(context, 18);
        lineLimitCount = LINE_LIMIT_COUNT;
    }

    public void setHostConfig(int hostViewWidth, int lineLimitCount) {
        this.hostViewWidth = hostViewWidth;
        this.lineLimitCount = lineLimitCount;
    }

    @Override
    public void setData(List<FilterItemData> list) {
        // Skipped when nothing has been recorded, which leaves each item's isExpand as delivered.
        if (markExpandMap.size() > 0) {
            Map<String, Boolean> tempExpand = new HashMap<>();
            for (FilterItemData item : list) {
                Boolean expand = markExpandMap.get(item.fieldId);
                // An id missing from the map collapses the row, and only expanded ids are kept. A
                // map {a:true, b:false, x:true} with the new list [a, b] leaves a expanded, b
                // collapsed, and the map as {a:true}.
                item.isExpand = expand == null ? false : expand;
                if (item.isExpand) {
                    tempExpand.put(item.fieldId, true);
                }
                if (markExpandMap.size() == 0) {
                    break;
                }
            }
            markExpandMap = new HashMap<>(tempExpand);
        }

        super.setData(list);
    }

    public void setFocusListener(FilterTableHolder.InputFocusListener focusListener) {
        this.focusListener = focusListener;
    }

    public void setClickListener(FilterItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FilterTableHolder holder;
        if (convertView == null) {
            // Width and line limit are read only here, so a recycled view keeps the values it was
            // created with.
            holder = new FilterTableHolder(context, parent, hostViewWidth, lineLimitCount);
            holder.setExpandListener(expandListener);
            convertView = holder.convertView;
            convertView.setTag(holder);
        } else {
            holder = (FilterTableHolder) convertView.getTag();
        }
        // Bound on every call, new or recycled, so the row shows the item at this position.
        holder.bindData(position, getItem(position), focusListener, listener);
        return convertView;
    }
}
