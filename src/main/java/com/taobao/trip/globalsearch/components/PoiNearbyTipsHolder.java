/*
 * Shows a nearby-tips entry with an icon from a URL, a title and an info line. Unlike the sibling
 * holders it writes both texts with setText directly, so a null value just empties the field, and
 * this code never changes the views' visibility. No click listener or exposure tracking is
 * attached.
 */
package com.taobao.trip.globalsearch.components;

import android.view.View;
import android.widget.TextView;

import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.components.data.PoiNearbyTipsData;

/**
 * Nearby-tips row shown in a filter tab list.
 */
public class PoiNearbyTipsHolder extends BaseViewHolder<PoiNearbyTipsData> {
    private final static String TAG = PoiNearbyTipsHolder.class.getSimpleName();
    private ZenvelixImageView mNearByIcon;
    private TextView mNearByTitle;
    private TextView mNearByInfo;
    public PoiNearbyTipsHolder(View itemView) {
        super(itemView);
        mNearByIcon = (ZenvelixImageView)itemView.findViewById(R.id.global_search_result_filter_tab_list_nearby_icon);
        // The transparent placeholder keeps the icon slot blank until the image from the URL
        // appears.
        mNearByIcon.setPlaceHoldImageResId(R.drawable.transparent);
        mNearByTitle = (TextView)itemView.findViewById(R.id.global_search_result_filter_tab_list_nearby_title);
        mNearByInfo = (TextView)itemView.findViewById(R.id.global_search_result_filter_tab_list_nearby_info);
    }

    @Override
    public void onBindViewHolder(int position, PoiNearbyTipsData data) {
        mNearByIcon.setImageUrl(data.nearByIconUrl);
        mNearByTitle.setText(data.nearByTitle);
        mNearByInfo.setText(data.nearByInfo);
    }

}
