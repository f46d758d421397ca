/*
 * Shows one filter level as a single white ListView whose rows come from the menu's
 * childSelectorList. The menu's mutex flag picks the row style: with mutex a selected row shows a
 * tick, and without it every row shows a checkbox. Row taps are not applied here but are passed to
 * the listener from setDataChangeLister, so selection changes happen outside and show up after
 * notifyData. getSelectedData reads the adapter's items back into a "fieldId:value" string.
 */
package com.taobao.trip.globalsearch.widgets.filter.host;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.widgets.filter.base.SuperBaseAdpter;
import com.taobao.trip.globalsearch.widgets.filter.data.FilterItemData;
import com.taobao.trip.globalsearch.widgets.filter.data.FilterMenuData;

import java.util.List;

/**
 * 最简单的list类型<br>
 */
public class FilterListHost extends BaseFilterHost {

    private static final String TAG = FilterListHost.class.getSimpleName();

    private ListView mListView;

    private DataAdapter mAdapter;

    /**
     * Builds the list once per host with no divider, scrollbar, overscroll glow or visible
     * selector, so row state is drawn only by the adapter's text colors and icons.
     */
    public FilterListHost(Context ctx) {
        mListView = new ListView(ctx);
        mListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mListView.setVerticalScrollBarEnabled(false);
        mListView.setDivider(null);
        mListView.setSelector(R.color.transparent);
        mListView.setBackgroundColor(Color.WHITE);
        mAdapter = new DataAdapter(ctx);
        mListView.setAdapter(mAdapter);
    }

    /**
     * Sets mutex before the items so both are in place for the next draw; a null menu keeps the
     * previous rows, and any exception is logged rather than thrown.
     */
    @Override
    public void setData(FilterMenuData filterData) {
        super.setData(filterData);
        try {
            if (filterData != null) {
                mAdapter.setMutex(filterData.mutex);
                mAdapter.setData(filterData.childSelectorList);
            }
        } catch (Throwable e) {
            TLog.w(TAG, e);
        }
    }

    @Override
    public List<FilterItemData> getDataList() {
        return mAdapter != null ? mAdapter.getData() : null;
    }

    @Override
    public void notifyData() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public View getView() {
        return mListView;
    }

    @Override
    public void setDataChangeLister(FilterItemClickListener lister) {
        if (mAdapter != null) {
            mAdapter.setListener(lister);
        }
    }

    /**
     * Builds "fieldId:value" from the selected rows. With mutex, the first selected row ends the
     * loop. Otherwise values are joined by commas after the first selected row's field id, e.g.
     * selected values a and c under field f give "f:a,c". No selection gives an empty string.
     */
    @Override
    public String getSelectedData() {
        StringBuffer buffer=new StringBuffer();
        if(mAdapter!=null){
            List<FilterItemData> listData=mAdapter.getData();
            boolean mutex=mAdapter.isMutex();
            if(listData!=null&&listData.size()>0){
                for(FilterItemData itemData:listData){
                    if(itemData.isSelected()) {
                        if (mutex) {
                            buffer.append(itemData.getFieldId());
                            buffer.append(":");
                            buffer.append(itemData.value);
                            break;
                        }else{
                            if(buffer.length()==0){
                                buffer.append(itemData.getFieldId());
                                buffer.append(":");
                                buffer.append(itemData.value);
                            }else{
                                buffer.append(",");
                                buffer.append(itemData.value);
                            }
                        }
                    }
                }
            }
        }
        return buffer.toString();
    }

    /**
     * Adapter for the single list; mutex starts as true, so rows use the single-choice style until
     * setData passes the menu's flag.
     */
    static class DataAdapter extends SuperBaseAdpter<FilterItemData> {

        private FilterItemClickListener listener;

        private boolean mutex = true;
        private Context context;
        private final int selectColor = Color.parseColor("#FCA500");
        private final int normalColor = Color.parseColor("#333333");

        public DataAdapter(Context ctx) {
            super(ctx);
            context = ctx;
        }

        public void setListener(FilterItemClickListener listener) {
            this.listener = listener;
        }

        public void setMutex(boolean mutex) {
            this.mutex = mutex;
        }

        public boolean isMutex() {
            return mutex;
        }

        /**
         * Rows are recycled through the ViewHolder kept in the view tag, so both indicators are
         * hidden first and only the one matching the current state is shown again; without that
         * reset a reused row could keep a stale tick or checkbox.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.global_search_result_filter_selector_list_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final FilterItemData data = getItem(position);
            if (data != null) {
                holder.selectIcon.setVisibility(View.GONE);
                holder.selectCheckBox.setVisibility(View.GONE);
                holder.title.setText(data.title);
                if (data.isSelected()) {
                    holder.title.setTextColor(selectColor);
                    if (mutex) {
                        holder.selectIcon.setVisibility(View.VISIBLE);
                    }else{
                        holder.selectCheckBox.setImageResource(R.drawable.ic_global_search_select_checkbox_selected);
                        holder.selectCheckBox.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.title.setTextColor(normalColor);
                    if (!mutex) {
                        holder.selectCheckBox.setImageResource(R.drawable.ic_global_search_select_checkbox_unselect);
                        holder.selectCheckBox.setVisibility(View.VISIBLE);
                    }
                }
                convertView.setVisibility(View.VISIBLE);
            } else {
                // A null item keeps its slot in the adapter but its row is hidden.
                convertView.setVisibility(View.GONE);
            }
            // A new listener is set on every bind so it captures this position's data, which is
            // null for a hidden row; the tap is only forwarded and never changes the item here.
            convertView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, data);
                    }
                }
            });
            return convertView;
        }

        static class ViewHolder {
            private TextView title;
            private View selectIcon;
            private ImageView selectCheckBox;
            ViewHolder(View view) {
                title = (TextView) view.findViewById(R.id.global_search_result_main_filter_selector_title);
                selectIcon = view.findViewById(R.id.global_search_result_main_filter_selector_selected);
                selectCheckBox = (ImageView) view.findViewById(R.id.global_search_result_main_filter_selector_select_checkbox);
            }
        }
    }

}
