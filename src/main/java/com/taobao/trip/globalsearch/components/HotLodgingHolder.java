/*
 * Fills up to four fixed lodging entries from the data's item list, each with title, percentage
 * and description text, exposure tracking and its own click listener. Entries past the list's end
 * are hidden, and items after the fourth have no view.
 */
package com.taobao.trip.globalsearch.components;

import android.view.View;
import android.widget.TextView;

import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.components.base.TrackArgs;
import com.taobao.trip.globalsearch.components.data.HotLodgingData;

import java.util.ArrayList;
import java.util.List;

public class HotLodgingHolder extends BaseViewHolder<HotLodgingData> {

    /**
     * Four inner holders in layout order, content1 to content4; item i of the list always goes to
     * holder i.
     */
    private List<InnerHolder> itemHolders = new ArrayList<>();

    public HotLodgingHolder(View view) {
        super(view);
        itemHolders.add(new InnerHolder(view.findViewById(R.id.v_global_search_result_hot_lodging_content1)));
        itemHolders.add(new InnerHolder(view.findViewById(R.id.v_global_search_result_hot_lodging_content2)));
        itemHolders.add(new InnerHolder(view.findViewById(R.id.v_global_search_result_hot_lodging_content3)));
        itemHolders.add(new InnerHolder(view.findViewById(R.id.v_global_search_result_hot_lodging_content4)));
    }

    @Override
    public void onBindViewHolder(int position, HotLodgingData data) {
        List<HotLodgingData.ContentItem> itemList = data.items;
        int size;
        // A null list counts as empty, which hides all four entries.
        if(itemList == null){
            size = 0;
        }else{
            size = itemList.size();
        }

        for(int i = 0; i < itemHolders.size(); i++){
            InnerHolder innerHolder = itemHolders.get(i);
            // Example: with 2 items, holders 0 and 1 are made visible and filled while holders 2
            // and 3 become GONE; an entry is set VISIBLE again because a recycled view may have
            // hidden it.
            if( i < size) {
                HotLodgingData.ContentItem contentItem = itemList.get(i);
                innerHolder.rootView.setVisibility(View.VISIBLE);
                innerHolder.tvTitle.setText(contentItem.title);
                innerHolder.tvPercentage.setText(contentItem.percentage);
                innerHolder.tvDesc.setText(contentItem.desc);
                // Exposure tracking and the click listener are set per entry on each bind, so
                // every entry reports and handles clicks for its own item.
                TrackArgs.trackExposure(contentItem.cardTrackArgs, innerHolder.rootView);
                innerHolder.rootView.setOnClickListener(contentItem.listener);

            }else{
                innerHolder.rootView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Keeps one entry's root view and its three text views, found once in the constructor, so
     * binding needs no repeated view lookups.
     */
    private static class InnerHolder {
        View rootView;
        TextView tvTitle;
        TextView tvPercentage;
        TextView tvDesc;

        InnerHolder(View rootView){
            this.rootView = rootView;
            this.tvTitle = (TextView)rootView.findViewById(R.id.tv_global_search_result_hot_lodging_item_title);
            this.tvPercentage = (TextView)rootView.findViewById(R.id.tv_global_search_result_hot_lodging_item_percentage);
            this.tvDesc = (TextView)rootView.findViewById(R.id.tv_global_search_result_hot_lodging_item_desc);
        }
    }
}
