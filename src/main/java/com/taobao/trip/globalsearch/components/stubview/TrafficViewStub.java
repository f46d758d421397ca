/*
 * Fills one traffic row in a search result card: date, price and price name, an info line, an
 * optional icon and a tag row drawn by a nested CommonTagViewStub. onViewCreated caches the views
 * and styles the tag stub once; onBindData, which relies on those fields, binds the texts, shows
 * the icon only when a URL is given, passes the tag data on, reports exposure and sets the click
 * listener on the whole row.
 */
package com.taobao.trip.globalsearch.components.stubview;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.taobao.trip.commonui.OnSingleClickListener;
import com.taobao.trip.commonui.util.UIUtils;
import com.taobao.trip.globalsearch.R;
import com.taobao.trip.globalsearch.components.base.TrackArgs;
import com.taobao.trip.globalsearch.widgets.SkipAutoSizeImageView;

import java.io.Serializable;

public class TrafficViewStub extends BaseViewStub<TrafficViewStub.TrafficStubData> {

    public static class TrafficStubData implements Serializable {

        public String dateText;
        public String priceText;
        public String priceName;
        public CommonTagViewStub.TagData tagData;
        public String iconUrl;
        public String infoText;
        public OnSingleClickListener listener;
        public TrackArgs trackArgs;
    }

    private TextView dateView;
    private TextView priceView;
    private TextView priceNameView;
    private CommonTagViewStub tagView;
    private TextView infoTextView;
    private SkipAutoSizeImageView iconView;
    /**
     * Root of the inflated row; onBindData uses it as the exposure target and as the click area.
     */
    private View itemView;

    public TrafficViewStub(Context context) {
        super(context);
    }

    public TrafficViewStub(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrafficViewStub(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onViewCreated(@NonNull View stubView) {
        this.itemView = stubView;
        dateView = (TextView) itemView.findViewById(R.id.global_search_result_card_traffic_stub_date);
        priceView = (TextView) itemView.findViewById(R.id.global_search_result_card_traffic_stub_price);
        priceNameView = (TextView) itemView.findViewById(R.id.global_search_result_card_traffic_stub_price_name);
        tagView = (CommonTagViewStub) itemView.findViewById(R.id.global_search_result_card_traffic_stub_tag);
        // Tag styling is fixed here, once: size 16, text sizes 16 and 11, spacing 3, all through
        // dip2px, and orange default text, so each bind only supplies TagData.
        tagView.setViewSize(UIUtils.dip2px(16f));
        tagView.setTextSize(UIUtils.dip2px(16f), UIUtils.dip2px(11f));
        tagView.setDefHorizontalSpacing(UIUtils.dip2px(3f));
        tagView.setDefTextColor(Color.parseColor("#FF5000"));
        infoTextView = (TextView) itemView.findViewById(R.id.global_search_result_card_traffic_stub_info);
        iconView = (SkipAutoSizeImageView) itemView.findViewById(R.id.global_search_result_card_traffic_stub_icon);
        // Uses a transparent drawable as placeholder, unlike the product icon stubs, which use a
        // default picture.
        iconView.setPlaceHoldImageResId(R.drawable.transparent);
    }

    @Override
    protected void onBindData(@NonNull TrafficStubData data) {
        bindTextData(dateView, data.dateText);
        bindTextData(priceView, data.priceText);
        bindTextData(priceNameView, data.priceName);
        bindTextData(infoTextView, data.infoText);
        // A null or empty URL hides the icon without loading anything; otherwise the URL is set
        // and the view shown again, which covers reused rows whose icon had been hidden.
        if (TextUtils.isEmpty(data.iconUrl)) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setImageUrl(data.iconUrl);
            iconView.setVisibility(View.VISIBLE);
        }
        tagView.bindData(data.tagData);
        // Exposure is reported on each bind for the row root, with whatever trackArgs the data
        // carries.
        TrackArgs.trackExposure(data.trackArgs, itemView);
        itemView.setOnClickListener(data.listener);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.global_search_result_card_traffic_item_layout;
    }
}
