/*
 * Supplies a RecyclerView with recommendation rows, each made of an icon image and a wrapping tag
 * view backed by that row's own TagCommonAdapter. setDataList keeps a private copy of the rows.
 * getItem reads from that copy and returns null for positions beyond its end, and onBindViewHolder
 * collapses any row that gets null. Tag clicks go from the row's adapter to the TagClickListener
 * held here. That listener is read at click time, so setting it after binding still takes effect.
 */
package com.taobao.trip.globalsearch.modules.home.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvelix.commonui.tagview.FilggyAutoTagView;
import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.modules.home.data.local.RecommendData;
import com.taobao.trip.globalsearch.modules.home.common.data.TagCommonData;

import java.util.ArrayList;
import java.util.List;

public class HomeRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private TagClickListener listener;
    private List<RecommendData> dataList = null;

    /**
     * The list is copied, so later changes to the caller's list do not change the rows; nothing
     * here notifies the RecyclerView, so the caller has to do that.
     */
    public void setDataList(List<RecommendData> data) {
        if (data == null) {
            dataList = null;
        } else {
            dataList = new ArrayList<>(data);
        }
    }

    public void setListener(TagClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new RecommendViewHolder(LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.global_search_home_recommond_item_layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final RecommendData data = getItem(i);
        RecommendViewHolder holder = (RecommendViewHolder) viewHolder;
        // getItem gives null when there is no list or the position is past its end, and such a row
        // is hidden instead of bound.
        if (data == null) {
            holder.itemView.setVisibility(View.GONE);
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
            holder.itemTagView.setMaxLine(data.getMaxLine());
            holder.icon.setImageUrl(data.getImgUrl());
            holder.mTagCommonAdapter.setDatas(data.getDataList());
            // The tag listener is replaced on every bind, so a recycled row never forwards clicks
            // for the data it showed before.
            holder.mTagCommonAdapter.setListener(new TagCommonAdapter.TagItemClickListener() {
                @Override
                public void onItemClick(View view, int position, TagCommonData data) {
                    if (listener != null) {
                        listener.onClick(view, data);
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // All rows use one layout, so a single constant view type is returned.
        return 1;
    }

    public RecommendData getItem(int i) {
        return dataList != null && i < dataList.size() ? dataList.get(i) : null;
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Each row holder creates its own TagCommonAdapter once and reuses it across binds.
     */
    public static class RecommendViewHolder extends RecyclerView.ViewHolder {
        public ZenvelixImageView icon;
        public FilggyAutoTagView itemTagView;
        public TagCommonAdapter mTagCommonAdapter;

        public RecommendViewHolder(View view) {
            super(view);
            icon = (ZenvelixImageView) view.findViewById(R.id.global_search_home_recommend_item_icon);
            itemTagView = (FilggyAutoTagView) view.findViewById(R.id.global_search_home_recommend_item_info);
            mTagCommonAdapter = new TagCommonAdapter(view.getContext());
            itemTagView.setAdapter(mTagCommonAdapter);
        }
    }

    public interface TagClickListener {
        void onClick(View view, TagCommonData tagCommonData);
    }
}
