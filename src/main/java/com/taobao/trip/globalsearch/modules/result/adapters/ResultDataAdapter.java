/*
 * Shows a list of BaseHolderData items in a RecyclerView between the base adapter's headers and
 * footers. Each item names its own holder class and layout. getContentItemViewType records both
 * under a view type taken from the item's class, and onCreateContentViewHolder reads them back to
 * inflate the layout and build the holder by reflection. Binding failures hide the row instead of
 * propagating.
 */
package com.taobao.trip.globalsearch.modules.result.adapters;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonui.adapter.RecyclerHeaderFooterAdapter;
import com.taobao.trip.globalsearch.components.base.BaseHolderData;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ResultDataAdapter extends RecyclerHeaderFooterAdapter<BaseViewHolder> {

    private static final String TAG = ResultDataAdapter.class.getSimpleName();

    private LayoutInflater inflater;
    private List<BaseHolderData> dataList;
    /**
     * Filled lazily by getContentItemViewType, so creating a holder depends on the RecyclerView
     * asking for the type first.
     */
    private SparseArray<Class<? extends BaseViewHolder>> holders = new SparseArray<>();
    private SparseIntArray layouts = new SparseIntArray();

    public ResultDataAdapter(RecyclerView recyclerView) {
        super(recyclerView);
        inflater = LayoutInflater.from(recyclerView.getContext());
    }

    public void setData(List<BaseHolderData> data) {
        if (data == null) {
            dataList = null;
        } else {
            // Copies the list, so later changes to the caller's list do not alter what is shown.
            dataList = new ArrayList<>(data);
        }
        notifyDataSetChanged();
    }

    public void appendData(List<BaseHolderData> data) {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        if (data != null) {
            // A null list adds nothing but still triggers a refresh, and a missing list starts out
            // empty.
            dataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    public BaseHolderData getData(int position) {
        if (dataList == null || position >= getContentItemCount()) {
            return null;
        } else {
            return dataList.get(position);
        }
    }

    public void removeData(int index) {
        if (index >= 0 && index < getContentItemCount()) {
            dataList.remove(index);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getContentItemViewType(int position) {
        if (dataList != null && position >= 0 && position < dataList.size()) {
            // Items of the same class share one type. For example, every instance of one data
            // class maps to that class's hash code.
            int viewType = dataList.get(position).getClass().hashCode();
            holders.put(viewType, dataList.get(position).holderClass());
            layouts.put(viewType, dataList.get(position).layoutRes());
            return viewType;
        }
        return super.getContentItemViewType(position);
    }

    @Override
    public int getContentItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public BaseViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        try {
            // Needs a public constructor taking a View. Any failure, such as an unrecorded type, a
            // missing constructor or an inflation error, is logged and a null holder is returned.
            holder = holders.get(viewType).getConstructor(View.class).newInstance(inflater.inflate(layouts.get(viewType), parent, false));
            holder.setAdapter(this);
        } catch (Throwable tr) {
            TLog.w(TAG, tr);
        }
        return holder;
    }

    @Override
    public void onBindContentViewHolder(BaseViewHolder holder, int position) {
        // Rows without data, or whose binding throws, are hidden with GONE. A successful bind
        // makes the row visible again, undoing an earlier hide on a recycled view.
        final BaseHolderData data = getData(position);
        if (data != null) {
            try {
                holder.onBindViewHolder(position, data);
                holder.itemView.setVisibility(View.VISIBLE);
                return;
            } catch (Throwable tr) {
                TLog.w(TAG, tr);
            }
        }
        holder.itemView.setVisibility(View.GONE);
    }
}
