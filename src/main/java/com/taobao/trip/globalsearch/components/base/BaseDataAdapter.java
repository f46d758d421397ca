/*
 * Generic RecyclerView adapter whose rows are BaseHolderData items that name their own holder
 * class and layout. getContentItemViewType registers each item's holder class and layout under a
 * view type key. onCreateContentViewHolder later looks them up by that key and builds the holder
 * by reflection through its View constructor. Binding hides the row when data is missing or the
 * holder throws. The adapter keeps its own copy of the list passed to setData, and every change
 * triggers a full notifyDataSetChanged.
 */
package com.taobao.trip.globalsearch.components.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.trip.common.util.TLog;
import com.taobao.trip.commonui.adapter.RecyclerHeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

public class BaseDataAdapter extends RecyclerHeaderFooterAdapter<BaseViewHolder> {

    private static final String TAG = BaseDataAdapter.class.getSimpleName();

    /**
     * View type to holder class; filled in getContentItemViewType, which must run for a type
     * before a holder of that type is created.
     */
    private SparseArray<Class<? extends BaseViewHolder>> holders = new SparseArray<>();

    private SparseIntArray layouts = new SparseIntArray();

    private LayoutInflater inflater;

    private List<BaseHolderData> dataList;

    public BaseDataAdapter(RecyclerView recyclerView) {
        super(recyclerView);
        this.inflater = LayoutInflater.from(recyclerView.getContext());
    }

    public void setData(List<BaseHolderData> data) {
        // Copies the list, so later changes to the caller's list don't reach the adapter and
        // appendData and removeData don't touch the caller's list.
        this.dataList = data == null ? null : new ArrayList<>(data);
        this.notifyDataSetChanged();
    }

    public void appendData(List<BaseHolderData> data) {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        if (data != null) {
            dataList.addAll(data);
        }
        this.notifyDataSetChanged();
    }

    public BaseHolderData getData(int position){
        // Only the upper bound is checked; a negative position would make get throw.
        return (dataList == null || position >= getContentItemCount()) ? null
                : dataList.get(position);
    }

    public void removeData(int position) {
        if (position >= 0 && position < getContentItemCount()) {
            dataList.remove(position);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getContentItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getContentItemViewType(int position) {
        int viewType;
        if (dataList != null && position >= 0 && position < dataList.size()) {
            BaseHolderData data = dataList.get(position);
            // The data class's hash code is the view type, so all items of one class share a type
            // and must return the same holder class and layout.
            viewType = data.getClass().hashCode();
            holders.put(viewType, data.holderClass());
            layouts.put(viewType, data.layoutRes());
        } else {
            viewType = super.getContentItemViewType(position);
        }
        return viewType;
    }

    @Override
    public BaseViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        try {
            Class<? extends BaseViewHolder> holderClass = holders.get(viewType);
            // Each holder class needs a public constructor taking one View; any reflection or
            // inflation failure is logged and the method returns null.
            holder = holderClass.getConstructor(View.class).newInstance(
                    inflater.inflate(layouts.get(viewType), parent, false));
            // Gives the holder a back reference, which YellowTipsHolder uses to call removeData.
            holder.setAdapter(this);
        } catch (Throwable e) {
            TLog.e(TAG, e);
        }
        return holder;
    }

    @Override
    public void onBindContentViewHolder(BaseViewHolder holder, int position) {
        BaseHolderData data = getData(position);
        if (data != null) {
            try {
                // Reset first because an earlier failed bind may have left this recycled view
                // gone.
                holder.itemView.setVisibility(View.VISIBLE);
                holder.onBindViewHolder(position, data);
                return;
            } catch (Throwable e) {
                TLog.e(TAG, e);
            }
        }
        // Reached when there is no data at the position or the holder's bind threw.
        holder.itemView.setVisibility(View.GONE);
    }
}
