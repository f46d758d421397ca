/*
 * Fills a nearby-tips row with an icon loaded from a URL and two texts, the tip and a place name,
 * each passed through the base class's bindTextData helper. The row attaches no click listener and
 * records no exposure.
 */
package com.taobao.trip.globalsearch.components;

import android.view.View;
import android.widget.TextView;

import com.zenvelix.commonui.widget.ZenvelixImageView;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.components.data.NearbyTipsData;

public class NearbyHolder extends BaseViewHolder<NearbyTipsData> {

    private ZenvelixImageView mIconView;
    private TextView mTextView;
    private TextView mInfoView;

    public NearbyHolder(View itemView) {
        super(itemView);
        mIconView = (ZenvelixImageView) itemView.findViewById(R.id.global_search_result_nearby_tips_icon);
        // A transparent placeholder keeps the icon slot empty until the URL image is shown.
        mIconView.setPlaceHoldImageResId(R.drawable.transparent);
        mTextView = (TextView) itemView.findViewById(R.id.global_search_result_nearby_tips_text);
        mInfoView = (TextView) itemView.findViewById(R.id.global_search_result_nearby_tips_poi_name);
    }

    @Override
    public void onBindViewHolder(int position, NearbyTipsData data) {
        mIconView.setImageUrl(data.iconUrl);
        bindTextData(mTextView, data.text);
        bindTextData(mInfoView, data.poiName);
    }

}
