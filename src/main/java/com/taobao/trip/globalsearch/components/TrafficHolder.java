/*
 * Binds a traffic card made of two parts: an upper area with left and right TrafficViewStub
 * panels, and an optional bottom strip with an icon, info, price and two tag rows. The constructor
 * fixes the tag rows' colours, spacing and sizes once. onBindViewHolder decides each part's
 * visibility from which data objects are null. Exposure tracking and the click listener are tied
 * to the bottom strip only; no item-level listener is set here.
 */
package com.taobao.trip.globalsearch.components;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.taobao.trip.commonui.util.UIUtils;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.base.BaseViewHolder;
import com.taobao.trip.globalsearch.components.base.TrackArgs;
import com.taobao.trip.globalsearch.components.data.TrafficData;
import com.taobao.trip.globalsearch.components.stubview.CommonTagViewStub;
import com.taobao.trip.globalsearch.components.stubview.TrafficViewStub;
import com.taobao.trip.globalsearch.widgets.SkipAutoSizeImageView;

public class TrafficHolder extends BaseViewHolder<TrafficData> {

    private View mStubLayout;
    private TrafficViewStub mLeftHolder;
    private TrafficViewStub mRightHolder;

    private View mBottomLayout;
    private CommonTagViewStub mTitleTagView;
    private SkipAutoSizeImageView mIconView;
    private TextView mInfoView;
    private TextView mPriceView;
    private TextView mPriceNameView;
    private CommonTagViewStub mTimeTagView;

    public TrafficHolder(View itemView) {
        super(itemView);
        mStubLayout = itemView.findViewById(R.id.global_search_result_card_traffic_stub_layout);
        mLeftHolder = itemView.findViewById(R.id.global_search_result_card_traffic_stub_left);
        mRightHolder = itemView.findViewById(R.id.global_search_result_card_traffic_stub_right);
        mBottomLayout = itemView.findViewById(R.id.global_search_result_card_traffic_stub_bottom_layout);
        mTitleTagView = itemView.findViewById(R.id.global_search_result_card_traffic_bottom_title);
        // Colours are parsed from fixed hex strings, and spacing and sizes are converted from dip,
        // once per holder rather than on each bind.
        mTitleTagView.setDefTextColor(Color.parseColor("#333333"));
        mTitleTagView.setDefHorizontalSpacing(UIUtils.dip2px(6));
        mTitleTagView.setViewSize(UIUtils.dip2px(15));
        mTitleTagView.setTextSize(UIUtils.dip2px(15), UIUtils.dip2px(15));
        mIconView = itemView.findViewById(R.id.global_search_result_card_traffic_bottom_icon);
        mInfoView = itemView.findViewById(R.id.global_search_result_card_traffic_bottom_info);
        mPriceView = itemView.findViewById(R.id.global_search_result_card_traffic_bottom_price);
        mPriceNameView = itemView.findViewById(R.id.global_search_result_card_traffic_bottom_price_info);
        // A transparent placeholder leaves the icon slot empty while its image loads.
        mIconView.setPlaceHoldImageResId(R.drawable.transparent);
        mTimeTagView = itemView.findViewById(R.id.global_search_result_card_traffic_bottom_time);
        mTimeTagView.setViewSize(UIUtils.dip2px(12));
        mTimeTagView.setTextSize(UIUtils.dip2px(12), UIUtils.dip2px(12));
        mTimeTagView.setDefTextColor(Color.parseColor("#A5A5A5"));
        mTimeTagView.setDefHorizontalSpacing(UIUtils.dip2px(3));
    }


    @Override
    public void onBindViewHolder(int position, TrafficData data) {
        // The upper area is hidden only when both sides are null. When just one side has data,
        // both stubs are still bound and the other receives null, so how an empty side looks is up
        // to TrafficViewStub.bindData.
        if (data.stubDataLeft == null && data.stubDataRight == null) {
            mStubLayout.setVisibility(View.GONE);
        } else {
            mStubLayout.setVisibility(View.VISIBLE);
            mLeftHolder.bindData(data.stubDataLeft);
            mRightHolder.bindData(data.stubDataRight);
        }

        // When nearbyData is null, the strip is hidden and no exposure is reported for it. The
        // listener is set on the strip itself, so it covers taps on the strip only.
        if (data.nearbyData != null) {
            mBottomLayout.setVisibility(View.VISIBLE);
            mIconView.setImageUrl(data.nearbyData.iconUrl);
            bindTextData(mInfoView, data.nearbyData.infoText);
            bindTextData(mPriceView, data.nearbyData.priceText);
            bindTextData(mPriceNameView, data.nearbyData.priceName);
            mTitleTagView.bindData(data.nearbyData.tagData);
            mTimeTagView.bindData(data.nearbyData.timeData);
            TrackArgs.trackExposure(data.nearbyData.trackArgs, itemView);
            mBottomLayout.setOnClickListener(data.nearbyData.listener);
        } else {
            mBottomLayout.setVisibility(View.GONE);
        }
    }
}
