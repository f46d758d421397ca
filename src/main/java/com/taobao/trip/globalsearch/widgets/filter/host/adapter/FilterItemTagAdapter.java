/*
 * Builds the selectable tag cells used inside a filter row. Each cell shows a title, an optional
 * subtitle, a selected mark, and a background that reflects whether its item is selected. Cell
 * height depends on whether the item's parent group has subtitles among its children. Width is
 * either a fixed value from setItemWidth or wrap-content. A tap on a cell is only forwarded, with
 * the bound item, to the FilterItemClickListener.
 */
package com.taobao.trip.globalsearch.widgets.filter.host.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvelix.commonui.tagview.BaseTagAdapter;
import com.zenvelix.commonui.utils.UIDataTools;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.widgets.filter.data.FilterItemData;
import com.taobao.trip.globalsearch.widgets.filter.host.FilterItemClickListener;

import java.util.List;

public class FilterItemTagAdapter extends BaseTagAdapter<FilterItemData> {

    private FilterItemClickListener listener;
    /**
     * WRAP_CONTENT is negative, so getView takes the wrap-content branch until setItemWidth gives
     * a positive width.
     */
    private int itemWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private final int selectTextColor = Color.parseColor("#FCA500");
    private final int normalTextColor = Color.parseColor("#333333");
    private final int normalDescColor = Color.parseColor("#666666");

    /**
     * Cell heights in pixels: 36dp for title-only groups and 42dp when the group has subtitles.
     */
    private int itemHeightLineOne;
    private int itemHeightLineTwo;

    public FilterItemTagAdapter(Context context) {
        super(context);
        itemHeightLineOne = UIDataTools.dip2px(context, 36);
        itemHeightLineTwo = UIDataTools.dip2px(context, 42);
    }

    public void setItemWidth(int width) {
        itemWidth = width;
    }

    public void setListener(FilterItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void setDatas(List<FilterItemData> datas) {
        // Replaces the list reference without copying it, then asks the base class to redraw.
        this.mDatas = datas;
        notifyDataSetChangedInternal();
    }

    /**
     * Reuses convertView when one is given, getting its child views from the ViewHolder in its
     * tag, and otherwise inflates a fresh cell. Each call resets every visual property it touches,
     * so a recycled cell keeps nothing from its previous item.
     */
    public View getView(View convertView, int position, View parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.global_search_result_filter_tag_item_layout, null);
            holder = new ViewHolder();
            holder.view = convertView.findViewById(R.id.global_search_result_filter_tag_item_layout);
            holder.mTvInfo = (TextView) convertView.findViewById(R.id.global_search_result_filter_tag_item_text);
            holder.mTvDesc = (TextView) convertView.findViewById(R.id.global_search_result_filter_tag_item_desc);
            holder.selectedTag = convertView.findViewById(R.id.global_search_result_filter_tag_item_select_tag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final FilterItemData item = getItem(position);
        int itemHeight = itemHeightLineOne;
        // An item without parentData is laid out as a one-line cell.
        boolean hasSubTitle = item.parentData == null ? false : item.parentData.hasSubTitleInChildList;
        if (hasSubTitle) {
            itemHeight = itemHeightLineTwo;
            // In a subtitle group, an item without its own subtitle may use two lines for its
            // title; an item with a subtitle keeps its title to one line and shows the subtitle.
            if (TextUtils.isEmpty(item.subTitle)) {
                holder.mTvInfo.setMaxLines(2);
                holder.mTvDesc.setVisibility(View.GONE);
            } else {
                holder.mTvInfo.setMaxLines(1);
                holder.mTvDesc.setText(item.subTitle);
                holder.mTvDesc.setVisibility(View.VISIBLE);
            }
        } else {
            // A recycled cell may hold a limit of 2 from a subtitle group, so it goes back to 1.
            holder.mTvInfo.setMaxLines(1);
            holder.mTvDesc.setVisibility(View.GONE);
        }
        holder.mTvInfo.setText(item.title);
        if (item.isSelected()) {
            holder.mTvInfo.setTextColor(selectTextColor);
            holder.mTvDesc.setTextColor(selectTextColor);
            holder.view.setBackgroundResource(R.drawable.global_search_tag_high_light_bg);
            // For a mutex item, the selected mark shows only when isClickRequest is set; every
            // other selected item shows it.
            if (item.mutex && !item.isClickRequest) {
                holder.selectedTag.setVisibility(View.GONE);
            } else {
                holder.selectedTag.setVisibility(View.VISIBLE);
            }
        } else {
            holder.mTvInfo.setTextColor(normalTextColor);
            holder.mTvDesc.setTextColor(normalDescColor);
            holder.view.setBackgroundResource(R.drawable.global_search_tag_normal_bg);
            holder.selectedTag.setVisibility(View.GONE);
        }

        // Fixed width: layout params are created if the cell has none, then both width and height
        // are set.
        if (itemWidth > 0) {
            ViewGroup.LayoutParams params = holder.view.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            params.width = itemWidth;
            params.height = itemHeight;
            holder.view.setLayoutParams(params);
        } else {
            // Wrap-content width: the height is applied only when the cell already has layout
            // params; otherwise the cell keeps the size its layout gives it.
            ViewGroup.LayoutParams params = holder.view.getLayoutParams();
            if (params != null) {
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.height = itemHeight;
                holder.view.setLayoutParams(params);
            }
        }

        // A new listener on every bind captures this call's item, so a recycled cell reports the
        // item it now shows rather than an earlier one.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, item);
                }
            }
        });
        return convertView;
    }

    /**
     * Cached child views of one inflated cell, kept in its tag so findViewById runs only when the
     * cell is inflated.
     */
    static class ViewHolder {
        TextView mTvInfo;
        TextView mTvDesc;
        View selectedTag;
        View view;
    }
}
